/*
 * RouteInfo itself is not Serializable; only its Route is.
 */
package com.lorrilio.bean;

import java.io.Serializable;

/**
 * Reply of the route request: info is the address the requests should go to.
 */
public class RouteInfo {
    private Route info;

    public Route getInfo() {
        return info;
    }

    public static class Route implements Serializable {
        public String route;

        /**
         * Adds a trailing slash once: a route of "api/v1" becomes "api/v1/", while a route already
         * ending in "/" or a null route comes back unchanged.
         */
        public String toUrl() {
            return route == null || route.endsWith("/") ? route : route + "/";
        }
    }
}
