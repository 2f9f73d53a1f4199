/*
 * Shows and edits the signed-in user's profile: avatar, name, sex, password reset and logout.
 * initView fills the views from the App account and loads the avatar, first from a URL cached in
 * shared preferences and otherwise from the server. Clicks launch other screens for results, and
 * onActivityResult routes what comes back. A photo-source choice goes to addPic, which starts
 * capture or picking, and the picked file is compressed and passed to upFile, which uploads it and
 * reloads the avatar. A chosen sex goes to editSexInfo, which sends it to the server and updates
 * the cached account.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.lorrilio.asyncTask.CustomerTask;
import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.App;
import com.lorrilio.view.DisplayImageOptionsCfg;
import com.lorrilio.view.R;
import com.lorrilio.view.act.ChooseConditionsAct;
import com.lorrilio.view.act.ChoosePhotoAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.LoginAct;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.display.CircleRoundedBitmapDisplayer;
import com.lorrilio.view.utils.CustomerUtil;
import com.lorrilio.view.utils.IMHelper;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.PicUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.framework.agent.VKPushAgent;
import com.aldemex.framework.model.OssImgInfo;
import com.aldemex.framework.util.SharePreferenceHelper;
import com.aldemex.framework.util.StringUtil;
import com.aldemex.framework.widget.CustomProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人设置
 */
public class MyPersonalFrg extends BaseFrg {
    /**
     * Request codes matched only in the last branch of onActivityResult, after request codes 2, 4
     * and ChoosePhotoAct.CHOOSE_PHOTO have already been tested.
     */
    private static final int CHOOSE_CONDITIONS_REQUEST = 55;
    private static final int EDIT_USER_NAME_REQUEST = 44;
    private TextView exitBtn, resetPwd;
    private ImageView headIv;
    private View nameLayout;
    private TextView nameTv, sexTv, agentTv;
    /**
     * Account read once in initView; its user_id keys both the avatar upload and the avatar fetch.
     */
    private AccountInfo info;
    private View sexLayout;
    private CustomProgressDialog mProgressDialog;


    @Override
    protected int contentView() {

        return R.layout.frg_my_personal;
    }

    @Override
    protected boolean titleBarVisible() {

        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        initTitleBar(true, R.string.self_info);
        exitBtn = (TextView) findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(this);
        headIv = (ImageView) findViewById(R.id.head_iv);
        headIv.setOnClickListener(this);
        nameLayout = findViewById(R.id.name_layout);
        nameLayout.setOnClickListener(null);
        nameTv = (TextView) findViewById(R.id.name_tv);
        agentTv = (TextView) findViewById(R.id.agent_tv);
        sexTv = (TextView) findViewById(R.id.sex_tv);
        sexLayout = findViewById(R.id.sex_layout);
        sexLayout.setOnClickListener(this);
        resetPwd = (TextView) findViewById(R.id.reser_tv);
        resetPwd.setOnClickListener(this);
        // The account must be non-null here. The stored sex key is shown through
        // CustomerUtil.getSysVale, which matches editSexInfo storing result.key in the account and
        // showing result.value.
        info = App.getInstance().getAccount();
        nameTv.setText(info.name);
        headIv.setImageResource(R.drawable.icon_contact_default);
        sexTv.setText(CustomerUtil.getSysVale(mContext, "sex", info.sex));
        refreshHeadPic(true);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.name_layout) {
            FragmentSingleAct.LaunchActFroResult(this, EDIT_USER_NAME_REQUEST, EditUserNameFrg.class);

        } else if (id == R.id.sex_layout) {
            // getSysValue fills the display values and keys for the sex category; if no values
            // come back the picker is not opened.
            ArrayList<String> values = new ArrayList<String>();
            ArrayList<String> keys = new ArrayList<String>();
            CustomerUtil.getSysValue(mContext, values, keys, "sex");
            if (OtherUtils.isListEmpty(values)) {
                return;
            }
            // Relies on the sex row being a LinearLayout whose second child is the TextView with
            // the current sex. Its text is looked up to preselect a row: values [A, B] with text B
            // give curPosition 1, and an empty or unknown text leaves -1.
            LinearLayout body_layout = (LinearLayout) v;
            TextView cur_value = (TextView) body_layout.getChildAt(1);
            String value = cur_value.getText().toString();
            int index = -1;
            if (!TextUtils.isEmpty(value)) {
                index = values.indexOf(value);
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("values", values);
            bundle.putStringArrayList("keys", keys);
            bundle.putInt("curPosition", index);

            ChooseConditionsAct.LaunchActFroResult(this, CHOOSE_CONDITIONS_REQUEST, bundle);

        } else if (id == R.id.reser_tv) {
            FragmentSingleAct.LaunchAct(mContext, ResetPwdFrg.class);

        } else if (id == R.id.exit_btn) {
            // Logout runs these steps in order: clear the push alias and this user's cached avatar
            // URL, log out of IM, exit the app session, clear preferences, broadcast the
            // finish-all action, then open the login screen. The avatar key is built from App's
            // current account before exit() and clear() run.
            VKPushAgent.getInstance().setAlias(mContext, "", null);
            SharePreferenceHelper.putString(mContext, CustomerTask.HEAD_PIC + App.getInstance().getAccount().user_id, "");
            IMHelper.getInstance().logout();
            App.getInstance().exit();
            Preferences.clear(mContext);
            Intent action = new Intent("com.lorrilio.view.ALL_FINISH_BROADCAST");
            getActivity().sendBroadcast(action);
            Intent intent = new Intent(mContext, LoginAct.class);
            startActivity(intent);

        } else if (id == R.id.head_iv) {
            // The choice comes back to onActivityResult with request code CHOOSE_PHOTO and result
            // code FROM_CRAMER or FROM_PHOTO.
            ChoosePhotoAct.LaunchActForResult(this, ChoosePhotoAct.CHOOSE_PHOTO);
        }
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 2 is the camera result started by addPic(2, ...). The file name was stored in
        // headIv's tag, so the full path is rebuilt from PicUtil.IMAGE_FILE_SAVE_PATH before it is
        // compressed and uploaded. A missing file is only logged.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String picName = (String) headIv.getTag();
            try {
                String pic = PicUtil.compressImage(PicUtil.IMAGE_FILE_SAVE_PATH + picName);
                upFile(pic);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // Code 4 is the album result, with the picked path in the "result" extra. An empty
            // path returns early, which also skips super.onActivityResult.
            if (data != null) {
                String result = data.getStringExtra("result");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                String pic = result;
                try {
                    pic = PicUtil.compressImage(pic);
                    upFile(pic);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == ChoosePhotoAct.CHOOSE_PHOTO && resultCode == ChoosePhotoAct.FROM_CRAMER) {
            addPic(2, headIv);

        } else if (requestCode == ChoosePhotoAct.CHOOSE_PHOTO && resultCode == ChoosePhotoAct.FROM_PHOTO) {
            addPic(4, headIv);

        } else if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == CHOOSE_CONDITIONS_REQUEST) {
                final ConditionsResult result = (ConditionsResult) data.getSerializableExtra("result");
                // The update is posted to run 200 ms later through a Handler on the current
                // thread, not inside onActivityResult.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        editSexInfo(result);
                    }
                }, 200);

            } else if (requestCode == EDIT_USER_NAME_REQUEST) {
                String user_name = data.getStringExtra("user_name");
                nameTv.setText(user_name);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads only when pic names an existing file; otherwise nothing happens and no dialog
     * appears. continueWith runs the continuation on the UI thread for both success and failure. A
     * faulted task has a null result, which fails the TRUE check and shows the failure toast. The
     * dialog is dismissed in every case. On success refreshHeadPic(false) fetches the new avatar
     * from the server instead of using the cached URL.
     */
    private void upFile(final String pic) {
        if (!TextUtils.isEmpty(pic)) {
            File file = new File(pic);
            if (file.exists()) {
                if (mProgressDialog == null) {
                    mProgressDialog = new CustomProgressDialog(getActivity(), getString(R.string.upfile_message));
                }
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                CustomerTask.uploadUserInfoImg(info.user_id, pic).continueWith(new Continuation<Boolean, Object>() {
                    @Override
                    public Object then(Task<Boolean> task) throws Exception {
                        if (!Boolean.TRUE.equals(task.getResult())) {
                            ExceptionHandler.toastException(getActivity(), "上传失败");
                        } else {
                            refreshHeadPic(false);
                        }
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

        }
    }

    /**
     * With local true, a non-empty URL cached under HEAD_PIC plus the user id is shown and the
     * server is not asked. Otherwise, or with local false, getUserHeadPic is queried. onSuccess
     * skips the continuation when that task fails, and a null result leaves the current image, so
     * a failed lookup here never clears the avatar.
     */
    private void refreshHeadPic(boolean local) {
        if (local) {
            String headPic = SharePreferenceHelper.getString(App.getInstance(), CustomerTask.HEAD_PIC + App.getInstance().getAccount().user_id);
            if (!StringUtil.isEmpty(headPic)) {
                ImageLoader.getInstance().displayImage(headPic, headIv, DisplayImageOptionsCfg.getInstance().getOptions(new CircleRoundedBitmapDisplayer(0)));
                return;
            }

        }
        CustomerTask.getUserHeadPic(info.user_id).onSuccess(new Continuation<OssImgInfo, Object>() {
            @Override
            public Object then(Task<OssImgInfo> task) throws Exception {
                if (task.getResult() != null) {
                    ImageLoader.getInstance().displayImage(task.getResult().getUrl(), headIv, DisplayImageOptionsCfg.getInstance().getOptions(new CircleRoundedBitmapDisplayer(0)));
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    //修改性别信息
    private void editSexInfo(final ConditionsResult result) {
        // Only the sex key is sent; result.value is used on screen once the server accepts the
        // change. The server message is toasted whether or not the request failed. On success the
        // label, the App account's sex and the "account" object cache are all updated, so later
        // reads of the account see the new key.
        HashMap<String, String> update = new HashMap<String, String>();
        update.put("sex", result.key);
        new NetDataTask(mContext, mContext.getString(R.string.submit_message), NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.EDIT_SALES_INFO, update), new Command() {

            @Override
            public void requestCallback(NetData netData, Exception e) {

                if (e != null) {
                    ExceptionHandler.toastException(mContext, e);
                } else {
                    ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                    if (!netData.headInfo.isFailed()) {
                        sexTv.setText(result.value);
                        AccountInfo account = App.getInstance().getAccount();
                        account.sex = result.key;
                        App.getInstance().account = account;
                        Preferences.saveObjectCache(mContext, "account", account);
                    }
                }

            }
        }).execute();
    }

    /**
     * 获取相片
     *
     * @param from 2 : 从相机, 4 : 从相册
     */
    private void addPic(int from, ImageView iv) {
        // With from 2, the camera file is named after the current time in milliseconds plus .jpg,
        // and that name is kept in the view's tag for the request-code-2 branch of
        // onActivityResult. With from 4 the album picker opens. Any other value does nothing.
        if (from == 2) {
            String oldPicName = System.currentTimeMillis() + ".jpg";
            iv.setTag(oldPicName);
            PicUtil.getPic(getActivity(), oldPicName);

        } else if (from == 4) {
            PicUtil.getPicFromSelfAs(getActivity(), 1);

        }

    }

}
