package com.lorrilio.view;

/** Container for application specific permissions */
public final class Manifest {
    /**
     * Custom JPush message permission; the string must match exactly wherever it is declared.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.aldemex.xsxt.xsj.gw.permission.JPUSH_MESSAGE";
    }
}
