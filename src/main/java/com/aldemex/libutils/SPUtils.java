/*
 * Caches one wrapper per SharedPreferences name in a static map and offers typed reads and writes
 * on it. getInstance creates the wrapper on first use and returns the same object afterwards. All
 * writes go through apply, so they show in reads at once and reach disk in the background.
 */
package com.aldemex.libutils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One SharedPreferences file per name; the instance for a name is kept and reused.
 */
public final class SPUtils {

    /**
     * Never emptied; accessed only inside the synchronized getInstance.
     */
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final SharedPreferences mPreferences;

    private SPUtils(String name) {
        // MODE_PRIVATE: only this app can read the file.
        mPreferences = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(String name) {
        SPUtils instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new SPUtils(name);
            INSTANCES.put(name, instance);
        }
        return instance;
    }

    public void put(String key, String value) {
        // A new editor per write, so each call is applied on its own.
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * "" when the key is missing.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // A key stored with another type makes this throw ClassCastException.
        return mPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }

    public void clear() {
        // Empties only this name's file; other names are untouched.
        mPreferences.edit().clear().apply();
    }
}
