/*
 * Full-screen pager over the image list held statically by ImagePicker, with a title of the form
 * "current/total" and a delete icon in the title bar. The start page comes from the "position"
 * argument, and onPageSelected keeps mPosition in step with swipes so delete acts on the visible
 * image. Delete asks for confirmation, runs CustomerTask.deleteCustomerInfoImg, and on a non-null
 * result removes the item from ImagePicker on the UI thread. The fragment registers as
 * ImagePicker's delete-complete listener in onCreate and unregisters in onDestroy; that callback
 * refreshes the pager, clamps the position and rewrites the title.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Continuation;
import bolts.Task;

import com.lorrilio.asyncTask.CustomerTask;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.YesNoCallback;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.TouchImageAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.dialog.YesOrNoDialog;
import com.aldemex.framework.util.Log;
import com.aldemex.framework.model.OssImgInfo;
import com.aldemex.framework.widget.ImagePicker;

public class CustomerInfoImgSwitcherFrg extends BaseFrg implements ImagePicker.OnImageDeleteCompleteListener {
    private ViewPager mViewPager;
    /**
     * Zero-based index of the page on screen; read by the delete dialog and the delete-complete
     * callback.
     */
    private int mPosition;
    private TouchImageAdapter mAdapter;
    private ImagePicker imagePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        // Registered here and removed in onDestroy, so the shared ImagePicker never holds this
        // fragment after it is destroyed.
        imagePicker.addOnImageDeleteCompleteListener(this);
    }

    public static Bundle buildBundle(int position) {
        Bundle bundle = new Bundle();
        // Stored as a boxed Integer; initView reads it back with getInt, which returns the stored
        // Integer's value.
        bundle.putSerializable("position", position);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Black backdrop behind the images; the title bar is made translucent in initView.
        rootView.setBackgroundColor(getResources().getColor(android.R.color.black));
        return rootView;
    }

    @Override
    protected int contentView() {
        return R.layout.frg_customer_info_img_switcher;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        //设置适配器
        mAdapter = new TouchImageAdapter(getFragmentManager(), ImagePicker.getmDataList());
        mViewPager.setAdapter(mAdapter);

        //从参数中取到当前的position
        mPosition = getArguments().getInt("position");
        // Any out-of-range start index falls back to the first image, e.g. position 5 with 3
        // images opens image 0.
        if (mPosition < 0 || mPosition >= ImagePicker.getDataListCount(1)) {
            mPosition = 0;
        }

        //设置当前要显示哪个图
        mViewPager.setCurrentItem(mPosition);

        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        // Title counts from one: index 0 of 3 images reads "1/3".
        int currentItem = mPosition + 1;
        initTitleBar(true, currentItem + "/" + ImagePicker.getDataListCount(1), R.drawable.icon_delete_photo);
        setTitleBarBg(R.color.color_transparent_alpha_20);
        setTitleTextColor(getResources().getColor(R.color.white_color));
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps mPosition current so a later delete targets the page being viewed.
            mPosition = position;
            setTitleTex(position, ImagePicker.getDataListCount(1));
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_image:
                // right_image is the delete icon set by initTitleBar; with no images left only a
                // toast is shown.
                if (ImagePicker.getDataListCount(1) > 0) {
                    new YesOrNoDialog("确认删除", "确认删除该图片资料?", new YesNoCallback() {
                        @Override
                        public void ok() {
                            // The item is looked up when the user confirms, using the page shown
                            // at that moment.
                            OssImgInfo ossImgInfo = ImagePicker.getmDataList().get
                                    (mPosition);
                            CustomerTask.deleteCustomerInfoImg(ossImgInfo)
                                    .onSuccess(new Continuation<OssImgInfo, Object>() {
                                        @Override
                                        public Object then(Task<OssImgInfo> task) throws Exception {
                                            // Runs on the UI thread only if the delete task
                                            // succeeded; a null result is logged and nothing is
                                            // removed.
                                            if (task.isCompleted()) {
                                                if (task.getResult() != null) {
                                                    imagePicker.deleteImageItem(mPosition, task
                                                            .getResult());
                                                } else {
                                                    Log.d(CustomerInfoImgSwitcherFrg.class
                                                            .getSimpleName(), "删除失败");
                                                }
                                            }
                                            return null;
                                        }
                                    }, Task.UI_THREAD_EXECUTOR)
                                    .continueWith(new Continuation<Object, Object>() {
                                        @Override
                                        public Object then(Task<Object> task) {
                                            if (task.isFaulted()) {
                                                Log.d(CustomerInfoImgSwitcherFrg.class
                                                        .getSimpleName(), task.getError().getMessage());
                                            }
                                            return null;
                                        }
                                    }, Task.UI_THREAD_EXECUTOR);

                        }

                        @Override
                        public void cancel() {
                        }
                    }).show(getFragmentManager(), "delete_info_img_dialog");

                } else {
                    ExceptionHandler.toastException(getActivity(), getString(R.string.pic_deleted));
                }
                break;

        }
    }


    public void setTitleTex(int position, int size) {
        // Converts the zero-based position to the one-based label, e.g. (1, 4) gives "2/4".
        setTitleText((position + 1) + "/" + size);
    }

    @Override
    protected void initTitleBar(int drawable, String title) {
        super.initTitleBar(drawable, title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImagePicker.getInstance().removeOnImageDeleteCompleteListener(this);
    }

    @Override
    public void onImageDeleteComplete(int position, OssImgInfo item) {
        // The listener is shared, so calls arriving after the fragment has lost its activity are
        // dropped.
        if (isDetached() || getActivity() == null) {
            return;
        }
        Log.d(CustomerInfoImgSwitcherFrg.class.getSimpleName(), "onImageDeleteComplete");
        // The host activity is closed once the last image is gone.
        if (ImagePicker.getDataListCount(1) <= 0) {
            getActivity().finish();
        }

        Log.d(CustomerInfoImgSwitcherFrg.class.getSimpleName(), "删除成功!" + item);
        mAdapter.notifyDataSetChanged();  //更新界面
        int size = ImagePicker.getDataListCount(1);
        // Deleting the last page leaves mPosition past the end, so it is moved back: with 3 images
        // and index 2 deleted, size becomes 2 and mPosition 1, titled "2/2".
        if (mPosition >= size) mPosition = size - 1;    //如果删除的是最后一个，要setCurrentItem
        mViewPager.setCurrentItem(mPosition);
        setTitleTex(mPosition, size);

    }



}
