/*
 * Hosts the four main tabs after login and starts the services tied to the signed-in account.
 * initView sets up the FragmentTabHost, reads the to-do data passed by lanuch and adds the tabs.
 * It then sets the push alias, starts a version check that answers in checkCallBack, logs into
 * chat and registers with TIMAndTRTCManager. A receiver registered in onCreate sends new chat
 * messages to the to-do fragment, and event bus events with one code open the VR incoming-call
 * screen. onDestroy releases the version checker, the receiver and the TIMAndTRTCManager
 * registration.
 */
package com.lorrilio.view.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorrilio.backgroudTask.CheckVersionUp;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.LoginResult;
import com.lorrilio.bean.Version;
import com.lorrilio.imp.CheckVersionCallBack;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.dialog.CheckVersionDialog;
import com.lorrilio.view.frg.HomePageFragment;
import com.lorrilio.view.frg.MineFragment;
import com.lorrilio.view.frg.TodoFrg;
import com.lorrilio.view.utils.MD5;
import com.lorrilio.view.utils.SingleToast;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.aldemex.framework.agent.VKPushAgent;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.xsxt.xsj.gw.data.entity.VRTakeLookIncomingCallEntity;
import com.aldemex.xsxt.xsj.gw.helper.TIMAndTRTCManager;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.house.HouseFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.vr.VRTakeLookIncomingCallActivity;

import java.util.Calendar;

/**
 * 主界面（承载Fragment和TabWidget）
 */
public class MainActivity extends BaseFragAct implements CheckVersionCallBack {

    private static final String TAG = "MainActivity";

    private FragmentTabHost mTabHost;

    public LoginResult.TodoInfo todo;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only while
     * this activity exists.
     */
    protected BroadcastReceiver mIMNewMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lorrilio.view.im_new_message")) {
                //此处检查是否当前存在待办的fragment，否则就没必要做处理。
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.to_do_tab));
                if (fragment instanceof TodoFrg && fragment.isAdded() && fragment.isResumed()) {
                    TodoFrg todoFrg = (TodoFrg) fragment;
                    todoFrg.refreshImNewMsgFlag();       //收到新的消息
                }
            }
        }
    };

    /**
     * Starts the main screen carrying the to-do data; with FLAG_ACTIVITY_CLEAR_TOP, if a
     * MainActivity already exists in the task, the activities above it are closed.
     */
    public static void lanuch(Context context, LoginResult.TodoInfo todo){
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("todo", todo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerIMNewMsgBroadcast("com.lorrilio.view.im_new_message");        //注册接受消息广播
    }

    private void registerIMNewMsgBroadcast(String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        registerReceiver(mIMNewMsgReceiver, intentFilter);
    }

    @Override
    protected int contentView() {
        return R.layout.act_main;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; tab fragments are placed in the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        todo = (LoginResult.TodoInfo) getIntent().getSerializableExtra("todo");

        // Only the first tab gets arguments, built from the to-do data; the other three tabs get a
        // null bundle through the shorter addTab overload.
        addTab(R.string.to_do_tab, R.drawable.tab_item_1, HomePageFragment.class, TodoFrg.buildBundle(todo));
        addTab(R.string.customers_tab, R.drawable.tab_item_2, CustomerFragment.class);
        addTab(R.string.house_tab, R.drawable.tab_item_3, HouseFragment.class);
        addTab(R.string.setting_tab, R.drawable.tab_item_4, MineFragment.class);
        // initJPush and chatLogin both read the account that LoginAct stored on App; the version
        // check reports back through checkCallBack.
        initJPush(this);
        CheckVersionUp.getInstance().checkUp(this, this);       //后台版本检测
        chatLogin();
        TIMAndTRTCManager.getInstance().register(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * VR 带看来电（TIMAndTRTCManager 收到小程序呼叫）
     */
    @Override
    protected void onReceiveEvent(Event event) {
        // Only events with this code are handled; their data is cast to
        // VRTakeLookIncomingCallEntity and opens the incoming-call screen.
        if (event.code == 4115) {
            VRTakeLookIncomingCallActivity.start(this, (VRTakeLookIncomingCallEntity) event.data);
        }
    }

    private void chatLogin() {
        final AccountInfo accountInfo = App.getInstance().getAccount();
        // Chat login runs only for accounts whose imFlag is 1, and it sends MD5 hashes of the
        // stored phone and password, not the raw values.
        if (accountInfo.imFlag == 1) {
            EMClient.getInstance().login(MD5.getMD5(accountInfo.phone), MD5.getMD5(accountInfo.pwd), new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    // After a successful login, local groups and conversations are loaded and the
                    // display name is set to the account name; a failed nick update is only
                    // logged.
                    Log.d(TAG, "login: onSuccess");


                    // ** manually load all local groups and conversations
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();

                    // update current user's display name
                    boolean updatenick = EMClient.getInstance().updateCurrentUserNick(
                            accountInfo.name);
                    if (!updatenick) {
                        Log.e("LoginActivity", "update current user nick fail");
                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                    Log.d(TAG, "login: onProgress");
                }

                // Progress and errors are only logged; nothing is retried or shown to the user.
                @Override
                public void onError(final int code, final String message) {
                    Log.d(TAG, "login: onError: " + code);
                }
            });
        }
    }

    @Override
    public boolean isStatPager() {
        return false;
    }

    private void initJPush(Context mContext) {
        AccountInfo accountInfo = App.getInstance().getAccount();
        // The push alias is the account's phone number; with no account on App, no alias is set.
        if (accountInfo != null) {
            VKPushAgent.getInstance().setAlias(mContext, accountInfo.phone, null);
        }
    }

    /**
     * Builds a custom indicator from item_tab_view; the title string also becomes the spec tag,
     * which is how the receiver finds the to-do fragment.
     */
    private void addTab(int titleRes, int imgRes, Class<?> cls, Bundle bundle) {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(titleRes));
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_view, mTabHost.getTabWidget(), false);
        // Width 0 with weight 1 gives every indicator an equal share of the tab widget's width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        view.setLayoutParams(layoutParams);
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        title.setText(getString(titleRes));
        icon.setImageResource(imgRes);
        tabSpec.setIndicator(view);
        mTabHost.addTab(tabSpec, cls, bundle);
    }

    private void addTab(int titleRes, int imgRes, Class<?> cls){
        addTab(titleRes,imgRes,cls , null);
    }

    @Override
    public void checkCallBack(Version version) {            //检测新版本回调
        // Acts only when a version came back and CheckVersionUp reports a newer one. The dialog
        // appears only when isNeedUpdate() is false, but the badge on the fourth tab is shown in
        // both cases.
        if (version != null && CheckVersionUp.getInstance().hasNewVersion) {//更新
            if (!version.isNeedUpdate()){
                CheckVersionDialog up = new CheckVersionDialog(version);
                up.show(getSupportFragmentManager(), "up_dialog");
            }
            // Index 3 is the fourth tab added in initView, the setting tab; the null check covers
            // a widget with fewer children.
            View tabView = mTabHost.getTabWidget().getChildAt(3);
            if (tabView != null) {
                ImageView newIV = (ImageView) tabView.findViewById(R.id.new_iv);
                newIV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides the new-version mark on the fourth tab (View.VISIBLE / INVISIBLE / GONE).
     */
    public void setNewestVisible(int visibility) {
        View tabView = mTabHost.getTabWidget().getChildAt(3);
        if (tabView != null) {
            tabView.findViewById(R.id.new_iv).setVisibility(visibility);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key press is consumed here, because exit always returns true, so the default
        // back handling never runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    return exit();
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 双击退出
     */
    private long lasttime = 0;
    private boolean exit(){
        // lasttime starts at 0, so the first press always shows the toast. Example: a press at
        // time t and another at t+1500 ms closes the screen; a second press at t+2500 ms shows the
        // toast again and makes t+2500 the new reference.
        long timeMillis = Calendar.getInstance().getTimeInMillis();
        if (timeMillis - lasttime < 2000L) {
            finish();
        } else {
            SingleToast.show(this, "再按一次退出应用");
            lasttime = timeMillis;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the shared version checker and undoes the registrations made in onCreate and
        // initView before the base class teardown.
        CheckVersionUp.getInstance().destory();
        unregisterReceiver(mIMNewMsgReceiver);
        TIMAndTRTCManager.getInstance().unregister();
        super.onDestroy();
    }
}
