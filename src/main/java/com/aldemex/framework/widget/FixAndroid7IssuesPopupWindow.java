/*
 * A popup window that, when dropped down from an anchor, stretches its height over the screen area
 * below the anchor and can slide its content in from above. It also fixes the animation style,
 * closes on outside touches and sets a background drawable.
 */
package com.aldemex.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.aldemex.framework.R;
import com.aldemex.libutils.BarUtils;
import com.aldemex.libutils.ScreenUtils;

public class FixAndroid7IssuesPopupWindow extends PopupWindow {

    private Activity mContext;

    public FixAndroid7IssuesPopupWindow(Context context, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // The context must be an Activity: the cast fails otherwise, and the navigation-bar check
        // needs it.
        mContext = (Activity) context;
        setAnimationStyle(R.style.PopupWindowAnimationStyle);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x70000000));
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, true);
    }

    /**
     * 高度铺满锚点下方的屏幕区域后弹出，可选下拉动画
     */
    public void showAsDropDown(View anchor, boolean fixAndroid7Issue) {
        try {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Example: a 1920px screen with the anchor's visible bottom at 300px leaves 1620px,
            // and a visible 120px navigation bar cuts that to 1500px.
            int i = ScreenUtils.getScreenHeight() - rect.bottom;
            int normalHeight = BarUtils.isNavBarVisible(mContext) ? i - BarUtils.getNavBarHeight() : i;
            //重新设置高度
            setHeight(normalHeight);
            super.showAsDropDown(anchor);
            View contentView = getContentView();
            // Unbounded measuring gives the content's natural height, used as the start offset so
            // the content slides down from fully above its place over 100 ms and stays there.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (fixAndroid7Issue) {
                AnimationSet animationSet = new AnimationSet(mContext, null);
                animationSet.setFillAfter(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -contentView.getMeasuredHeight(), 0);
                translateAnimation.setDuration(100);
                animationSet.addAnimation(translateAnimation);
                contentView.startAnimation(animationSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
