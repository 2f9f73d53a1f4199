/*
 * Thin wrappers over the default greenrobot EventBus, used with Event objects.
 */
package com.aldemex.libutils.eventbus;

import org.greenrobot.eventbus.EventBus;

public final class EventBusUtil {

    private EventBusUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Registers once; a second call for the same subscriber does nothing.
     */
    public static void register(Object subscriber) {
        // EventBus.register throws for a subscriber that is already registered, so the
        // isRegistered check makes repeat calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Event event) {
        // Delivered to subscriber methods whose parameter type is Event or a supertype of it.
        EventBus.getDefault().post(event);
    }
}
