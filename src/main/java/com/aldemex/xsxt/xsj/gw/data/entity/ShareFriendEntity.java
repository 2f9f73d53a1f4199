/*
 * Holds the JSON fields of a link to share with a friend: the target url, title, image url and
 * description.
 */
package com.aldemex.xsxt.xsj.gw.data.entity;

import com.google.gson.annotations.SerializedName;

public class ShareFriendEntity {

    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("description")
    public String description;
}
