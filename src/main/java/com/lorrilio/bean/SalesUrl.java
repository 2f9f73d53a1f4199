/*
 * Response with a state part and a body part; getters read errCode, errMsg and the body url, which
 * Gson fills from the JSON "message" field.
 */
package com.lorrilio.bean;

import com.google.gson.annotations.SerializedName;

public class SalesUrl {

    private State state;
    private RealUrl body;

    /**
     * Requires body to be non-null; the getters below likewise require state.
     */
    public String getUrl() {
        return body.url;
    }

    public int getErrCode() {
        return state.errCode;
    }

    public String getErrMsg(){
        return state.errMsg;
    }

    class State{
        private int errCode;
        private String errMsg;
    }

    class RealUrl{
        @SerializedName("message")
        private String url;
    }
}
