// Stand-in for com.lehow.net.converter.HttpResult (the maker's network module): the server's reply
// envelope {code, msg, dateTime, entity}; code 0 is success.
package com.lehow.net.converter;

public class HttpResult<T> {
    private int code;
    private String msg;
    private String dateTime;
    private T entity;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDateTime() {
        return dateTime;
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }
}
