/*
 * Shows a fixed 270×163 dp message dialog with one button, blocking back key and outside touch.
 * The button dismisses the dialog and then notifies OnFiveFailClickListener. A non-empty message
 * replaces the layout's own text.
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

public class FiveLoginFailDialog extends Dialog {

    private TextView loginTV;

    private TextView msg;

    private String message;

    private OnFiveFailClickListener onFiveFailClickListener;

    public FiveLoginFailDialog(@NonNull Context context, OnFiveFailClickListener onFiveFailClickListener, String message) {
        super(context, R.style.dialog);
        this.onFiveFailClickListener = onFiveFailClickListener;
        this.message = message;
        // init must run before initListener, since it inflates the view that supplies loginTV.
        init();
        initListener();
    }


    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_five_login_fail, null);
        loginTV = (TextView) contentView.findViewById(R.id.ensure);
        msg = (TextView) contentView.findViewById(com.lehow.net.R.id.message);
        // A null or empty message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            msg.setText(message);
        }
        setContentView(contentView, new LinearLayout.LayoutParams(SizeUtils.dp2px(270), SizeUtils.dp2px(163)));
        setCanceledOnTouchOutside(false);
    }

    private void initListener() {
        loginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With a null listener the button does nothing; otherwise dismissal is requested
                // before the callback runs.
                if (onFiveFailClickListener != null) {
                    dismiss();
                    onFiveFailClickListener.onFiveFailClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key is consumed, leaving the button as the user's exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public interface OnFiveFailClickListener {
        void onFiveFailClick();
    }
}
