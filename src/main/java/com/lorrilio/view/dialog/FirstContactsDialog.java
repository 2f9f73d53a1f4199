/*
 * Collects an optional contact name and phone in a centered dialog and hands both strings to
 * OnNameChangedListener on confirm. One TextWatcher shared by both fields enables confirm only
 * when both are filled or both are empty, and dims it otherwise. On confirm, a non-empty phone
 * matching none of three patterns is rejected with a toast. Otherwise the raw field texts go to
 * the listener and the dialog closes. setDefaultPhone can prefill the fields after construction.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrilio.view.utils.SingleToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.R;

public class FirstContactsDialog extends Dialog {

    private EditText mNameET;
    private EditText phone_edit;
    private TextView cancelTV;
    private TextView okTV;

    /**
     * Hold the prefill values normalized to ""; both are still "" during construction, so
     * initView's setText calls leave the fields empty.
     */
    private String name = "";
    private String phone = "";

    private OnNameChangedListener onNameChangedListener;

    public FirstContactsDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_first_contacts);
        initView();
        initListener();
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog width is the display width minus 96 dp.
        params.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() - SizeUtils.dp2px(96);
        getWindow().setAttributes(params);
    }

    private void initView() {
        mNameET = (EditText) findViewById(R.id.name_edit);
        cancelTV = (TextView) findViewById(R.id.cancel_tv);
        okTV = (TextView) findViewById(R.id.ensure_tv);
        phone_edit = (EditText) findViewById(R.id.phone_edit);

        // Field initializers run before the constructor body, so textWatcher is already non-null
        // here even though it is declared further down.
        mNameET.addTextChangedListener(textWatcher);
        phone_edit.addTextChangedListener(textWatcher);
        findViewById(R.id.clear_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mNameET.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.clear_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                phone_edit.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mNameET.setText(name);
        phone_edit.setText(phone);
    }

    // The confirm button is enabled only when both fields are filled or both are empty
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if ((!TextUtils.isEmpty(mNameET.getText().toString()) && !TextUtils.isEmpty(phone_edit.getText().toString()))
                    || (TextUtils.isEmpty(mNameET.getText().toString()) && TextUtils.isEmpty(phone_edit.getText().toString()))) {
                // Alpha 255 is fully opaque; 153 is 60% of that, used to dim the disabled button.
                okTV.setEnabled(true);
                okTV.getBackground().setAlpha(255);
            } else {
                okTV.setEnabled(false);
                okTV.getBackground().setAlpha(153);
            }
        }
    };

    public void setDefaultPhone(String defaultName, String defaultPhone) {
        // The stored fields get "" for null or empty input, but the edit texts receive the
        // arguments as passed.
        name = TextUtils.isEmpty(defaultName) ? "" : defaultName;
        phone = TextUtils.isEmpty(defaultPhone) ? "" : defaultPhone;
        mNameET.setText(defaultName);
        phone_edit.setText(defaultPhone);
    }

    public void setOnNameChangedListener(OnNameChangedListener onNameChangedListener) {
        this.onNameChangedListener = onNameChangedListener;
    }

    private void initListener() {
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String phone = phone_edit.getText().toString();
                // Accepts "1" followed by exactly 10 digits, "+" followed by 1 to 14 digits, or
                // any single non-'1' character followed by digits. For example, "12345" starts
                // with 1 but has only 5 characters, so it fails all three and the toast shows. An
                // empty phone skips the check.
                if (!TextUtils.isEmpty(phone) && (!phone.matches("[1]\\d{10}") && !phone.matches("[+]\\d{1,14}")) && !phone.matches("[^1]\\d+")) {
                    SingleToast.show(getContext(), "手机号格式不正确");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Dismissal happens only inside this branch, so without a listener the dialog
                // stays open after a valid confirm.
                if (onNameChangedListener != null) {
                    onNameChangedListener.onNameChanged(mNameET.getText().toString(), phone_edit.getText().toString());
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public interface OnNameChangedListener {
        void onNameChanged(String name, String phone);
    }

}
