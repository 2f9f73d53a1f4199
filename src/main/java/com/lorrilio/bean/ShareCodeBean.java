/*
 * The outer class holds no fields; the reply data lives in the nested, read-only ShareCodeData.
 */
package com.lorrilio.bean;

/**
 * What sharing a project to the mini program needs.
 */
public class ShareCodeBean {

    /**
     * The cover picture, the mini program's id, the page path and title, and the web page for old
     * clients.
     */
    public static class ShareCodeData {
        private String imgUrl;
        private String miniProgramId;
        /**
         * sharePath is the page inside the mini program, while viewUrl is a separate web address;
         * neither is derived from the other.
         */
        private String sharePath;
        private String title;
        private String viewUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getMiniProgramId() {
            return miniProgramId;
        }

        public String getSharePath() {
            return sharePath;
        }

        public String getTitle() {
            return title;
        }

        public String getViewUrl() {
            return viewUrl;
        }
    }
}
