/*
 * Shows release notes in a dialog that back and outside touches cannot close, so its single
 * download button is the only way out. That button routes the URL the same way CheckVersionDialog
 * does: an http(s) URL ending in "apk" goes to DownloadManagerHelper, and other http(s) URLs open
 * with ACTION_VIEW. It then dismisses in every case.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrilio.bean.VersionInfo;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.UpdateManager;

public class CheckVersionForceDialog extends Dialog {


    private static final String TAG = "CheckVersionForceDialog";
    private TextView verContent,download;
    private VersionInfo.Version version;
    private Context mContext;

    public CheckVersionForceDialog(@NonNull Context context, VersionInfo.Version version) {
        super(context, R.style.dialog);
        // Kept as given, possibly null; both uses below check for null first.
        this.version = version;
        this.mContext = context;
        setContentView(R.layout.dialog_update_found_force);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setAttributes(attributes);
        // Together with setCancelable(false), this leaves no way to close the dialog except the
        // button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
    }

    private void initView() {
        verContent =  findViewById(R.id.app_update_desc);
        if(version!=null) {
            verContent.setText(version.content);
        }

        download =  findViewById(R.id.download_new_version);
        download.setOnClickListener((view)->{
            // With a null version, an empty URL or a non-http URL, nothing is launched, but the
            // dismiss below still closes the dialog.
            if (version != null && !TextUtils.isEmpty(version.upUrl) && version.upUrl.startsWith("http")) {
                    if (version.upUrl.endsWith("apk")) {
                        UpdateManager.UpdateInfo updateInfo = new UpdateManager.UpdateInfo();
                        updateInfo.versionName = version.latestVersion;
                        updateInfo.updateMessage = version.content;
                        updateInfo.downloadUrl = version.upUrl;
                        new UpdateManager.DownloadManagerHelper(mContext).download(updateInfo);

                    } else {
                        Uri uri = Uri.parse(version.upUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        getContext().startActivity(intent);
                    }
            }

            dismiss();
        });
    }
}
