/*
 * Builds badge views styled for the app: padding 3 and gravity offset 14 by 2, both in dp because
 * the flag is true, no shadow, and the accent colour as background.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.aldemex.xsxt.xsj.gw.R;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class BadgeHelper {

    private static volatile BadgeHelper sInstance;

    private BadgeHelper() {

    }

    public static BadgeHelper getInstance() {
        if (sInstance == null) {
            synchronized (BadgeHelper.class) {
                if (sInstance == null) {
                    sInstance = new BadgeHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns a new badge on every call and the singleton keeps no state, so badges share nothing.
     * The caller still has to bind each badge to a target view.
     */
    public Badge getBadge(Context context) {
        Badge badge = new QBadgeView(context)
                .setBadgePadding(3f, true)
                .setGravityOffset(14f, 2f, true)
                .setShowShadow(false)
                .setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        return badge;
    }
}
