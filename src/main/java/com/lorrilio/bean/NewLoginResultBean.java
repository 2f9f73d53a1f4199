/*
 * Read-only holders with no logic. DataBean carries the account and its tokens and nests
 * ConsultantExtraData for the consultant fields. The outer class itself holds no fields.
 */
package com.lorrilio.bean;

/**
 * Login replies: DataBean is the logged-in account with its tokens and its consultant data.
 */
public class NewLoginResultBean {

    public static class DataBean {
        private String loginId;
        /**
         * The access and refresh tokens, the same pair of names that TokenRefreshResult carries.
         */
        private String accessToken;
        private String refreshToken;
        private String domain;
        private String mobile;
        private String nickName;
        private String realName;
        private String wxId;
        /**
         * gender is text here and again in ConsultantExtraData; nothing keeps the two in step.
         */
        private String gender;
        private String avatarUrl;
        /**
         * Null until filled; check it before reading its public fields.
         */
        private ConsultantExtraData consultantExtraData;

        public String getLoginId() {
            return loginId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getDomain() {
            return domain;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRealName() {
            return realName;
        }

        public String getWxId() {
            return wxId;
        }

        public String getGender() {
            return gender;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public ConsultantExtraData getConsultantExtraData() {
            return consultantExtraData;
        }
    }

    /**
     * forcedState "0" asks for a password reset; type "1" is a sales consultant.
     */
    public static class ConsultantExtraData {
        public String consultantId;
        /**
         * Compare with "0".equals(forcedState), which gives false for null instead of throwing.
         */
        public String forcedState;
        public String gender;
        public String wxNo;
        public String autoReplyText;
        public String wechatQRCode;
        public String consultantAvatarUrl;
        /**
         * Check it the same way as forcedState: "1".equals(type).
         */
        public String type;
    }
}
