/*
 * Shows the phone and password login screen and signs the user in. A tap on the login button
 * checks both fields, then starts a NetDataTask with this activity as its Command, so the outcome
 * comes back in requestCallback. On success the response becomes an AccountInfo, which is stored
 * with the to-do data on the App singleton and in the Preferences object cache. MainActivity is
 * then opened and this screen closes. The check box only switches the password field between
 * masked and plain text.
 */
package com.lorrilio.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.LoginResult;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.utils.IMHelper;
import com.lorrilio.view.utils.OtherUtils;

import java.util.HashMap;

/**
 * 登录页
 */
public class LoginAct extends BaseFragAct implements Command, CompoundButton.OnCheckedChangeListener {
    public static final String SALES_PHONE_EXTRA = "sales_phone";        //设置的默认帐号

    private EditText mobile_et;
    private EditText pwd_et;
    private Button login_btn;
    private CheckBox checkBox;

    private String phone;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls IMHelper's logout each time this screen is created, before any new account signs
        // in.
        IMHelper.getInstance().logout();
    }

    @Override
    protected int contentView() {
        return R.layout.act_login;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.login_title);
        mobile_et = (EditText) findViewById(R.id.mobile_et);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.check_cb);
        checkBox.setOnCheckedChangeListener(this);
        // The phone extra is optional; when present, the cursor is placed after its last character
        // so typing continues at the end.
        if (getIntent() != null){
            phone = getIntent().getStringExtra(SALES_PHONE_EXTRA);
            if (!TextUtils.isEmpty(phone)){
                mobile_et.setText(phone);
                mobile_et.setSelection(phone.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            OtherUtils.closeSoftKey(this);
            // Both values are kept in fields because requestCallback later copies exactly these
            // into AccountInfo; an empty field shows a toast and stops before any request.
            phone = mobile_et.getText().toString();
            pwd = pwd_et.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ExceptionHandler.toastException(mContext, getString(R.string.mobile_null));
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ExceptionHandler.toastException(mContext, getString(R.string.pwd_null));
                return;
            }
            new NetDataTask(mContext, getString(R.string.login_message), NetBuilder.getInstance().loginBuilder(phone, pwd), this).execute();
        }
        // Every click, the login button included, is also handed on to the base class handler.
        super.onClick(v);
    }

    @Override
    public void requestCallback(NetData netData, Exception e) {
        // Three outcomes: an exception shows its toast, a response whose headInfo reports failure
        // shows the server's msg, and only a success goes on; a missing result or info returns
        // silently, leaving the user here.
        if (e == null) {
            if (netData.headInfo.isFailed()) {
                ExceptionHandler.toastException(mContext, netData.headInfo.msg);
            } else {
                LoginResult loginResult = (LoginResult) netData.getExtraObject();
                if (loginResult == null || loginResult.info == null)
                    return;
                LoginResult.TodoInfo todo = loginResult.info;

                // im_state from sales_info becomes imFlag, which MainActivity checks before its
                // chat login.
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.phone = phone;
                accountInfo.pwd = pwd;
                accountInfo.user_id = todo.sales_info.id;
                accountInfo.sex = todo.sales_info.sex;
                accountInfo.name = todo.sales_info.name;
                accountInfo.headpic = todo.sales_info.headpic;
                accountInfo.login_agent_name = todo.sales_info.login_agent_name;
                accountInfo.imFlag = todo.sales_info.im_state;

                // pro_code is the first key in the forms map's iteration order; with null or empty
                // forms it keeps AccountInfo's initial value.
                HashMap<String, LoginResult.ProInfo> projectInfos = todo.forms;
                if (projectInfos != null && !projectInfos.isEmpty()) {
                    accountInfo.pro_code = (String) projectInfos.keySet().toArray()[0];
                }
                App.getInstance().account = accountInfo;
                App.getInstance().todo = todo;
                //保存用户信息，以及待办信息
                Preferences.cleanObjectCache(mContext, "account");
                Preferences.cleanObjectCache(mContext, "todo");
                Preferences.saveObjectCache(mContext, "account", accountInfo);
                Preferences.saveObjectCache(mContext, "todo", todo);
                //登录成功，跳转到待办页
                MainActivity.lanuch(mContext, todo);
                // Finishing after the launch keeps the login page out of the back stack, so Back
                // from the main screen won't return here.
                finish();
            }
        } else {
            ExceptionHandler.toastException(mContext, e);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){//显示
            pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {//隐藏
            pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The field's text stays the same when the transformation is swapped, and the cursor is
        // put back at its end.
        pwd_et.setSelection(pwd_et.getEditableText().toString().length());
    }
}
