/*
 * Request envelope that pairs a header with a body of any type.
 */
package com.lorrilio.data;

/**
 * Description:<请求数据> <br>
 */
public class RequestInfo {

    public RequestHeader head;
    public Object body;
}
