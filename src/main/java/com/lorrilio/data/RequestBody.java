package com.lorrilio.data;

/**
 * 文件描述：<请求体 json 基类> <br>
 */
public class RequestBody {
}
