/*
 * Builds a popup window whose content view is inflated from a layout supplied by a subclass, and
 * sizes it with overridable width and height hooks. It gives the popup a half-transparent dark
 * background and makes it focusable and dismissable by outside touches. Those hooks are called
 * from this constructor, so a subclass's own fields are not yet assigned when they run. Showing as
 * a drop-down replaces the height with the space from the anchor's bottom to the screen bottom,
 * minus a visible navigation bar, and then slides the content in from above.
 */
package com.aldemex.libui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.aldemex.libui.R;
import com.aldemex.libutils.BarUtils;
import com.aldemex.libutils.ScreenUtils;

/**
 * 弹出框基类
 */
public abstract class AbstractPopupWindow extends PopupWindow {
    /**
     * 屏幕高度
     */
    private final static int MAX_HEIGHT = ScreenUtils.getAppScreenHeight();

    /**
     * Kept so the drop-down animation can be built after construction.
     */
    protected Context mContext;

    public AbstractPopupWindow(Context context) {
        super(context);
        mContext = context;
        // Inflating with a null parent drops the root layout's own width and height, so the size
        // comes from getViewWidth and getViewHeight instead.
        setContentView(LayoutInflater.from(context).inflate(getLayoutResID(),
                null));

        setWidth(getViewWidth());
        // Only heights above the app screen height, read once when the class loads, are cut down;
        // WRAP_CONTENT is negative and passes unchanged.
        setHeight(checkHeight(getViewHeight()));
        setAnimationStyle(R.style.PopupWindowAnimationStyle);
        // 允许点击弹出框外
        //默认false,应该给true
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        setBackgroundDrawable(getBackgroundDrawable());
        // When enabled, a click on the content root closes the popup, which suits layouts used as
        // a dimmed backdrop.
        if (enableContentClickAutoDismiss()) {
            //自动消失
            getContentView().setOnClickListener(v -> dismiss());
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The one-argument form always animates.
        showAsDropDown(anchor, true);
    }

    public void showAsDropDown(View anchor, boolean bAnima) {
        try {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // For example, a 1920 px screen with the anchor's bottom at 400 gives 1520, or 1400 if
            // a 120 px navigation bar is visible.
            int h = ScreenUtils.getScreenHeight() - rect.bottom;
            // The anchor's context is unwrapped to its Activity. Without one, no navigation bar
            // height is subtracted.
            Activity activity = findActivity(anchor.getContext());
            if (activity != null && BarUtils.isNavBarVisible(activity)) {
                h -= BarUtils.getNavBarHeight();
            }

            // This overwrites the clamped constructor height and stays in place for later shows.
            setHeight(h);
            super.showAsDropDown(anchor);
            View contentView = getContentView();
            // Measuring with no limits yields the content's natural height, even though the window
            // height was forced above.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (bAnima) {
                AnimationSet animationSet = new AnimationSet(mContext, null);
                animationSet.setFillAfter(true);
                // The content starts one full content height above its place and slides down to
                // its resting position over 100 ms.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        0 ,
                        0,
                        -contentView.getMeasuredHeight() ,
                        0);
                translateAnimation.setDuration(100);
                animationSet.addAnimation(translateAnimation );
                contentView.startAnimation(animationSet);
            }
        } catch (Exception e) {
            // Any failure while showing is printed and not rethrown, so the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 自动消失
     */
    public boolean enableContentClickAutoDismiss() {
        // Subclasses return false to keep the popup open when its content is clicked.
        return true;
    }


    @LayoutRes
    protected abstract int getLayoutResID();

    public int getViewWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getViewHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @NonNull
    public ColorDrawable getBackgroundDrawable() {
        // Black at alpha 128 of 255, about half opacity.
        return new ColorDrawable(Color.argb(128, 0, 0, 0));
    }

    private int checkHeight(int height) {
        if (height > MAX_HEIGHT) {
            return MAX_HEIGHT;
        }
        return height;
    }

    private static Activity findActivity(Context context) {
        // Follows base contexts until an Activity is found; the first context that is not a
        // wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }


}
