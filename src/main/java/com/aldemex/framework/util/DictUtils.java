/*
 * Translates a code value into a display label for one dictionary type, using two nested switches
 * on fixed strings. The outer switch picks the value and the inner one the type, so only
 * "intentionLevel" (values "-2", "-1", "1", "2", "3" and "4") and "sex" (values "1" and "2")
 * produce text. Any other pair, and a null type or value, yields the empty string.
 */
package com.aldemex.framework.util;

/**
 * 字典翻译
 *
 */

public class DictUtils {

    public static String getDict(String type, String value) {
        String dict = "";
        if (type == null) {
            return "";
        }
        if (value == null) {
            return "";
        }
        // Example: ("intentionLevel", "3") reaches case "3" and then case "intentionLevel", giving
        // "B"; ("sex", "3") finds no "sex" case under "3" and keeps the initial "".
        switch (value) {
            case "-2":
                switch (type) {
                    case "intentionLevel":
                        dict = "无效";
                        break;
                    default:
                }
                break;
            case "-1":
                switch (type) {
                    case "intentionLevel":
                        dict = "未知";
                        break;
                    default:
                }
                break;
            case "4":
                switch (type) {
                    case "intentionLevel":
                        dict = "A";
                        break;
                    default:
                }
                break;
            case "3":
                switch (type) {
                    case "intentionLevel":
                        dict = "B";
                        break;
                    default:
                }
                break;
            case "2":
                switch (type) {
                    case "sex":
                        dict = "女";
                        break;
                    case "intentionLevel":
                        dict = "C";
                        break;
                    default:
                }
                break;
            case "1":
                switch (type) {
                    case "sex":
                        dict = "男";
                        break;
                    case "intentionLevel":
                        dict = "D";
                        break;
                    default:
                }
                break;
            default:
        }
        return dict;
    }
}
