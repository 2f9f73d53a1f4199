/*
 * Holds an active flag as a plain int. The Active annotation is kept only in source and lets lint
 * check values against the two constants.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AttentionRes {

    /**
     * Expected to hold ACTIVE_NO (0) or ACTIVE_YES (1).
     */
    public int active;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTIVE_NO, ACTIVE_YES})
    public @interface Active {
    }

    public static final int ACTIVE_NO = 0;
    public static final int ACTIVE_YES = 1;

}
