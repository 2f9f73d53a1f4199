/*
 * Sends analytics events through ZhuGeSDK. A caller's key is looked up in a JSON raw resource that
 * maps keys to an event id and tag. The account's area, city and project name are then attached as
 * properties together with any caller extras. A key missing from the resource, or a resource that
 * parses to null, is only logged at debug level, and no event is sent.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorrilio.bean.AccountInfo;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.aldemex.libsdk.ZhuGeSDK;
import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.ResourceUtils;
import com.aldemex.libutils.StringUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.HashMap;
import java.util.Map;

public class ZhuGeEventHelper {

    private static final String TAG = "ZhuGeEventHelper";

    private volatile static ZhuGeEventHelper sInstance;

    private ZhuGeEventHelper() {

    }

    public static ZhuGeEventHelper getInstance() {
        if (sInstance == null) {
            synchronized (ZhuGeEventHelper.class) {
                if (sInstance == null) {
                    sInstance = new ZhuGeEventHelper();
                }
            }
        }
        return sInstance;
    }

    public void sendEvent(String key) {
        sendEvent(key, null);
    }

    public void sendEvent(String key, @Nullable Map<String, String> eventExtra) {
        Event event = getEvent(key);
        if (event != null) {
            ZhuGeSDK.onEvent(event.eventId, event.eventTag, getEventMap(eventExtra));
        } else {
            LogUtils.d(TAG, "event is null");
        }
    }

    @Nullable
    private Event getEvent(String key) {
        // The raw resource is read and parsed again on every sendEvent call, with no caching.
        String content = ResourceUtils.readRaw2String(R.raw.zhuge_events_consultant);
        Map<String, Event> eventMap = GsonUtils.fromJson(content, new TypeToken<Map<String, Event>>() {
        }.getType());
        if (eventMap != null) {
            return eventMap.get(key);
        }
        return null;
    }

    @NonNull
    private Map<String, Object> getEventMap(@Nullable Map<String, String> eventExtra) {
        Map<String, Object> eventMap = new HashMap<>();
        AccountInfo accountInfo = App.getInstance().getAccount();
        eventMap.put("区域", StringUtils.getNonNullValue(accountInfo.areaName));
        eventMap.put("城市", StringUtils.getNonNullValue(accountInfo.cityName));
        eventMap.put("项目名称", StringUtils.getNonNullValue(accountInfo.proName));
        if (eventExtra != null) {
            // Extras are added after the account fields, so an extra keyed "城市" replaces the
            // account's city name.
            eventMap.putAll(eventExtra);
        }
        return eventMap;
    }

    /**
     * The shape of each value in the resource JSON, for example {"someKey": {"eventId": "...",
     * "eventTag": "..."}}, bound by the SerializedName annotations.
     */
    private static class Event {

        @SerializedName("eventId")
        public String eventId;
        @SerializedName("eventTag")
        public String eventTag;
    }
}
