/*
 * Shows a modal prompt asking the user to log in again; its single button dismisses it, opens the
 * login screen with the current account's phone and logs out. A static flag shared by every
 * instance stops a second copy from appearing while one is already up. The back key and outside
 * taps are disabled, so the button is the only way out.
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

import com.lorrilio.login.LoginAct;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;

/**
 * 重新登录
 */

public class ReLoginDialog extends Dialog {

    private TextView loginTV;
    private TextView msg;
    private String message;
    /**
     * Static, so it is shared by all instances: set in show, and cleared in dismiss and when the
     * window detaches.
     */
    private static boolean isShowing;

    public ReLoginDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        init();
        initListener();
    }

    public ReLoginDialog(@NonNull Context context, String message) {
        super(context, R.style.dialog);
        // Must be assigned before init, which reads it to replace the layout's default title text.
        this.message = message;
        init();
        initListener();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mView = inflater.inflate(R.layout.dialog_relogin, null);
        loginTV = mView.findViewById(R.id.login_btn);
        msg = mView.findViewById(com.lehow.net.R.id.title);
        if (!TextUtils.isEmpty(message)) {
            msg.setText(message);
        }
        setContentView(mView, new LinearLayout.LayoutParams(SizeUtils.dp2px(250), SizeUtils.dp2px(100)));
        setCanceledOnTouchOutside(false);
    }


    private void initListener() {
        loginTV.setOnClickListener(view -> {
            dismiss();
            // The account phone is read here, before App.logout is called on the next line.
            LoginAct.startBeforeClearTask(getContext(), App.getInstance().getAccount().phone);
            App.getInstance().logout();
        });
    }

    @Override
    public boolean isShowing() {
        if (isShowing) {
            return true;
        }
        return super.isShowing();
    }

    @Override
    public void show() {
        // A later show from any instance is ignored while the flag is set.
        if (!isShowing) {
            isShowing = true;
            super.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The window can also be removed without dismiss, e.g. when the owning activity is destroyed.
        isShowing = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consumes the back key so the prompt cannot be closed without choosing to log in.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
