/*
 * Abstract AppCompatActivity base that builds the screen in a fixed order in onCreate:
 * beforeInflateView, super.onCreate, registration with ActivityManagerUtil, no-title window,
 * content inflation, ButterKnife binding, optional transparent status bar, the subclass
 * initView(bundle), then optional EventBus registration. When titleBarVisible() is true, the
 * subclass layout from contentView() is nested under a shared title-bar layout, and the
 * initTitleBar and set helpers fill that bar's views. Otherwise the subclass layout is the whole
 * screen and most of those helpers return early. requestPermission stores callbacks per request
 * code, and onRequestPermissionsResult later runs them. EventBus Events are forwarded to the
 * overridable onReceiveEvent and onReceiveStickyEvent hooks.
 */
package com.aldemex.framework.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.framework.R;
import com.aldemex.framework.util.ActivityManagerUtil;
import com.aldemex.libutils.BarUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
@NBSInstrumented
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "BaseActivity";
    protected View rootView;
    protected Context mContext;
    private Unbinder unbinder;
    protected ImageView rightIv;
    /**
     * Keyed by request code and never cleared, so a later request reusing a code replaces the
     * earlier callbacks.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    public LinearLayout base_layout;
    public LinearLayout title_bar;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // Runs before super.onCreate and before any content exists, so overrides may only touch
        // window-level settings.
        beforeInflateView();
        super.onCreate(bundle);
        ActivityManagerUtil.getInstance().addActivity(this);
        // Window features must be requested before setContentView, which is why this precedes
        // inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        if (titleBarVisible()) {
            // With titleBarVisible() true, activity_base supplies title_bar and base_layout, and
            // the subclass layout is added inside it by the private initView().
            rootView = getLayoutInflater().inflate(R.layout.activity_base, null);
            setContentView(rootView);
            // This is the private no-argument initView, not the abstract initView(Bundle) that
            // subclasses implement.
            initView();
        } else {
            rootView = getLayoutInflater().inflate(contentView(), null);
            setContentView(rootView);
        }
        // Bound after setContentView so ButterKnife finds the views of whichever layout was
        // chosen.
        unbinder = ButterKnife.bind(this);
        // Must follow setContentView, because steepStatusBar reads the first child of
        // android.R.id.content.
        steepStatusBar(useSteepStatusBar());
        // Runs after binding, so the subclass's bound fields are already populated here.
        initView(bundle);
        if (isRegisterEventBus()) EventBusUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        // Null if onCreate stopped before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Unregistration relies on isRegisterEventBus() returning the same value it returned in
        // onCreate.
        if (isRegisterEventBus()) EventBusUtil.unregister(this);
        // An IllegalStateException thrown by the superclass teardown is printed and swallowed, so
        // it does not propagate.
        try {
            super.onDestroy();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        title_bar = (LinearLayout) findViewById(R.id.title_bar);
        // Only reached from the titleBarVisible() branch of onCreate, so this sets VISIBLE while
        // that method returns a constant.
        title_bar.setVisibility(titleBarVisible() ? View.VISIBLE : View.GONE);
        base_layout = (LinearLayout) findViewById(R.id.base_layout);
        View childView = View.inflate(this, contentView(), null);
        // MATCH_PARENT on both axes makes the subclass content fill base_layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        base_layout.addView(childView, params);
    }

    /**
     * Title-bar images and texts, except the back arrow, register this activity as their listener,
     * so subclasses override this to tell clicks apart by view id. The base only records the
     * instrumentation enter and exit.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Decides the layout in onCreate and guards most title-bar helpers, so it should return the
     * same value on every call.
     */
    protected abstract boolean titleBarVisible();

    /**
     * 获取内容布局id
     */
    protected abstract
    @LayoutRes
    int contentView();

    /**
     * 初始化ContentView上的控件
     */
    protected abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * 设置 titleBar 的背景颜色（仅当 titleBarVisible() == true 时有效）
     *
     * @param color 颜色值，如：getResources().getColor(R.color.white)
     */
    protected void setTitleBarBg(int color) {
        // Without the title-bar layout, title_bar was never assigned and is null, so the guard
        // avoids dereferencing it.
        if (!titleBarVisible()) return;
        title_bar.setBackgroundColor(color);
    }

    /**
     * 是否显示titlebar的分割线（仅当 titleBarVisible() == true 时有效）
     */
    protected void initTitleBarLine(boolean visible) {
        if (!titleBarVisible()) return;
        findViewById(R.id.title_lv).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化标题栏(中间有标题文本)（仅当 titleBarVisible() == true 时有效）
     */
    protected void initTitleBar(String title) {
        if (!titleBarVisible()) return;
        setTitleText(title);
    }

    /**
     * 初始化标题栏(中间有标题文本)（仅当 titleBarVisible() == true 时有效）
     */
    protected void initTitleBar(int titleRes) {
        if (!titleBarVisible()) return;
        setTitleText(getResources().getString(titleRes));
    }

    /**
     * 初始化标题栏（左边有返回图标，中间有标题文本）（仅当 titleBarVisible() == true 时有效）
     */
    protected void initTitleBar(boolean isBack, @StringRes int title) {
        // Resolves the string resource and delegates to the String overload, which performs the
        // titleBarVisible() check.
        initTitleBar(isBack, getString(title));
    }

    protected void initTitleBar(boolean isBack, String title) {
        if (!titleBarVisible()) return;
        // A false isBack leaves the back arrow as it is; it does not hide it.
        if (isBack) setLeftBack();
        setTitleText(title);
    }

    /**
     * 初始化标题栏（中间是标题文本，右边是图标）（仅当 titleBarVisible() == true 时有效）
     *
     * @param isBack  是否返回
     * @param title   标题
     * @param rightId 右边图标的资源ID
     */
    protected void initTitleBar(boolean isBack, String title, int rightId) {
        if (!titleBarVisible()) return;
        if (isBack) setLeftBack();
        setTitleText(title);
        setRightImage(rightId);
    }

    /**
     * 初始化标题栏（中间有标题文本，右边有文字）（仅当 titleBarVisible() == true 时有效）
     *
     * @param isBack 是否显示附带 返回
     * @param title  标题栏中间文本
     * @param right  右边文本内容
     */
    protected void initTitleBar(boolean isBack, String title, String right) {
        if (!titleBarVisible()) return;
        if (isBack) setLeftBack();
        setTitleText(title);
        setRightText(right);
    }

    /**
     * 初始化标题栏（左边有文字，中间有文本，右边有文字
     *
     * @param left  左边文本内容
     * @param title 标题栏中间文本
     * @param right 右边文本内容
     */
    protected void initTitleBar(String left, String title, String right) {
        if (!titleBarVisible()) return;
        setLeftText(left);
        setTitleText(title);
        setRightText(right);
    }

    /**
     * 初始化标题栏（左边有图标，中间有文本，右边有文字
     *
     * @param left  左边图标id
     * @param title 标题栏中间文本
     * @param right 右边文本内容
     */
    protected void initTitleBar(int left, String title, String right) {
        if (!titleBarVisible()) return;
        setLeftImage(left);
        setTitleText(title);
        setRightText(right);
    }

    /**
     * 初始化标题栏（左边有文字，中间有文本）（仅当 titleBarVisible() == true 时有效）
     *
     * @param right 左边 文本内容
     * @param title 标题栏中间文本
     */
    protected void initTitleBar(String right, String title) {
        // The parameter named right is shown as the left text.
        if (!titleBarVisible()) return;
        setLeftText(right);
        setTitleText(title);
    }

    /**
     * 初始化返回键（若需要其他设置请修改源码）
     */
    private void setLeftBack() {
        ImageView left = (ImageView) findViewById(R.id.btn_left);
        left.setVisibility(View.VISIBLE);
        // The back arrow gets its own listener calling onBackPressed, so it never reaches onClick.
        left.setOnClickListener(v -> onBackPressed());
    }

    /**
     * 设置左边图标的样式（若需要其他设置请修改源码）
     */
    protected void setLeftImage(int left) {
        ImageView leftIv = (ImageView) findViewById(R.id.btn_left);
        leftIv.setVisibility(View.VISIBLE);
        leftIv.setImageResource(left);
        leftIv.setOnClickListener(this);
    }

    /**
     * 设置左边文本的样式（若需要其他设置请修改源码）
     */
    private void setLeftText(String text) {
        TextView leftTv = (TextView) findViewById(R.id.left_tv);
        leftTv.setVisibility(View.VISIBLE);
        leftTv.setText(text);
        leftTv.setOnClickListener(this);
    }

    /**
     * 设置标题栏中间文本的样式（若需要其他设置请修改源码）
     */
    protected void setTitleText(String text) {
        ((TextView) findViewById(R.id.tv_title)).setText(text);
    }

    /**
     * 设置标题栏右边图片（若需要其他设置请修改源码）
     */
    private void setRightImage(int imgRes) {
        // Kept in a field so subclasses can change the right image after it is first set.
        rightIv = (ImageView) findViewById(R.id.right_image);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(imgRes);
        rightIv.setOnClickListener(this);
    }

    /**
     * 设置标题栏右边文本（若需要其他设置请修改源码）
     */
    private void setRightText(String text) {
        TextView rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        rightText.setOnClickListener(this);
    }

    /**
     * These hide methods have no titleBarVisible() check, so they rely on the ids being present in
     * the current layout.
     */
    protected void setLeftImageGone() {
        findViewById(R.id.btn_left).setVisibility(View.GONE);
    }

    protected void setLeftTextGone() {
        findViewById(R.id.left_tv).setVisibility(View.GONE);
    }

    protected void setRightImageGone() {
        findViewById(R.id.right_image).setVisibility(View.GONE);
    }

    protected void setRightTextGone() {
        findViewById(R.id.right_tv).setVisibility(View.GONE);
    }

    /**
     * 判断是否注册eventBus(点击查看{@link org.greenrobot.eventbus.EventBus#register(Object)})
     */
    protected boolean isRegisterEventBus() {
        // Override to return true to receive Events through onReceiveEvent and
        // onReceiveStickyEvent.
        return false;
    }

    /**
     * 在执行{@link android.app.Activity#setContentView(View)}之前执行
     */
    protected void beforeInflateView() {
    }

    /**
     * 请求权限的封装
     */
    public void requestPermission(int requestCode, String permission, Runnable allowableRunnable, Runnable disallowableRunnable) {
        // The grant callback is required, but the denial callback is optional; a denial with none
        // stored does nothing.
        if (allowableRunnable == null)
            throw new IllegalArgumentException("allowableRunnable == null");
        // Stored before checking, so the asynchronous result can look the callback up by request
        // code.
        allowablePermissionRunnables.put(requestCode, allowableRunnable);
        if (disallowableRunnable != null) disallowablePermissionRunnables.put(requestCode, disallowableRunnable);
        // Below Android 6.0, permissions are granted at install time, so the grant callback runs
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int i = PermissionChecker.checkSelfPermission(this, permission);
            // For example, requestCode 7 with the permission not yet granted opens the system
            // dialog, and the answer arrives in onRequestPermissionsResult with code 7. If it is
            // already granted, the callback runs synchronously.
            if (i != PackageManager.PERMISSION_GRANTED) ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            else allowableRunnable.run();
        } else allowableRunnable.run();
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, runs neither callback.
        if (grantResults != null && grantResults.length > 0) {
            // Only the first result is read, matching the single permission that requestPermission
            // asks for.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Runnable r = allowablePermissionRunnables.get(requestCode);
                if (r == null) return;
                r.run();
            } else {
                Runnable r = disallowablePermissionRunnables.get(requestCode);
                if (r == null) return;
                r.run();
            }
        }
    }

    /**
     * 沉浸
     */
    private void steepStatusBar(boolean isSteep) {
        // When useSteepStatusBar() is false, the status bar keeps its default look.
        if (isSteep) {
            BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
            setStatusBarLightMode(isStatusBarLightMode());
            ViewGroup contentViewGroup = (ViewGroup) findViewById(android.R.id.content);
            // The first child of the content frame is the rootView inflated in onCreate; this
            // local variable shadows the field.
            View rootView = contentViewGroup.getChildAt(0);
            // With true, the system pads the content below the status bar. With false, the content
            // draws under the transparent bar.
            rootView.setFitsSystemWindows(fitsSystemWindows());
        }
    }

    /**
     * 是否沉浸状态栏
     */
    public boolean useSteepStatusBar() {
        return false;
    }

    /**
     * 是否自己处理内容到顶部页面
     */
    public boolean fitsSystemWindows() {
        return true;
    }

    /**
     * 状态栏是否使用亮色模式
     */
    public boolean isStatusBarLightMode() {
        return true;
    }

    /**
     * Public so the icon tint can be switched again after onCreate, not only by
     * isStatusBarLightMode() at startup.
     */
    public void setStatusBarLightMode(boolean isLightMode) {
        BarUtils.setStatusBarLightMode(this, isLightMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event != null) {
            onReceiveEvent(event);
        }
    }

    /**
     * Besides the last sticky Event delivered when registering, EventBus also sends ordinary posts
     * to sticky subscriber methods. An Event posted while registered therefore reaches both
     * onReceiveEvent and onReceiveStickyEvent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Event event) {
        // The null check keeps the hook's event argument non-null.
        if (event != null) {
            onReceiveStickyEvent(event);
        }
    }

    /**
     * 接收到分发到事件
     *
     * @param event 事件
     */
    protected void onReceiveEvent(Event event) {
    }

    /**
     * 接收到分发的粘性事件
     *
     * @param event 粘性事件
     */
    protected void onReceiveStickyEvent(Event event) {
    }
}
