/*
 * Cuts a numeric string at its first dot without rounding, so "12.9" becomes "12" and null becomes
 * empty text.
 */
package com.lorrilio.view.utils;

public class IntUtils {
    public static String convertInt(String string){
        if(string == null){
            return "";
        }
        if (string.contains(".")){
            string = string.substring(0, string.indexOf("."));
        }

        return string;
    }
}
