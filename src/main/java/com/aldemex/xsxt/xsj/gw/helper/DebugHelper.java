/*
 * A singleton that keeps the online/test choice and copies it into online_env. The constructor
 * applies the stored value, so online_env is right from the first getInstance. setOnline saves the
 * choice and applies it together.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldemex.xsxt.xsj.gw.App;

/**
 * The test switch between the online and the test environment. The choice is kept in the
 * "settings" preferences and sent as the "env" header ({@link App#online_env}).
 */
public class DebugHelper {

    public static final String KEY_ONLINE = "online";
    public static final String ENV_ONLINE = "online";
    public static final String ENV_TEST = "test";

    private static DebugHelper sInstance;
    private final SharedPreferences mPreferences;

    private DebugHelper() {
        mPreferences = App.getInstance().getSharedPreferences(App.SETTINGS, Context.MODE_PRIVATE);
        applyEnv(isOnline());
    }

    /**
     * The first call also sets the env header from the stored choice.
     */
    public static synchronized DebugHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DebugHelper();
        }
        return sInstance;
    }

    public boolean isOnline() {
        // No stored value counts as online.
        return mPreferences.getBoolean(KEY_ONLINE, true);
    }

    public void setOnline(boolean online) {
        // apply() writes to disk in the background, but applyEnv changes online_env at once.
        mPreferences.edit().putBoolean(KEY_ONLINE, online).apply();
        applyEnv(online);
    }

    private void applyEnv(boolean online) {
        App.getInstance().online_env = online ? ENV_ONLINE : ENV_TEST;
    }
}
