/*
 * Sends one analytics event to the statistics agent, copying the given properties and adding the
 * tag under "eventTag"; when no agent is available the event is dropped.
 */
package com.aldemex.libsdk;

import com.aldemex.framework.agent.IStatsAgent;
import com.aldemex.framework.agent.VKStatsAgent;
import com.aldemex.framework.app.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics events of the app: each goes to the statistics agent set up at start
 * (VKStatsAgent) under its id, with its tag among its properties.
 */
public final class ZhuGeSDK {

    private ZhuGeSDK() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void onEvent(String eventId, String eventTag, Map<String, Object> props) {
        IStatsAgent agent = VKStatsAgent.getInstance();
        if (agent == null) return;
        // The copy means the caller's map is never changed. A null map gives just the tag, and a
        // caller's own "eventTag" key is overwritten.
        Map<String, Object> properties = props == null ? new HashMap<>() : new HashMap<>(props);
        properties.put("eventTag", eventTag);
        agent.trackEvent(BaseApplication.getInstance(), eventId, properties);
    }
}
