/*
 * Lets the user add or edit a free-text impression note about one customer. Arguments from
 * buildBundle are read in beforeInflateView, and initView then checks the customer, wires the note
 * field, the info list and speech input, and starts loading customer detail. When the load
 * succeeds, getInfos matches the returned detail map against the project's system dictionary to
 * build title/value rows, and tapping a row appends it to the note. Saving sends an add or an edit
 * request chosen by mEditMode; a true result posts an event and closes the host activity.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrilio.backgroudTask.UpdateSysDict;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.SYSDictResult;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.adapter.CustomerInfoAdapter;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.SingleToast;
import com.aldemex.libutils.ViewUtils;
import com.lorrilio.view.widget.MyListView;
import com.lehow.net.ApiStateException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.framework.widget.speechinput.SpeechInput;
import com.aldemex.framework.widget.speechinput.SpeechUtil;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.KeyboardUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerImpressionAddReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerImpressionEditReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.CustomerImpressionListRes;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;

import io.reactivex.Maybe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

@NBSInstrumented
public class CustomerReamrkFrg extends ConsultantBaseFragment implements TextWatcher, AdapterView.OnItemClickListener {
    /**
     * Values for mEditMode: ADD creates a new impression for mCustomerInfo, EDIT updates the one
     * in mCustomerImpressionListRes.
     */
    public static final int EDIT_MODE_ADD = 1;
    public static final int EDIT_MODE_EDIT = 2;
    @BindView(R.id.msg_et)
    EditText msgEt;
    @BindView(R.id.record_btn)
    View recordBtn;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.customer_info_list)
    MyListView infoListV;

    /**
     * Lint-only check that editMode arguments are one of the two constants; SOURCE retention means
     * nothing remains at runtime.
     */
    @IntDef({EDIT_MODE_ADD,  EDIT_MODE_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EditMode {
    }

    /**
     * Stays ADD only when the fragment has no arguments; if arguments exist without "editMode",
     * getInt yields 0, so refreshUI and edit match no case.
     */
    private int mEditMode = EDIT_MODE_ADD;
    private SpeechInput mSpeechInputFragment;
    @Nullable
    private CustomerInfo mCustomerInfo;
    @Nullable
    private CustomerImpressionListRes mCustomerImpressionListRes;

    private UserDetail mUserDetail = new UserDetail();
    // 用户信息一览adapter

    private CustomerInfoAdapter infoAdapter;
    // 用户信息一览
    private ArrayList<CustomerInfoAdapter.Info> infos = new ArrayList<>();
    /**
     * Replaced by mUserDetail.data when the load succeeds; getInfos looks up field keys and
     * customerTypeId here.
     */
    private HashMap<String, String> detail = new HashMap<>();

    /**
     * Receives recognized speech text and passes it to ViewUtils.insertTextToEdit, skipping it
     * once the view is unbound or the fragment is detached.
     */
    private SpeechInput.OnTextChangeCallBack mOnTextChangeCallBack = new SpeechInput.OnTextChangeCallBack() {
        @Override
        public void onTextChange(String insertString) {
            if (msgEt != null && isAdded()) {
                if (insertString != null) {
                    ViewUtils.insertTextToEdit(msgEt, insertString);
                }
            }
        }
    };

    /**
     * Only right_tv has a branch; a note that is empty after trim shows a toast and sends no
     * request.
     */
    @Override
    @OnClick({R.id.right_tv, R.id.record_btn})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.right_tv:
                if(TextUtils.isEmpty(msgEt.getText().toString().trim())){
                    SingleToast.show(mContext,mContext.getResources().getString(R.string.customer_impress_null));
                    break;
                }
                    // Hides the soft keyboard before the request starts; requireNonNull throws if
                    // the fragment is no longer attached to an activity.
                    KeyboardUtils.hideSoftInput(Objects.requireNonNull(getActivity()));
                    edit();
              break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The keys written here must match those read in beforeInflateView.
     */
    public static Bundle buildBundle(@EditMode int editMode,
                                     @Nullable CustomerInfo customerInfo,
                                     @Nullable CustomerImpressionListRes customerImpressionListRes) {

        Bundle bundle = new Bundle();
        bundle.putInt("editMode", editMode);
        bundle.putSerializable("customerInfo", customerInfo);
        bundle.putParcelable("customerImpressionListRes", customerImpressionListRes);
        return bundle;
    }

    /**
     * Runs before inflation, so the mode and the customer are set before initView reads them.
     */
    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        if (getArguments() != null) {
            mEditMode = getArguments().getInt("editMode");
            mCustomerInfo = (CustomerInfo) getArguments().getSerializable("customerInfo");
            mCustomerImpressionListRes = getArguments().getParcelable("customerImpressionListRes");
        }
    }

    @Override
    protected int contentView() {
        return R.layout.frg_customer_remark;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without a customer id no request can be built, so the activity is closed and nothing
        // else is wired.
        if(mCustomerInfo==null||TextUtils.isEmpty(mCustomerInfo.id)){
            SingleToast.show("用户信息有误，请刷新数据后重试");
            Objects.requireNonNull(getActivity()).finish();
            return;
        }
        //软键盘弹出时调整布局大小
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Refreshes the system dictionary that getInfos reads later through getSysDict.
        UpdateSysDict.getInstance().updateSys(mContext);
        infoAdapter = new CustomerInfoAdapter(mContext);
        initTitleBar(true, mContext.getResources().getString(R.string.customer_impress),
                mContext.getResources().getString(R.string.save));

        msgEt.addTextChangedListener(this);

        infoListV.setAdapter(infoAdapter);
        infoListV.setOnItemClickListener(this);

        if (mSpeechInputFragment == null) {
            mSpeechInputFragment = SpeechUtil.newSpeechInput(getActivity(), recordBtn);
            mSpeechInputFragment.setTextChangeCallBack(mOnTextChangeCallBack);
        }
        // Appends adapter remark text on a new line but, unlike onItemClick, leaves the cursor
        // where setText puts it.
        infoAdapter.setRemarkClickListener(content -> {
            String src = msgEt.getText().toString();
            src += "\n" + content;
            msgEt.setText(src);
        });
        // refreshUI runs here and again after a successful load, so in EDIT mode the saved
        // impression is shown at once and then set again, replacing any edits typed while the
        // detail was loading.
        loadCustomerDetail();
        refreshUI();
    }

    /**
     * The getter fills mUserDetail; onSuccess ignores its argument and reads mUserDetail.data,
     * then rebuilds the info rows.
     */
    private void loadCustomerDetail() {
        if (mCustomerInfo == null) {
            return;
        }
        showLoading();
        CustomerDetailActivity.CustomerDetailGetter.loadCustomerDetail(this, mCustomerInfo, mUserDetail,
                new CustomerDetailActivity.CustomerDetailGetter.OnLoadCustomerDetailCallBack() {

                    @Override
                    public void onSuccess(CustomerInfo customerInfo) {
                        hideLoading();
                        detail = mUserDetail.data;
                        refreshUI();
                        getInfos();

                    }

                    @Override
                    public void onError() {
                        hideLoading();
                    }
                });
    }

    /**
     * Only EDIT mode touches the field; an impression of null, empty or "0" leaves it blank, while
     * "Likes views" is set with the cursor moved to its end.
     */
    private void refreshUI() {
        switch (mEditMode) {
            case EDIT_MODE_ADD:
                break;
            case EDIT_MODE_EDIT:
                String customerImpression = mCustomerImpressionListRes == null ? ""
                        : mCustomerImpressionListRes.customerImpression;
                if (!TextUtils.isEmpty(customerImpression) && !customerImpression.equals("0")) {
                    msgEt.setText(customerImpression);
                    msgEt.setSelection(customerImpression.length());
                } else {
                    msgEt.setText("");
                }
                break;
        }
    }

    /**
     * Builds the request from the current note text: ADD sends project code, consultant id and
     * customer id, and EDIT sends the existing impression id and the consultant id.
     */
    private void edit() {
        if (mCustomerInfo == null) {
            return;
        }
        Maybe<Boolean> booleanMaybe = null;
        switch (mEditMode) {
            case EDIT_MODE_ADD:
                CustomerImpressionAddReq customerImpressionAddReq = new CustomerImpressionAddReq();
                customerImpressionAddReq.proCode = App.getInstance().getAccount().pro_code;
                customerImpressionAddReq.consultantId = App.getInstance().getAccount().consultantId;
                customerImpressionAddReq.customerId = mCustomerInfo.id;
                customerImpressionAddReq.customerImpression = msgEt.getText().toString();
                booleanMaybe = netApi.customerImpressionAdd(customerImpressionAddReq);
                break;
            case EDIT_MODE_EDIT:
                // EDIT without an existing impression returns before showLoading, so no loading
                // indicator is left showing.
                if (mCustomerImpressionListRes == null) {
                    return;
                }
                CustomerImpressionEditReq customerImpressionEditReq = new CustomerImpressionEditReq();
                customerImpressionEditReq.id = mCustomerImpressionListRes.id;
                customerImpressionEditReq.consultantId = App.getInstance().getAccount().consultantId;
                customerImpressionEditReq.customerImpression = msgEt.getText().toString();
                booleanMaybe = netApi.customerImpressionEdit(customerImpressionEditReq);
                break;
        }

        showLoading();
        if (booleanMaybe != null) {
            // AutoDispose ties the subscription to this fragment's lifecycle, so the callbacks do
            // not run after it is destroyed.
            booleanMaybe
                    .as(AutoDisposeUtils.<Boolean>bindLifecycle(this))
                    .subscribe(new NetMaybeObservable<Boolean>() {

                        @Override
                        public void onSuccess(Boolean success) {
                            hideLoading();
                            if (success) {
                                // Posts event code 4114 through EventBusUtil before the activity
                                // finishes.
                                EventBusUtil.sendEvent(new Event<>(4114));
                                SingleToast.show(R.string.toast_save_success);
                                Objects.requireNonNull(getActivity()).finish();
                            } else {
                                SingleToast.show(R.string.toast_save_failed);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            hideLoading();
                            // Only ApiStateException messages are shown to the user; other errors
                            // get only super.onError's handling.
                            if (e instanceof ApiStateException) {
                                SingleToast.show(((ApiStateException) e).getMsg());
                            }
                        }
                    });
        }
    }


    /**
     * Releases the speech input before the fragment itself is torn down.
     */
    @Override
    public void onDestroy() {
        if (mSpeechInputFragment != null) {
            mSpeechInputFragment.onSpeechDestory();
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Save is enabled with full colour whenever the text is non-empty, and disabled with the 20%
     * alpha colour when it is empty; whitespace counts as non-empty here and is caught later in
     * onClick.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            rightTv.setEnabled(false);
            rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
        } else {
            rightTv.setEnabled(true);
            rightTv.setTextColor(mContext.getResources().getColor(com.aldemex.framework.R.color.color_e60012));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A customerTypeId of "1" maps to "personal" and "2" to "company"; anything else leaves
     * customerType empty, so only profiles marked "all" match. Every early return leaves the
     * adapter unchanged and the list and tips visible.
     */
    private void getInfos() {
        String customerType = "", proCode = "";
        if (detail != null) {
            if ("1".equals(detail.get("customerTypeId"))) {
                customerType = "personal";
            } else if ("2".equals(detail.get("customerTypeId"))) {
                customerType = "company";
            }
        }
        proCode = App.getInstance().getAccount().pro_code;
        // 获取字典文件
        SYSDictResult sysDictResult = UpdateSysDict.getInstance().getSysDict(mContext, proCode);
        if (sysDictResult == null) {
            return;
        }
        SYSDictResult.SYSDict dict = sysDictResult.data.get(proCode);
        if (dict == null) {
            return;
        }
        // pro_dict_new is a list of one-key maps whose value is a list of one-key maps from a
        // field key to its PersonalProfile.
        int length = OtherUtils.listSize(dict.pro_dict_new);
        if (length == 0) {
            return;
        }

        for (int i = 0; i < length; i++) {
            HashMap<String, ArrayList<HashMap<String, SYSDictResult.PersonalProfile>>> map
                    = dict.pro_dict_new.get(i);
            if (OtherUtils.isMapEmpty(map)) {
                continue;
            }
            // Only the first key of each map is used; with a HashMap that is an arbitrary key when
            // several exist.
            Object[] mapKeys = map.keySet().toArray();
            if (mapKeys.length == 0) {
                continue;
            }
            ArrayList<HashMap<String, SYSDictResult.PersonalProfile>>
                    arrayList = map.get((String) mapKeys[0]);
            if (arrayList == null) {
                continue;
            }
            CustomerInfoAdapter.Info info;
            // 遍历当前arrayList下的所有数据
            for (int j = 0; j < arrayList.size(); j++) {
                HashMap<String, SYSDictResult.PersonalProfile> hashMap = arrayList.get(j);
                Object[] hashMapKeys = hashMap.keySet().toArray();
                if (hashMapKeys == null || hashMapKeys.length <= 0) {
                    continue;
                }
                // 拿到每一个项目
                SYSDictResult.PersonalProfile profile = hashMap.get(hashMapKeys[0]);
                String key = (String) hashMapKeys[0];
                // A row is added only when detail has a non-empty value for the field and the
                // profile's customer_type matches. Example: detail {"gender":"2"} with a
                // select-sigle profile whose value maps "2" to {"name":"Female"} yields the row
                // profile.name / "Female".
                if (detail.containsKey(key)) {
                    String value = detail.get(key);
                    if (!TextUtils.isEmpty(value) && (profile.customer_type.equals(customerType)
                            || profile.customer_type.equals("all"))) {
                        info = infoAdapter.new Info();
                        info.title = profile.name;

                        // 文本或日期字段类型
                        if (profile.type.equals("text-word") || profile.type.equals("text-num") || profile.type.equals("select-date")) {
                            info.value = detail.get(key);
                            infos.add(info);
                        } else if (profile.type.equals("select-sigle")) {
                            // 下拉框单选，字段
                            value = detail.get(key);
                            // Single choice: the stored code is looked up in profile.value and its
                            // "name" shown; an unknown code adds no row.
                            HashMap<String, String> sizeHashMap = profile.value.get(value);
                            if (sizeHashMap != null) {
                                info.value = sizeHashMap.get("name");
                                infos.add(info);
                            }
                        } else if (profile.type.equals("select-mulit")) {
                            // 多选字段
                            value = detail.get(key);
                            // Multi choice: "1,3" becomes " NameOne NameThree", with a leading
                            // space; codes missing from profile.value are skipped, yet the row is
                            // still added even if every code is missing.
                            if (value.contains(",")) {
                                String[] values = value.split(",");
                                String appendValue = "";
                                for (String s : values) {
                                    HashMap<String, String> sizeHashMap = profile.value.get(s);
                                    if (sizeHashMap != null) {
                                        appendValue += " " + sizeHashMap.get("name");
                                    }
                                }
                                info.value = appendValue;
                                infos.add(info);
                            } else {
                                HashMap<String, String> sizeHashMap = profile.value.get(value);
                                if (sizeHashMap != null) {
                                    info.value = sizeHashMap.get("name");
                                    infos.add(info);
                                }
                            }
                        }
                    }
                }
            }
        }
        // infos is a field and is never cleared, so a second successful load appends duplicate
        // rows. When no rows remain, both the tips view and the list are hidden.
        infoAdapter.setInfos(infos);
        if (infoAdapter.getCount() <= 0) {
            findViewById(R.id.tips).setVisibility(View.GONE);
            infoListV.setVisibility(View.GONE);
        }
    }

    /**
     * Appends "title: value" on a new line, e.g. "Gender: Female", and moves the cursor to the end
     * of the note.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        CustomerInfoAdapter.Info item = (CustomerInfoAdapter.Info) infoAdapter.getInfos().get(position);
        String content = item.title + ": " + item.value;
        String src = msgEt.getText().toString();
        src += "\n" + content;
        msgEt.setText(src);
        msgEt.setSelection(src.length());
        NBSActionInstrumentation.onItemClickExit();
    }
}
