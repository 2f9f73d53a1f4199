/*
 * Wraps the list of Comm follow-up records returned under info.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class CommResult {

    public ArrayList<Comm> info;
}
