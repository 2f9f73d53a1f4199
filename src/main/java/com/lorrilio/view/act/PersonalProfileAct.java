/*
 * Edits a customer's profile by building one tab per titled section of the project's system
 * dictionary, each hosting a PersonalProfileFrg. The project code comes from the passed
 * UserDetail, falls back to the app-wide one, and selects which dictionary is used. Field values
 * are kept in the public profile map, keyed by field name. When the title bar's right button is
 * clicked, updataUserInfo overwrites the pro_code and user_id entries, validates every entry and
 * submits the values to the edit-user-info endpoint. A successful save returns the UserDetail with
 * RESULT_OK and closes the screen.
 */
package com.lorrilio.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.backgroudTask.UpdateSysDict;
import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.ProfileInfo;
import com.lorrilio.bean.SYSDictResult;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.frg.PersonalProfileFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.widget.TabChangeView;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalProfileAct extends BaseFragAct implements
        TabChangeView.OnTabClickListener {

    private FragmentTabHost mTabHost;
    private TabChangeView tab_cv;
    /**
     * Read from the "detail" extra; saving needs its "id" value, and the same object is handed
     * back in the result on success.
     */
    public UserDetail detail;
    private String pro_code;
    /**
     * Maps field name to ProfileInfo. updataUserInfo sends every entry, so any entry with must
     * "yes" and an empty or "0" value blocks the save.
     */
    public HashMap<String, ProfileInfo> profile;

    @Override
    protected int contentView() {
        return R.layout.act_personal_profile;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Intent i = getIntent();
        if (i != null) {
            initTitleBar(true, mContext.getResources().getString(R.string.customer_file),
                    mContext.getResources().getString(R.string.save));
            detail = (UserDetail) getIntent().getSerializableExtra("detail");
            mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
            mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
            tab_cv = (TabChangeView) findViewById(R.id.tab_cv);
            pro_code = detail.getValue("pro_code");
            // An empty pro_code on the customer falls back to the app's current project code.
            if (TextUtils.isEmpty(pro_code)) {
                pro_code = App.getInstance().getProCode();
            }
            // Seeds the map with pro_code as a required field before any tab is built.
            profile = new HashMap<String, ProfileInfo>();
            ProfileInfo info = new ProfileInfo();
            info.must = "yes";
            info.name = "pro_code";
            info.value = pro_code;
            profile.put("pro_code", info);
            // The dictionary is fetched for this pro_code and turned into tabs by the private
            // initView overload.
            SYSDictResult sysDict = UpdateSysDict.getInstance().getSysDict(mContext, pro_code);
            initView(sysDict);
        }

    }

    /**
     * Tab点击监听
     */
    @Override
    public void onTabClick(int position, String key) {
        mTabHost.setCurrentTab(position); // 需要单独设置
    }

    private void initView(SYSDictResult result) {
        if (result != null && !OtherUtils.isMapEmpty(result.data)) {
            // Only the dictionary of this project is used; other projects in result.data are
            // ignored.
            SYSDictResult.SYSDict sys = result.data.get(pro_code);
            if (sys != null) {

                // pro_dict_new is a list of sections. With none, no tabs are added and the tab
                // view gets neither items nor this listener.
                int count = OtherUtils.listSize(sys.pro_dict_new);
                if (count == 0) {
                    return;
                }
                // 首先设置好tab的文字
                ArrayList<ConditionsResult> items = new ArrayList<ConditionsResult>();
                for (int i = 0; i < count; i++) {

                    HashMap<String, ArrayList<HashMap<String, SYSDictResult.PersonalProfile>>> per = sys.pro_dict_new
                            .get(i);
                    if (OtherUtils.isMapEmpty(per)) {
                        continue;
                    }
                    // Each section maps a title to its field list, and only the first key is used.
                    // Because it is a HashMap, which key comes first is unspecified if a section
                    // has several.
                    Object[] tKeys = per.keySet().toArray();
                    if (tKeys.length == 0) {
                        continue;
                    }
                    String title = (String) tKeys[0];
                    ArrayList<HashMap<String, SYSDictResult.PersonalProfile>> pro = per.get(title);
                    // Skipping sections that have no fields keeps the tab view items and the host
                    // tabs in step: index i in one matches index i in the other, which onTabClick
                    // relies on.
                    if (OtherUtils.listSize(pro) == 0) {
                        continue;
                    }
                    ConditionsResult res = new ConditionsResult();
                    res.key = "";
                    res.value = title;
                    items.add(res);
                    // The title serves as both tab tag and indicator, so two sections with the
                    // same title give tabs with equal tags.
                    mTabHost.addTab(mTabHost.newTabSpec(title).setIndicator(title),
                            PersonalProfileFrg.class, PersonalProfileFrg.buildBundle(pro));
                }
                tab_cv.setList(items);
                tab_cv.setOnTabClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Saving runs first, and super.onClick still receives every click afterwards.
        if (v.getId() == R.id.right_tv) {
            updataUserInfo();
        }
        super.onClick(v);
    }

    private void updataUserInfo() {
        // Without a project code nothing is saved and no message is shown.
        if (!TextUtils.isEmpty(pro_code)) {
            ProfileInfo info = new ProfileInfo();
            info.must = "yes";
            info.name = "pro_code";
            info.value = pro_code;
            profile.put("pro_code", info);

            String user_id = detail.getValue("id");
            // A customer without an id also stops the save silently, after pro_code has already
            // been written into profile.
            if (TextUtils.isEmpty(user_id)) {
                return;
            }
            ProfileInfo info1 = new ProfileInfo();
            info1.must = "yes";
            info1.name = "user_id";
            info1.value = user_id;
            profile.put("user_id", info1);

            HashMap<String, String> values = new HashMap<String, String>();
            Object[] keys = profile.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                String key = (String) keys[i];
                ProfileInfo file = profile.get(key);
                // A single null entry aborts the whole save.
                if (file == null) {
                    return;
                }

                String value = file.value;
                if (file.must.equals("yes")) {
                    // For required fields an empty value or "0" counts as missing. For example, a
                    // required field named "name" with value "0" shows the prompt with "name"
                    // appended and stops before any request. Optional empty values are sent as "".
                    if (TextUtils.isEmpty(value) || "0".equals(value)) {
                        ExceptionHandler.toastException(mContext, "请输入"
                                + file.name);
                        return;
                    }
                }
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                values.put(key, value);

            }
            // The name check runs only when a "name" entry exists.
            String name = values.get("name");
            if(name != null && !isLetterDigitOrChinese(name)){
                ExceptionHandler.toastException(mContext, "姓名请输入合法字符");
                return;
            }
            if (values != null && values.size() != 0) {
                // NetDataTask shows the save_message text while the request built for
                // EDIT_USER_INFO with values runs, then calls requestCallback with either the
                // response or an exception.
                new NetDataTask(mContext, mContext.getString(R.string.save_message), NetBuilder
                        .getInstance().getNetData(NetConst.URL_TARGET.EDIT_USER_INFO, values),
                        new Command() {

                            @Override
                            public void requestCallback(NetData netData, Exception e) {
                                if (e != null) {
                                    ExceptionHandler
                                            .toastException(mContext, e);
                                } else {
                                    // The server message is shown whether or not the save
                                    // succeeded; only success sets the result and finishes.
                                    ExceptionHandler.toastException(mContext,
                                            netData.headInfo.msg);
                                    if (netData.headInfo.isSuccess()) {
                                        Intent i = new Intent();
                                        i.putExtra("detail", detail);
                                        setResult(RESULT_OK, i);
                                        finish();
                                    }
                                }

                            }
                        }).execute();
            }
        }

    }

    /**
     * True only for a non-empty string made solely of ASCII letters, digits and CJK ideographs in
     * U+4E00 to U+9FA5. "张三1" passes; "Tom Lee" fails because of the space, and "" fails because +
     * needs at least one character.
     */
    public boolean isLetterDigitOrChinese(String str) {
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        return str.matches(regex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
}
