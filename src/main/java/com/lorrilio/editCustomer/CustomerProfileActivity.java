/*
 * Creates or edits a customer profile. Without a "detail" extra it only shows
 * CreateCustomerFragment. Otherwise it copies the server values into sourceData, reads this
 * project's profile field definitions from the cached system dictionary, and builds update from
 * them. It then shows BasicProfileFragment. The public fields (update, clientType, the birthplace
 * and house-qualification values) are open to other classes. save gathers them into one request,
 * checks the required fields for the current client type, and sends an add or an edit depending on
 * isAdd.
 */
package com.lorrilio.editCustomer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.EditCustomerRes;
import com.lorrilio.backgroudTask.UpdateSysDict;
import com.lorrilio.bean.AddCusRequestBean;
import com.lorrilio.bean.AddCustomerResult;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.SYSDictResult;
import com.lorrilio.bean.SYSDictResult.PersonalProfile;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseActivity;
import com.lorrilio.view.frg.BasicProfileFragment;
import com.lorrilio.view.frg.CreateCustomerFragment;
import com.lorrilio.view.utils.ContactUtil;
import com.lorrilio.view.utils.SingleToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户档案：没有 "detail" 时先录入手机号（CreateCustomerFragment），有则填写/修改基本信息（BasicProfileFragment）并保存。
 * extras: detail (UserDetail), isAdd, addMust, hasInfo, customerInfo (CustomerInfo, 修改时)
 */
public class CustomerProfileActivity extends ConsultantBaseActivity {

    public enum CLIENT_TYPE {
        PERSON, COMPANY
    }

    /**
     * Set in initView from sourceData's customerTypeId: "2" gives COMPANY, anything else PERSON.
     */
    public CLIENT_TYPE clientType = CLIENT_TYPE.PERSON;
    /**
     * 各字段的当前值，与档案项同序；修改时再追加改动项，保存时以最后一项为准
     */
    public ArrayList<PersonalProfile> update = new ArrayList<>();
    /**
     * 服务端已有的客户数据
     */
    public HashMap<String, String> sourceData = new HashMap<>();
    /**
     * Set to the inverse of the passed customer's isHidePhone. It stays true when no customer is
     * passed.
     */
    public boolean isShowOp = true;
    public boolean hasInfo;
    public String birthplacProvince = "";
    public String birthplacCity = "";
    public String isHouseQualify = "";
    /**
     * 预计取得购房资格日期，秒
     */
    public long houseQualifyDate;

    private boolean isAdd;
    @Nullable
    private CustomerInfo mCustomerInfo;
    /**
     * Each map links field codes to their definitions. If the dictionary has nothing for the
     * project, this stays empty and so does update.
     */
    private ArrayList<HashMap<String, PersonalProfile>> profiles = new ArrayList<>();

    /**
     * isAdd is not set here, so it reads as false and save sends an edit.
     */
    public static void start(Activity activity, UserDetail userDetail, CustomerInfo customerInfo) {
        Intent intent = new Intent(activity, CustomerProfileActivity.class);
        intent.putExtra("detail", userDetail);
        intent.putExtra("customerInfo", customerInfo);
        activity.startActivity(intent);
    }

    @Override
    protected boolean titleBarVisible() {
        // The title bar, and with it the save button, shows only in the detail flow.
        return getIntent().hasExtra("detail");
    }

    @Override
    protected int contentView() {
        return R.layout.activity_customer_profile;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        UserDetail detail = (UserDetail) getIntent().getSerializableExtra("detail");
        if (detail == null) {
            // Returns before any profile state is set up; only the create step is shown.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new CreateCustomerFragment()).commit();
            return;
        }
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        hasInfo = getIntent().getBooleanExtra("hasInfo", false);
        mCustomerInfo = (CustomerInfo) getIntent().getSerializableExtra("customerInfo");
        initTitleBar(true, isAdd ? "新增客户" : "客户档案", "保存");
        if (detail.data != null) {
            sourceData.putAll(detail.data);
        }
        if (mCustomerInfo != null) {
            isShowOp = !mCustomerInfo.isHidePhone;
        }
        clientType = "2".equals(sourceData.get("customerTypeId")) ? CLIENT_TYPE.COMPANY : CLIENT_TYPE.PERSON;
        // Missing keys become empty strings through valueOf, so these fields are never null.
        birthplacProvince = valueOf("birthplacProvince");
        birthplacCity = valueOf("birthplacCity");
        isHouseQualify = valueOf("isHouseQualify");
        // A missing key yields "", which fails to parse like any other non-number and leaves the
        // date at 0, meaning unset.
        try {
            houseQualifyDate = Long.parseLong(valueOf("houseQualifyDate"));
        } catch (NumberFormatException e) {
            houseQualifyDate = 0;
        }
        SYSDictResult sysDict = UpdateSysDict.getInstance().getSysDict(this);
        String proCode = App.getInstance().getAccount().pro_code;
        // Any null step in this chain leaves profiles empty instead of throwing.
        if (sysDict != null && sysDict.data != null && sysDict.data.get(proCode) != null
                && sysDict.data.get(proCode).dict_customer_base != null) {
            profiles = sysDict.data.get(proCode).dict_customer_base;
        }
        // update is filled before the fragment is attached. The fragment itself receives profiles
        // and index 0 as arguments.
        addProfile(clientType);
        BasicProfileFragment fragment = new BasicProfileFragment();
        fragment.setArguments(BasicProfileFragment.buildBundle(profiles, 0));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment, "profile").commit();
    }

    /**
     * Returns the server value for key, or "" when the key is absent.
     */
    private String valueOf(String key) {
        String value = sourceData.get(key);
        return value == null ? "" : value;
    }

    /**
     * 按客户类型重建各字段的当前值（与档案项同序）
     */
    public void addProfile(CLIENT_TYPE type) {
        // Cleared first, so calling again after a client-type change replaces the entries instead
        // of appending.
        update.clear();
        for (HashMap<String, PersonalProfile> map : profiles) {
            for (String code : map.keySet()) {
                PersonalProfile profile = map.get(code);
                // The definition objects in profiles are changed in place. A value already set
                // survives a rebuild, because the server value is copied in only when the field is
                // still empty.
                profile.code = code;
                if (TextUtils.isEmpty(profile.sourceData)) {
                    profile.sourceData = sourceData.get(code);
                }
                // customerTypeId is always overwritten from type: "2" for company, "1" for person.
                if ("customerTypeId".equals(code)) {
                    profile.sourceData = type == CLIENT_TYPE.COMPANY ? "2" : "1";
                }
                update.add(profile);
            }
        }
    }

    /**
     * 证件类型随客户类型：个人默认身份证（1），企业默认组织机构代码（9）
     */
    public void setID() {
        // Only cardType entries already in update change, so call this after addProfile. It
        // overwrites any card type chosen earlier.
        for (PersonalProfile profile : update) {
            if ("cardType".equals(profile.code)) {
                profile.sourceData = clientType == CLIENT_TYPE.COMPANY ? "9" : "1";
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.right_tv) {
            save();
        }
    }

    private void save() {
        // Keyed by field code. A code that appears twice keeps its later value, and a null value
        // becomes "".
        HashMap<String, String> values = new HashMap<>();
        for (PersonalProfile profile : update) {
            values.put(profile.code, profile.sourceData == null ? "" : profile.sourceData);
        }
        for (PersonalProfile profile : update) {
            // Fields tagged for the other client type are skipped: a person skips "company" fields
            // and a company skips "personal" ones. The first required field left empty stops the
            // save with a prompt naming it.
            boolean skip = clientType == CLIENT_TYPE.PERSON ? "company".equals(profile.customer_type) : "personal".equals(profile.customer_type);
            if (!skip && "yes".equals(profile.must) && TextUtils.isEmpty(values.get(profile.code))) {
                SingleToast.show(mContext, "请输入" + profile.name);
                return;
            }
        }
        // Falls back to the server phone when the form gives none, for example when update has no
        // phone field.
        String phone = values.get("phone");
        if (TextUtils.isEmpty(phone)) {
            phone = valueOf("phone");
        }
        // These four values live in activity fields rather than update, so they are added here.
        // They override any same-named codes taken from update.
        values.put("birthplacProvince", birthplacProvince);
        values.put("birthplacCity", birthplacCity);
        values.put("isHouseQualify", isHouseQualify);
        // 0 is sent as "", so an unset date is never sent as zero.
        values.put("houseQualifyDate", houseQualifyDate == 0 ? "" : String.valueOf(houseQualifyDate));
        if (mCustomerInfo != null) {
            // Present only when a customer was passed, as start does.
            values.put("customerId", mCustomerInfo.id);
        }
        String proCode = App.getInstance().getAccount().pro_code;
        AddCusRequestBean request = new AddCusRequestBean();
        request.setConsultantPhone(App.getInstance().getAccount().phone);
        request.setCurrentProCode(proCode);
        request.setPhone(phone);
        ArrayList<HashMap<String, Object>> products = new ArrayList<>();
        HashMap<String, Object> product = new HashMap<>();
        product.put("proCode", proCode);
        // impression comes from the server data under m_31, not from the form.
        product.put("impression", valueOf("m_31"));
        // An empty housingType falls back to the constant PC000001.
        product.put("housingType", TextUtils.isEmpty(values.get("housingType")) ? "PC000001" : values.get("housingType"));
        products.add(product);
        request.setProducts(products);
        request.setCustomerInfo(values);
        BasicProfileFragment fragment = (BasicProfileFragment) getSupportFragmentManager().findFragmentByTag("profile");
        // The phone contact is added before the request is sent, so it is added even if the save
        // then fails.
        if (fragment != null && fragment.isSave()) {
            ContactUtil.addContacts(mContext, values.get("name"), phone);
        }
        showLoading();
        if (isAdd) {
            netApi.addOneUser(request)
                    .as(AutoDisposeUtils.bindLifecycle(this))
                    .subscribe(new NetMaybeObservable<AddCustomerResult>() {
                        @Override
                        public void onSuccess(AddCustomerResult result) {
                            hideLoading();
                            // A non-empty result list is treated as a rejection: its first message
                            // is shown and the screen stays open.
                            if (result != null && result.getList() != null && result.getList().size() > 0) {
                                SingleToast.show(mContext, result.getList().get(0).getMsg());
                                return;
                            }
                            SingleToast.show(mContext, "录入成功");
                            // Event 4097 is posted with no payload before the screen finishes.
                            EventBusUtil.sendEvent(new Event<>(4097));
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            super.onError(e);
                        }
                    });
        } else {
            netApi.editUserInfo(request)
                    .as(AutoDisposeUtils.bindLifecycle(this))
                    .subscribe(new NetMaybeObservable<EditCustomerRes>() {
                        @Override
                        public void onSuccess(EditCustomerRes res) {
                            hideLoading();
                            SingleToast.show(mContext, "保存成功");
                            if (mCustomerInfo != null) {
                                // The passed customer is updated in place from the saved values
                                // and posted with event 4098, so every holder of that object sees
                                // the change.
                                mCustomerInfo.copyFrom(values);
                                EventBusUtil.sendEvent(new Event<>(4098, mCustomerInfo));
                            }
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            super.onError(e);
                        }
                    });
        }
    }
}
