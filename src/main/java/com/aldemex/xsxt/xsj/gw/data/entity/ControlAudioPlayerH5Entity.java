/*
 * Carries a JSON command for an audio player that is already running: control says which playback
 * action to take, and show says how the player is displayed.
 */
package com.aldemex.xsxt.xsj.gw.data.entity;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ControlAudioPlayerH5Entity {

    @SerializedName("control")
    public Integer control;
    @SerializedName("show")
    public Integer show;

    public static final int CONTROL_TYPE_RESET = 0;
    public static final int CONTROL_TYPE_START = 1;
    public static final int CONTROL_TYPE_PAUSE = 2;
    public static final int CONTROL_TYPE_RESTART = 3;

    public static final int SHOW_MODE_CLOSE = 0;
    public static final int SHOW_MODE_BALL = 1;
    public static final int SHOW_MODE_PROGRESS = 2;

    /**
     * These source-retention IntDefs only guide lint checks; Gson still accepts any integer, or
     * null, in control and show.
     */
    @IntDef({CONTROL_TYPE_RESET, CONTROL_TYPE_START, CONTROL_TYPE_PAUSE, CONTROL_TYPE_RESTART})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ControlType {
    }

    @IntDef({SHOW_MODE_CLOSE, SHOW_MODE_BALL, SHOW_MODE_PROGRESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowMode {
    }
}
