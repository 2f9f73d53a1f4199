/*
 * Lets a consultant write a follow-up note for one customer, by typing or by voice, and submit it.
 * The customer comes in through the fragment arguments and is replaced later by fresh detail loads
 * or update events. A list of saved quick phrases, split into two kinds, is loaded from the server
 * and shown for whichever radio tab is chosen. The `quickFollowType` field is shared by the tab
 * switch, phrase creation and note submission. Event-bus events feed in voice text, edited text,
 * phrase deletions, customer updates and show or hide requests for the input bar. Leaving with
 * unsent text asks whether to keep it as a draft for the next visit to this customer.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.Comm;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.QuickBean;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.adapter.CustomerVisitAdapter;
import com.lorrilio.view.adapter.ItemTexAdapter;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.dialog.AddCommonDialog;
import com.lorrilio.view.utils.SingleToast;
import com.lorrilio.view.widget.SwipeItemLayout;
import com.lehow.net.ApiStateException;
import com.aldemex.framework.widget.RecycleViewDivider;
import com.aldemex.framework.widget.WrapRecyclerView;
import com.aldemex.framework.widget.speechinput.SpeechInput;
import com.aldemex.framework.widget.speechinput.SpeechUtil;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.KeyboardUtils;
import com.aldemex.libutils.StringUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.local.FollowUpContentRepository;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetCustomerSelectedDepictReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireListRes;
import com.aldemex.xsxt.xsj.gw.helper.DialogHelper;
import com.aldemex.xsxt.xsj.gw.helper.ZhuGeEventHelper;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerImpressionListActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.CustomDepictListActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.DepictConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 拜访参考语等
 */
public class CustomerVisitFragment extends ConsultantBaseFragment implements AddCommonDialog.OnNameChangedListener {
    private static final String TAG = "CustomerVisitFragment";

    @BindView(R.id.prompt_tex)
    TextView promptTex;
    @BindView(R.id.voice_input_tex)
    TextView voiceInputTex;
    @BindView(R.id.pic_img)
    ImageView picImg;
    @BindView(R.id.name_tex)
    TextView nameTex;
    @BindView(R.id.input_img)
    // 输入法
            ImageView inputImg;
    @BindView(R.id.voice_lin)
    LinearLayout voiceLin;
    @BindView(R.id.phonetics_img)
    ImageView phoneticsImg;
    @BindView(R.id.clear_voice_tex)
    TextView clearVoiceTex;
    @BindView(R.id.commit_voice_tex)
    TextView commitVoiceTex;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.rb_visit)
    RadioButton connectTex;
    @BindView(R.id.rb_follow_up)
    RadioButton commonTex;
    @BindView(R.id.shortcut_rec)
    WrapRecyclerView shortcutRec;
    /**
     * Overwritten from the arguments in beforeInflateView; when it is 1, a successful save opens
     * CustomerDetailActivity before this screen finishes.
     */
    private int mGotoType = 1;
    private CustomerVisitAdapter adapter;
    private int pageIndex = 1;
    private ItemTexAdapter itemTexAdapter;
    /**
     * Selects the phrase list and phrase kind: "1" pairs with the follow-up tab (commonTex,
     * commonQuickList) and "2" with the visit tab (connectTex, connectQuickList). saveRemark also
     * derives the note's typeCode from it.
     */
    private String quickFollowType = "1";
    private ArrayList<Comm> list = new ArrayList<>();
    @BindView(R.id.et_input_content)
    EditText inputEdit;
    @BindView(R.id.input_voice_lin)
    LinearLayout inputVoiceLin;
    @BindView(R.id.commit_input_tex)
    TextView commitInputTex;

    /**
     * Created once in initView and kept across view rebuilds, so the speech panel and its text
     * callback are not attached twice.
     */
    private SpeechInput mSpeechInputFragment;

    @BindView(R.id.rl_title)
    View mTitleView;
    private boolean mShowTitle = false;

    /**
     * May be null until initView checks it; initView finishes the activity when it is null or has
     * an empty id, so later code dereferences it freely. loadCustomerDetail and event 4098 replace
     * it with newer data.
     */
    @Nullable
    private CustomerInfo mCustomerInfo;
    /**
     * Both phrase lists are cleared and refilled in place by getQuickList, so an adapter built on
     * either list object sees the new contents after a rebind.
     */
    private List<QuickBean> commonQuickList = new ArrayList<>();
    private List<QuickBean> connectQuickList = new ArrayList<>();

    @BindView(R.id.ll_input)
    LinearLayout mInputLinearLayout;

    @BindView(R.id.tv_customer_impression)
    TextView mCustomerImpressionTextView;
    @BindView(R.id.tv_depict_missing_count)
    TextView mDepictMissingCountTextView;

    /**
     * Each branch returns quietly while no customer is set; the depict screen gets the customer's
     * id, customer type and housing type so it can pick the matching questionnaires.
     */
    @OnClick({R.id.ll_customer_impression, R.id.ll_appointment, R.id.ll_customer_depict})
    public void onClick1(View view) {
        switch (view.getId()) {
            case R.id.ll_customer_impression:
                if (mCustomerInfo == null) return;
                CustomerImpressionListActivity.start(mContext, mCustomerInfo);
                break;
            case R.id.ll_appointment:
                if (mCustomerInfo == null) return;
                FragmentSingleAct.launchAct(mContext, CustomerReserveFragment.class, CustomerReserveFragment.build(mCustomerInfo.id));
                break;
            case R.id.ll_customer_depict:
                if (mCustomerInfo == null) return;
                String customerId = mCustomerInfo.id;
                String customerType = mCustomerInfo.customerType;
                String housingType = mCustomerInfo.housingType;
                CustomDepictListActivity.start(getActivity(), customerId, customerType, housingType);
                break;
            default:
                break;
        }
    }

    /**
     * The three keys written here are the ones beforeInflateView reads back, so the fragment must
     * be built through this method or those reads have no arguments to use.
     */
    public static CustomerVisitFragment newInstance(boolean shouldShowTitle, CustomerInfo customerInfo, int gotoType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showTitle", shouldShowTitle);
        bundle.putSerializable("customerInfo", customerInfo);
        bundle.putInt("gotoType", gotoType);
        CustomerVisitFragment fragment = new CustomerVisitFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    /**
     * Runs before the layout is inflated, so mCustomerInfo and mShowTitle are already set when
     * initView uses them.
     */
    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        mShowTitle = getArguments().getBoolean("showTitle");
        mCustomerInfo = (CustomerInfo) getArguments().getSerializable("customerInfo");
        mGotoType = getArguments().getInt("gotoType");
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_customer_visit;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Builds the whole input area: title visibility, the header, the phrase list with its
     * add-phrase footer, the speech panel, the restored draft and the keyboard listener, then
     * starts the first loads.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without a customer id no note can be saved or drafted, so the screen shows a toast and
        // closes instead of building the view.
        if (mCustomerInfo == null || TextUtils.isEmpty(mCustomerInfo.id)) {
            SingleToast.show("用户信息有误，请刷新数据后重试");
            getActivity().finish();
            return;
        }

        mTitleView.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);

        refreshUI();

        adapter = new CustomerVisitAdapter(mContext, R.layout.customer_visit_new_frg_adapter, list);

        // Checking the follow-up tab matches the default quickFollowType of "1" and the
        // commonQuickList passed to the first adapter, which stays empty until getQuickList
        // returns.
        commonTex.setChecked(true);
        shortcutRec.setLayoutManager(new LinearLayoutManager(mContext));
        itemTexAdapter = new ItemTexAdapter(mContext, R.layout.itme_tex, commonQuickList);
        shortcutRec.addItemDecoration(new RecycleViewDivider(mContext, 0, false, 1));

        // The footer row opens the add-phrase dialog; a confirmed name comes back through
        // onNameChanged and is stored by putQuick.
        View view = View.inflate(mContext, R.layout.add_puick_footer, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        view.setOnClickListener(v -> {
            String quickType;
            // The dialog title follows whichever tab is checked, and putQuick files the phrase
            // under the matching quickFollowType.
            if (commonTex.isChecked()) {
                quickType = "添加跟进常用语";
            } else {
                quickType = "添加到访常用语";
            }
            AddCommonDialog addCommonDialog = new AddCommonDialog(mContext, quickType);
            addCommonDialog.setOnNameChangedListener(this);
            addCommonDialog.setCanceledOnTouchOutside(true);
            addCommonDialog.show();

        });
        view.setLayoutParams(params);

        shortcutRec.addFooterView(view);
        //set max shortcutRec height
        shortcutRec.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.input_keyboard_height));
        shortcutRec.setAdapter(itemTexAdapter);
        shortcutRec.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
        // The phrase list starts hidden; only the phonetics_img button shows it.
        shortcutRec.setVisibility(View.GONE);
        inputImg.setSelected(false);

        if (mSpeechInputFragment == null) {
            mSpeechInputFragment = SpeechUtil.newSpeechInput((Activity)mContext, inputVoiceLin, true);
            mSpeechInputFragment.setTextChangeCallBack(mOnTextChangeCallBack);
        }

        // 读取之前保存好的跟进内容并显示
        inputEdit.setText(FollowUpContentRepository.getInstance().getFollowUpContent(mCustomerInfo.id));
        // Puts the cursor after the restored draft, using the trimmed text length as the position.
        inputEdit.setSelection(inputEdit.getText().toString().trim().length());

        inputEdit.addTextChangedListener(mTextWatcher);
        // When the soft keyboard opens (height above 0), the phrase list and voice panel are
        // hidden so only one input area shows. On every keyboard change the submit button's
        // selected state is set from whether the trimmed text is empty.
        KeyboardUtils.registerSoftInputChangedListener(Objects.requireNonNull(getActivity()), height -> {
            if (height > 0) {
                shortcutRec.setVisibility(View.GONE);
                voiceLin.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                commitInputTex.setSelected(false);
            } else {
                commitInputTex.setSelected(true);
            }
            inputImg.setSelected(false);
        });

        // Fetches the phrase lists and the depict count; onResume also reloads the customer
        // detail.
        loadData();
    }

    /**
     * Runs each time the screen returns to the front, so changes made in the impression,
     * appointment or depict screens show here.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCustomerDetail();
        loadCustomDepict();
    }

    private void loadData() {
        getQuickList();
        loadCustomDepict();
    }

    /**
     * On success the loaded customer replaces mCustomerInfo and the header is redrawn. Errors are
     * ignored, which keeps the previous customer data.
     */
    private void loadCustomerDetail() {
        if (mCustomerInfo == null) return;

        CustomerDetailActivity.CustomerDetailGetter.loadCustomerDetail(this, mCustomerInfo, new UserDetail(), new CustomerDetailActivity.CustomerDetailGetter.OnLoadCustomerDetailCallBack() {
            @Override
            public void onSuccess(CustomerInfo customerInfo) {
                mCustomerInfo = customerInfo;
                refreshUI();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Counts the depict questions still open for this customer. Only questionnaires that have
     * already started are kept, and the helper works out done and total off the main thread. The
     * callback shows total minus done; for example, total 10 and done 7 gives 3.
     */
    private void loadCustomDepict() {
        if (mCustomerInfo == null) {
            return;
        }

        GetCustomerSelectedDepictReq req = new GetCustomerSelectedDepictReq();
        req.proCode = App.getInstance().getAccount().pro_code;
        req.customerId = mCustomerInfo.id;
        req.customerType = mCustomerInfo.customerType;
        netApi.getCustomerSelectedDepict(req)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<QuestionnaireListRes>>() {
                    @Override
                    public void onSuccess(List<QuestionnaireListRes> questionnaireListRes) {
                        List<QuestionnaireListRes> filterQuestionnaireListOnAlreadyStarted = DepictConfigHelper.getInstance().filterQuestionnaireListOnAlreadyStarted(questionnaireListRes);

                        DepictConfigHelper.getInstance()
                                .calculateDoneTotalAndCountWithQuestionnaireListOnAsync(filterQuestionnaireListOnAlreadyStarted, mCustomerInfo.customerType, mCustomerInfo.housingType, (done, total) -> {
                                    // The async callback may arrive after the screen has begun
                                    // closing or after the views were unbound, so it checks the
                                    // activity first and the bound view second.
                                    if (getActivity() != null && getActivity().isFinishing()) {
                                        return;
                                    }

                                    if (mDepictMissingCountTextView != null) {
                                        mDepictMissingCountTextView.setText(getString(R.string.tv_undone_count, (total - done)));
                                        mDepictMissingCountTextView.setVisibility(View.VISIBLE);
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * Requires a non-null mCustomerInfo. The avatar is loaded as a circle with img_head as both
     * placeholder and error image, and a missing impression shows "去选择" instead.
     */
    private void refreshUI() {
        GlideUtils.loadImageViewUseCircleCrop(mContext, mCustomerInfo.headpic, picImg, R.drawable.img_head, R.drawable.img_head);
        nameTex.setText(R.string.activity_title_customer_follow_up);

        mCustomerImpressionTextView.setText(StringUtils.getNonNullValue(mCustomerInfo.customerImpression, "去选择"));
    }

    /**
     * 新增常用语
     */
    private void putQuick(String content) {
        // consultantId is sent only when an account is present; the phrase is filed under the
        // current quickFollowType.
        HashMap<String, String> map = new HashMap<>();
        AccountInfo accountInfo = App.getInstance().getAccount();
        if (null != accountInfo) {
            map.put("consultantId", accountInfo.consultantId);
        }
        map.put("content", content);
        map.put("quickFollowType", quickFollowType);
        showLoading();
        netApi.putQuick(map)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (getActivity() != null && getActivity().isFinishing()) {
                            return;
                        }

                        hideLoading();

                        Log.e(TAG, "新境成功");

                        // Reloading the full list is how the new phrase reaches the screen;
                        // nothing is added locally.
                        getQuickList();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (getActivity() != null && getActivity().isFinishing()) {
                            return;
                        }

                        super.onError(t);
                        hideLoading();
                    }
                });
    }

    /**
     * 常用语
     */
    private void getQuickList() {
        // Shows a loading state until the server replies. It also serves as the refresh path after
        // a phrase is added or deleted.
        HashMap<String, String> map = new HashMap<>();
        AccountInfo accountInfo = App.getInstance().getAccount();
        if (null != accountInfo) {
            map.put("consultantId", accountInfo.consultantId);
        }
        showLoading();
        netApi.getQuickList(map)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<QuickBean>>() {
                    @Override
                    public void onSuccess(List<QuickBean> officeTypeBeans) {
                        if (getActivity() != null && getActivity().isFinishing()) {
                            return;
                        }

                        hideLoading();

                        // Both lists are emptied before refilling, so repeated loads do not
                        // duplicate phrases.
                        if (commonQuickList.size() > 0) {
                            commonQuickList.clear();
                        }
                        if (connectQuickList.size() > 0) {
                            connectQuickList.clear();
                        }
                        if (officeTypeBeans != null && officeTypeBeans.size() > 0) {
                            for (QuickBean quickBean : officeTypeBeans) {
                                // Phrases with a null type, or a type other than "1" or "2", are
                                // dropped; "1" goes to the follow-up list and "2" to the visit
                                // list.
                                if (quickBean.getQuickFollowType() != null) {
                                    if (TextUtils.equals("1", quickBean.getQuickFollowType())) {
                                        commonQuickList.add(quickBean);
                                    } else if (TextUtils.equals("2", quickBean.getQuickFollowType())) {
                                        connectQuickList.add(quickBean);
                                    }
                                }
                            }
                        }

                        setQuickList();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (getActivity() != null && getActivity().isFinishing()) {
                            return;
                        }

                        super.onError(t);
                        hideLoading();
                    }
                });
    }

    /**
     * 设置常用语
     */
    private void setQuickList() {

        // Builds a fresh adapter over the list for the current quickFollowType and attaches it.
        // Both tab switches and list reloads go through here.
        if (quickFollowType.equals("1")) {
            itemTexAdapter = new ItemTexAdapter(mContext, R.layout.itme_tex, commonQuickList);
        } else {
            itemTexAdapter = new ItemTexAdapter(mContext, R.layout.itme_tex, connectQuickList);
        }
        shortcutRec.setAdapter(itemTexAdapter);
    }

    /**
     * 录入备注
     */
    private void saveRemark(String content) {
        // Sends the note for the current customer and, on success, clears the stored draft and
        // closes the screen.
        HashMap<String, Object> map = new HashMap<>();
        String tag;
        // typeCode is quickFollowType plus one: "1" becomes "2" and "2" becomes "3".
        // Integer.valueOf needs a numeric string, and only "1" and "2" are ever assigned.
        tag = String.valueOf(Integer.valueOf(quickFollowType) + 1);
        map.put("text", content);
        map.put("typeCode", tag);
        // The account is dereferenced without a null check here, so this call expects a logged-in
        // account with a phone and project code.
        AccountInfo accountInfo = App.getInstance().getAccount();
        map.put("consultantCell", accountInfo.phone);
        map.put("proCode", accountInfo.pro_code);
        map.put("customerId", mCustomerInfo.id);
        showLoading();
        netApi.addFollow(map)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        if (getActivity() != null && getActivity().isFinishing()) {
                            return;
                        }

                        hideLoading();

                        SingleToast.show(mContext, "新增跟进记录成功");

                        // The saved note must not reappear as a draft, so the stored draft for
                        // this customer is removed before the screen closes.
                        FollowUpContentRepository.getInstance().clearFollowUpContent(mCustomerInfo.id);

                        // Posts an event with code 4099 to other subscribers after a note is
                        // added.
                        EventBusUtil.sendEvent(new Event<String>(4099));

                        inputEdit.setText("");
                        voiceInputTex.setText("");
                        promptTex.setVisibility(View.VISIBLE);
                        voiceInputTex.setVisibility(View.GONE);
                        clearVoiceTex.setVisibility(View.GONE);
                        commitVoiceTex.setVisibility(View.GONE);

                        // The detail screen is started before finish, so it opens in place of this
                        // one instead of returning to the previous screen.
                        if (mGotoType == 1) {
                            CustomerDetailActivity.start(getActivity(), mCustomerInfo);
                        }

                        getActivity().finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (getActivity() != null && getActivity().isFinishing()) {
                            return;
                        }

                        super.onError(t);
                        hideLoading();
                        // Server-side failures arrive as ApiStateException and their message is
                        // shown; other errors get only the base handling.
                        if (t instanceof ApiStateException) {
                            ApiStateException e = (ApiStateException) t;
                            SingleToast.show(mContext, e.getMsg());
                        }

                    }
                });

    }

    /**
     * Event-bus handler. Code 2 sets the voice text and 3 replaces the typed text. Code 4 deletes
     * the phrase with the given id, 4098 swaps in an updated customer, and 6 and 5 show or hide
     * the input bar.
     */
    @Override
    protected void onReceiveEvent(Event event) {
        switch (event.code) {
            case 2:// 语音输入内容
                voiceInputTex.setText((String) event.data);
                break;
            case 3:
                // Setting the text also fires mTextWatcher; the explicit selected-state update
                // below gives the same result.
                inputEdit.setText((String) event.data);
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    inputEdit.setSelection(inputEdit.getText().toString().trim().length());
                }

                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    commitInputTex.setSelected(false);
                } else {
                    commitInputTex.setSelected(true);
                }
                break;
            case 4:// 删除常用语
                clearFollow((String) event.data);
                break;
            case 4098:// 客户信息更新
                CustomerInfo msgDetail = (CustomerInfo) event.data;
                if (null != msgDetail) {

                    mCustomerInfo = msgDetail;
                    refreshUI();
                }
                break;
            case 6:// 显示输入栏
                mInputLinearLayout.setVisibility(View.VISIBLE);
                break;
            // Hiding the bar also closes the keyboard and voice panel, so neither is left open
            // over a hidden input.
            case 5:// 隐藏输入栏
                KeyboardUtils.hideSoftInput(Objects.requireNonNull(getActivity()));
                mInputLinearLayout.setVisibility(View.GONE);
                voiceLin.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 删除常用语
     */
    private void clearFollow(String id) {
        // The id is added only when non-empty; with no id the request still goes out carrying just
        // the consultant. On success the lists are reloaded.
        HashMap<String, Object> map = new HashMap<>();
        AccountInfo accountInfo = App.getInstance().getAccount();
        if (null != accountInfo) {
            map.put("consultantId", accountInfo.consultantId);
        }
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        netApi.deleteQuick(map)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (getActivity() != null && getActivity().isFinishing()) {
                            return;
                        }

                        getQuickList();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (getActivity() != null && getActivity().isFinishing()) {
                            return;
                        }

                        super.onError(t);
                        // As in saveRemark, only ApiStateException messages are shown to the user.
                        if (t instanceof ApiStateException) {
                            ApiStateException e = (ApiStateException) t;
                            SingleToast.show(mContext, e.getMsg());
                        }

                    }
                });

    }

    /**
     * Handles the input buttons. Submit is ignored while its text trims to empty. Tapping the
     * voice text opens an edit screen seeded with it. The tabs switch quickFollowType and rebind
     * the phrase list. phonetics_img empties the typed text and shows the phrase list, while
     * input_img shows the voice panel and clears both texts.
     */
    @OnClick({R.id.phonetics_img, R.id.input_img, R.id.voice_input_tex, R.id.back_img, R.id.rb_visit, R.id.rb_follow_up, R.id.clear_voice_tex, R.id.commit_voice_tex, R.id.commit_input_tex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit_voice_tex:
                if (!TextUtils.isEmpty(voiceInputTex.getText().toString().trim())) {
                    saveRemark(voiceInputTex.getText().toString().trim());
                }
                break;
            case R.id.clear_voice_tex:
                clearType();
                break;
            case R.id.voice_input_tex:// 输入
                // Passes the trimmed voice text to CustomerVisitCompileFrg.
                FragmentSingleAct.launchAct(mContext, CustomerVisitCompileFrg.class, CustomerVisitCompileFrg.buildBundle(voiceInputTex.getText().toString().trim()));
                break;
            case R.id.rb_follow_up:
                quickFollowType = "1";
                commonTex.setChecked(true);
                // Checking the button in code keeps the radio state in step with quickFollowType
                // even when this runs from something other than a tap.
                setQuickList();
                break;
            case R.id.rb_visit:
                quickFollowType = "2";
                connectTex.setChecked(true);
                setQuickList();
                break;
            case R.id.back_img:
                checkBeforeFinish();
                break;
            case R.id.phonetics_img:
                inputEdit.clearFocus();
                inputEdit.setText("");

                shortcutRec.setVisibility(View.VISIBLE);
                voiceLin.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(Objects.requireNonNull(getActivity()));
                // Sends event code "0097" through ZhuGeEventHelper; the input_img branch sends
                // "0095".
                ZhuGeEventHelper.getInstance().sendEvent("0097");
                break;
            case R.id.input_img:
                shortcutRec.setVisibility(View.GONE);
                voiceLin.setVisibility(View.VISIBLE);
                inputImg.setSelected(false);

                KeyboardUtils.hideSoftInput(Objects.requireNonNull(getActivity()));
                clearType();
                ZhuGeEventHelper.getInstance().sendEvent("0095");
                break;
            // 提交输入文本
            case R.id.commit_input_tex:
                if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    saveRemark(inputEdit.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called for the back button. With non-empty trimmed text, a dialog saves that text as this
     * customer's draft or clears the stored draft, and either choice closes the activity. With
     * empty text it closes at once and leaves any stored draft as it was.
     */
    public void checkBeforeFinish() {
        final String trim = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
            // Both buttons finish through the context cast to Activity, so the fragment must be
            // hosted directly by an Activity.
            DialogHelper.alert(getActivity(), null, getString(R.string.dialog_message_save_this_follow_up_content),
                    getString(R.string.btn_save_yes), getString(R.string.btn_save_no),
                    (dialog, which) -> {
                        // the save button

                        // 保存输入的跟进内容
                        FollowUpContentRepository.getInstance().saveFollowUpContent(mCustomerInfo.id, trim);

                        ((Activity) mContext).finish();
                    },
                    (dialog, which) -> {
                        // the not save button

                        // 清掉，清除输入的跟进内容
                        FollowUpContentRepository.getInstance().clearFollowUpContent(mCustomerInfo.id);

                        ((Activity) mContext).finish();
                    });
        } else {
            ((Activity) mContext).finish();
        }
    }

    // 清除输入类型
    private void clearType() {
        // Returns the voice area to its prompt state: the text is emptied, the prompt is shown,
        // and the voice text with its clear and submit buttons is hidden. The typed text is also
        // emptied.
        voiceInputTex.setText("");
        promptTex.setVisibility(View.VISIBLE);
        voiceInputTex.setVisibility(View.GONE);
        clearVoiceTex.setVisibility(View.GONE);
        commitVoiceTex.setVisibility(View.GONE);
        inputEdit.setText("");
    }

    /**
     * Callback from AddCommonDialog; the entered text becomes a new quick phrase of the current
     * kind.
     */
    @Override
    public void onNameChanged(String content) {
        putQuick(content);
    }

    /**
     * Receives recognised speech in chunks and appends each one to the voice text; for example,
     * "明天" followed by "下午" gives "明天下午". When both the existing text and the new chunk are empty,
     * the prompt is shown instead. The null check covers callbacks that arrive after the views
     * were unbound.
     */
    private SpeechInput.OnTextChangeCallBack mOnTextChangeCallBack = new SpeechInput.OnTextChangeCallBack() {
        @Override
        public void onTextChange(String content) {
            if (promptTex == null) {
                return;
            }

            promptTex.setVisibility(View.GONE);
            voiceInputTex.setVisibility(View.VISIBLE);
            clearVoiceTex.setVisibility(View.VISIBLE);
            commitVoiceTex.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(voiceInputTex.getText().toString().trim()) && TextUtils.isEmpty(content)) {

                promptTex.setVisibility(View.VISIBLE);
                voiceInputTex.setVisibility(View.GONE);
                clearVoiceTex.setVisibility(View.GONE);
                commitVoiceTex.setVisibility(View.GONE);
            } else {
                promptTex.setVisibility(View.GONE);
                voiceInputTex.setVisibility(View.VISIBLE);
                clearVoiceTex.setVisibility(View.VISIBLE);
                commitVoiceTex.setVisibility(View.VISIBLE);

                voiceInputTex.setText(voiceInputTex.getText() + content);
            }
        }
    };

    /**
     * Keeps the typed-text submit button selected only when the trimmed text is non-empty; for
     * example, "   " leaves it unselected.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                commitInputTex.setSelected(false);
            } else {
                commitInputTex.setSelected(true);
            }
        }
    };

}
