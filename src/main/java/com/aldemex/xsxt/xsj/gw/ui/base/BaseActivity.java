/*
 * Base screen for activities. onCreate inflates the subclass layout and binds views with
 * ButterKnife. It then sets swipe-back, the status bar and the orientation, and sets up the
 * optional toolbar before handing control to initView. Subclasses steer this by overriding the
 * boolean hook methods, which are read during onCreate, and by an optional StatusColor annotation
 * on their class. When isRegisterEventBus returns true, the activity is subscribed to EventBus and
 * forwards normal and sticky Event objects to overridable callbacks. onDestroy releases the view
 * binding and the subscription.
 */
package com.aldemex.xsxt.xsj.gw.ui.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrilio.utils.GlideUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libcore.annotation.StatusColor;
import com.aldemex.libcore.swipe.app.SwipeBackActivity;
import com.aldemex.libutils.BarUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public abstract class BaseActivity extends SwipeBackActivity {

    // 绑定butterknife
    private Unbinder unbinder;

    /**
     * The three toolbar views are nullable because a layout without these ids leaves them null, so
     * every method that touches them checks for null first.
     */
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Nullable
    @BindView(R.id.iv_icon)
    ImageView mIconImageView;

    @Nullable
    @BindView(R.id.tv_toolbar_title)
    TextView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs ahead of super.onCreate and setContentView, so a subclass can apply anything here
        // that must happen before the window content exists.
        beforeInflateView();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        setSwipeBackEnable(enableSwipeBack());

        // 沉浸式状态栏
        steepStatusBar(useSteepStatusBar());

        // 根据注解设置状态栏
        setStatusColorFromAnnotation();

        //设置竖屏
        setRequestedOrientation(forbidScreenRotate() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                getRequestedOrientation());

        // The toolbar becomes the support action bar only when both the toolbar and its title view
        // exist. The title is shown in mTitleView, so the action bar's own title is switched off.
        if (mToolbar != null && mTitleView != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }

            // 状态初始化
            setHideTitleView(hideTitleView());
            setHideIconImageView(hideIconImageView());
            setHideToolbar(hideToolbar());
            setToolbarLightMode(isToolbarLightMode());
            setHideNavigationIcon(hideNavigationIcon());
        }

        // initView runs after binding and toolbar setup, so subclasses can use the bound views and
        // the support action bar inside it.
        initView(savedInstanceState);

        // 初始化eventBus
        if (isRegisterEventBus()) {
            // onDestroy calls isRegisterEventBus again to decide whether to unregister, so an
            // override should return the same value for the activity's whole lifetime.
            EventBusUtil.register(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the ImmersionBar setup after a configuration change.
        ImmersionBar.with(this).init();
    }

    // 在inflate view之前调用
    protected void beforeInflateView() {
    }

    @Override
    protected void onDestroy() {
        // Skips unbinding when binding never took place.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }

        // An IllegalStateException from the parent teardown is caught and only printed, so it does
        // not propagate out of onDestroy.
        try {
            super.onDestroy();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // 设置布局
    @LayoutRes
    protected abstract int getLayoutResID();

    // 初始化View
    protected abstract void initView(Bundle savedInstanceState);

    // 监听Title变化
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Keeps the custom title view in step with setTitle, since the action bar's own title is
        // hidden in onCreate.
        super.onTitleChanged(title, color);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    // 是否需要更改状态栏产生沉浸式效果
    public boolean useSteepStatusBar() {
        return false;
    }

    // 是否开启侧滑返回
    public boolean enableSwipeBack() {
        return true;
    }

    // 设置状态栏 顶部占位与否
    public boolean fitsSystemWindows() {
        // Read only in steepStatusBar, and so only matters when useSteepStatusBar returns true.
        return true;
    }

    // 是否是状态栏的亮色值 如果是true 意味着手机状态栏是白色高亮颜色 黑色字体
    public boolean isStatusBarLightMode() {
        // Read only in steepStatusBar, which passes it to setStatusBarLightMode.
        return true;
    }

    // 是否是Toolbar的亮色值 如果是true 意味者你得toolbar回退键和标题将会是深色的
    public boolean isToolbarLightMode() {
        return true;
    }

    // 是否需要注册eventBus
    protected boolean isRegisterEventBus() {
        return false;
    }

    // 是否禁止竖屏旋转
    public boolean forbidScreenRotate() {
        // When true, onCreate locks the screen to portrait; when false, onCreate re-requests the
        // orientation already in effect, leaving it unchanged.
        return true;
    }

    // toolbar是否隐藏回退键
    protected boolean hideNavigationIcon() {
        return false;
    }

    // 是否隐藏Toolbar的标题
    protected boolean hideTitleView() {
        return false;
    }

    // 是否隐藏Toolbar中的ImageView
    protected boolean hideIconImageView() {
        // Defaults to true, so the toolbar icon stays GONE unless a subclass opts in.
        return true;
    }

    // 是否隐藏Toolbar
    protected boolean hideToolbar() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar's up arrow arrives as android.R.id.home and is handled as a back press. The
        // instrumentation exit call is made on both return paths, so each enter call is paired
        // with an exit.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * 从注解中配置沈背景以及图标资源
     */
    private void setStatusColorFromAnnotation() {
        ImmersionBar bar = ImmersionBar.with(this);

        // The annotation is read from the runtime subclass, so each activity class configures its
        // own bar. Without the annotation, only the default ImmersionBar setup is applied by init
        // below.
        StatusColor statusColor = getClass().getAnnotation(StatusColor.class);
        if (statusColor != null) {
            // When content is not fitted below the status bar, the toolbar extends under it. For
            // example, a 168 px toolbar with a 72 px status bar gets 72 px of top padding and a
            // 240 px height, which keeps its contents below the bar.
            if (mToolbar != null && !statusColor.isFitSystem()) {
                mToolbar.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
                ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
                params.height += BarUtils.getStatusBarHeight();
                mToolbar.setLayoutParams(params);
            }

            bar.fitsSystemWindows(statusColor.isFitSystem());
            // A value of -1 marks an unset color, leaving ImmersionBar's default; the same
            // sentinel is used for the navigation bar color below.
            if (statusColor.value() != -1) {
                bar.statusBarColor(statusColor.value());
            }

            bar.statusBarDarkFont(statusColor.isDarkFont());

            if (statusColor.isTrans()) {
                bar.transparentStatusBar();
            }

            if (statusColor.navigationBarColor() != -1) {
                bar.navigationBarColor(statusColor.navigationBarColor());
            }
        }
        // init applies everything collected on bar, and it runs even when the class has no
        // annotation.
        bar.init();
    }

    /**
     * 使用BarUtils配置沉浸式
     *
     * @param enable 是否开启沉浸式
     */
    private void steepStatusBar(boolean enable) {
        if (enable) {
            // A color of 0 is fully transparent, which lets content draw behind the status bar.
            BarUtils.setStatusBarColor(this, 0);
            // The fitsSystemWindows flag then goes on the first child of the content frame, which
            // is the root of the layout set in onCreate.
            setStatusBarLightMode(isStatusBarLightMode());
            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(
                    fitsSystemWindows());
        }
    }

    /**
     * 设置状态栏图标为深色和白色
     */
    public void setStatusBarLightMode(boolean dark) {
        BarUtils.setStatusBarLightMode(this, dark);
    }

    protected void setHideNavigationIcon(boolean hide) {
        // This method only ever removes the icon; passing false leaves whatever icon is already
        // set.
        if (hide && mToolbar != null) {
            mToolbar.setNavigationIcon(null);
        }
    }

    protected void setHideTitleView(boolean hide) {
        if (mTitleView != null) {
            mTitleView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    protected boolean hideHideTitleView() {
        return false;
    }

    protected void setHideIconImageView(boolean hide) {
        if (mIconImageView != null) {
            mIconImageView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    protected void setHideToolbar(boolean hide) {
        if (mToolbar != null) {
            mToolbar.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Both branches set a navigation icon, so onCreate hides it only after this has run.
     */
    protected void setToolbarLightMode(boolean light) {
        if (mToolbar != null) {
            if (light) {
                mToolbar.setBackgroundColor(Color.WHITE);
                mToolbar.setNavigationIcon(R.drawable.ic_back_inverse);
                mToolbar.setTitleTextAppearance(this, R.style.Toolbar_Title_Inverse);
                if (mTitleView != null) {
                    mTitleView.setTextColor(getResources().getColor(R.color.textColorPrimary));
                }
            } else {
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
                mToolbar.setNavigationIcon(R.drawable.ic_back);
                mToolbar.setTitleTextAppearance(this, R.style.Toolbar_Title);
                if (mTitleView != null) {
                    mTitleView.setTextColor(Color.WHITE);
                }
            }
        }
    }

    protected void setToolbarAlpha(float alpha) {
        if (mToolbar != null) {
            mToolbar.setAlpha(alpha);
        }
    }

    protected void setToolbarOnClickListener(View.OnClickListener listener) {
        if (mToolbar != null) {
            mToolbar.setOnClickListener(listener);
        }
    }

    protected void setIconAndTitle(@Nullable String iconUrl, @StringRes int resId) {
        setIconAndTitle(iconUrl, getString(resId));
    }

    protected void setIconAndTitle(@Nullable String iconUrl, @Nullable CharSequence title) {
        setIcon(iconUrl);
        // setTitle leads to onTitleChanged, which copies the text into mTitleView.
        setTitle(title);
    }

    protected void setIcon(@Nullable String iconUrl) {
        if (mIconImageView != null) {
            // Does nothing when the layout has no iv_icon view; a null URL is passed on to
            // GlideUtils as it is.
            GlideUtils.loadAvatar(this, mIconImageView, iconUrl, true);
        }
    }

    /// eventBus event相关 ///
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // Both subscribers take the same Event type, one for normal posts and one for sticky
        // posts. Each drops a null event and then calls its overridable hook on the main thread.
        if (event != null) {
            onReceiveEvent(event);
        }
    }

    protected void onReceiveEvent(Event event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Event event) {
        if (event != null) {
            onReceiveStickyEvent(event);
        }
    }

    protected void onReceiveStickyEvent(Event event) {
    }

}
