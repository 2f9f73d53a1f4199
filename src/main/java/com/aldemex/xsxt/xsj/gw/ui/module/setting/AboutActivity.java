/*
 * Shows the installed version name and checks the server for a newer one when the check row is
 * tapped. The check goes through CheckVersionUp with the account's project code. Its callback
 * picks one of three outcomes: a toast when no update is needed, a forced-update dialog, or an
 * optional-update dialog.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.aldemex.libutils.AppUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.lorrilio.asyncTask.CheckVersionUp;
import com.lorrilio.bean.VersionInfo;
import com.lorrilio.view.base.ConsultantBaseActivity;
import com.lorrilio.view.dialog.CheckVersionDialog;
import com.lorrilio.view.dialog.CheckVersionForceDialog;
import com.lorrilio.view.utils.SingleToast;

/**
 * 关于：当前版本，检查更新。
 */
public class AboutActivity extends ConsultantBaseActivity {

    /**
     * 调用方以 AboutActivity.Companion.start(context) 打开
     */
    public static final Companion Companion = new Companion();

    /**
     * Exposes start as an instance method reached through the single static Companion instance.
     * The private constructor keeps that instance the only one.
     */
    public static final class Companion {
        private Companion() {
        }

        public void start(Context context) {
            context.startActivity(new Intent(context, AboutActivity.class));
        }
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitleBar(true, "关于");
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + AppUtils.getAppVersionName());
        // Clicks go to onClick, which ignores every view except the check row.
        findViewById(R.id.ll_check_version).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick has already run for every view, so clicks the base class handles keep
        // working.
        if (v.getId() != R.id.ll_check_version) {
            return;
        }
        // Both callbacks hide the loading indicator, so every outcome of the check ends it.
        showLoading();
        CheckVersionUp.getInstance().checkUp(netApi, this, App.getInstance().getAccount().pro_code, new CheckVersionUp.OnCheckListener() {
            @Override
            public void onCheck(boolean isNeedUpdate, boolean isForceUpdate, VersionInfo.Version versionInfo) {
                hideLoading();
                if (!isNeedUpdate) {
                    SingleToast.show(mContext, "已是最新版本");
                } else if (isForceUpdate) {
                    new CheckVersionForceDialog(mContext, versionInfo).show();
                } else {
                    new CheckVersionDialog(mContext, versionInfo).show();
                }
            }

            @Override
            public void onNoData() {
                // The server returning no version data is reported the same way as being up to
                // date.
                hideLoading();
                SingleToast.show(mContext, "已是最新版本");
            }
        });
    }
}
