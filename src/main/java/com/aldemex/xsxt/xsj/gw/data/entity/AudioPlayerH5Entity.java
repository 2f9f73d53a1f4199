/*
 * Holds a JSON-mapped request to start an audio player: an id, a url, a free-form data map, an
 * auto-play mode and a scene code. isSamePage compares two such requests by id alone.
 */
package com.aldemex.xsxt.xsj.gw.data.entity;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.Objects;

public class AudioPlayerH5Entity {

    /**
     * Boxed so that a missing key stays null; the expected values are the AutoPlayMode constants.
     */
    @SerializedName("autoPlay")
    public Integer autoPlay;
    @SerializedName("id")
    public String id;
    @SerializedName("data")
    public Map<String, Object> data;
    @SerializedName("sence")
    public Integer sence;
    @SerializedName("url")
    public String url;

    public static final int AUTO_PLAY_MODE_MANUAL = 0;
    public static final int AUTO_PLAY_MODE_AUTO = 1;
    public static final int SENCE_VHOME = 1;

    @IntDef({AUTO_PLAY_MODE_MANUAL, AUTO_PLAY_MODE_AUTO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AutoPlayMode {
    }

    @IntDef({SENCE_VHOME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Sence {
    }

    /**
     * Returns false when either side is null; two entities whose ids are both null count as the
     * same page, since Objects.equals(null, null) is true.
     */
    public static boolean isSamePage(@Nullable AudioPlayerH5Entity oldEntity, @Nullable AudioPlayerH5Entity newEntity) {
        return oldEntity != null && newEntity != null && Objects.equals(oldEntity.id, newEntity.id);
    }
}
