/*
 * Chooses where the embedded web UI loads from and keeps a downloaded copy current. init asks the
 * server for a package URL. When that URL differs from the one stored under h5_hot_patcher, init
 * either downloads at once or, when warningFlag is 1, first shows a confirmation dialog.
 * DownLoadAndDecZip unpacks the package into the app files folder and records the URL on success.
 * getHost points at files/dist/index.html only while that file exists and a URL is recorded,
 * otherwise at the bundled asset copy; deleteH5HotPatcher removes the downloaded index.html after
 * an upgrade, sending getHost back to assets.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrilio.net.NetMaybeObservable;
import com.aldemex.framework.util.SharePreferenceHelper;
import com.aldemex.libutils.AppUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.H5PackageReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.H5PackageRes;

import java.io.File;

public class H5HotPatcher {
    private static final String TAG = H5HotPatcher.class.getSimpleName();
    private static volatile H5HotPatcher sInstance;

    private H5HotPatcher() { }

    public static H5HotPatcher getInstance() {
        if (sInstance == null) {
            synchronized (H5HotPatcher.class) {
                if (sInstance == null) {
                    sInstance = new H5HotPatcher();
                }
            }
        }

        return sInstance;
    }

    public String getHost(Context context) {
        // Both conditions are needed: DownLoadAndDecZip clears the preference while it replaces
        // the folder and sets it again only after a full unzip.
        if (getInstance().isExistH5HotPatcher(context) && !TextUtils.isEmpty(SharePreferenceHelper.getString(context, "h5_hot_patcher"))) {
            return "file://" + context.getFilesDir().getAbsolutePath() + File.separator + "dist/index.html#/";
        } else {
            return "file:///android_asset/dist/index.html#/";
        }
    }

    public void init(Context context) {
        H5PackageReq h5PackageReq = new H5PackageReq();
        h5PackageReq.mobile = App.getInstance().getAccount().phone;
        h5PackageReq.proCode = App.getInstance().getAccount().pro_code;
        h5PackageReq.version = AppUtils.getAppVersionName();
        h5PackageReq.domain = "xsj-consultant-android";
        App.getInstance().getNetApi().getH5PackageDownload(h5PackageReq).subscribe(new NetMaybeObservable<H5PackageRes>() {
            @Override
            public void onSuccess(H5PackageRes h5PackageRes) {
                // Equality with the stored URL skips re-downloading a package that is already
                // installed.
                if (h5PackageRes != null && h5PackageRes.downloadUrl != null && !h5PackageRes.downloadUrl.equals(SharePreferenceHelper.getString(context, "h5_hot_patcher"))) {
                    if (1 == h5PackageRes.warningFlag) {
                        alertHotPatcher(context, h5PackageRes);
                    } else {
                        downloadH5Package(context, h5PackageRes);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void downloadH5Package(Context context, @Nullable H5PackageRes h5PackageRes) {
        if (h5PackageRes != null) {
            // The trailing File.separator is required because DownLoadAndDecZip appends "dist.zip"
            // and "dist" by string concatenation.
            DownLoadAndDecZip downLoadAndDecZip = new DownLoadAndDecZip(context, h5PackageRes.downloadUrl, context.getFilesDir().getAbsolutePath() + File.separator );
            // No arguments are passed; the task reads the URL and folder from its constructor
            // fields.
            downLoadAndDecZip.execute( );
        }
    }

    public void deleteH5HotPatcher(Context context) {
        try {
            // Only a version code greater than the stored "last_version" value triggers removal.
            // Deleting index.html alone is enough to make isExistH5HotPatcher false, so getHost
            // falls back to assets.
            int versionCode = AppUtils.getAppVersionCode();
            int lastVersionCode = SharePreferenceHelper.getInt(context, "last_version");
            if (versionCode > lastVersionCode) {
                File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "dist/index.html");
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception while checking the file counts as absent.
     */
    private boolean isExistH5HotPatcher(Context context) {
        boolean exists;
        try {
            exists = new File(context.getFilesDir().getAbsolutePath() + File.separator + "dist/index.html").exists();
        } catch (Exception e) {
            return false;
        }

        if (!exists) {
            return false;
        }

        return true;
    }

    /**
     * The dialog is built only when a window is available. Its width is 75% of the display width,
     * so a 1080-pixel-wide screen gives 810. Outside-touch dismissal is turned off, and the
     * download starts only from the agree view's click handler.
     */
    private void alertHotPatcher(Context context, H5PackageRes h5PackageRes) {
        Dialog dialog = new Dialog(context, R.style.dialog_agreement_style);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            dialog.show();
            Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            p.gravity = Gravity.CENTER;
            p.width = (int) (d.getWidth() * 0.75);
            p.alpha = 0.85f;
            window.setAttributes(p);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_hotpatcher, null);
            TextView tvAgreementContent = (TextView) view.findViewById(R.id.tv_agreement_content);
            if (h5PackageRes != null && !TextUtils.isEmpty(h5PackageRes.desc)) {
                tvAgreementContent.setText(h5PackageRes.desc);
            }

            TextView tvAgreeAgreement = (TextView) view.findViewById(R.id.tv_agree_agreement);
            tvAgreeAgreement.setOnClickListener(v -> {
                downloadH5Package(context, h5PackageRes);
                dialog.dismiss();
            });

            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}
