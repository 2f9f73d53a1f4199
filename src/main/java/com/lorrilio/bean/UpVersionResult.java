/*
 * Wraps the version list whose first entry CheckVersionUp caches.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class UpVersionResult {
    public ArrayList<Version> info;
}
