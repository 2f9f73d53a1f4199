/*
 * Plain holder for a year-bill share image; showContent stays false unless it is set.
 */
package com.aldemex.xsxt.xsj.gw.data.entity;

import android.text.Spanned;

public class ShareYearBillEntity {
    public String bgUrl;
    public String avatarUrl;
    public String qrcodeUrl;
    public Spanned content;
    public boolean showContent = false;
}
