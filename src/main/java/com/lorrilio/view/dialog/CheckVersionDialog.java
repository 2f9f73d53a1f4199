/*
 * Shows an "update found" prompt with the release notes of a VersionInfo.Version. The download
 * button routes on the URL: an http(s) URL ending in "apk" is handed to UpdateManager's
 * DownloadManagerHelper, and any other http(s) URL is opened with an ACTION_VIEW intent. The back
 * key is swallowed, so the user leaves through cancel or a touch outside. isAdded and
 * show(FragmentManager, String) let callers written for a fragment-style dialog drive this plain
 * Dialog.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldemex.libutils.ActivityUtils;
import com.lorrilio.bean.Version;
import com.lorrilio.bean.VersionInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.UpdateManager;

@NBSInstrumented
public class CheckVersionDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "CheckVersionDialog";
    private View rootView;
    private Button download_new_version, cancel;
    private Context mContext;
    private VersionInfo.Version version;

    public CheckVersionDialog(Context context, @Nullable VersionInfo.Version version) {
        super(context, R.style.dialog);
        // A null version becomes an empty bean, so the fields below are read from a real object
        // even when the caller has no data.
        this.version = version == null ? new VersionInfo.Version() : version;
        this.mContext = context;
        init();
    }

    /**
     * The form the older screens use: the older version bean, shown over the activity on top.
     */
    public CheckVersionDialog(Version version) {
        this(ActivityUtils.getTopActivity(), toVersionInfo(version));
    }

    /**
     * Copies only the code, notes and URL from the older bean; the other fields keep their
     * defaults. The argument is dereferenced, so it must not be null.
     */
    private static VersionInfo.Version toVersionInfo(Version old) {
        VersionInfo.Version version = new VersionInfo.Version();
        version.latestVersion = old.ver_code;
        version.content = old.ver_content;
        version.upUrl = old.up_url;
        return version;
    }

    /**
     * Reports whether the dialog is showing, for callers that test a fragment's added state.
     */
    public boolean isAdded() {
        return isShowing();
    }

    /**
     * The manager and tag are ignored; this simply shows the dialog.
     */
    public void show(FragmentManager manager, String tag) {
        show();
    }

    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_found, null, false);
        setContentView(rootView);
        initView(rootView);
    }

    private void initView(View rootView) {
        TextView app_update_desc = rootView.findViewById(R.id.app_update_desc);
        if (version != null) {
            app_update_desc.setText(version.content);
        }
        download_new_version = rootView.findViewById(R.id.download_new_version);
        cancel = rootView.findViewById(R.id.cancel);
        download_new_version.setOnClickListener(this);
        cancel.setOnClickListener(this);
        setCanceledOnTouchOutside(true);

        // Returning true for every back-key event consumes it, so back never dismisses. Other keys
        // pass through.
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

    }

    private String apkName;
    private long mTaskId;
    private DownloadManager downloadManager;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.download_new_version:
                //apk 交给下载处理，其他url 统一视为H5做跳转处理
                if (version != null && !TextUtils.isEmpty(version.upUrl) && version.upUrl.startsWith("http")) {
                    // Whether the URL ends in "apk" decides between an in-app download and opening
                    // the link elsewhere.
                    if (version.upUrl.endsWith("apk")) {
                        dismiss();
                        UpdateManager.UpdateInfo updateInfo = new UpdateManager.UpdateInfo();
                        updateInfo.versionName = version.latestVersion;
                        updateInfo.updateMessage = version.content;
                        updateInfo.downloadUrl = version.upUrl;
                        new UpdateManager.DownloadManagerHelper(mContext).download(updateInfo);
                    } else {
                        Uri uri = Uri.parse(version.upUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        getContext().startActivity(intent);
                        dismiss();
                    }
                }

                break;
            case R.id.cancel:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
