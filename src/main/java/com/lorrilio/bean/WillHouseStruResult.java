/*
 * Holds a list of maps from string keys to string lists.
 */
package com.lorrilio.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class WillHouseStruResult {
    public ArrayList<HashMap<String, ArrayList<String>>> info;
}
