/*
 * Holds one HttpResponse in a private final field set at construction.
 */
package com.lorrilio.httpapi;

import org.apache.http.HttpResponse;

/**
 * The reply of a Caller request.
 */
public class Response {
    private final HttpResponse response;

    public Response(HttpResponse response) {
        this.response = response;
    }
}
