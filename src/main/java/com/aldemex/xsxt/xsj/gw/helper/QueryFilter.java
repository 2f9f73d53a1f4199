/*
 * Paging parameters for a list query: page stays 0 until set, and size defaults to 20.
 */
package com.aldemex.xsxt.xsj.gw.helper;

public class QueryFilter {
    public static final int DEFAULT_PAGE_FIRST = 1;
    public static final int DEFAULT_PAGE_SIZE = 20;

    public int pageSize = DEFAULT_PAGE_SIZE;

    public int page;

}
