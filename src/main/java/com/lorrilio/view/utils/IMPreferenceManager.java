/*
 * Keeps the logged-in chat user name in a private SharedPreferences file through one process-wide
 * instance. init must create that instance before getInstance returns anything but null.
 */
package com.lorrilio.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 环信聊天的本地设置：当前登录的用户名
 */
public class IMPreferenceManager {

    private static final String PREFERENCE_NAME = "im_preference";
    private static final String KEY_CURRENT_USERNAME = "current_username";

    private static IMPreferenceManager sInstance;
    private final SharedPreferences mPreferences;

    private IMPreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized and checked, so repeated calls keep the first instance; the application context
     * is stored so no activity is held.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new IMPreferenceManager(context.getApplicationContext());
        }
    }

    /**
     * init 之后才可取得
     */
    public static IMPreferenceManager getInstance() {
        // null until init has run.
        return sInstance;
    }

    public void setCurrentUserName(String username) {
        // apply writes to disk in the background, while the new value is readable at once.
        mPreferences.edit().putString(KEY_CURRENT_USERNAME, username).apply();
    }

    public String getCurrentUsername() {
        // null when no name was saved.
        return mPreferences.getString(KEY_CURRENT_USERNAME, null);
    }
}
