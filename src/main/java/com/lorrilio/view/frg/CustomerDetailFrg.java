/*
 * Shows one customer's profile screen: the CustomerInfo passed in the arguments supplies the id,
 * requestData fetches a UserDetail, refreshView fills the labels, and loadOssImgs fills a row of
 * photo tiles from the shared ImagePicker list. Taps open editing screens, and their results come
 * back through onActivityResult, which redraws the screen and copies changed fields into cusInfo
 * as the activity result. Photos come from the camera or album, are compressed and uploaded, and
 * then the list is reloaded. Call and SMS observers registered in onCreate post to mHandler, which
 * adds a communication record when a tap armed isCallPhone and the number matches.
 */
package com.lorrilio.view.frg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.lorrilio.asyncTask.CustomerTask;
import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.backgroudTask.CallToAddCommRec;
import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.DisplayImageOptionsCfg;
import com.lorrilio.view.R;
import com.lorrilio.view.act.ChooseConditionsAct;
import com.lorrilio.view.act.ChoosePhotoAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.PersonalProfileAct;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.dialog.CustomerCollectionDialog;
import com.lorrilio.view.utils.CustomerUtil;
import com.aldemex.framework.util.Log;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.PicUtil;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.aldemex.framework.app.BaseActivity;
import com.aldemex.framework.model.OssImgInfo;
import com.aldemex.framework.util.StringUtil;
import com.aldemex.framework.util.phonelisten.PhoneStateUtil;
import com.aldemex.framework.util.smslisten.SmsObserverUtil;
import com.aldemex.framework.widget.CustomProgressDialog;
import com.aldemex.framework.widget.ImagePicker;
import com.aldemex.framework.widget.RoundImageView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 客户详情界面
 */
public class CustomerDetailFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener, ImagePicker.OnImageDeleteCompleteListener, ImagePicker.OnImagesChangeListener {
    /**
     * Request code for child screens that return an updated UserDetail under the "detail" extra;
     * onActivityResult redraws from it and passes the change back to the caller.
     */
    public static final int REFRESH_DATA_REQUESTCODE = 55;
    /**
     * Request code used when opening the photo viewer and the photo list screen.
     */
    public static final int REFRESH_IMG_REQUESTCODE = 56;
    /**
     * Request code for the option picker that sets the "m_13" field; its ConditionsResult is sent
     * to the server by updateUserInfo.
     */
    public static final int CHOOSE_CONDITIONS_REQUESTCODE = 77;
    public static final int REQUEST_CODE = 11;
    /**
     * Tag values stored under R.id.click_type. onClick uses them to tell a photo tile from the
     * trailing add tile, since both share the id R.id.iv_img.
     */
    private static final int CLICK_IMG = 0;
    private static final int CLICK_ADD = 1;
    private static final String TAG = CustomerDetailFrg.class.getSimpleName();
    /**
     * Pull-to-refresh container; a header pull calls requestData(false), and each request
     * completion ends the refresh animation.
     */
    private PullToRefreshView pullToRefreshView;
    /**
     * 客户详情对象
     */
    private UserDetail detail;
    /**
     * Customer passed in through buildBundle. Its id keys every request, and refreshCustomerInfo
     * refreshes its fields from detail before returning it to the calling activity.
     */
    private CustomerInfo cusInfo;
    private DisplayImageOptions options = DisplayImageOptionsCfg.getInstance().getOptions();
    /**
     * 客户资料图片
     */
    private ImagePicker imagePicker;
    private LinearLayout mLLImgs;
    /**
     * 控件集合
     */
    private ImageView headerIv;
    private TextView nameTv, sexTv, ageTv, visitNameTv, m13Tv, wsdTv, addrTv, houseStrTv, budgetTv, m14Tv, fileTV;
    private TextView phoneTv, msgTv;
    private ImageView remindIv, attentionIv;
    private TextView attentionTv, impressTV, toFollowUpTV, intentLevelTV, intentHouseTV;
    private View infoLayout, remindV, attentionV, impressV, toFollowUpV, intentLevelV, intentHouseV;
    /**
     * 照片的宽度
     */
    private int mImgWidth;
    /**
     * 当前分辨率的最大照片数量
     */
    private int mMaxImgsCount;
    /**
     * 拍照的名字
     */
    private String oldPicName;
    private String mPicName;
    private CustomProgressDialog mProgressDialog;
    /**
     * Values taken from MSG_SMS_OUTGOING messages. Being a set, a value that repeats is stored
     * once. The whole set goes to checkSendSmssValidate whenever the screen is resumed.
     */
    private Set<Long> mSmsSendDateList = new HashSet<>();
    private SmsObserverUtil mSmsObserverUtil;
    private PhoneStateUtil mPhoneStateUtil;
    /**
     * Set just before dialing or opening the SMS composer. It is cleared only inside the record
     * callback, so one tap produces at most one communication record once that callback runs.
     */
    private boolean isCallPhone;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PhoneStateUtil.MSG_CALL_END:

                    // When a call ends, a record of type 1 is added only if the reported number
                    // equals cusInfo.phone exactly and a call was started from this screen. A
                    // successful callback shows the returned text in the follow-up label.
                    if (msg.obj != null) {
                        String tel = msg.obj.toString();
                        if (cusInfo != null) {
                            if (TextUtils.equals(cusInfo.phone, tel)) {
                                if (isCallPhone) {
                                    CallToAddCommRec.getInstance().addCommRec(mContext, cusInfo.id, 1, new CallToAddCommRec.AddCommRecCallBack() {
                                        @Override
                                        public void addCommrec(String context) {
                                            isCallPhone = false;
                                            if (!TextUtils.isEmpty(context) && toFollowUpTV != null) {
                                                toFollowUpTV.setText(context);
                                            }
                                        }
                                    });
                                }

                            }
                        }
                    }

                    break;
                case SmsObserverUtil.MSG_SMS_SENT:

                    // The sent-SMS message carries a Bundle with the recipient under "phone". Both
                    // numbers go through StringUtil.getNumber before they are compared, so
                    // formatting differences between the two do not stop a match. A match adds a
                    // record of type 2.
                    Bundle bundle = (Bundle) msg.obj;
                    if (msg.obj != null) {
                        if (bundle != null && cusInfo != null) {
                            String sendMsgTel = bundle.getString("phone");
                            String localNumber = cusInfo.phone;
                            sendMsgTel = StringUtil.getNumber(sendMsgTel);
                            localNumber = StringUtil.getNumber(localNumber);
                            if (!StringUtil.isEmpty(sendMsgTel)) {
                                if (TextUtils.equals(localNumber, sendMsgTel)) {
                                    if (isCallPhone) {
                                        CallToAddCommRec.getInstance().addCommRec(mContext, cusInfo.id, 2, new CallToAddCommRec.AddCommRecCallBack() {
                                            @Override
                                            public void addCommrec(String context) {
                                                isCallPhone = false;
                                                if (!TextUtils.isEmpty(context) && toFollowUpTV != null) {
                                                    toFollowUpTV.setText(context);
                                                }
                                            }
                                        });
                                    }
                                }

                            }
                        }
                    }

                    break;

                case SmsObserverUtil.MSG_SMS_OUTGOING:
                    if (msg.obj != null) {
                        // The message object is parsed as a long, so a non-numeric value throws
                        // NumberFormatException. The check runs right away only while resumed;
                        // otherwise onResume runs it later over the whole set.
                        mSmsSendDateList.add(Long.parseLong(msg.obj.toString()));
                        if (isResumed()) {
                            mSmsObserverUtil.checkSendSmssValidate(mSmsSendDateList);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Packs the customer under "customer", the key that initView reads back with getArguments().
     */
    public static Bundle buildBundle(CustomerInfo customer) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("customer", customer);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are added to the shared picker, and the call and SMS observers are registered
        // with mHandler. onDestroy undoes both.
        imagePicker = ImagePicker.getInstance();
        imagePicker.addOnImageDeleteCompleteListener(this);
        imagePicker.addOnImageChangeListener(this);
        mSmsObserverUtil = new SmsObserverUtil(getActivity(), mHandler);
        mPhoneStateUtil = new PhoneStateUtil(getActivity(), mHandler);
        mSmsObserverUtil.register();
        mPhoneStateUtil.register();
    }

    @Override
    protected int contentView() {
        return R.layout.frg_customer_detail;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // cusInfo must be present here, because requestData below reads cusInfo.id without a null
        // check.
        cusInfo = (CustomerInfo) getArguments().getSerializable("customer");
        initTitleBar(true, mContext.getResources().getString(R.string.customer_file));
        initTitleBarLine(true);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setRefreshFooterState(false);

        headerIv = (ImageView) findViewById(R.id.head_iv);
        visitNameTv = (TextView) findViewById(R.id.visit_name_tv);
        infoLayout = findViewById(R.id.info_layout);
        infoLayout.setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.name_tv);
        sexTv = (TextView) findViewById(R.id.sex_tv);
        ageTv = (TextView) findViewById(R.id.age_tv);
        m13Tv = (TextView) findViewById(R.id.m_13_tv);
        wsdTv = (TextView) findViewById(R.id.wsd_tv);
        addrTv = (TextView) findViewById(R.id.addsource_tv);

        houseStrTv = (TextView) findViewById(R.id.house_str_tv);
        budgetTv = (TextView) findViewById(R.id.budget_tv);
        m14Tv = (TextView) findViewById(R.id.resistance_tv);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        phoneTv.setOnClickListener(this);
        msgTv = (TextView) findViewById(R.id.send_msg_tv);
        msgTv.setOnClickListener(this);
        remindV = findViewById(R.id.remind_layout);
        remindV.setOnClickListener(this);
        remindIv = (ImageView) findViewById(R.id.remind_iv);
        attentionV = findViewById(R.id.attention_layout);
        attentionV.setOnClickListener(this);
        attentionIv = (ImageView) findViewById(R.id.attention_iv);
        attentionTv = (TextView) findViewById(R.id.attention_tv);
        impressV = findViewById(R.id.impression_layout);
        impressV.setOnClickListener(this);
        impressTV = (TextView) findViewById(R.id.impression_tv);
        toFollowUpV = findViewById(R.id.to_follow_up_layout);
        toFollowUpV.setOnClickListener(this);
        toFollowUpTV = (TextView) findViewById(R.id.to_follow_up_tv);
        intentLevelV = findViewById(R.id.intent_level_layout);
        intentLevelV.setOnClickListener(this);
        intentLevelTV = (TextView) findViewById(R.id.intent_level_tv);
        intentHouseV = findViewById(R.id.intent_house_layout);
        intentHouseV.setOnClickListener(this);
        intentHouseTV = (TextView) findViewById(R.id.intent_house_tv);
        fileTV = (TextView) findViewById(R.id.customer_file_tv);
        fileTV.setOnClickListener(this);
        //客户资料图片
        mLLImgs = (LinearLayout) findViewById(R.id.ll_imgs);
        // Measures the photo row once, after layout has given it a width. Each tile takes 13dp of
        // margin plus 55dp of width, so a 700px row with 68px per tile gives 700/68 = 10 tiles.
        // The listener removes itself once mMaxImgsCount is set.
        mLLImgs.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mLLImgs.getWidth() != 0 && mMaxImgsCount == 0) {
                    mLLImgs.getViewTreeObserver().removeOnPreDrawListener(this);
                    mMaxImgsCount = 0;
                    mMaxImgsCount = mLLImgs.getWidth() / (getResources().getDimensionPixelOffset(R.dimen.margin_dp_13)
                            + getResources().getDimensionPixelOffset(R.dimen.margin_dp_55));
                    Log.d(TAG,"CustomerDetailFrg-maxImgs: "+ mMaxImgsCount);
                }
                return false;
            }
        });
        // The initial request shows a progress dialog; a pull refresh later passes false.
        mImgWidth = getResources().getDimensionPixelOffset(R.dimen.margin_dp_55);
        requestData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the outgoing SMS values collected while the screen was paused, because the
        // handler defers this check unless the screen is resumed.
        mSmsObserverUtil.checkSendSmssValidate(mSmsSendDateList);
    }

    /**
     * 加载oss的图片
     */
    private void loadOssImgs(int imgCount) {
        // Nothing is loaded until detail with a non-empty id has arrived. The imgCount argument is
        // not read.
        if (detail == null || StringUtil.isEmpty(detail.getValue("id"))) {
            return;
        }
        // onSuccess runs the first step only if the fetch succeeded. It replaces the picker's
        // list, sorts it in place (so OssImgInfo must be Comparable), and redraws. continueWith
        // then always runs: it dismisses the upload progress dialog and logs any error from either
        // step.
        CustomerTask.getCustomerInfoImgs(detail.getValue("id")).onSuccess(new Continuation<List<OssImgInfo>, Object>() {
            @Override
            public Object then(Task<List<OssImgInfo>> task) throws Exception {
                if (!isDetached()) {
                    if (task.isCompleted()) {
                        List<OssImgInfo> list = task.getResult();
                        imagePicker.setDataList(list);
                        Collections.sort(imagePicker.getmDataList());
                        refresLLImgs();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (task.getError() != null) {
                    Log.d(TAG, task.getError().getMessage());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 刷新图片资料
     */
    private void refresLLImgs() {
        // Rebuilds the row from scratch. It shows at most mMaxImgsCount - 1 photos so the add tile
        // fits after them. With a maximum of 10 and 15 photos, tiles 0 to 8 are drawn, then the
        // add tile. With a maximum of 0 the loop does not run and only the add tile shows.
        mLLImgs.removeAllViews();
        for (int i = 0; i < mMaxImgsCount - 1; i++) {
            if (i >= imagePicker.getDataListCount(1)) {
                break;
            }
            OssImgInfo info = imagePicker.getmDataList().get(i);
            ImageView imageView = generatImageViewItem();
            ImageLoader.getInstance().displayImage(info.getUrl(), new ImageViewAware(imageView), options, new ImageSize(mImgWidth, mImgWidth), null, null);
            // The type and index tags are what onClick reads to open the viewer at the tapped
            // photo.
            imageView.setTag(R.id.click_type, CLICK_IMG);
            imageView.setTag(R.id.position, i);
            imageView.setId(R.id.iv_img);
            imageView.setOnClickListener(this);
            mLLImgs.addView(imageView, i);
        }
        addImagAddImageView();
    }

    private void addImagAddImageView() {
        // Uses the same view id as the photo tiles, so onClick reaches this tile through the
        // R.id.iv_img case and tells it apart by its CLICK_ADD tag. It has no position tag.
        ImageView imageView = generatImageViewItem();
        imageView.setTag(R.id.click_type, CLICK_ADD);
        imageView.setImageResource(R.drawable.icon_kehuziliao_add);
        imageView.setId(R.id.iv_img);
        imageView.setOnClickListener(this);
        mLLImgs.addView(imageView);
    }

    /**
     * 生成一个默认的ImageView
     */
    private ImageView generatImageViewItem() {
        // Builds a square 55dp tile with a 13dp left margin. These two values must stay in step
        // with the divisor in initView's tile count.
        RoundImageView tempImageView = new RoundImageView(getActivity());
        tempImageView.setMaskType(RoundImageView.MaskType.ROUNDRECTANGLE);
        tempImageView.setRadius(8);
        tempImageView.setBorderColor(getResources().getColor(R.color.color_transparent));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.margin_dp_55), getResources().getDimensionPixelOffset(R.dimen.margin_dp_55));
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.margin_dp_13);
        tempImageView.setLayoutParams(params);
        tempImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tempImageView.setOnClickListener(this);
        return tempImageView;
    }

    /**
     * 网络请求
     */
    private void requestData(boolean showDialog) {
        // Fetches the customer's detail by cusInfo.id. On any outcome the pull-refresh header is
        // closed with the current HH:mm. Errors and failed responses are shown as toasts. On
        // success, detail is replaced, then the labels and photos are refreshed.
        HashMap<String, String> update = new HashMap<String, String>();
        update.put("user_id", cusInfo.id);
        new NetDataTask(mContext, showDialog, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.USER_DETAIL, update), new Command() {
            @Override
            public void requestCallback(NetData netData, Exception e) {
                pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
                if (e != null) {
                    ExceptionHandler.toastException(mContext, e);
                } else {
                    if (netData.headInfo.isFailed()) {
                        ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                    } else {
                        detail = (UserDetail) netData.getExtraObject();
                        refreshView();
                        loadOssImgs(mMaxImgsCount);
                    }
                }
            }
        }).execute();
    }

    //刷新界面数据
    protected void refreshView() {
        // Skips drawing until detail holds data. The same guard in onClick blocks taps until then.
        if (detail == null || OtherUtils.isMapEmpty(detail.data)) {
            return;
        }
        headerIv.setImageResource(R.drawable.icon_contact_default);
        visitNameTv.setText(detail.getValue("user_state"));
        nameTv.setText(detail.getValue("name"));
        String age = CustomerUtil.getSysVale(mContext, "age", detail.getValue("age"));
        String sex = CustomerUtil.getSysVale(mContext, "sex", detail.getValue("sex"));
        if (TextUtils.isEmpty(sex)) {
            sexTv.setVisibility(View.GONE);
        } else {
            sexTv.setText(sex);
            sexTv.setVisibility(View.VISIBLE);
        }
        ageTv.setText(age);
        // The separator line shows only when both age and sex have text.
        if (TextUtils.isEmpty(age) || TextUtils.isEmpty(sex)) {
            findViewById(R.id.line_v).setVisibility(View.GONE);
        } else {
            findViewById(R.id.line_v).setVisibility(View.VISIBLE);
        }
        // The same text goes into the header tag and the intent-level row. onClick later looks up
        // this text in the option list to preselect the picker.
        String m_13 = CustomerUtil.getSysVale(mContext, "m_13", detail.getValue("m_13"));

        if (TextUtils.isEmpty(m_13)) {
            m13Tv.setVisibility(View.GONE);
        } else {
            m13Tv.setVisibility(View.VISIBLE);
        }
        m13Tv.setText(m_13);
        intentLevelTV.setText(m_13);

        String wsd = detail.getValue("wsd");
        if (TextUtils.isEmpty(wsd)) {
            wsdTv.setVisibility(View.GONE);
        } else {
            wsdTv.setText(wsd + "%");
            wsdTv.setVisibility(View.VISIBLE);
        }
        String addr = CustomerUtil.getSysVale(mContext, "addsource", detail.getValue("addsource"));
        if (TextUtils.isEmpty(addr)) {
            // INVISIBLE keeps the label's space in the layout when the source is empty, unlike the
            // GONE used for the other tags.
            addrTv.setVisibility(View.INVISIBLE);
        } else {
            addrTv.setVisibility(View.VISIBLE);
            addrTv.setText(addr);
        }
        String m_1 = CustomerUtil.getSysVale(mContext, "m_1", detail.getValue("m_1"));
        if (TextUtils.isEmpty(m_1)) {
            houseStrTv.setText(mContext.getResources().getString(R.string.house_str_null));
        } else {
            houseStrTv.setText(mContext.getResources().getString(R.string.house_str, m_1));
        }
        String m_3 = CustomerUtil.getSysVale(mContext, "m_3", detail.getValue("m_3"));
        if (TextUtils.isEmpty(m_3)) {
            budgetTv.setText(mContext.getResources().getString(R.string.budget_null));
        } else {
            budgetTv.setText(mContext.getResources().getString(R.string.budget, m_3));
        }
        String m_14 = detail.getValue("m_14");
        if (TextUtils.isEmpty(m_14)) {
            m14Tv.setText(mContext.getResources().getString(R.string.resistance_null));
        } else {
            // The field holds comma-separated keys. Each key is turned into text through
            // getSysVale and the results are joined with single spaces, so "2,5" becomes the text
            // for 2, a space, and the text for 5, with no trailing space.
            String[] keys = m_14.split(",");
            StringBuffer value = new StringBuffer();
            for (int i = 0; i < keys.length; i++) {
                if (i == keys.length - 1) {
                    value.append(CustomerUtil.getSysVale(mContext, "m_14", keys[i]));
                } else {
                    value.append(CustomerUtil.getSysVale(mContext, "m_14", keys[i]) + " ");
                }

            }
            m14Tv.setText(mContext.getResources().getString(R.string.resistance, value.toString()));
        }
        String phone = detail.getValue("phone");
        if (!TextUtils.isEmpty(phone))
            phoneTv.setText(phone);

        String is_love = detail.getValue("is_love");
        // "1" means the customer is followed; any other value shows the not-followed icon and
        // text.
        if (is_love.equals("1")) {
            attentionIv.setImageResource(R.drawable.icon_guanzhu_fiiled_c_detail);
            attentionTv.setText("已关注");
        } else {
            attentionIv.setImageResource(R.drawable.icon_guanzhu_c_detail);
            attentionTv.setText("未关注");
        }
        String yuyue_date = detail.getValue("yuyue_date");
        // "0" shows the empty reminder icon; any other value, including an empty one, shows the
        // filled icon.
        if (TextUtils.equals("0", yuyue_date)) {
            remindIv.setImageResource(R.drawable.icon_tixing_c_detail);
        } else {
            remindIv.setImageResource(R.drawable.icon_tixing_c_detail_solid);
        }

        String m_31 = detail.getValue("m_31");
        // An empty value or "0" leaves the impression label blank.
        if (TextUtils.isEmpty(m_31) || m_31.equals("0")) {
            impressTV.setText("");
        } else {
            impressTV.setText(m_31);
        }
        toFollowUpTV.setText(detail.getValue("genjin_info"));
        intentHouseTV.setText(detail.getValue("will_house"));
    }

    @Override
    public void onClick(View v) {
        // Every tap, including the add-photo tile, is ignored until detail has loaded.
        if (detail == null || OtherUtils.isMapEmpty(detail.data)) {
            return;
        }

        int id = v.getId();
        switch (id) {
            case R.id.iv_img:
                // A photo tile opens the viewer at its position tag (0 if missing). The add tile
                // opens the source chooser with request code 170, which onActivityResult routes by
                // its result code.
                int clickType = Integer.parseInt(v.getTag(R.id.click_type).toString());
                if (clickType == CLICK_IMG) {
                    int i = v.getTag(R.id.position) == null ? 0 : Integer.parseInt(v.getTag(R.id.position).toString());
                    FragmentSingleAct.LaunchActFroResult(this, REFRESH_IMG_REQUESTCODE, CustomerInfoImgSwitcherFrg.class, CustomerInfoImgSwitcherFrg.buildBundle(i));
                } else {
                    ChoosePhotoAct.LaunchActForResult(this, 170);
                }
                break;
            case R.id.info_layout:
                Intent in = new Intent(mContext, PersonalProfileAct.class);
                in.putExtra("detail", detail);
                startActivityForResult(in, REFRESH_DATA_REQUESTCODE);
                break;
            case R.id.phone_tv:
                // Arms isCallPhone before dialing so the call-end message in mHandler can add a
                // record for this customer.
                String callPhone = detail.getValue("phone");
                if (!TextUtils.isEmpty(callPhone)) {
                    isCallPhone = true;
                    OtherUtils.callPhone(mContext, callPhone);
                }
                break;
            case R.id.send_msg_tv:
                ((BaseActivity) getActivity()).requestPermission(10, Manifest.permission.READ_SMS, new Runnable() {
                    @Override
                    public void run() {
                        String phone = detail.getValue("phone");
                        if (!TextUtils.isEmpty(phone)) {
                            isCallPhone = true;
                            OtherUtils.sendMessage(mContext, phone);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ExceptionHandler.toastException(App.getInstance(), "短信读取授权失败");
                    }
                });

                break;
            case R.id.remind_layout:
                FragmentSingleAct.LaunchActFroResult(this, REFRESH_DATA_REQUESTCODE, AddVisitRemindFrg.class, AddVisitRemindFrg.buildBundle(detail));
                break;
            case R.id.attention_layout:
                //关注
                final String type;
                // Sends the opposite of the current follow state. On success the new value is
                // written into detail.data and the icon is updated without a reload. A failed
                // response shows the server message in a CustomerCollectionDialog instead of a
                // toast.
                if (detail.getValue("is_love").equals("1")) {
                    type = "0";
                } else {
                    type = "1";
                }

                final HashMap<String, String> update = new HashMap<String, String>(2);
                update.put("user_id", cusInfo.id);
                update.put("type", type);
                new NetDataTask(mContext, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.SET_USER_FOCUS, update), new Command() {
                    @Override
                    public void requestCallback(NetData netData, Exception e) {
                        if (e != null) {
                            ExceptionHandler.toastException(mContext, e);
                        } else {
                            if (netData.headInfo.isFailed()) {
                                CustomerCollectionDialog dialog = new CustomerCollectionDialog(netData.headInfo.msg);
                                dialog.show(getFragmentManager(), CustomerDetailFrg.class.getName());
                            } else {
                                ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                                String is_love = update.get("type");
                                detail.data.put("is_love", is_love);
                                if (is_love.equals("1")) {
                                    attentionIv.setImageResource(R.drawable.icon_guanzhu_fiiled_c_detail);
                                    attentionTv.setText("已关注");
                                } else {
                                    attentionIv.setImageResource(R.drawable.icon_guanzhu_c_detail);
                                    attentionTv.setText("未关注");
                                }
                                // Pushes the changed follow state back to the calling activity
                                // through cusInfo.
                                refreshCustomerInfo();
                            }
                        }
                    }
                }).execute();
                break;
            case R.id.impression_layout:
                FragmentSingleAct.LaunchActFroResult(this, REFRESH_DATA_REQUESTCODE, CustomerReamrkFrg.class, CustomerReamrkFrg.buildBundle(CustomerReamrkFrg.EDIT_MODE_ADD, cusInfo, null));
                break;
            case R.id.to_follow_up_layout:
                FragmentSingleAct.LaunchActFroResult(this, REFRESH_DATA_REQUESTCODE, CustomerVisitFrg.class, CustomerVisitFrg.buildBundle(detail));
                break;
            case R.id.intent_level_layout:
                ArrayList<String> values = new ArrayList<>();
                ArrayList<String> keys = new ArrayList<>();

                // Loads the "m_13" option texts and keys. With no options the method returns
                // before super.onClick. The current label text gives curPosition, or -1 when the
                // label is empty or its text is not in the list.
                CustomerUtil.getSysValue(mContext, values, keys, "m_13");
                if (OtherUtils.listSize(values) == 0)
                    return;
                String value = intentLevelTV.getText().toString();
                int index = -1;
                if (!TextUtils.isEmpty(value)) {
                    index = values.indexOf(value);
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("values", values);
                bundle.putStringArrayList("keys", keys);
                bundle.putInt("curPosition", index);
                ChooseConditionsAct.LaunchActFroResult(this, CHOOSE_CONDITIONS_REQUESTCODE, bundle);
                break;
            case R.id.intent_house_layout:
                FragmentSingleAct.LaunchActFroResult(this, REFRESH_DATA_REQUESTCODE, IntentHouseFrg.class, IntentHouseFrg.buildBundle(detail));
                break;
            case R.id.customer_file_tv:
                FragmentSingleAct.LaunchActFroResult(this, REFRESH_IMG_REQUESTCODE, CustomerInfoImgsFrg.class, CustomerInfoImgsFrg.buildBundle(detail.getValue("id")));
                break;

        }
        super.onClick(v);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        requestData(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_CONDITIONS_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // An empty key is ignored. Otherwise the update is posted to a new Handler and runs
            // 200 ms later through updateUserInfo.
            final ConditionsResult result = (ConditionsResult) data.getSerializableExtra("result");
            if (TextUtils.isEmpty(result.key)) {
                return;
            }
            final HashMap<String, String> update = new HashMap<String, String>();
            update.put("user_id", cusInfo.id);
            update.put("m_13", result.key);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateUserInfo(update, result, "m_13");
                }
            }, 200);

        } else if (requestCode == REFRESH_DATA_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // The child screen returns a full UserDetail, which replaces detail, redraws the
            // screen and is copied into cusInfo.
            detail = (UserDetail) data.getSerializableExtra("detail");
            refreshView();
            refreshCustomerInfo();
        } else if (requestCode == 170 && resultCode == ChoosePhotoAct.FROM_CRAMER) {
            //拍照获取图片
            addPic(2);
        } else if (requestCode == 170 && resultCode == ChoosePhotoAct.FROM_PHOTO) {
            //相册获取照片
            addPic(4);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            //压缩拍照照片
            try {
                // Compresses the file that addPic(2) named under PicUtil.IMAGE_FILE_SAVE_PATH and
                // uploads the result. If the file is not found, the stack trace is printed and
                // nothing is uploaded.
                mPicName = PicUtil.compressImage(PicUtil.IMAGE_FILE_SAVE_PATH + oldPicName);
                uploadFile(mPicName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
            //压缩从相册选取的照片
            String result = data.getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                try {
                    // The album path comes from the "result" extra. An empty path or missing data
                    // skips both compression and upload.
                    mPicName = PicUtil.compressImage(result);
                    uploadFile(mPicName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传照片
     *
     * @param mPicName 照片路径
     */
    private void uploadFile(String mPicName) {
        // The parameter shadows the field of the same name. Upload needs a path and a loaded
        // customer id, and each missing input is only logged.
        if (StringUtil.isEmpty(mPicName)){
            Log.d(TAG, "图片文件不存在");
            return;
        }
        if (detail == null || StringUtil.isEmpty(detail.getValue("id"))) {
            Log.d(TAG, "用户信息或者用户ID为空");
            return;
        }
        // One progress dialog is created lazily and reused. After a successful upload it stays
        // visible until loadOssImgs's last step dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(getActivity(), getString(R.string.upfile_message));
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        CustomerTask.uploadCustomerInfoImg(detail.getValue("id"), mPicName).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) throws Exception {
                // The first continuation runs even when the upload task faulted. In that case
                // getResult is null, Boolean.TRUE.equals(null) is false, and the failure toast
                // shows and the dialog is dismissed. The second continuation logs errors thrown in
                // the first.
                if (task.isCompleted()) {
                    if (Boolean.TRUE.equals(task.getResult())) {
                        //上传成功
                        ExceptionHandler.toastException(getActivity(), getString(R.string.upload_file_success));
                        loadOssImgs(mMaxImgsCount);
                    } else {
                        ExceptionHandler.toastException(getActivity(), getString(R.string.upload_file_faile));
                        if (mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                if (task.getError() != null) {
                    Log.d(TAG, task.getError().getMessage());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 添加照片
     *
     * @param from 来源
     */
    private void addPic(int from) {
        // Value 2 starts the camera with a new name made of the current milliseconds plus ".jpg",
        // which the request-code-2 branch reads. Value 4 opens the album, whose path is read by
        // the request-code-4 branch. Any other value does nothing.
        if (from == 2) {
            oldPicName = System.currentTimeMillis() + ".jpg";
            PicUtil.getPic(getActivity(), oldPicName);
        } else if (from == 4) {
            PicUtil.getPicFromSelfAs(getActivity(), 1);
        }
    }

    /**
     * 刷新用户数据
     */
    private void refreshCustomerInfo() {
        // Copies the editable fields from detail into cusInfo and sets it as the activity's OK
        // result under "customer". This keeps the caller's copy current after each change. Nothing
        // happens when cusInfo is null.
        if (cusInfo != null) {
            cusInfo.name = detail.getValue("name");
            cusInfo.phone = detail.getValue("phone");
            cusInfo.sex = detail.getValue("sex");
            cusInfo.m_13 = detail.getValue("m_13");
            cusInfo.m_1 = detail.getValue("m_1");
            cusInfo.m_14 = detail.getValue("m_14");
            cusInfo.m_31 = detail.getValue("m_31");
            cusInfo.isLove = detail.getValue("is_love");
            cusInfo.addSource = detail.getValue("addsource");
            cusInfo.yuyue_date = detail.getValue("yuyue_date");
            cusInfo.yuyue_text = detail.getValue("yuyue_text");
            cusInfo.addVisitRecType = detail.getValue("addVisitRecType");

            Intent intent = new Intent();
            intent.putExtra("customer", cusInfo);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }

    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo(final HashMap<String, String> update, final ConditionsResult result, final String key) {
        // Sends the field change, and toasts the server message whether the update succeeded or
        // failed. On success, result.key is stored in detail.data under key. For "m_13", both
        // labels show result.value, and an empty value hides the header tag with INVISIBLE.
        new NetDataTask(mContext, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.EDIT_USER_INFO, update), new Command() {
            @Override
            public void requestCallback(NetData netData, Exception e) {
                if (e != null) {
                    ExceptionHandler.toastException(mContext, e);
                } else {
                    ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                    if (!netData.headInfo.isFailed()) {
                        detail.data.put(key, result.key);
                        if (TextUtils.equals(key, "m_13")) {
                            if (TextUtils.isEmpty(result.value)) {
                                m13Tv.setVisibility(View.INVISIBLE);
                            } else {
                                m13Tv.setVisibility(View.VISIBLE);
                            }
                            m13Tv.setText(result.value);
                            intentLevelTV.setText(result.value);
                            refreshCustomerInfo();
                        }
                    }

                }
            }
        }).execute();
    }

    @Override
    protected boolean isStatPager() {
        return true;
    }

    @Override
    protected String fragmentName() {
        return getString(R.string.kehuziliao);
    }
	@Override
    public void onDestroy() {
        // Releases the shared picker and unregisters the two observers that onCreate registered,
        // so mHandler gets no more call or SMS messages.
        super.onDestroy();
        if (imagePicker != null)
            imagePicker.onDestroy();
        if (mSmsObserverUtil != null) {
            mSmsObserverUtil.unRegister();
        }
        if (mPhoneStateUtil != null) {
            mPhoneStateUtil.unRegister();
        }
    }

    @Override
    public void onImageDeleteComplete(int position, OssImgInfo item) {
        // Both picker callbacks redraw the row from the shared list, so changes made in the photo
        // screens show here too.
        refresLLImgs();
    }

    @Override
    public void onImageChange() {
        refresLLImgs();
    }
}
