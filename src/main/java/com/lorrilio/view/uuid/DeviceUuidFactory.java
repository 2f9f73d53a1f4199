/*
 * Builds a device UUID once per instance from ANDROID_ID.
 */
package com.lorrilio.view.uuid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A UUID of the device, derived from its ANDROID_ID; a random one when the device has none.
 */
public class DeviceUuidFactory {
    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes gives a name-based (MD5) UUID, so the same ANDROID_ID always maps to
        // the same value. The random fallback differs for every new factory.
        uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID()
                : UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
