/*
 * Collects one record for a user, a message plus one of two type codes, and posts it to the server
 * as an ADD_REC request. initView reads the user id from the arguments, wires the two type
 * buttons, the message box and the speech button, and sets the title bar's save button state. The
 * save button is enabled only while a type is chosen and the message is non-empty, and
 * setClickState re-checks this on every text change and type switch. On a successful save the
 * activity finishes with RESULT_OK and a Comm describing the new record.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.Comm;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.libutils.ViewUtils;
import com.aldemex.framework.agent.VKStatsAgent;
import com.aldemex.framework.widget.speechinput.SpeechInput;
import com.aldemex.framework.widget.speechinput.SpeechUtil;

import java.util.HashMap;

/**
 * 添加用户跟进信息或到访信息
 */
public class AddVisitRecFrg extends BaseFrg implements TextWatcher {
    /**
     * Values sent as the "type" parameter and copied into the returned Comm; these two are the
     * only values ever assigned to the type field.
     */
    private static final String TYPE_GENJIN = "1";
    private static final String TYPE_DAOFANG = "2";

    private TextView rightTv;
    private TextView daofangTv;
    private TextView genjinTv;
    private EditText msgEt;
    private View recordBtn;

    private String user_id;
    /**
     * Stays null until one of the two type buttons is tapped, so a freshly opened screen starts
     * with save disabled.
     */
    private String type;
    /**
     * 语音转文字控件
     */
    private SpeechInput mSpeechInputFragment;

    /**
     * Stores the id under the same "user_id" key that initView reads back.
     */
    public static Bundle buildBundle(String user_id) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        return bundle;
    }

    @Override
    protected int contentView() {
        return R.layout.frg_add_customer_visit;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments nothing below runs, so none of the view fields are bound.
            user_id = getArguments().getString("user_id");

            initTitleBar(true, "添加路径", "保存");
            rightTv = (TextView) findViewById(R.id.right_tv);
            daofangTv = (TextView) findViewById(R.id.daofang_tv);
            daofangTv.setOnClickListener(this);
            genjinTv = (TextView) findViewById(R.id.genjin_tv);
            genjinTv.setOnClickListener(this);
            msgEt = (EditText) findViewById(R.id.msg_et);
            msgEt.addTextChangedListener(this);
            recordBtn = findViewById(R.id.record_btn);
            recordBtn.setOnClickListener(this);
            // Built once per fragment instance; the null check stops a repeated initView from
            // creating a second speech input.
            if (mSpeechInputFragment == null) {
                mSpeechInputFragment = SpeechUtil.newSpeechInput(getActivity(), recordBtn);
                mSpeechInputFragment.setTextChangeCallBack(mOnTextChangeCallBack);
            }

            // On first entry type is still null, so this leaves the save button disabled and
            // dimmed.
            setClickState(msgEt.getEditableText().toString(), type);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_tv) {
            // Trimmed so whitespace-only input counts as empty; onTextChanged checks the untrimmed
            // text, so a message of only spaces enables the button but is still refused here with
            // a toast.
            String context = msgEt.getText().toString().trim();
            if (TextUtils.isEmpty(type)) {
                ExceptionHandler.toastException(mContext, "请选择路径类别");
                return;
            } else if (TextUtils.isEmpty(context)) {
                ExceptionHandler.toastException(mContext, "请输入路径信息");
                return;
            }
            // The keyboard is closed before the request is sent.
            OtherUtils.closeSoftKey(getActivity());
            saveRemark(context);
        } else if (id == R.id.genjin_tv) {
            genjinTv.setSelected(true);
            daofangTv.setSelected(false);
            type = TYPE_GENJIN;
            // Re-evaluates the save button now that a type is set, using the message text as it
            // stands.
            setClickState(msgEt.getText().toString(), type);
        } else if (id == R.id.daofang_tv) {
            genjinTv.setSelected(false);
            daofangTv.setSelected(true);
            type = TYPE_DAOFANG;
            setClickState(msgEt.getText().toString(), type);
        } else if(R.id.record_btn == v.getId()){
            // Only opens the speech input when it is not already visible, but the tracking event
            // below is sent on every tap.
            if (!mSpeechInputFragment.isShowing()) {
                mSpeechInputFragment.show(getFragmentManager(), v, getClass().getSimpleName());
            }

            VKStatsAgent.getInstance().trackEvent(getActivity(), getString(R.string.genjin_yuyinzhuanwenzi));
        }
        super.onClick(v);
    }

    /**
     * The type parameter shadows the field and callers pass the field. An empty value for either
     * argument disables the button and switches it to the alpha-20 colour.
     */
    private void setClickState(String msg, String type) {
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(type)) {
            rightTv.setEnabled(false);
            rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
        } else {
            rightTv.setEnabled(true);
            rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012));
        }
    }

    private void saveRemark(String context) {
        // Three request parameters: user id, message and type code.
        final HashMap<String, String> update = new HashMap<>(3);
        update.put("user_id", user_id);
        update.put("context", context);
        update.put("type", type);

        // Built before the request from the same values so it can be returned on success; time is
        // in whole seconds by integer division, e.g. 1,700,000,000,999 ms gives 1,700,000,000.
        final Comm comm = new Comm();
        comm.time = System.currentTimeMillis() / 1000;
        comm.type = type;
        comm.context = context;
        new NetDataTask(mContext, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.ADD_REC,
                update), new Command() {
            @Override
            public void requestCallback(NetData netData, Exception exception) {

                if(exception != null) {
                    ExceptionHandler.toastException(mContext, exception);
                } else {
                    // The server message is toasted whether or not the head info reports success;
                    // only success returns a result and closes the screen.
                    ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                    if (netData.headInfo.isSuccess()) {
                        Intent i = new Intent();
                        i.putExtra("comm", comm);
                        getActivity().setResult(Activity.RESULT_OK, i);
                        getActivity().finish();
                    }
                }
            }
        }).execute();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change to msgEt's text, so each edit re-checks the save button against the
        // current type.
        setClickState(s.toString(), type);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private SpeechInput.OnTextChangeCallBack mOnTextChangeCallBack = new SpeechInput.OnTextChangeCallBack() {
        @Override
        public void onTextChange(String text) {
            // Ignores speech results that arrive after the fragment is detached or before msgEt is
            // bound, and ignores null text.
            if(msgEt != null && isAdded() && text != null){
                ViewUtils.insertTextToEdit(msgEt, text);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the speech input together with the fragment; it exists only if initView ran
        // with arguments.
        if(mSpeechInputFragment != null) {
            mSpeechInputFragment.onSpeechDestory();
        }
    }
}
