/*
 * No code here sets the fields, so list stays null and total stays 0 until they are filled from
 * outside.
 */
package com.lorrilio.base;

import java.util.ArrayList;

/**
 * One page of a paged reply and the number of rows in all pages.
 */
public class PagerResult<T> {
    private ArrayList<T> list;
    private int total;

    public ArrayList<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
