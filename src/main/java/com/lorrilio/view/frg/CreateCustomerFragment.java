/*
 * Runs the screen where a consultant adds a customer from a phone number and an optional remark,
 * typed or dictated. Both buttons validate the number, then check a risk list, then ask the server
 * whether the customer already exists; the flag passed along that chain decides the next step.
 * With the flag set, the customer is saved at once with the remark. Without it, the app fetches
 * any known details and opens the profile editor prefilled. The phoneInput and remarkInput fields
 * are shared by the text watchers, the click handler and the network callbacks.
 */
package com.lorrilio.view.frg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lorrilio.backgroudTask.UpdateSysDict;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.AddCusRequestBean;
import com.lorrilio.bean.AddCustomerResult;
import com.lorrilio.bean.JudgeUserBean;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.bean.consumer.CustomerDetailResult;
import com.lorrilio.editCustomer.CustomerProfileActivity;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.act.webview.WaiPanWebviewActivity;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.utils.SingleToast;
import com.aldemex.libutils.ViewUtils;
import com.lehow.net.ApiStateException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.framework.widget.ReconizeFailDialog;
import com.aldemex.framework.widget.speechinput.SpeechInput;
import com.aldemex.framework.widget.speechinput.SpeechUtil;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.GsonUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.InBlackListReq;
import com.aldemex.xsxt.xsj.gw.helper.DialogHelper;
import com.aldemex.xsxt.xsj.gw.helper.IOS11IssuesContactsCopyPhoneNumberZeroWidthSpace;
import com.aldemex.xsxt.xsj.gw.helper.ZhuGeEventHelper;
import com.aldemex.xsxt.xsj.gw.ui.view.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class CreateCustomerFragment extends ConsultantBaseFragment {
    private EditText msgEt;
    private EditText phoneEt;
    /**
     * Last known phone text, kept current by the phone watcher and re-read and filtered in onClick
     * before any request is made.
     */
    private String phoneInput;
    /**
     * Last known remark text; gotoPage reads it when navigating, so it must hold the current
     * remark at that moment.
     */
    private String remarkInput;
    private View recordBtn;
    /**
     * Created once in initView and bound to the record button; its recognised text goes to
     * mOnTextChangeCallBack.
     */
    private SpeechInput mSpeechInputFragment;

    @Override
    protected int contentView() {
        return R.layout.fragment_create_customer;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    /**
     * Binds the views, sets up speech input and the two text watchers, and wires the buttons; the
     * right title text is handled by the case for right_tv in onClick.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, "新增客户", "推荐外盘");
        setRightTextColor(Color.BLACK);
        recordBtn = findViewById(R.id.record_btn);
        msgEt = (EditText) findViewById(R.id.remark_ed);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        // The null check keeps one speech input instance if initView runs again for a recreated
        // view.
        if (mSpeechInputFragment == null) {

            mSpeechInputFragment = SpeechUtil.newSpeechInput(getActivity(), recordBtn);
            mSpeechInputFragment.setTextChangeCallBack(mOnTextChangeCallBack);
        }
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.finish).setOnClickListener(this);

        msgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit updates the cached remark and re-evaluates whether the buttons are
                // enabled.
                remarkInput = s.toString();
                refreshBT();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneInput = s.toString();
                refreshBT();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Asks UpdateSysDict to refresh its shared dictionary data each time this view is set up.
        UpdateSysDict.getInstance().updateSys(mContext);
    }

    /**
     * First network step of both buttons. The server reports whether the number is on a risk list
     * for the consultant's city scope. A true result asks for confirmation before continuing;
     * false continues directly. Either way control passes to judgeUserExist with the same
     * addImmediate flag.
     */
    private void checkInBlackList(final String phone, final boolean addImmediate) {

        InBlackListReq req = new InBlackListReq();
        req.mobile = phone;
        req.authorityScope = App.getInstance().getAccount().cityCode;
        req.remindType = 1;
        netApi.inBlackList(req)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            CustomAlertDialog dialog = new CustomAlertDialog(mContext);
                            dialog.setTitle("风险预警");
                            dialog.setMessage("该客户为高风险客户，是否继续录入？");
                            dialog.setPositiveButton("继续", (dialogInterface, i) -> {

                                // Continues only from the dialog's positive button; closing the
                                // dialog any other way leaves the user on the form.
                                judgeUserExist(phoneInput, addImmediate);
                            });
                            dialog.show();
                        } else {
                            judgeUserExist(phoneInput, addImmediate);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only API state errors get their server message shown here; other
                        // failures are handled by the base observer alone.
                        if (e instanceof ApiStateException) {
                            SingleToast.show(((ApiStateException) e).getMsg());
                        }
                    }
                });
    }

    /**
     * Asks the server whether the number already exists for the current project. The first entry's
     * code picks the result: "0" means new, "300000" means already present, and anything else
     * shows a message. Some error codes also carry a customer map that is used as the detail.
     */
    private void judgeUserExist(final String phone, final boolean addImmediate) {
        Map<String, Object> params = new HashMap<>();
        AccountInfo info = App.getInstance().getAccount();
        // Without an account the request is still sent, but with an empty parameter map.
        if (info != null) {
            params.put("mobile", phone);
            String[] proCodeList = {info.pro_code};
            params.put("proCodeList", proCodeList);
            params.put("recommendId", info.consultantId);
            params.put("recommendType", "7");
        }
        showLoading();
        netApi.findUserExist(params).as(AutoDisposeUtils.bindLifecycle(this)).subscribe(new NetMaybeObservable<JudgeUserBean>() {
            @Override
            public void onSuccess(JudgeUserBean bean) {
                hideLoading();
                // An empty or missing validation list ends the flow silently, after the loading
                // indicator is hidden.
                if (bean == null || bean.getValidateProInfoList() == null || bean.getValidateProInfoList().size() == 0) {
                    return;
                }
                // Code "0" is a new customer: the finish path saves at once, and the next path
                // fetches any known details into an empty detail map.
                if ("0".equals(bean.getValidateProInfoList().get(0).getCode())) {

                    UserDetail userDetail = new UserDetail();
                    userDetail.data = new HashMap<String, String>();
                    if (!addImmediate) {
                        getCusInfo(phone, userDetail);
                    } else {
                        // The remark is re-read from the field so the saved text matches what is
                        // shown now.
                        remarkInput = msgEt.getText().toString();
                        addRemarkCustomer(phone, remarkInput);
                    }
                } else if ("300000".equals(bean.getValidateProInfoList().get(0).getCode())) {
                    // Guards against showing an alert after the fragment has detached.
                    if (getContext() == null) {
                        return;
                    }
                    DialogHelper.alert(getActivity(), getString(R.string.dialog_title_customer_exist_already), bean.getValidateProInfoList().get(0).getShowMsg(), null);
                } else {
                    // Prefers the server's status text as the toast; a built-in message is used
                    // only when the status is empty.
                    if (!TextUtils.isEmpty(bean.getValidateProInfoList().get(0).getStatus())) {
                        SingleToast.show(mContext, bean.getValidateProInfoList().get(0).getStatus());
                    } else {
                        SingleToast.show(mContext, "客户已经存在");
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                if (e instanceof ApiStateException) {
                    ApiStateException apie = ((ApiStateException) e);
                    // Codes 200003 and 200001 only show an alert with the entity's message. Code
                    // 200002 reuses the entity map as the profile detail when going on to the
                    // editor. Other API codes get nothing beyond the base handling.
                    if (apie.getCode() == 200003) {
                        UserDetail userDetail = new UserDetail();
                        userDetail.data = (HashMap<String, String>) apie.getEntity();
                        DialogHelper.alert(getActivity(), getString(R.string.dialog_title_customer_exist_already_wait_done), userDetail.getShowMsg(), null);
                    } else if (apie.getCode() == 200001) {
                        UserDetail userDetail = new UserDetail();
                        userDetail.data = (HashMap<String, String>) apie.getEntity();
                        DialogHelper.alert(getActivity(), getString(R.string.dialog_title_customer_exist_already), userDetail.getShowMsg(), null);
                    } else if (apie.getCode() == 200002) {
                        // The entity map becomes the detail map, so the editor starts from the
                        // server's record of this customer.
                        UserDetail userDetail = new UserDetail();
                        userDetail.data = (HashMap<String, String>) apie.getEntity();
                        if (!addImmediate) {
                            getCusInfo(phone, userDetail);
                        } else {
                            DialogHelper.alert(getActivity(), getString(R.string.dialog_title_customer_exist_already), userDetail.getShowMsg(), null);
                        }

                    }
                } else {
                    // Non-API failures show the raw exception message.
                    SingleToast.show(mContext, e.getMessage());
                }

            }
        });
    }

    /**
     * Adds server-side details for the phone to userDetail.data and then always opens the editor.
     * hasInfo is true after a successful fetch, even an empty one, and false after an error. The
     * detail map must be non-null because every step writes into it.
     */
    private void getCusInfo(final String phone, final UserDetail userDetail) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("proCode", App.getInstance().getAccount().pro_code);
        showLoading();
        netApi.getCustDetail(params)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<CustomerDetailResult>() {
                    @Override
                    public void onSuccess(CustomerDetailResult customerDetail) {
                        hideLoading();
                        if (customerDetail != null) {
                            // Order matters: recommendValid goes in first, then the customerInfo
                            // fields through putAll, then the first product's fields, so a later
                            // source overwrites any key repeated from an earlier one.
                            userDetail.data.put("recommendValid", customerDetail.getRecommendValid());
                        }
                        if (customerDetail != null) {
                            if (customerDetail.getCustomerInfo() != null) {
                                // GsonUtils turns the customer info object into string pairs that
                                // are merged into the detail map.
                                Map<String, String> map = GsonUtils.fromObj2Map(customerDetail.getCustomerInfo());
                                userDetail.data.putAll(map);
                            }

                        }
                        if (customerDetail != null) {
                            if (customerDetail.getProducts() != null) {
                                // Only the first product is read; if there are several, the others
                                // are ignored.
                                if (customerDetail.getProducts().size() > 0) {
                                    userDetail.data.put("cognitiveChannel", customerDetail.getProducts().get(0).getCognitiveChannel());
                                    userDetail.data.put("cognitivePathwayValue", customerDetail.getProducts().get(0).getCognitivePathwayValue());

                                    userDetail.data.put("impression", customerDetail.getProducts().get(0).getImpression());
                                    userDetail.data.put("intentionLevel", customerDetail.getProducts().get(0).getIntentionLevel());
                                    userDetail.data.put("recommendId", customerDetail.getProducts().get(0).getRecommendId());
                                    userDetail.data.put("recommendMobile", customerDetail.getProducts().get(0).getRecommendMobile());
                                    userDetail.data.put("recommendType", customerDetail.getProducts().get(0).getRecommendType());
                                    userDetail.data.put("sourceChannel", customerDetail.getProducts().get(0).getSourceChannel());
                                    userDetail.data.put("sourcePathwayValue", customerDetail.getProducts().get(0).getSourcePathwayValue());
                                    userDetail.data.put("jointHome", customerDetail.getProducts().get(0).getJointHome());
                                    userDetail.data.put("addrInfo", customerDetail.getProducts().get(0).getAddrInfo());
                                }


                            }
                        }
                        // Reached whether customerDetail was null or not, so a null result still
                        // opens the editor with hasInfo true.
                        gotoPage(userDetail, phone, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        // A failed fetch still lets the user go on, with only the data gathered so
                        // far.
                        gotoPage(userDetail, phone, false);
                    }
                });
    }

    /**
     * Adds the phone and remark to the detail under the keys the editor reads ("phone", "m_31"),
     * skipping empty values. It then starts CustomerProfileActivity in add mode and finishes the
     * host activity, so back does not return to this form.
     */
    private void gotoPage(UserDetail userDetail, String phone, boolean hasInfo) {
        Intent intent = new Intent(mContext, CustomerProfileActivity.class);
        if (!TextUtils.isEmpty(phone)) {
            userDetail.data.put("phone", phone);
        }
        if (!TextUtils.isEmpty(remarkInput)) {
            userDetail.data.put("m_31", remarkInput);
        }
        // Extras: "detail" carries the map, and "isAdd", "addMust" and "hasInfo" tell the editor
        // how to treat it.
        intent.putExtra("detail", userDetail);
        intent.putExtra("isAdd", true);
        intent.putExtra("addMust", true);
        intent.putExtra("hasInfo", hasInfo);
        mContext.startActivity(intent);
        // getActivity() can be null after detaching; the check prevents a crash in that case.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Saves the customer directly with the remark. An empty or missing result list counts as
     * success: a dialog appears, and its OK button closes the screen. A non-empty list means the
     * server sent back a message, and the first entry's text is shown as a toast.
     */
    private void addRemarkCustomer(String mobile, String remark) {
        showLoading();
        netApi.addOneUser(combineParams(mobile, remark))
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<AddCustomerResult>() {
                    @Override
                    public void onSuccess(AddCustomerResult result) {
                        hideLoading();

                        // For example, a null result or a list of size 0 leads to the success
                        // dialog, and a list of size 1 shows that entry's message.
                        if (result == null || result.getList() == null || result.getList().size() <= 0) {
                            ReconizeFailDialog reconizeFailDialog = new ReconizeFailDialog(mContext);
                            reconizeFailDialog.setTitle("录入成功");
                            reconizeFailDialog.setMessage("客户录入成功，请及时补全客户信息");
                            reconizeFailDialog.show();
                            reconizeFailDialog.setOnOkClickListener(new ReconizeFailDialog.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            });
                        } else {
                            SingleToast.show(mContext, result.getList().get(0).getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    /**
     * Builds the save request from the account's phone and project code: one product for the
     * current project, with the remark as its impression, plus an empty customerInfo map.
     */
    private AddCusRequestBean combineParams(String mobile, String remark) {
        AddCusRequestBean obj = new AddCusRequestBean();
        ArrayList<HashMap<String, Object>> listProducts = new ArrayList<>();
        HashMap<String, Object> product = new HashMap<String, Object>();
        HashMap<String, String> info = new HashMap<String, String>();
        obj.setConsultantPhone(App.getInstance().getAccount().phone);
        obj.setCurrentProCode(App.getInstance().getAccount().pro_code);
        obj.setPhone(mobile);
        product.put("proCode", App.getInstance().getAccount().pro_code);
        product.put("impression", remark);
        // A fixed housing type code is sent with every request built here.
        product.put("housingType", "PC000001");
        listProducts.add(product);
        obj.setProducts(listProducts);
        obj.setCustomerInfo(info);
        return obj;
    }

    /**
     * Opens the editor in add mode with only the phone and remark, skipping empty values. Unlike
     * gotoPage, it sets neither "addMust" nor "hasInfo", and it also finishes the host activity.
     */
    private void goToInfoPage(String phone, String remark) {
        UserDetail userDetail = new UserDetail();
        userDetail.data = new HashMap<String, String>();
        if (!TextUtils.isEmpty(phone)) {
            userDetail.data.put("phone", phone);
        }
        if (!TextUtils.isEmpty(remark)) {
            userDetail.data.put("m_31", remark);
        }
        Intent intent = new Intent(mContext, CustomerProfileActivity.class);
        intent.putExtra("detail", userDetail);
        intent.putExtra("isAdd", true);
        mContext.startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The instrumentation enter and exit calls must pair, so each early return calls
     * onClickEventExit before leaving. Finish passes addImmediate true and saves at once; next
     * passes false and goes to the editor.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.finish:
                phoneInput = phoneEt.getText().toString();
                // Zero-width characters are stripped before the empty check and regex, so pasted
                // numbers that carry them still validate.
                phoneInput = IOS11IssuesContactsCopyPhoneNumberZeroWidthSpace.filterIOS11ZeroWidthSpace(phoneInput);
                remarkInput = msgEt.getText().toString();

                if (TextUtils.isEmpty(phoneInput)) {
                    SingleToast.show(mContext, "请填写手机号");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!TextUtils.isEmpty(phoneInput)) {
                    // Accepts 11 digits starting with 1, a "+" followed by 1 to 14 digits, or any
                    // first character other than 1 followed by digits. For example, "13800000000"
                    // and "+8613800000000" pass, while "12345" fails all three patterns because it
                    // starts with 1 but is not 11 digits long.
                    if (phoneInput.matches("[1]\\d{10}") || phoneInput.matches("[+]\\d{1,14}") || phoneInput.matches("[^1]\\d+")) {
                        // 1为中国手机号，10表示10位，^1 开头不为1
                        checkInBlackList(phoneInput, true);
                    } else {
                        SingleToast.show(mContext, "手机号格式不正确");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                } else {
                    if (!TextUtils.isEmpty(remarkInput)) {
                        addRemarkCustomer(phoneInput, remarkInput);
                    }
                }
                ZhuGeEventHelper.getInstance().sendEvent("0108");
                break;
            // Same checks as finish, but the flow continues toward the editor instead of saving.
            case R.id.next:
                phoneInput = phoneEt.getText().toString();
                phoneInput = IOS11IssuesContactsCopyPhoneNumberZeroWidthSpace.filterIOS11ZeroWidthSpace(phoneInput);
                remarkInput = msgEt.getText().toString();
                if (TextUtils.isEmpty(phoneInput)) {
                    SingleToast.show(mContext, "请填写手机号");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!TextUtils.isEmpty(phoneInput)) {
                    if (phoneInput.matches("[1]\\d{10}") || phoneInput.matches("[+]\\d{1,14}") || phoneInput.matches("[^1]\\d+")) {
                        // 1为中国手机号，10表示10位，^1 开头不为1
                        checkInBlackList(phoneInput, false);
                    } else {
                        SingleToast.show(mContext, "手机号格式不正确");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                } else {
                    goToInfoPage(phoneInput, remarkInput);
                }
                ZhuGeEventHelper.getInstance().sendEvent("0109");
                break;
            // The title bar's right text opens the external listing web page.
            case R.id.right_tv:
                // 外盘跳转 外网跳转
                mContext.startActivity(new Intent(mContext, WaiPanWebviewActivity.class));
                ZhuGeEventHelper.getInstance().sendEvent("0110");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sends recognised speech text to ViewUtils.insertTextToEdit for the remark field, skipping
     * null text or a missing field, and records the event either way.
     */
    private SpeechInput.OnTextChangeCallBack mOnTextChangeCallBack = new SpeechInput.OnTextChangeCallBack() {
        @Override
        public void onTextChange(String text) {
            if (msgEt != null && text != null) {
                ViewUtils.insertTextToEdit(msgEt, text);
            }
            ZhuGeEventHelper.getInstance().sendEvent("0113");
        }
    };

    /**
     * Enables both buttons when either the phone or the remark is non-empty; when both are empty,
     * they are disabled and shown at half opacity.
     */
    private void refreshBT() {
        if (TextUtils.isEmpty(phoneInput) && TextUtils.isEmpty(remarkInput)) {
            findViewById(R.id.finish).setAlpha(0.5f);
            findViewById(R.id.finish).setEnabled(false);
            findViewById(R.id.next).setAlpha(0.5f);
            findViewById(R.id.next).setEnabled(false);
        } else {
            findViewById(R.id.finish).setAlpha(1);
            findViewById(R.id.finish).setEnabled(true);
            findViewById(R.id.next).setAlpha(1);
            findViewById(R.id.next).setEnabled(true);
        }
    }
}
