/*
 * Binds each setting to one key in the private "settings" preferences file through a
 * StringSetting, so callers read and write PROCODE without handling key names.
 */
package com.lorrilio.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, each read and written through its own entry.
 */
public class MicroRecruitSettings {

    public static final String NAME = "settings";

    /**
     * Code of the project last chosen on the home page; "" before any choice.
     */
    public final StringSetting PROCODE;

    public MicroRecruitSettings(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Stored under the key "pro_code".
        PROCODE = new StringSetting(preferences, "pro_code");
    }

    public static class StringSetting {
        private final SharedPreferences preferences;
        private final String key;

        StringSetting(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public String getValue() {
            // Returns "" when the key was never written.
            return preferences.getString(key, "");
        }

        public void setValue(String value) {
            // apply saves in the background; later reads see the new value at once.
            preferences.edit().putString(key, value).apply();
        }
    }
}
