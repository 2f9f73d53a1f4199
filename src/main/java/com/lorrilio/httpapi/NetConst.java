package com.lorrilio.httpapi;

@Deprecated
public class NetConst {

    /**
     * Public and not final, so it can be reassigned at runtime.
     */
    public static String HOST = "https://app-server.example/api/";

}
