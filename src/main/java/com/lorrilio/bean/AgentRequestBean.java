/*
 * Request wrapper that nests the agent fields under a body key: the from-agent phone and name plus
 * the estate code.
 */
package com.lorrilio.bean;

public class AgentRequestBean {

    /**
     * Stays null until setBody is called.
     */
    private AgentReq body;

    public AgentReq getBody() {
        return body;
    }

    public void setBody(AgentReq body) {
        this.body = body;
    }

    /**
     * Static, so callers can build an AgentReq on its own before passing it to setBody.
     */
    public static class AgentReq {
        private String fromAgentPhone;
        private String estateCode;
        private String fromAgentName;

        public String getFromAgentPhone() {
            return fromAgentPhone;
        }

        public void setFromAgentPhone(String fromAgentPhone) {
            this.fromAgentPhone = fromAgentPhone;
        }

        public String getEstateCode() {
            return estateCode;
        }

        public void setEstateCode(String estateCode) {
            this.estateCode = estateCode;
        }

        public String getFromAgentName() {
            return fromAgentName;
        }

        public void setFromAgentName(String fromAgentName) {
            this.fromAgentName = fromAgentName;
        }
    }
}
