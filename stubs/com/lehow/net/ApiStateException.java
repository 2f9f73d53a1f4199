// Stand-in for com.lehow.net.ApiStateException (the maker's network module): a reply whose
// envelope code is not 0, carrying the envelope's code, msg, dateTime and entity.
package com.lehow.net;

public class ApiStateException extends RuntimeException {
    private final int code;
    private final String msg;
    private final String dateTime;
    private final Object entity;

    public ApiStateException(int code, String msg, String dateTime, Object entity) {
        super(msg);
        this.code = code;
        this.msg = msg;
        this.dateTime = dateTime;
        this.entity = entity;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Object getEntity() {
        return entity;
    }
}
