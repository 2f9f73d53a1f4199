/*
 * Read-only: the outer class only nests DataBean. Versions are text, and plain string comparison
 * puts "1.10" before "1.9".
 */
package com.lorrilio.bean;

/**
 * Reply of the update check: DataBean is the newest version, the lowest one still allowed, and
 * where to download it.
 */
public class VersionInfoNew {

    public static class DataBean {
        private String id;
        private String domain;
        private String desc;
        private String version;
        private String lowestVersion;
        /**
         * An int that is 0 when absent; the spelling foreUpdate stays as it is.
         */
        private int foreUpdate;
        /**
         * Null until filled.
         */
        private String downloadUrl;

        public String getId() {
            return id;
        }

        public String getDomain() {
            return domain;
        }

        public String getDesc() {
            return desc;
        }

        public String getVersion() {
            return version;
        }

        public String getLowestVersion() {
            return lowestVersion;
        }

        public int getForeUpdate() {
            return foreUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
