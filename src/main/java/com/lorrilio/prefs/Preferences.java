/*
 * Static helpers over SharedPreferences for strings, booleans and Gson-serialized objects, with
 * most of them working in the "cache" file. Every file is opened with MODE_MULTI_PROCESS, and
 * every write uses commit, which writes synchronously. The saveString and saveBoolean methods
 * return commit's result, while the others discard it. clear wipes the whole cache file, including
 * sys_ entries and object caches.
 */
package com.lorrilio.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class Preferences {
    public static final String CACHE_DATA = "cache";//用于缓存到本地的数据
    public static final String SYS = "sys_";
    /**
     * Shared Gson used for writes; the read methods each create their own instance.
     */
    private static Gson mGson = new Gson();

    public static class Key {
        public static final String WECHAT_LOGIN = "wechat_login";//通过微信登录成功
        public static final String LAST_VERSION = "last_version";//APP更新版本
    }

    public static boolean saveSYSDate(Context context, String fileName, String value) {
        // Example: fileName "token" is stored under the key "sys_token" in the cache file.
        return saveString(context, CACHE_DATA, SYS + fileName, value);
    }

    /**
     * 保存字符串
     */
    public static final boolean saveString(Context context, String fileName, String fileKey, String fileValue) {
        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(fileKey, fileValue);
        // commit blocks until the write finishes and returns false if it fails.
        return editor.commit();
    }

    public static String getString(Context context, String prefName, String fileKey, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
        return settings.getString(fileKey, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences settings = context.getSharedPreferences(CACHE_DATA, Context.MODE_MULTI_PROCESS);
        return settings.getBoolean(key, defValue);
    }

    public static final boolean saveBoolean(Context context, String prefKey, boolean prefValue) {
        SharedPreferences settings = context.getSharedPreferences(CACHE_DATA, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(prefKey, prefValue);
        return editor.commit();
    }

    /**
     * 将对象以JSON形式保存到本地
     */
    public static void saveObjectCache(Context context, String cacheKey, Object obj) {
        SharedPreferences settings = context.getSharedPreferences(CACHE_DATA, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        // A null obj is serialized by Gson as the string "null", which reads back as null.
        editor.putString(cacheKey, mGson.toJson(obj)).commit();
    }

    /**
     * 从本地读取JSON并解析为对象
     */
    public static <T> T getObjectCache(Context context, String cacheKey, Type type) {
        SharedPreferences settings = context.getSharedPreferences(CACHE_DATA, Context.MODE_MULTI_PROCESS);
        Gson gson = new Gson();
        // A missing key gives "", and Gson returns null for empty input, so absent entries come
        // back as null.
        return gson.fromJson(settings.getString(cacheKey, ""), type);
    }

    public static <T> T getObjectCache(Context context, String cacheKey, Class<T> type) {
        SharedPreferences settings = context.getSharedPreferences(CACHE_DATA, Context.MODE_MULTI_PROCESS);
        Gson gson = new Gson();
        String json = settings.getString(cacheKey, "");
        // This overload checks for emptiness explicitly and returns null before calling Gson.
        if (TextUtils.isEmpty(json)) return null;
        return gson.fromJson(json, type);
    }

    public static void cleanObjectCache(Context context, String cacheKey) {
        SharedPreferences settings = context.getSharedPreferences(CACHE_DATA, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(cacheKey).commit();
    }

    public static void savaString(Context context, String key, String var) {
        // Unlike saveString, this discards the commit result.
        saveString(context, CACHE_DATA, key, var);
    }

    public static String getString(Context context, String key) {
        // Defaults to "0", so a missing key and a stored "0" look the same to callers.
        return getString(context, CACHE_DATA, key, "0");
    }

    public static void clear(Context context) {
        SharedPreferences settings = context.getSharedPreferences(CACHE_DATA, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every key in the cache file, including the sys_ entries written by saveSYSDate.
        editor.clear().commit();
    }
}
