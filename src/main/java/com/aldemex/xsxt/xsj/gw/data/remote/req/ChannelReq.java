/*
 * Request body for channel data, scoped by project, consultant and team, with separate lists of
 * source and cognitive channels. pathwayType picks which of the two paths applies, 1 for cognitive
 * and 2 for source, and the PathwayType annotation lets the compiler check it.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ChannelReq {

    /**
     * 渠道路径类型 取值说明 1-认知路径 2-来源路径
     */
    public static final int PATHWAY_TYPE_COGNIZE = 1;
    public static final int PATHWAY_TYPE_SOURCE = 2;

    @IntDef({PATHWAY_TYPE_COGNIZE, PATHWAY_TYPE_SOURCE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PathwayType {

    }

    @SerializedName("sourceChannel")
    public List<String> sourceChannel;
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("consultantId")
    public String consultantId;
    @SerializedName("teamId")
    public String teamId;
    /**
     * type is a plain int with no annotation, so if it is never set it still goes out as 0.
     */
    @SerializedName("type")
    public int type;
    @PathwayType
    @SerializedName("pathwayType")
    public int pathwayType;
    @SerializedName("cognitiveChannel")
    public List<String> cognitiveChannel;
}
