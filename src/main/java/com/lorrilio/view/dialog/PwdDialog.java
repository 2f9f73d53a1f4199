/*
 * Builds a fixed-size alert with a title, a message and one confirm button, and forwards the
 * button tap to an optional OnPwdClickListener.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.R;

/**
 * 密码弹框
 */

public class PwdDialog extends Dialog {

    private TextView title;
    private TextView message;
    private TextView ensure;

    private OnPwdClickListener onPwdClickListener;

    /**
     * The listener is assigned after init, which still works because the click handler reads the
     * field only when the button is tapped.
     */
    public PwdDialog(@NonNull Context context, String titleStr, String messageStr,
                     String ensureStr, OnPwdClickListener onPwdClickListener) {
        super(context, R.style.dialog);
        init();
        title.setText(titleStr);
        message.setText(messageStr);
        ensure.setText(ensureStr);
        this.onPwdClickListener = onPwdClickListener;
    }

    /**
     * Leaves the listener null until setOnPwdClickListener is called; taps before then do nothing.
     */
    public PwdDialog(@NonNull Context context, String titleStr, String messageStr,
                     String ensureStr) {
        super(context, R.style.dialog);
        init();
        title.setText(titleStr);
        message.setText(messageStr);
        ensure.setText(ensureStr);
    }


    public void setOnPwdClickListener(OnPwdClickListener onPwdClickListener) {
        this.onPwdClickListener = onPwdClickListener;
    }


    private void init() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mView = inflater.inflate(R.layout.dialog_pwd, null);
        // The title and message ids come from the com.lehow.net resource class, so dialog_pwd must
        // declare views with those ids for the constructors' setText calls to reach them.
        title = mView.findViewById(com.lehow.net.R.id.title);
        message = mView.findViewById(com.lehow.net.R.id.message);
        ensure = mView.findViewById(R.id.ensure);
        // Tapping does not dismiss the dialog; closing it is left to the listener or the caller.
        ensure.setOnClickListener(view -> {
            if (onPwdClickListener != null) {
                onPwdClickListener.onPwdClick();
            }
        });
        // Fixed 270 by 163 dp size, converted to pixels by SizeUtils; taps outside the dialog do
        // not close it.
        setContentView(mView, new LinearLayout.LayoutParams(SizeUtils.dp2px(270), SizeUtils.dp2px(163)));
        setCanceledOnTouchOutside(false);
    }

    public interface OnPwdClickListener {
        void onPwdClick();
    }
}
