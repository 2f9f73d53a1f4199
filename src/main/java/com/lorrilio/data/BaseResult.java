/*
 * Base response holder whose only field carries the server's status.
 */
package com.lorrilio.data;

/**
 * Description:<基础返回数据> <br>
 */
public class BaseResult {

    public ErrorBean state;

}
