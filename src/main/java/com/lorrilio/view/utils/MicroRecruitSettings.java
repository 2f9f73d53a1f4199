package com.lorrilio.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file, opened for a screen.
 */
public class MicroRecruitSettings {

    public static final String NAME = "settings";

    private final SharedPreferences preferences;

    public MicroRecruitSettings(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
