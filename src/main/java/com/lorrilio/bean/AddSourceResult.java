/*
 * Wraps a reply whose data field is a plain string-to-string map.
 */
package com.lorrilio.bean;

import java.util.HashMap;

public class AddSourceResult {

    public HashMap<String, String> data;
}
