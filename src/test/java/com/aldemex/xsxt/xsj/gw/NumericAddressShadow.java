/*
 * Replaces InetAddressUtils.parseNumericAddressNoThrow for SDK 29 and up, so that only literal
 * addresses are treated as numeric.
 */
package com.aldemex.xsxt.xsj.gw;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Robolectric's own shadow reads any name that resolves as a numeric address (it asks
 * InetAddress.getByName), so the OSS SDK took `localhost` for an IP. On a device only a literal
 * address is numeric: this shadow, named in robolectric.properties, keeps to that.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class NumericAddressShadow {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        try {
            return address.matches("[0-9.]+|.*:.*") ? InetAddress.getByName(address) : null;
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
