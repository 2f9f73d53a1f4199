/*
 * Supplies a base support Fragment that builds its view once and reuses it, can wrap the subclass
 * layout in a shared title-bar layout, reports page start and end to the stats agent, and can
 * optionally join the EventBus. Subclasses provide contentView(), titleBarVisible() and
 * initView(Bundle). onCreateView inflates the layout, binds ButterKnife and then calls
 * initView(Bundle), but only on the first creation. The title-bar helpers look up act_base ids
 * through rootView, so they work only after onCreateView and when titleBarVisible() is true.
 * Clicks on title-bar items set up by the helpers go to onClick(View), except the back button.
 */
package com.aldemex.framework.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldemex.framework.R;
import com.aldemex.framework.agent.VKStatsAgent;
import com.aldemex.framework.util.StringUtil;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned from getActivity() in onCreate, so it is null before that call.
     */
    protected Context mContext;
    /**
     * Kept across view destruction so that onCreateView can hand back the same view tree.
     */
    protected View rootView;
    private LinearLayout title_bar;
    private LinearLayout base_layout;

    @Override
    public void onResume() {
        super.onResume();

        // Page stats are sent only when fragmentName() is not empty. VKStatsAgent.initAgent must
        // have run first, or getInstance() returns null and this call throws. onPause sends the
        // matching onPageEnd with the same name.
        if ( !StringUtil.isEmpty(fragmentName())) {
            VKStatsAgent.getInstance().onPageStart(getActivity(),fragmentName());
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (!StringUtil.isEmpty(fragmentName())) {
            VKStatsAgent.getInstance().onPageEnd( getActivity(),fragmentName());
        }

    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Searches only inside rootView, so it returns null before onCreateView. Because of the
        // unchecked cast, a wrong T fails with a ClassCastException at the caller's assignment.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Registration is paired with the unregister in onDestroy, so isRegisterEventBus() has to
        // give the same answer both times.
        if (isRegisterEventBus()) EventBusUtil.register(this);
    }

    /**
     * 初始化fragment 目前只需要调用initView()
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //重用fragment
        if (rootView != null && (boolean) rootView.getTag()) {
            // Reuse path: the cached view may still be attached to its previous container, and
            // Android allows a view only one parent, so it is detached before being returned.
            // ButterKnife binding and initView(Bundle) are not run again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }else {
            beforeInflateView();
            if (titleBarVisible()) {
                // With a title bar, act_base is inflated and the subclass layout is added inside
                // it. Otherwise the subclass layout itself becomes rootView, and the title-bar ids
                // do not exist.
                rootView = inflater.inflate(R.layout.act_base, container, false);
                initView(rootView);
            } else {
                rootView = inflater.inflate(contentView(), container, false);
            }
            // This true tag marks rootView as fully built, and the reuse check unboxes it.
            rootView.setTag(true);
            ButterKnife.bind(this, rootView);
            initView(savedInstanceState);
        }

        return rootView;
    }

    /**
     * 将内容布局添加到带标题栏的基础布局中
     */

    private void initView(View rootView) {
        title_bar = (LinearLayout) rootView.findViewById(R.id.title_bar);
        title_bar.setVisibility(titleBarVisible() ? View.VISIBLE : View.GONE);
        base_layout = (LinearLayout) rootView.findViewById(R.id.base_layout);
        // Inflated with a null parent, so the layout params of its XML root are dropped; the
        // explicit MATCH_PARENT params make it fill base_layout.
        View rootLayout = View.inflate(getActivity(), contentView(), null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        base_layout.addView(rootLayout, layoutParams);
    }

    protected abstract int contentView();

    /**
     * 子类在此初始化布局和view
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract boolean titleBarVisible();

    @Override
    public void onClick(View v) {
    }

    /**
     * 标题加背景颜色
     * @param color
     */
    protected void setTitleBarBg(int color){
        if (titleBarVisible()) {
            title_bar.setBackgroundColor(color);
        }
    }

    protected void initTitleBarLine(boolean isVisible){
        if (titleBarVisible()) {
            findViewById(R.id.title_lv).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar(String titleStr) {
        if (titleBarVisible()) {
            setTitleText(titleStr);
        }
    }

    /**
     * Here the int is a string resource id. In initTitleBar(int, String) and the other overloads
     * that start with an int, it is a drawable for the left image.
     */
    protected void initTitleBar(int titleStr) {
        if (titleBarVisible()) {
            setTitleText(getResources().getString(titleStr));
        }
    }

    /**
     * 初始化标题栏
     */
    protected  void initTitleBar(boolean isLeft, String titleStr) {
        if (titleBarVisible()) {
            if (isLeft) {
                setLeftBack();
            }
            setTitleText(titleStr);
        }
    }

    protected  void initTitleBar(boolean isLeft, int titleStr) {
        if (titleBarVisible()) {
            if (isLeft) {
                setLeftBack();
            }
            setTitleText(getResources().getString(titleStr));
        }
    }

    /**
     * 初始化标题栏
     */
    protected  void initTitleBar(boolean isLeft, String titleStr, int rightImg) {
        if (titleBarVisible()) {
            if (isLeft) {
                setLeftBack();
            }
            setTitleText(titleStr);
            setRightImage(rightImg);
        }
    }
    /*
    * 初始化标题栏
    */
    protected  void initTitleBar(boolean isLeft, String titleStr, String rightTv) {
        if (titleBarVisible()) {
            if (isLeft) {
                setLeftBack();
            }
            setTitleText(titleStr);
            setRightText(rightTv);
        }
    }
    /*
    * 初始化标题栏
    */
    protected  void initTitleBar(String leftTv, String titleStr, String rightTv) {
        if (titleBarVisible()) {
            setLeftText(leftTv);
            setTitleText(titleStr);
            setRightText(rightTv);
        }
    }
    /*
        * 初始化标题栏
        */
    protected  void initTitleBar(int leftTv, String titleStr) {
        if (titleBarVisible()) {
            setLeftImage(leftTv);
            setTitleText(titleStr);
        }
    }
    /*
    * 初始化标题栏
    */
    protected  void initTitleBar(int leftTv, String titleStr, String rightTv) {
        if (titleBarVisible()) {
            setLeftImage(leftTv);
            setTitleText(titleStr);
            setRightText(rightTv);
        }
    }
    /*
* 初始化标题栏
*/
    protected  void initTitleBar(int leftImg, String titleStr, int rightImg) {
        if (titleBarVisible()) {
            setLeftImage(leftImg);
            setTitleText(titleStr);
            setRightImage(rightImg);
        }
    }

    /**
     * 设置返回按钮，点击关闭当前页面
     */
    protected  void setLeftBack() {
        // Needs the act_base layout, because with titleBarVisible() false the lookup gives null.
        // Its click finishes the hosting activity instead of reaching onClick.
        ImageView iv = (ImageView) findViewById(R.id.btn_left);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    protected  void setLeftImage(int resId) {
        ImageView iv=(ImageView) findViewById(R.id.btn_left);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(resId);
        // Clicks go to onClick(View), which is empty by default, so a subclass overrides it and
        // tells the sources apart by view id.
        iv.setOnClickListener(this);
    }

    protected  void setLeftText(String text) {
        TextView tv=(TextView) findViewById(R.id.left_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        tv.setOnClickListener(this);
    }

    protected void setTitleTextColor(int color){
        TextView tv=(TextView) findViewById(R.id.tv_title);
        tv.setTextColor(color);
    }

    protected void setTitleText(String str) {
        TextView tv=(TextView) findViewById(R.id.tv_title);
        tv.setText(str);
    }

    protected void setRightImage(int resId) {
        ImageView iv=(ImageView) findViewById(R.id.right_image);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(resId);
        iv.setOnClickListener(this);
    }

    protected void setRightText(String text) {
        TextView tv=(TextView) findViewById(R.id.right_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        tv.setOnClickListener(this);
    }

    protected void setRightTextColor(int color) {
        ((TextView) findViewById(R.id.right_tv)).setTextColor(color);
    }

    /**
     * This method and the color and hide helpers around it look up their ids without checking
     * titleBarVisible(), so they need the act_base layout.
     */
    protected void setRightTextEnable(boolean enable) {
        findViewById(R.id.right_tv).setEnabled(enable);
    }

    /**
     * 隐藏标题左侧的图标
     */
    protected void setLeftImageGone() {
        ((ImageView) findViewById(R.id.btn_left)).setVisibility(View.GONE);
    }

    /**
     * 隐藏标题左侧的文字
     */
    protected void setLeftTextGone() {
        ((TextView) findViewById(R.id.left_tv)).setVisibility(View.GONE);
    }

    /**
     * 隐藏标题右侧的图标
     */
    protected void setRightImageGone() {
        ((ImageView) findViewById(R.id.right_image)).setVisibility(View.GONE);
    }

    /**
     * 隐藏标题右侧的文字
     */
    protected void setRightTextGone() {
        ((TextView) findViewById(R.id.right_tv)).setVisibility(View.GONE);
    }

    // ============这两个方法请慎重使用===========
    public boolean onBackPressed() {
        // Returns false by default, and onFrgBackPressed below does nothing by default; subclasses
        // override either one.
        return false;
    }

    public void onFrgBackPressed() {
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy(), mirroring the registration in onCreate.
        if (isRegisterEventBus()) EventBusUtil.unregister(this);
        super.onDestroy();
    }

    /**
     * 在 inflate 布局之前执行
     */
    protected void beforeInflateView() {
    }

    /**
     * 是否注册 eventBus，onCreate 注册、onDestroy 注销
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event != null) {
            onReceiveEvent(event);
        }
    }

    /**
     * 接收到分发的事件
     */
    protected void onReceiveEvent(Event event) {
    }

    /**
     * 是否做页面统计，默认返回false
     * @return
     */
    protected boolean isStatPager()
    {
        return false;
    }

    protected String fragmentName(){
        // The simple class name is the default page name used by the stats calls in onResume and
        // onPause; an anonymous subclass has an empty simple name.
        return this.getClass().getSimpleName();
    }


}
