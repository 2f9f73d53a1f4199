/*
 * Reads the SSID and the signal level of the current Wi-Fi connection from the Android system
 * services, logging each result.
 */
package com.aldemex.libutils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.RequiresPermission;
import android.util.Log;

public final class WiFiUtils {
    private static final String TAG = WiFiUtils.class.getSimpleName();

    private WiFiUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取当前连接Wi-Fi名称
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE})
    public static String getWifiName(Context context) {
        String ssid = null;
        // From API 26 the name comes from the active network's extra info, which can belong to a
        // network that is not Wi-Fi; older versions ask WifiManager for the connection info.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    ssid = networkInfo.getExtraInfo();
                }
            }
        } else {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                ssid = wifiInfo.getSSID();
            }
        }
        if (ssid != null) {
            // The SSID may be reported wrapped in double quotes, so "\"Home\"" becomes Home; null
            // is returned when no service or network info was found.
            ssid = ssid.replace("\"", "");
        }
        Log.d(TAG, "ssid: " + ssid);
        return ssid;
    }

    /**
     * 获取当前连接Wi-Fi信号强度
     *
     * @return 0-4, 1格~4格
     */
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    public static int getWifiStrength(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        int strength = 0;
        if (wifiInfo != null) {
            // 获得信号强度值
            strength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            Log.d(TAG, "wifiRssi: " + wifiInfo.getRssi() + ", strength: " + strength);
        }
        return strength;
    }
}
