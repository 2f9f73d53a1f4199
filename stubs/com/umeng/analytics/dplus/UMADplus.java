// Stand-in for com.umeng.analytics.dplus.UMADplus (Umeng dplus, not served): events go to the
// served MobclickAgent, each with the registered super properties merged in.
package com.umeng.analytics.dplus;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMADplus {
    private static final Map<String, Object> superProperties = new HashMap<>();

    public static void track(Context context, String eventName) {
        track(context, eventName, null);
    }

    public static synchronized void track(Context context, String eventName, Map<String, Object> property) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : superProperties.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        if (property != null) {
            for (Map.Entry<String, Object> entry : property.entrySet()) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        MobclickAgent.onEvent(context, eventName, values);
    }

    public static synchronized void registerSuperProperty(Context context, String propertyName, Object propertyValue) {
        superProperties.put(propertyName, propertyValue);
    }

    public static synchronized void unregisterSuperProperty(Context context, String propertyName) {
        superProperties.remove(propertyName);
    }
}
