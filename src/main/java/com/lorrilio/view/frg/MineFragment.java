/*
 * Shows the signed-in consultant's own-profile screen and handles its actions. On every resume it
 * fills the header from App's account, then requests the online-consultation reception setting and
 * runs the update check; the server reply sets whether the reception switch is enabled and whether
 * it is checked. Taps reach onClick through the binding class and either open another screen,
 * fetch an evaluation URL, log out, or send the switch's checked state to editOpenReception. That
 * method flips the switch back when the server answers false. Each request shows the loading
 * indicator and hides it on both success and error.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lorrilio.asyncTask.CheckVersionUp;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.VersionInfo;
import com.lorrilio.login.LoginAct;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.resetpwd.ResetPasswordActivity;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.act.webview.AiServiceWebviewActivity;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.utils.SingleToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.AppUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.EditOpenReceptionReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetEvaluateUrlReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetOpenReceptionReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.GetOpenReceptionRes;
import com.aldemex.xsxt.xsj.gw.helper.DebugHelper;
import com.aldemex.xsxt.xsj.gw.ui.module.setting.AboutActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.setting.PersonalInfoActivity;

import java.util.HashMap;
import java.util.Objects;

/**
 * 我的
 */
@NBSInstrumented
public class MineFragment extends ConsultantBaseFragment {

    @BindView(R.id.bg_mine_top)
    View mMineTopView;

    @BindView(R.id.iv_avatar)
    ImageView mAvatarImageView;

    @BindView(R.id.tv_name)
    TextView mNameTextView;

    @BindView(R.id.tv_phone)
    TextView mPhoneTextView;

    @BindView(R.id.line_team_name)
    View mTeamNameLineView;

    @BindView(R.id.tv_team_name)
    TextView mTeamNameTextView;

    /**
     * Its checked state is what editOpenReception sends. It is enabled only when getOpenReception
     * gets type "2" back.
     */
    @BindView(R.id.switch_reception_online_customer_consult)
    Switch mReceptionOnlineCustomerConsultSwitch;

    @BindView(R.id.tv_version)
    TextView mVersionTextView;

    @BindView(R.id.tv_version_update_hint)
    TextView mVersionUpdateHintTextView;

    /**
     * Debug switch for DebugHelper's online flag. initView always hides it, but it still reflects
     * and writes that flag.
     */
    @BindView(R.id.test_switch_online)
    Switch mTestDistSwitch;

    @Override
    protected int contentView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The switch stays hidden, but it is synced with the current flag so its state is correct
        // if it is ever shown.
        mTestDistSwitch.setVisibility(View.GONE);
        mTestDistSwitch.setChecked(DebugHelper.getInstance().isOnline());
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, not once, so the header, the reception switch and the update
        // hint are re-read each time the user comes back from another screen.
        refreshUI();
        loadData();
    }

    private void refreshUI() {
        AccountInfo accountInfo = App.getInstance().getAccount();

        // The same placeholder drawable serves for loading and for error, so an empty or failing
        // avatar URL still shows the default head.
        GlideUtils.loadImageViewUseCircleCrop(getActivity(), accountInfo.avatarUrl, mAvatarImageView,
                R.drawable.img_head, R.drawable.img_head);

        mNameTextView.setText(accountInfo.name);
        mPhoneTextView.setText(accountInfo.phone);

        String teamName = App.getInstance().getAccount().teamName;

        // TextUtils.isEmpty covers both null and "". In either case the team name and its divider
        // line are both hidden, so no empty row is left behind.
        if (TextUtils.isEmpty(teamName)) {
            mTeamNameTextView.setVisibility(View.GONE);
            mTeamNameLineView.setVisibility(View.GONE);
        } else {
            mTeamNameTextView.setText(teamName);
            mTeamNameTextView.setVisibility(View.VISIBLE);
            mTeamNameLineView.setVisibility(View.VISIBLE);
        }

        mVersionTextView.setText(AppUtils.getAppVersionName());
    }

    /**
     * The two requests run independently. Only getOpenReception shows the loading indicator.
     */
    private void loadData() {
        getOpenReception();

        checkUpdate();
    }

    @OnClick({R.id.tv_personal_info, R.id.ll_mine_trends, R.id.ll_modify_password, R.id.ll_open_reception_online_customer_consult,
            R.id.switch_reception_online_customer_consult, R.id.ll_evaluate, R.id.ll_about_consultant, R.id.ll_ai_customer_service, R.id.btn_exit})
    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the whole switch. No case returns
        // early, so the exit call is reached on every path.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_personal_info:
                PersonalInfoActivity.start(getActivity());
                break;
            case R.id.ll_modify_password:
                ResetPasswordActivity.start(getActivity());
                break;
            case R.id.switch_reception_online_customer_consult:
                // A Switch has already toggled itself by the time its click listener runs, so the
                // request carries the new state.
                editOpenReception();
                break;
            case R.id.ll_open_reception_online_customer_consult:
                // When the server disabled the switch (type not "2"), a tap on the row changes
                // nothing and sends nothing.
                if (!mReceptionOnlineCustomerConsultSwitch.isEnabled()) {
                    break;
                }

                // A tap on the row does not toggle the switch itself, so it is flipped by hand
                // first. setChecked fires no click listener, so only the explicit call below sends
                // the request.
                mReceptionOnlineCustomerConsultSwitch.setChecked(!mReceptionOnlineCustomerConsultSwitch.isChecked());

                editOpenReception();
                break;
            case R.id.ll_evaluate:

                GetEvaluateUrlReq getEvaluateUrlReq = new GetEvaluateUrlReq();
                getEvaluateUrlReq.evaluateBy = App.getInstance().getAccount().phone;
                getEvaluateUrlReq.evaluateName = App.getInstance().getAccount().name;
                // The request carries the account's phone and name as the evaluator.
                getEvaluateUrlReq.appType = 1;

                showLoading();

                netApi.getEvaluateUrl(getEvaluateUrlReq).as(AutoDisposeUtils.bindLifecycle(this))
                        .subscribe(new NetMaybeObservable<String>() {
                            @Override
                            public void onSuccess(String url) {
                                hideLoading();
                                // A null or empty URL opens nothing and shows a toast instead.
                                if (!TextUtils.isEmpty(url)) {
                                    H5WebViewActivity.startWithWebsiteNotNeedJavaScriptFunction(getActivity(), true, url);
                                } else {
                                    SingleToast.show("评价地址为空，请稍后再试！");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // The super call runs the shared error handling. The loading
                                // indicator still has to be hidden here.
                                super.onError(throwable);

                                hideLoading();
                            }
                        });
                break;
            case R.id.ll_mine_trends:
                // The consultant's id, avatar and name are handed to the "dynamic_list" page as
                // its parameters.
                HashMap<String, Object> map = new HashMap<>();
                map.put("consultantId", App.getInstance().getAccount().consultantId);
                map.put("consultantAvatar", App.getInstance().getAccount().avatarUrl);
                map.put("consultantName", App.getInstance().getAccount().name);

                H5WebViewActivity.start(getActivity(), "dynamic_list", map);
                break;
            case R.id.ll_ai_customer_service:
                AiServiceWebviewActivity.start(getActivity());
                break;
            case R.id.ll_about_consultant:
                AboutActivity.Companion.start(mContext);
                break;
            case R.id.btn_exit:
                // The login screen gets the current phone number, which is read before logout()
                // runs.
                LoginAct.startBeforeClearTask(mContext, App.getInstance().getAccount().phone);

                App.getInstance().logout();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void getOpenReception() {
        GetOpenReceptionReq getOpenReceptionReq = new GetOpenReceptionReq();
        // The reply drives the switch. For example, type "2" with isOpen false gives an enabled,
        // unchecked switch, while type "1" gives a disabled one that taps cannot change.
        getOpenReceptionReq.consultantId = App.getInstance().getAccount().consultantId;
        getOpenReceptionReq.proCode = App.getInstance().getAccount().pro_code;

        showLoading();

        netApi.getOpenReception(getOpenReceptionReq).as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<GetOpenReceptionRes>() {
                    @Override
                    public void onSuccess(GetOpenReceptionRes getOpenReceptionRes) {
                        hideLoading();

                        // Objects.equals is null-safe, so a missing type leaves the switch
                        // disabled instead of throwing.
                        mReceptionOnlineCustomerConsultSwitch.setEnabled(Objects.equals(getOpenReceptionRes.type, "2"));
                        // setChecked does not fire the click listener, so showing the server state
                        // sends no edit request back.
                        mReceptionOnlineCustomerConsultSwitch.setChecked(getOpenReceptionRes.isOpen);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        hideLoading();
                    }
                });
    }

    private void checkUpdate() {
        CheckVersionUp.getInstance().checkUp(netApi, this, App.getInstance().getAccount().pro_code, new CheckVersionUp.OnCheckListener() {
            @Override
            public void onCheck(boolean isUpdate, boolean isForceUpdate, VersionInfo.Version version) {
                // Only isUpdate is used here. If the check reports no data, onNoData does nothing
                // and the hint keeps whatever visibility it had.
                if (isUpdate) {
                    mVersionUpdateHintTextView.setVisibility(View.VISIBLE);
                } else {
                    mVersionUpdateHintTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNoData() {

            }
        });
    }

    private void editOpenReception() {
        EditOpenReceptionReq editOpenReceptionReq = new EditOpenReceptionReq();
        editOpenReceptionReq.consultantId = App.getInstance().getAccount().consultantId;
        editOpenReceptionReq.proCode = App.getInstance().getAccount().pro_code;
        // The switch's current checked state is the value sent. Both callers make sure it already
        // shows the wanted state.
        editOpenReceptionReq.open = mReceptionOnlineCustomerConsultSwitch.isChecked();

        showLoading();

        netApi.editOpenReception(editOpenReceptionReq).as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ret) {
                        hideLoading();

                        // When the server refuses, the switch is toggled back so it shows the
                        // previous state again. On error it is left as the user set it.
                        if (!ret) {
                            mReceptionOnlineCustomerConsultSwitch.setChecked(!mReceptionOnlineCustomerConsultSwitch.isChecked());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        hideLoading();
                    }
                });
    }

    @OnCheckedChanged({R.id.test_switch_online})
    public void onChecked(CompoundButton switchButton, boolean isChecked) {
        // The id check only passes for the debug switch, which is the one view bound to this
        // method.
        if (switchButton.getId() == R.id.test_switch_online) {
            DebugHelper.getInstance().setOnline(isChecked);
        }
    }
}
