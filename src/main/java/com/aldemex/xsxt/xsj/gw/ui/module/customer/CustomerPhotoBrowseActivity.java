package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.framework.oss.OssUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.OssUploadHelper;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.helper.CustomerPhotoHelper;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.base.ConsultantBaseActivity1;
import com.lorrilio.view.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 客户照片：左右翻看，设为首页封面，删除，拍照/相册上传。
 */
public class CustomerPhotoBrowseActivity extends ConsultantBaseActivity1 {

    @BindView(R.id.fl_top)
    FrameLayout mTopFrameLayout;
    @BindView(R.id.tv_position)
    TextView mPositionTextView;
    @BindView(R.id.rb_home_page_show)
    RadioButton mHomePageShowRadioButton;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private CustomerInfo mCustomerInfo;
    private String mProCode;
    /**
     * OSS 对象 key
     */
    private final List<String> mPathList = new ArrayList<>();
    @Nullable
    private String mCoverUrl;

    public static void start(Context context, CustomerInfo customerInfo) {
        Intent intent = new Intent(context, CustomerPhotoBrowseActivity.class);
        intent.putExtra("customerInfo", customerInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_customer_photo_browse;
    }

    @Override
    protected boolean hideToolbar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCustomerInfo = (CustomerInfo) getIntent().getSerializableExtra("customerInfo");
        if (mCustomerInfo == null) {
            finish();
            return;
        }
        mProCode = App.getInstance().getAccount().pro_code;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPathList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideUtils.loadImageView(container.getContext(), imageView,
                        OssUploadHelper.getInstance().assembleOssUrl(mPathList.get(position)));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshPosition();
            }
        });
        showLoading();
        OssUploadHelper.getInstance().init("images", new OssUtils.OssCallback() {
            @Override
            public void onSuccess() {
                loadPhotos();
            }

            @Override
            public void onFailed(Throwable throwable) {
                hideLoading();
                SingleToast.show(CustomerPhotoBrowseActivity.this, "获取照片失败");
            }
        });
    }

    private void loadPhotos() {
        CustomerPhotoHelper.getInstance().getCustomerPhotoList(this, mProCode, mCustomerInfo.id, (pathList, coverUrl) -> {
            hideLoading();
            mPathList.clear();
            if (pathList != null) {
                mPathList.addAll(pathList);
            }
            mCoverUrl = coverUrl;
            mViewPager.getAdapter().notifyDataSetChanged();
            refreshPosition();
        });
    }

    private void refreshPosition() {
        int position = mViewPager.getCurrentItem();
        mPositionTextView.setText(mPathList.isEmpty() ? "0/0" : (position + 1) + "/" + mPathList.size());
        mHomePageShowRadioButton.setChecked(!mPathList.isEmpty() && mCoverUrl != null
                && (Objects.equals(mCoverUrl, mPathList.get(position))
                || Objects.equals(mCoverUrl, OssUploadHelper.getInstance().assembleOssUrl(mPathList.get(position)))));
    }

    @OnClick({R.id.rb_home_page_show, R.id.ib_close, R.id.ib_delete, R.id.ib_photo})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                finish();
                break;
            case R.id.ib_photo:
                CustomerPhotoHelper.getInstance().showActionSheet(this);
                break;
            case R.id.ib_delete:
                if (mPathList.isEmpty()) {
                    return;
                }
                String key = mPathList.get(mViewPager.getCurrentItem());
                CustomerPhotoHelper.getInstance().deleteCustomerImage(this, key, () -> {
                    mPathList.remove(key);
                    mViewPager.getAdapter().notifyDataSetChanged();
                    refreshPosition();
                });
                break;
            case R.id.rb_home_page_show:
                if (mPathList.isEmpty()) {
                    mHomePageShowRadioButton.setChecked(false);
                    return;
                }
                String path = mPathList.get(mViewPager.getCurrentItem());
                CustomerPhotoHelper.getInstance().setCustomerCover(mProCode, mCustomerInfo.id, path,
                        new CustomerPhotoHelper.OnSetCustomerCoverListener() {
                            @Override
                            public void onSuccess() {
                                mCoverUrl = path;
                                refreshPosition();
                                SingleToast.show(CustomerPhotoBrowseActivity.this, "已设为首页展示");
                            }

                            @Override
                            public void onError(Throwable e) {
                                refreshPosition();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CustomerPhotoHelper.getInstance().onActivityResult(this, requestCode, resultCode, data, mProCode, mCustomerInfo.id,
                (pathList, coverUrl) -> loadPhotos());
    }
}
