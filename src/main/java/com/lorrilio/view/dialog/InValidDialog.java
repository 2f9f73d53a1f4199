/*
 * Shows a fixed 250×100 dp notice with a single button that always dismisses it. Back key and
 * outside touch are blocked, so the button is the user's only way to close it. An optional
 * non-empty message replaces the layout's title text.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.R;

public class InValidDialog extends Dialog {

    private TextView loginTV;

    private TextView msg;

    private String message;

    /**
     * Without a message, the title keeps the layout's text.
     */
    public InValidDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        init();
        initListener();
    }

    public InValidDialog(@NonNull Context context, String message) {
        super(context, R.style.dialog);
        this.message = message;
        init();
        initListener();
    }


    /**
     * Must run before initListener because it looks up loginTV in the inflated view.
     */
    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invalid, null);
        loginTV = (TextView) contentView.findViewById(R.id.login_btn);
        msg = (TextView) contentView.findViewById(com.lehow.net.R.id.title);
        if (!TextUtils.isEmpty(message)) {
            msg.setText(message);
        }
        setContentView(contentView, new LinearLayout.LayoutParams(SizeUtils.dp2px(250), SizeUtils.dp2px(100)));
        setCanceledOnTouchOutside(false);
    }

    private void initListener() {
        loginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Swallows the back key so the dialog can't be closed that way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
