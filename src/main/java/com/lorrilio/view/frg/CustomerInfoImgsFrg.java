/*
 * Shows a customer's info images in a grid backed by the list that the shared ImagePicker instance
 * holds, and lets the user add, view and delete them. Tapping a cell past the stored images opens
 * a photo chooser; the chosen source starts a camera or album pick, the picture is compressed and
 * uploaded, and on success the list is reloaded from the server, sorted and redrawn. The title
 * bar's right label cycles through edit, select-all and cancel, switching the picker's select mode
 * and the bottom delete bar; deleting asks for confirmation and then removes what the server task
 * returns. One progress dialog is shared by the upload, reload and delete flows, and picker
 * listeners are added in onCreate and removed in onDestroy.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.lorrilio.asyncTask.CustomerTask;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.YesNoCallback;
import com.lorrilio.view.R;
import com.lorrilio.view.act.ChoosePhotoAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.adapter.CustomerInfoImgAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.dialog.YesOrNoDialog;
import com.aldemex.framework.util.Log;
import com.lorrilio.view.utils.PicUtil;
import com.aldemex.framework.model.OssImgInfo;
import com.aldemex.framework.util.StringUtil;
import com.aldemex.framework.widget.CustomProgressDialog;
import com.aldemex.framework.widget.ImagePicker;

import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

public class CustomerInfoImgsFrg extends BaseFrg implements AdapterView.OnItemClickListener,
        ImagePicker.OnImageSelectedChangeListener,
        ImagePicker.OnImageDeleteCompleteListener,
        ImagePicker.OnImagesChangeListener {

    private static final String TAG = CustomerInfoImgsFrg.class.getSimpleName();

    private GridView mGridView;
    private CustomerInfoImgAdapter mCustomerInfoImgAdapter;
    private CustomProgressDialog mProgressDialog;
    /**
     * File name made up for a camera capture; onActivityResult reads it back for request code 2 to
     * rebuild the full path, so it must still hold the same value when that result arrives.
     */
    private String oldPicName;
    private String mPicName;
    /**
     * Read from the arguments under "userId"; uploadFile and loadOssImgs return early when it is
     * null or empty.
     */
    private String userId;
    private ImagePicker imagePicker;
    private TextView mTVSelectCount;
    private TextView mTVDeleteBtn;
    private RelativeLayout mRlBottom;

    /**
     * Stores the value under "userId", which initVariables reads with getString; that works
     * because the stored object is a String.
     */
    public static Bundle buildBundle(String badgeNumber) {
        Bundle args = new Bundle();
        args.putSerializable("userId", badgeNumber);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment has to be created with the bundle
        // from buildBundle.
        initVariables();
        imagePicker = ImagePicker.getInstance();
        // Mode 0 is the mode used outside editing; changeRightStat switches to 1 on edit and back
        // to 0 on cancel.
        imagePicker.setSelectMode(0);
        // These listeners are added before initView has built the views and the adapter, so their
        // callbacks can arrive while those fields are still null.
        imagePicker.addOnImageDeleteCompleteListener(this);
        imagePicker.addOnImageSelectedChangeListener(this);
        imagePicker.addOnImageChangeListener(this);
    }

    @Override
    protected int contentView() {
        return R.layout.frg_customer_info_lmgs;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The right label starts as R.string.edit, and changeRightStat matches it against the
        // literal "编辑", so that resource must equal the literal for the edit cycle to begin.
        initTitleBar(true, getString(R.string.customer_info), getString(R.string.edit));
        initTitleBarLine(true);
        initVariables();
        mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mRlBottom.setVisibility(View.GONE);
        mGridView = (GridView) findViewById(R.id.gridview);
        mTVDeleteBtn = (TextView) findViewById(R.id.tv_delete_btn);
        mTVSelectCount = (TextView) findViewById(R.id.tv_select_count);
        // The adapter reads the list returned by ImagePicker.getmDataList(), so changes the picker
        // makes to that list show once notifyDataSetChanged runs.
        mCustomerInfoImgAdapter = new CustomerInfoImgAdapter(getActivity(), ImagePicker.getmDataList());
        mGridView.setAdapter(mCustomerInfoImgAdapter);
        mCustomerInfoImgAdapter.setOnItemClickListener(this);
        mTVDeleteBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_delete_btn:
                // Nothing selected means nothing to send to the server, so the user gets a toast
                // and no dialog opens.
                if (imagePicker.getSelectImageCount() <= 0) {
                    ExceptionHandler.toastException(getActivity(), "请选择需要删除的图片");
                    return;
                }

                YesOrNoDialog deleteDialog = new YesOrNoDialog("确认删除", "确认删除所选图片资料?", new YesNoCallback() {
                    @Override
                    public void ok() {
                        // 删除所选图片的任务
                        if (mProgressDialog == null) {
                            // Created lazily and kept in a field so uploadFile and loadOssImgs
                            // reuse the same dialog instead of stacking new ones.
                            mProgressDialog = new CustomProgressDialog(getActivity(), getString(R.string.upfile_message));
                        }
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                        deleteSelectImgs();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                deleteDialog.show(getFragmentManager(), "delete_info_imgs_dialog");
                break;
            case R.id.right_tv:
                TextView tv = (TextView) v;
                changeRightStat(tv);
                break;
        }
    }

    private void deleteSelectImgs() {
        // continueWith runs on success and on failure, so the dialog is dismissed either way; a
        // faulted task gives a null result, so no items are removed from the picker.
        CustomerTask.deleteCustomerInfoImgs(imagePicker.getSelectedImages())
                .continueWith(new Continuation<List<OssImgInfo>, Object>() {
                    @Override
                    public Object then(Task<List<OssImgInfo>> ossImgInfoTask) throws Exception {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        List<OssImgInfo> temp = ossImgInfoTask.getResult();
                        if (temp != null) {
                            imagePicker.deleteImageItems(temp);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 更改选中个数
     */
    private void changeSelectCount() {
        // At zero selections the delete button is disabled and given the paler color, and at one
        // or more it is enabled with the stronger one.
        mTVSelectCount.setText("已选择" + imagePicker.getSelectImageCount() + "张照片");
        if (imagePicker.getSelectImageCount() <= 0) {
            mTVDeleteBtn.setBackgroundColor(getResources().getColor(R.color.color_f2d4d5));
            mTVDeleteBtn.setEnabled(false);
        } else {
            mTVDeleteBtn.setBackgroundColor(getResources().getColor(R.color.color_f05050));
            mTVDeleteBtn.setEnabled(true);
        }
    }

    /**
     * The label text is the only record of the editing state: "编辑" becomes "全选", "全选" becomes
     * "取消", and "取消" goes back to "编辑". For example, three taps from the start show the bar in
     * mode 1, then select every image, then clear the selection, return to mode 0 and hide the
     * bar.
     */
    private void changeRightStat(TextView v) {
        TextView rightTv = v;
        String tvText = rightTv.getText().toString();
        if (!StringUtil.isEmpty(tvText)) {
            if ("编辑".equals(tvText)) {
                mRlBottom.setVisibility(View.VISIBLE);
                imagePicker.setSelectMode(1);
                mCustomerInfoImgAdapter.notifyDataSetChanged();
                rightTv.setText("全选");
                changeSelectCount();
            } else if ("全选".equals(tvText)) {
                mRlBottom.setVisibility(View.VISIBLE);
                imagePicker.addSelectedAllImage(1);
                mCustomerInfoImgAdapter.notifyDataSetChanged();
                rightTv.setText("取消");
                changeSelectCount();
            } else if ("取消".equals(tvText)) {
                mRlBottom.setVisibility(View.GONE);
                imagePicker.clearSelectedImages();
                imagePicker.setSelectMode(0);
                mCustomerInfoImgAdapter.notifyDataSetChanged();
                rightTv.setText("编辑");
                changeSelectCount();
            }

        }
    }

    private void initVariables() {
        // Called from both onCreate and initView, so userId is set again whenever the view is
        // rebuilt.
        userId = getArguments().getString("userId");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past getDataListCount(1) open the photo chooser with request code 170;
        // if that count is 3, position 3 opens the chooser while positions 0 to 2 open the image
        // viewer at that index.
        if (position >= ImagePicker.getDataListCount(1)) {
            ChoosePhotoAct.LaunchActForResult(this, 170);
        } else {
            FragmentSingleAct.LaunchActFroResult(this, 56
                    , CustomerInfoImgSwitcherFrg.class, CustomerInfoImgSwitcherFrg.buildBundle(position));
        }
    }


    /**
     * The values of from, 2 and 4, are the same numbers onActivityResult later tests as request
     * codes for the camera and album results.
     */
    private void addPic(int from) {
        // 获取图片
        if (from == 2) {
            // The current time in milliseconds gives a name such as "<millis>.jpg", so two
            // captures get different names unless they fall in the same millisecond.
            oldPicName = System.currentTimeMillis() + ".jpg";
            PicUtil.getPic(getActivity(), oldPicName);
        } else if (from == 4) {
            PicUtil.getPicFromSelfAs(getActivity(), 1);
        }


    }

    /**
     * Only a true result counts as success; then the dialog stays open and loadOssImgs dismisses
     * it after the reload. A faulted task gives a null result, so Boolean.TRUE.equals fails and
     * the failure toast and dismissal run here.
     */
    private void uploadFile(String mPicName) {
        // 空判断
        if (StringUtil.isEmpty(mPicName)) {
            Log.d(TAG, "图片文件不存在");
            return;
        }

        // The null check comes first so StringUtil.isEmpty is never relied on for a null value.
        if (userId == null || StringUtil.isEmpty(userId)) {
            Log.d(TAG, "用户信息或者用户ID为空");
            return;
        }

        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(getActivity(), getString(R.string.upfile_message));
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        CustomerTask.uploadCustomerInfoImg(userId, mPicName).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> booleanTask) throws Exception {
                if (booleanTask.isCompleted()) {
                    if (Boolean.TRUE.equals(booleanTask.getResult())) {
                        // 文件上传成功, 刷新数据
                        ExceptionHandler.toastException(getActivity(), getString(R.string.upload_file_success));
                        loadOssImgs();
                    } else {
                        ExceptionHandler.toastException(getActivity(), getString(R.string.upload_file_faile));
                        // 关闭进度条
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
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
     * onSuccess skips the update when the fetch fails or is cancelled, while the trailing
     * continueWith runs in every case, so the progress dialog is always dismissed after a reload.
     */
    private void loadOssImgs() {
        // 空判断
        if (userId == null || StringUtil.isEmpty(userId)) {
            return;
        }


        CustomerTask.getCustomerInfoImgs(userId).onSuccess(new Continuation<List<OssImgInfo>, Object>() {
            @Override
            public Object then(Task<List<OssImgInfo>> ossImgInfoTask) throws Exception {
                // A detached fragment no longer owns the views this update would redraw, so the
                // result is dropped.
                if (isDetached() || !ossImgInfoTask.isCompleted()) {
                    return null;
                }
                List<OssImgInfo> temp = ossImgInfoTask.getResult();
                imagePicker.setDataList(temp);
                // Sorting happens in place on the list from getmDataList after it is replaced, so
                // OssImgInfo must be Comparable, and the adapter shows the sorted order.
                Collections.sort(ImagePicker.getmDataList());
                imagePicker.notifyImagesChanged();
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
// 拍照
        if (requestCode == 170 && resultCode == ChoosePhotoAct.FROM_CRAMER) {
            addPic(2);
        }// 相册
        else if (requestCode == 170 && resultCode == ChoosePhotoAct.FROM_PHOTO) {
            addPic(4);
        }// 拍照   返回结果
        else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            try {
                // The capture path is the save directory plus oldPicName; if compressing throws
                // FileNotFoundException the trace is printed and nothing is uploaded.
                mPicName = PicUtil.compressImage(PicUtil.IMAGE_FILE_SAVE_PATH + oldPicName);
                uploadFile(mPicName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }// 相册 返回结果
        else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // 压缩图片，上传
            if (data != null) {
                // The album pick returns the file path in the "result" extra; an empty or missing
                // value skips compression and upload.
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        mPicName = PicUtil.compressImage(result);
                        uploadFile(mPicName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The picker instance outlives this fragment, so clearing the selection and removing all
        // three listeners stops it from keeping and calling back into a destroyed fragment.
        if (imagePicker != null) {
            imagePicker.clearSelectedImages();
            imagePicker.removeOnImageDeleteCompleteListener(this);
            imagePicker.removeOnImageItemSelectedChangeListener(this);
            imagePicker.removeOnImageChangeListener(this);
        }
    }

    @Override
    public void onImageDeleteComplete(int position, OssImgInfo item) {
        // Without an activity the adapter refresh has nothing to draw into, so the callback is
        // ignored.
        if (isDetached() || getActivity() == null) {
            return;
        }
        mCustomerInfoImgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageSelectChange(int position, OssImgInfo item, int selectedItemsCount, int maxSelectLimit) {
        // Runs for every selection change, so the count text and the delete button's enabled state
        // follow each tap.
        changeSelectCount();
    }

    @Override
    public void onImageChange() {
        if (!isDetached()) {
            // The listener is registered in onCreate, before initView creates the views and the
            // adapter, so they may still be null here.
            if (mCustomerInfoImgAdapter != null) {
                changeSelectCount();
                mCustomerInfoImgAdapter.notifyDataSetChanged();
            }
        }
    }
}
