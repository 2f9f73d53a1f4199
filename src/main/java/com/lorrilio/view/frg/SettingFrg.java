/*
 * Shows the settings tab: the account's name, phone, optional agent name, avatar and app version,
 * plus rows that open the personal info, achievement, sales Q&A and about screens. The avatar is
 * loaded by two routes. onCreate starts a Bolts task for the remote image URL, and each onResume
 * reloads a URL cached in shared preferences under CustomerTask.HEAD_PIC plus the user id.
 * initView binds every view and fills the account fields, then asks CheckVersionUp to check for
 * updates. That check later calls checkCallBack, which switches between the version text and the
 * new-version icon.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.lorrilio.asyncTask.CustomerTask;
import com.lorrilio.backgroudTask.CheckVersionUp;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.Version;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.imp.CheckVersionCallBack;
import com.lorrilio.view.App;
import com.lorrilio.view.DisplayImageOptionsCfg;
import com.lorrilio.view.R;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.WebViewAct;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.display.CircleRoundedBitmapDisplayer;
import com.lorrilio.view.utils.OtherUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.framework.model.OssImgInfo;
import com.aldemex.framework.util.SharePreferenceHelper;
import com.aldemex.framework.util.StringUtil;

public class SettingFrg extends BaseFrg implements CheckVersionCallBack {
    private TextView versionTv;
    private TextView agentTv, salesQTv;
    private ImageView headIv, versionIv;
    private TextView nameTv, phoneTv;
    private View infoLayout, achieveV, aboutTv, lineV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The continuation runs on the UI thread executor because ImageLoader targets a view. It
        // only fires when the task succeeds, and it reads headIv at the moment it runs, so the
        // image goes to whatever view initView has bound by then.
        CustomerTask.getUserHeadPic(App.getInstance().getAccount().user_id).onSuccess(new Continuation<OssImgInfo, Object>() {

            @Override
            public Object then(Task<OssImgInfo> task) throws Exception {
                // A null result leaves the default contact icon that initView sets in place.
                if(task.getResult()!=null){
                    ImageLoader.getInstance().displayImage(task.getResult().getUrl(), headIv,
                            DisplayImageOptionsCfg.getInstance().getOptions(new CircleRoundedBitmapDisplayer(0)));
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected int contentView() {
        return R.layout.frg_setting;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.setting_tab);
        infoLayout = findViewById(R.id.info_layout);
        infoLayout.setOnClickListener(this);
        headIv = (ImageView) findViewById(R.id.head_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        achieveV = findViewById(R.id.achieve_ll);
        achieveV.setOnClickListener(this);
        salesQTv = (TextView) findViewById(R.id.sales_q);
        salesQTv.setOnClickListener(this);
        aboutTv = findViewById(R.id.about_layout);
        aboutTv.setOnClickListener(this);
        versionTv = (TextView) findViewById(R.id.version_tv);
        versionIv = (ImageView) findViewById(R.id.version_iv);
        agentTv = (TextView) findViewById(R.id.agent_name_tv);
        lineV = findViewById(R.id.line_v);
        initView();
        // The check is started only after versionTv and versionIv are bound, since checkCallBack
        // writes to both.
        CheckVersionUp.getInstance().checkUp(mContext, this);
    }

    private void initView() {
        AccountInfo account = App.getInstance().getAccount();
        // The default icon shows until one of the two avatar loads replaces it.
        headIv.setImageResource(R.drawable.icon_contact_default);
        nameTv.setText(account.name);
        String versionName = OtherUtils.getVersion();
        versionTv.setText(mContext.getResources().getString(R.string.version_v, versionName));

        String agent = App.getInstance().getAccount().login_agent_name;
        // Without an agent name, the phone goes into the login_phone format string and the agent
        // row and its divider are hidden. With one, the agent name is shown and the phone is set
        // as plain text.
        if (TextUtils.isEmpty(agent)) {
            phoneTv.setText(mContext.getResources().getString(R.string.login_phone, account.phone));
            agentTv.setVisibility(View.GONE);
            lineV.setVisibility(View.GONE);
        } else {
            agentTv.setText(agent);
            agentTv.setVisibility(View.VISIBLE);
            lineV.setVisibility(View.VISIBLE);
            phoneTv.setText(account.phone);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        refreshHeadPic();
    }

    private void refreshHeadPic() {
        // The key is per user, so a different account reads a different cached URL; an empty or
        // missing value keeps the current image.
        String headPic = SharePreferenceHelper.getString(App.getInstance(),
                CustomerTask.HEAD_PIC + App.getInstance().getAccount().user_id);
        if (!StringUtil.isEmpty(headPic)) {
            ImageLoader.getInstance().displayImage(headPic, headIv,
                    DisplayImageOptionsCfg.getInstance().getOptions(new CircleRoundedBitmapDisplayer(0)));
        }
    }

    @Override
    public void checkCallBack(Version version) {
        // A null version or hasNewVersion false shows the version text again, reset to the
        // installed version name; otherwise only the new-version icon is visible.
        if (version == null || !CheckVersionUp.getInstance().hasNewVersion) {
            versionTv.setVisibility(View.VISIBLE);
            versionIv.setVisibility(View.GONE);
            String versionName = OtherUtils.getVersion();
            versionTv.setText(mContext.getResources().getString(R.string.version_v, versionName));

        } else {
            versionTv.setVisibility(View.GONE);
            versionIv.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_layout:
                FragmentSingleAct.LaunchAct(mContext, MyPersonalFrg.class);
                break;
            case R.id.sales_q:
                WebViewAct.lanuch(mContext, NetConst.getUrl(NetConst.URL_TARGET.SALE_QA),
                        mContext.getString(R.string.sale_q));
                break;
            case R.id.about_layout:
                FragmentSingleAct.LaunchAct(mContext, SettingAboutFrg.class);
                break;
            case R.id.achieve_ll:
                FragmentSingleAct.LaunchAct(mContext, MyAchieveFrg.class);
                break;
        }
        // The base class still receives every click after the switch, including ids this switch
        // does not handle.
        super.onClick(v);
    }

    protected boolean isStatPager() {
        return true;
    }

    @Override
    protected String fragmentName() {
        // The label comes from the gengduo string resource rather than the setting_tab title used
        // on the title bar.
        return getString(R.string.gengduo);
    }
}
