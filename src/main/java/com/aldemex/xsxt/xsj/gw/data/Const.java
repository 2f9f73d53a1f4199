package com.aldemex.xsxt.xsj.gw.data;

/**
 * Fixed values of the app.
 */
public class Const {

    /**
     * Addresses of the H5 pages the app opens.
     */
    public static class URL {
        /** 年度账单 */
        public static final String YEAR_BILL = "https://image.estate.example/xsj/yearbill/index.html#/year_bill";
    }
}
