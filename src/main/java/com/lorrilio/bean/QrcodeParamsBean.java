/*
 * A write-only request body with setters and no getters; the nested DataJsonBean is likewise only
 * set. DataJsonBean is kept as a JSON string through setDataJson, so this body carries it as text
 * rather than as a nested object.
 */
package com.lorrilio.bean;

/**
 * Body of asking for a mini-program QR code; dataJson holds a DataJsonBean as a JSON string.
 */
public class QrcodeParamsBean {
    private String dataJson;
    private String forwarderId;
    /**
     * forwarderType and type are ints and stay 0 when never set.
     */
    private int forwarderType;
    private String forwardId;
    private String sourceId;
    private int type;
    private String url;
    private String pathValue;
    private String cognitiveChannel;

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public void setForwarderId(String forwarderId) {
        this.forwarderId = forwarderId;
    }

    public void setForwarderType(int forwarderType) {
        this.forwarderType = forwarderType;
    }

    public void setForwardId(String forwardId) {
        this.forwardId = forwardId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPathValue(String pathValue) {
        this.pathValue = pathValue;
    }

    public void setCognitiveChannel(String cognitiveChannel) {
        this.cognitiveChannel = cognitiveChannel;
    }

    /**
     * Set its four fields, turn it into a JSON string and pass that string to setDataJson.
     */
    public static class DataJsonBean {
        private String id;
        private String nickName;
        private String sourceId;
        /**
         * The spelling telphone stays as it is; if the bean is serialized by field name, renaming
         * the field changes its key.
         */
        private String telphone;

        public void setId(String id) {
            this.id = id;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }
    }
}
