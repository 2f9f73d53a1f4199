package com.aldemex.xsxt.xsj.gw.ui.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.aldemex.libutils.AppUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseActivity;
import com.lorrilio.asyncTask.CheckVersionUp;
import com.lorrilio.bean.VersionInfo;
import com.lorrilio.view.dialog.CheckVersionDialog;

/**
 * 关于：应用名称、当前版本，点击版本检查更新
 */
public class AboutActivity extends BaseActivity {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void start(Context context) {
            context.startActivity(new Intent(context, AboutActivity.class));
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("关于");
        TextView version = findViewById(R.id.tv_version);
        version.setText("V" + AppUtils.getAppVersionName());
        version.setOnClickListener(v -> checkUpdate());
    }

    private void checkUpdate() {
        CheckVersionUp.getInstance().checkUp(App.getInstance().getNetApi(), this, App.getInstance().getAccount().pro_code,
                new CheckVersionUp.OnCheckListener() {
                    @Override
                    public void onCheck(boolean isUpdate, boolean isForceUpdate, VersionInfo.Version version) {
                        if (isUpdate) {
                            new CheckVersionDialog(AboutActivity.this, version).show();
                        } else {
                            Toast.makeText(AboutActivity.this, R.string.version_is_newest, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNoData() {
                        Toast.makeText(AboutActivity.this, R.string.version_is_newest, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
