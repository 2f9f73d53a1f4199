/*
 * Home screen data: counters grouped in remainInfo, plus a map of named groups of integer counts.
 */
package com.lorrilio.bean;

import java.util.HashMap;

public class HomeRes {

    public RemainInfo remainInfo;

    /**
     * Two levels of string keys leading to an integer; any level can be null when the response
     * leaves it out.
     */
    public HashMap<String,HashMap<String,Integer>> map;

    /**
     * Static nested class, so it can be created without a HomeRes instance; unset counters stay 0.
     */
    public static class RemainInfo {

        public int reservations;
        public int toBeFollowedUp;
        public int overdue;
        public int toBePerfected;
        public int callCount;
        public int recommendCustNum;
        public int consultantFocusCount;
        public int conutCustHidden;
        public int noEvaluateNum;
    }


}
