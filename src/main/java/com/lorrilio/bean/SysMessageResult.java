/*
 * Wraps a list of SysMessage records in its info field.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class SysMessageResult {
    public ArrayList<SysMessage> info;
}
