/*
 * Static values set once when the class loads: a shared HttpApi instance, a debug flag and the
 * system display metrics, so later rotation or resizing does not change the stored width and
 * height.
 */
package com.lorrilio.view;

import android.content.res.Resources;

import com.lorrilio.httpapi.HttpApi;
import com.lorrilio.httpapi.HttpApiImp;

/**
 * Settings shared by the older screens: the transport of the form-post requests and the screen size.
 */
public class Cfg {

    public static HttpApi HttpAPI = new HttpApiImp();

    public static boolean isDebug = false;

    public static int scrrenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int scrrenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static float density = Resources.getSystem().getDisplayMetrics().density;
}
