package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetEHouseConfigReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.CustomerFollowVisitForwardCountRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.GetEHouseConfigRes;
import com.aldemex.xsxt.xsj.gw.helper.OssUploadHelper;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.dialog.CustomerDetailEditDialogFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.helper.CustomerActionHelper;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.helper.CustomerPhotoHelper;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.NssProvinceCity;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.bean.consumer.CustomerDetailResult;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.utils.CityUtils;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.base.ConsultantBaseActivity1;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.SingleToast;

import java.util.HashMap;

/**
 * 客户详情：头部资料与联系方式，下方为跟进记录、线上动态、推荐路径、交易进度、同城到访。
 */
public class CustomerDetailActivity extends ConsultantBaseActivity1 {

    private static final String EXTRA_CUSTOMER_INFO = "customerInfo";

    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.iv_avatar_wall)
    ImageView mAvatarWallImageView;
    @BindView(R.id.constraintLayout)
    ConstraintLayout mConstraintLayout;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarImageView;
    @BindView(R.id.iv_sex)
    ImageView mSexImageView;
    @BindView(R.id.tv_name)
    TextView mNameTextView;
    @BindView(R.id.tv_phone)
    TextView mPhoneTextView;
    @BindView(R.id.tv_user_state)
    TextView mUserStateTextView;
    @BindView(R.id.tv_wsd)
    TextView mWSDTextView;
    @BindView(R.id.tv_intention_level)
    TextView mIntentionLevelTextView;
    @BindView(R.id.et_customer_impression)
    EditText mCustomerImpressionEditText;
    @BindView(R.id.tv_visited_hint)
    TextView mVisitedHintTextView;
    @BindView(R.id.tv_follow_up_hint)
    TextView mFollowUpHintTextView;
    @BindView(R.id.tv_share_hint)
    TextView mShareHintTextView;
    @BindView(R.id.tv_join_event_hint)
    TextView mJoinEventHintTextView;
    @BindView(R.id.ib_call_phone)
    ImageButton mCallPhoneImageButton;
    @BindView(R.id.ib_send_sms)
    ImageButton mSendSmsImageButton;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindArray(R.array.tab_titles_customer_detail)
    String[] mCustomerDetailTabTitles;
    @BindArray(R.array.tab_titles_customer_detail)
    String[] mCustomerDetailTabTitlesOrigin;

    private static final String CITY_VISIT_TAB_TITLE = "同城到访";

    private CustomerInfo mCustomerInfo;
    private final UserDetail mUserDetail = new UserDetail();
    private String mCityVisitTabTitle = CITY_VISIT_TAB_TITLE;
    private CustomerFollowVisitForwardCountRes mCounts = new CustomerFollowVisitForwardCountRes();
    /**
     * 项目开通了线上选房时，编辑菜单中显示电子售楼处权限
     */
    private boolean mSelectionRoomIsOpen;

    public static void start(Context context, CustomerInfo customerInfo) {
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtra(EXTRA_CUSTOMER_INFO, customerInfo);
        context.startActivity(intent);
    }

    /**
     * 读取客户详情：填入 userDetail.data，并把同名字段写回 customerInfo
     */
    public static class CustomerDetailGetter {

        public interface OnLoadCustomerDetailCallBack {
            void onSuccess(CustomerInfo customerInfo);

            void onError();
        }

        public static void loadCustomerDetail(LifecycleOwner owner, CustomerInfo customerInfo, UserDetail userDetail,
                                              OnLoadCustomerDetailCallBack callBack) {
            HashMap<String, String> params = new HashMap<>();
            params.put("customerId", customerInfo.id);
            params.put("mobile", customerInfo.phone);
            params.put("proCode", App.getInstance().getAccount().pro_code);
            params.put("consultantId", App.getInstance().getAccount().consultantId);
            App.getInstance().getNetApi().getUserInfo(params)
                    .as(AutoDisposeUtils.bindLifecycle(owner))
                    .subscribe(new NetMaybeObservable<CustomerDetailResult>() {
                        @Override
                        public void onSuccess(CustomerDetailResult result) {
                            if (result == null) {
                                callBack.onError();
                                return;
                            }
                            if (userDetail.data == null) {
                                userDetail.data = new HashMap<>();
                            }
                            if (result.getCustomerInfo() != null) {
                                userDetail.data.putAll(GsonUtils.fromObj2Map(result.getCustomerInfo()));
                            }
                            if (result.getProducts() != null && !result.getProducts().isEmpty()) {
                                userDetail.data.putAll(GsonUtils.fromObj2Map(result.getProducts().get(0)));
                            }
                            userDetail.data.put("phone", result.getPhone());
                            userDetail.data.put("headpic", result.getHeadpic());
                            userDetail.data.put("recommendValid", result.getRecommendValid());
                            userDetail.data.put("custLabel", result.getCusLabel());
                            userDetail.data.put("referrerName", result.getReferrerName());
                            userDetail.data.put("referrerMobile", result.getReferrerMobile());
                            userDetail.data.put("invalidReason", result.getInvalidReason());
                            userDetail.data.put("invalidRemark", result.getInvalidRemark());
                            if (!TextUtils.isEmpty(result.getCustomerId())) {
                                userDetail.data.put("id", result.getCustomerId());
                            }
                            customerInfo.copyFrom(userDetail.data);
                            // The project's impression is the customer's, which the headers show.
                            if (userDetail.data.get("impression") != null) {
                                customerInfo.customerImpression = userDetail.data.get("impression");
                            }
                            // The detail gives the household city's code: its name is the city data's the app holds.
                            CityUtils.getNssCityList().as(AutoDisposeUtils.bindLifecycle(owner)).subscribe(cities -> {
                                customerInfo.birthplacCityName = null;
                                for (NssProvinceCity city : cities) {
                                    if (city.getCode().equals(customerInfo.birthplacCity)) {
                                        customerInfo.birthplacCityName = city.getName();
                                    }
                                }
                                callBack.onSuccess(customerInfo);
                            }, e -> callBack.onSuccess(customerInfo));
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callBack.onError();
                        }
                    });
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_customer_detail;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCustomerInfo = (CustomerInfo) getIntent().getSerializableExtra(EXTRA_CUSTOMER_INFO);
        if (mCustomerInfo == null) {
            finish();
            return;
        }
        setTitle(mCustomerInfo.name);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return FollowUpRecordListFragment.newInstance(mCustomerInfo);
                    case 1:
                        return OnlineDynamicListFragment.newInstance(mCustomerInfo);
                    case 2:
                        return ReferralPathListFragment.newInstance(mCustomerInfo);
                    case 3:
                        return TradeProgressListFragment.newInstance(mCustomerInfo);
                    default:
                        return CustomerFollowUpMoreFragment.newInstance(mCustomerInfo.id);
                }
            }

            @Override
            public int getCount() {
                return mCustomerDetailTabTitles.length + 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position < mCustomerDetailTabTitles.length ? mCustomerDetailTabTitles[position] : mCityVisitTabTitle;
            }
        });
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);
        refreshUI();
        loadCustomerDetail();
        loadEHouseConfig();
        // 拍照/相册上传照片用
        OssUploadHelper.getInstance().init("images", null);
    }

    /**
     * 封面：打开时，及从照片页（可设为首页展示）回来时
     */
    @Override
    protected void onResume() {
        super.onResume();
        CustomerPhotoHelper.getInstance().getCustomerCover(this, App.getInstance().getAccount().pro_code, mCustomerInfo.id,
                new CustomerPhotoHelper.OnLoadCustomerCoverListener() {
                    @Override
                    public void onSuccess(@Nullable String coverUrl) {
                        if (coverUrl != null) {
                            GlideUtils.loadImageView(CustomerDetailActivity.this, mAvatarWallImageView, coverUrl);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void loadEHouseConfig() {
        GetEHouseConfigReq req = new GetEHouseConfigReq();
        req.proCode = App.getInstance().getAccount().pro_code;
        req.consultantId = App.getInstance().getAccount().consultantId;
        req.customerId = mCustomerInfo.id;
        netApi.getEHouseConfig(req)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<GetEHouseConfigRes>() {
                    @Override
                    public void onSuccess(GetEHouseConfigRes res) {
                        mSelectionRoomIsOpen = res != null && res.selectionRoom == GetEHouseConfigRes.SELECTION_ROOM_OPEN;
                    }
                });
    }

    private void loadCustomerDetail() {
        CustomerDetailGetter.loadCustomerDetail(this, mCustomerInfo, mUserDetail, new CustomerDetailGetter.OnLoadCustomerDetailCallBack() {
            @Override
            public void onSuccess(CustomerInfo customerInfo) {
                mCustomerInfo = customerInfo;
                refreshUI();
            }

            @Override
            public void onError() {
            }
        });
        netApi.getCustomerFollowVisitForwardCount(App.getInstance().getAccount().pro_code, mCustomerInfo.id)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<CustomerFollowVisitForwardCountRes>() {
                    @Override
                    public void onSuccess(CustomerFollowVisitForwardCountRes res) {
                        mCounts = res == null ? new CustomerFollowVisitForwardCountRes() : res;
                        refreshUI();
                    }
                });
    }

    private void refreshUI() {
        setTitle(mCustomerInfo.name);
        mNameTextView.setText(mCustomerInfo.name);
        String phone = mCustomerInfo.phone == null ? "" : mCustomerInfo.phone;
        if (mCustomerInfo.isHidePhone && phone.length() >= 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        mPhoneTextView.setText(phone);
        int sexRes = mCustomerInfo.getSexDrawableRes();
        mSexImageView.setVisibility(sexRes == -1 ? View.GONE : View.VISIBLE);
        if (sexRes != -1) {
            mSexImageView.setImageResource(sexRes);
        }
        GlideUtils.loadAvatar(this, mAvatarImageView, mCustomerInfo.headpic, true);
        mUserStateTextView.setText(mCustomerInfo.getStatusName());
        mWSDTextView.setText(TextUtils.isEmpty(mCustomerInfo.wsd) ? "" : "完善度" + mCustomerInfo.wsd);
        mIntentionLevelTextView.setText(mCustomerInfo.getIntentionLevelStr());
        mCustomerImpressionEditText.setText(mCustomerInfo.customerImpression);
        mVisitedHintTextView.setText("到访" + mCounts.visitCount + "次");
        mFollowUpHintTextView.setText("跟进" + mCounts.followCount + "次");
        mShareHintTextView.setText("转发" + mCounts.forwardCount + "次");
        mJoinEventHintTextView.setText(mCustomerInfo.custLabel);
        mCallPhoneImageButton.setEnabled(!TextUtils.isEmpty(mCustomerInfo.phone));
        mSendSmsImageButton.setVisibility(mCustomerInfo.isHidePhone ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.iv_avatar_wall, R.id.tv_phone, R.id.et_customer_impression, R.id.ib_call_phone, R.id.ib_send_sms,
            R.id.ib_edit, R.id.ll_detail_info, R.id.tv_take_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar_wall:
                CustomerPhotoBrowseActivity.start(this, mCustomerInfo);
                break;
            case R.id.tv_take_photo:
                CustomerPhotoHelper.getInstance().showActionSheet(this);
                break;
            case R.id.tv_phone:
            case R.id.ib_call_phone:
                CustomerActionHelper.getInstance().callPhone(this, mCustomerInfo);
                break;
            case R.id.ib_send_sms:
                OtherUtils.sendMessage(this, mCustomerInfo.phone);
                break;
            case R.id.et_customer_impression:
                CustomerImpressionListActivity.start(this, mCustomerInfo);
                break;
            case R.id.ib_edit:
                CustomerDetailEditDialogFragment.newInstance(mCustomerInfo, mUserDetail, mSelectionRoomIsOpen)
                        .show(getSupportFragmentManager(), "edit");
                break;
            case R.id.ll_detail_info:
                CustomerInfoActivity.start(this, mCustomerInfo);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CustomerPhotoHelper.getInstance().onActivityResult(this, requestCode, resultCode, data,
                App.getInstance().getAccount().pro_code, mCustomerInfo.id, (pathList, coverUrl) -> {
                    SingleToast.show(this, "上传成功");
                    if (coverUrl != null) {
                        GlideUtils.loadImageView(this, mAvatarWallImageView, coverUrl);
                    }
                });
    }

    @Override
    protected void onReceiveEvent(Event event) {
        switch (event.code) {
            case 4098:
                if (event.data instanceof CustomerInfo) {
                    mCustomerInfo = (CustomerInfo) event.data;
                    refreshUI();
                }
                loadCustomerDetail();
                break;
            case 4099:
                loadCustomerDetail();
                break;
            case 4102:
            case 4103:
            case 4104:
                int index = event.code - 4102;
                mCustomerDetailTabTitles[index] = mCustomerDetailTabTitlesOrigin[index] + "(" + event.data + ")";
                TabLayout.Tab tab = mTabLayout.getTabAt(index);
                if (tab != null) {
                    tab.setText(mCustomerDetailTabTitles[index]);
                }
                break;
            case 4105:
                mCityVisitTabTitle = CITY_VISIT_TAB_TITLE + "(" + event.data + ")";
                TabLayout.Tab cityTab = mTabLayout.getTabAt(mCustomerDetailTabTitles.length);
                if (cityTab != null) {
                    cityTab.setText(mCityVisitTabTitle);
                }
                break;
            default:
                break;
        }
    }
}
