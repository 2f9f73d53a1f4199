/*
 * Builds a share poster: on open it requests the consultant's QR code image for the page given by
 * the "pathValue" and "cognitiveChannel1" arguments, and shows it with the account's name and
 * phone. The user then adds a photo from the camera or the gallery. onClick opens the chooser, and
 * onActivityResult first routes the chooser's result code to addPic, then receives the captured or
 * picked image. The save/share title button stays disabled until an image is shown. After that it
 * renders the poster view to a JPEG, adds it to the system gallery and opens SaveShareFrg with the
 * file path and whether a QR code loaded.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.QrcodeParamsBean;
import com.lorrilio.bean.ShareResp;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.act.ChoosePhotoAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.utils.MediaFileScanner;
import com.lorrilio.view.utils.PicUtil;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.framework.R;
import com.aldemex.framework.util.ImageCompressUtil;
import com.aldemex.xsxt.xsj.gw.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class NSharePicFrg extends ConsultantBaseFragment {

    /**
     * Page path read from the arguments and sent unchanged in the QR code request.
     */
    private String pathValue;
    /**
     * Channel read from the arguments and sent as the request's cognitive channel.
     */
    private String cognitiveChannel1;
    private ImageView zyQRCode;
    /**
     * Set by the QR code request; true only when a non-empty image URL came back. It is forwarded
     * to SaveShareFrg, which refuses to share while it is false.
     */
    private boolean hasQRcode = false;
    private TextView nameTV;
    private TextView phoneTv;
    /**
     * Name of the camera output file, set by addPic(2) and read back when request code 2 returns;
     * empty until a camera capture starts.
     */
    private String oldPicName = "";
    private ShareResp resp;

    @Override
    protected int contentView() {
        return com.aldemex.xsxt.xsj.gw.R.layout.frg_share_pic_n;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, "海报制作", "保存/分享");
        // Must run before reqZYSQ at the end of this method, because the request reads the path
        // and channel stored here.
        initArgs();
        // The right button starts grey and disabled; onActivityResult turns it red and enables it
        // once an image is shown, so no poster can be saved before a photo is placed.
        setRightTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        setRightTextEnable(false);

        nameTV = (TextView) findViewById(com.aldemex.xsxt.xsj.gw.R.id.name_tv);
        phoneTv = (TextView) findViewById(com.aldemex.xsxt.xsj.gw.R.id.phone_tv);
        findViewById(com.aldemex.xsxt.xsj.gw.R.id.add_pic).setOnClickListener(this);


        zyQRCode = (ImageView) findViewById(com.aldemex.xsxt.xsj.gw.R.id.qrCode_zy);
        AccountInfo account = App.getInstance().getAccount();
        // Without an account the name and phone fields keep their layout text.
        if (account != null) {
            String phone = account.phone;
            String name = account.name;
            nameTV.setText(name);
            phoneTv.setText(phone);
        }
        reqZYSQ();
    }

    private void initArgs() {
        if (getArguments() != null) {
            pathValue = getArguments().getString("pathValue"); //路径信息
            cognitiveChannel1 = getArguments().getString("cognitiveChannel1"); //渠道信息
        }
    }

    /**
     * Creates the arguments this fragment reads in initArgs; the keys must match the ones used
     * there.
     */
    public static Bundle buildBundle(String path, String cognitiveChannel1) {
        Bundle bundle = new Bundle();
        bundle.putString("pathValue", path);
        bundle.putString("cognitiveChannel1", cognitiveChannel1);
        return bundle;
    }


    /**
     * 首次进入获取二维码信息接口
     */
    private void reqZYSQ() {
        Map<String, Object> map = new HashMap<>();

        // The page route is fixed here; only the path and channel vary.
        QrcodeParamsBean paramsBean = qrcodeParams("pages/uniteBuilding/uniteBuilding", pathValue, cognitiveChannel1);
        netApi.getShareCode(paramsBean).subscribe(new NetMaybeObservable<String>() {
            @Override
            public void onSuccess(String url) {
                // An empty URL counts as no QR code, the same as a request error.
                if (!TextUtils.isEmpty(url)) {
                    hasQRcode = true;

                    // The image is loaded only on the main thread and while the host activity is
                    // alive. A reply arriving after the screen closed still records hasQRcode but
                    // touches no view. The same default drawable serves as placeholder and error
                    // image.
                    if (Util.isOnMainThread()) {
                        if (!isDestroy(getActivity())) {
                            GlideUtils.loadImageViewUseCircleCrop(mContext, url, zyQRCode, com.aldemex.xsxt.xsj.gw.R.drawable.default_wxprogram, com.aldemex.xsxt.xsj.gw.R.drawable.default_wxprogram);
                        }
                    }
                } else {
                    hasQRcode = false;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hasQRcode = false;
            }
        });
    }

    /**
     * The consultant's own mini-program code (type 8) opening the page `url`: the account in
     * dataJson, the consultant as forwarder, the project as source, with the path and channel given.
     */
    public static QrcodeParamsBean qrcodeParams(String url, String pathValue, String cognitiveChannel1) {
        AccountInfo account = App.getInstance().getAccount();
        QrcodeParamsBean paramsBean = new QrcodeParamsBean();
        QrcodeParamsBean.DataJsonBean dataJsonBean = new QrcodeParamsBean.DataJsonBean();
        // With no signed-in account the bean is returned with none of its fields set.
        if (account != null) {
            dataJsonBean.setId(account.consultantId);
            dataJsonBean.setNickName(account.name);
            dataJsonBean.setSourceId(account.pro_code);
            dataJsonBean.setTelphone(account.phone);
            Gson gson = new Gson();
            // The account details go in as one JSON string, not as nested fields.
            String json = NBSGsonInstrumentation.toJson(gson, dataJsonBean);
            paramsBean.setDataJson(json);

            paramsBean.setForwarderId(account.consultantId);
            paramsBean.setForwarderType(2);
            // The current time in milliseconds as a decimal string, so each request carries a new
            // ID.
            paramsBean.setForwardId(System.currentTimeMillis() + "");
            paramsBean.setSourceId(account.pro_code);
            paramsBean.setType(8);
            paramsBean.setUrl(url);
            paramsBean.setPathValue(pathValue);
            paramsBean.setCognitiveChannel(cognitiveChannel1);
        }
        return paramsBean;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case com.aldemex.xsxt.xsj.gw.R.id.add_pic:
                // 添加图片
                ChoosePhotoAct.LaunchActForResult(this, ChoosePhotoAct.CHOOSE_PHOTO);
                break;
            case com.aldemex.xsxt.xsj.gw.R.id.right_tv:
                //保存/分享
                Bitmap bitmap = createViewBitmap(findViewById(com.aldemex.xsxt.xsj.gw.R.id.posterRL));
                if (bitmap == null) break;

                Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
                // Every save writes to the same file name, so the previous poster file is
                // replaced.
                String iamge = PicUtil.IMAGE_FILE_SAVE_PATH + "screenShot.jpg";
                try {
                    File imgFile = new File(PicUtil.IMAGE_FILE_SAVE_PATH);
                    if (!imgFile.exists()) {
                        // mkdirs also creates any missing parent folders.
                        imgFile.mkdirs();
                    }
                    File mCurrentPhotoFile = new File(iamge);
                    if (!mCurrentPhotoFile.exists()) {
                        mCurrentPhotoFile.createNewFile();
                    }
                    FileOutputStream fOut = new FileOutputStream(mCurrentPhotoFile);
                    // Quality 100 is the highest JPEG quality setting.
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    //插入系统图库（相册）
                    String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mCurrentPhotoFile.getAbsolutePath(), mCurrentPhotoFile.getName(), null);
                    //扫描单个文件（让单个文件刷新）
                    new MediaFileScanner(mContext, url, mCurrentPhotoFile);
                    //预览页面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imagePath", iamge);
                    // SaveShareFrg uses this flag to allow or block sharing.
                    bundle.putBoolean("hasQRCode", hasQRcode);
                    FragmentSingleAct.launchAct(mContext, SaveShareFrg.class, bundle);
                } catch (Exception e) {
                    // Any failure while writing, inserting or launching is only printed, and the
                    // preview is not opened.
                    e.printStackTrace();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 功能  截屏函数
     */
    public Bitmap createViewBitmap(View v) {
        // The view must already be laid out, because createBitmap rejects a width or height of
        // zero and throws instead of returning. ARGB_8888 takes four bytes per pixel, so a 1080 x
        // 1920 view needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the camera path: the photo is read from the save folder under
        // oldPicName, which addPic(2) set before starting the capture.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            try {
                // compressImage returns the path of the compressed copy, which is then decoded for
                // display.
                String result = PicUtil.compressImage(PicUtil.IMAGE_FILE_SAVE_PATH + oldPicName);
                // Swapping the placeholder for the poster container makes the poster visible only
                // once a photo exists.
                findViewById(com.aldemex.xsxt.xsj.gw.R.id.open_rv).setVisibility(View.GONE);
                findViewById(com.aldemex.xsxt.xsj.gw.R.id.posterRL).setVisibility(View.VISIBLE);
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(result);
                ((ImageView) findViewById(com.aldemex.xsxt.xsj.gw.R.id.show_iv)).setImageBitmap(bitmap);
                findViewById(com.aldemex.xsxt.xsj.gw.R.id.show_iv).setVisibility(View.VISIBLE);
                setRightTextColor(ContextCompat.getColor(mContext, com.aldemex.xsxt.xsj.gw.R.color.holo_red_light));
                setRightTextEnable(true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            //加载本地图片
            if (data == null) return;
            // The "result" extra carries the chosen file path; a missing intent or an empty path
            // leaves the screen unchanged.
            String picPath = data.getStringExtra("result");
            if (TextUtils.isEmpty(picPath)) return;
            try {
                String result = PicUtil.compressImage(picPath);
                findViewById(com.aldemex.xsxt.xsj.gw.R.id.open_rv).setVisibility(View.GONE);
                findViewById(com.aldemex.xsxt.xsj.gw.R.id.posterRL).setVisibility(View.VISIBLE);
                //压缩图片(用于显示)
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(result);
                try {
                    // The decoded image is reduced further for display; if that fails, the
                    // uncompressed bitmap is shown instead.
                    bitmap = ImageCompressUtil.compressAndGenImage(bitmap, 600);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ((ImageView) findViewById(com.aldemex.xsxt.xsj.gw.R.id.show_iv)).setImageBitmap(bitmap);
                setRightTextColor(ContextCompat.getColor(mContext, com.aldemex.xsxt.xsj.gw.R.color.holo_red_light));
                setRightTextEnable(true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else if (requestCode == ChoosePhotoAct.CHOOSE_PHOTO && resultCode == ChoosePhotoAct.FROM_CRAMER) {
            // The chooser reports the user's choice as a result code: camera maps to addPic(2) and
            // gallery to addPic(4). The later image results are then handled under request codes 2
            // and 4 above.
            addPic(2);
        } else if (requestCode == ChoosePhotoAct.CHOOSE_PHOTO && resultCode == ChoosePhotoAct.FROM_PHOTO) {
            addPic(4);
        }
    }

    /**
     * 添加图片
     */
    private void addPic(int type) {
        if (type == 2) {
            // A millisecond timestamp gives each capture its own file name.
            oldPicName = System.currentTimeMillis() + ".jpg";
            PicUtil.getPic(getActivity(), oldPicName);
        } else if (type == 4) {
            PicUtil.getPicFromSelfAs(getActivity(), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Activity是否Destroy
     */
    public static boolean isDestroy(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1). On older versions the version
        // check short-circuits, so only null and finishing are tested.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

}
