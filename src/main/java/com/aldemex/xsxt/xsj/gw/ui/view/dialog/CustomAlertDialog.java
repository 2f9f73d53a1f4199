/*
 * An AlertDialog that shows its own inflated layout instead of the platform's title, message and
 * buttons; each constructor inflates it and makes both buttons dismiss. The title and message
 * setters are overridden to write into the layout's text views, and the id overloads resolve the
 * string and delegate. setPositiveButton replaces the ensure button's plain dismiss with one that
 * dismisses and then calls the listener. The cancel button keeps its dismiss-only handler.
 */
package com.aldemex.xsxt.xsj.gw.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldemex.xsxt.xsj.gw.R;

/**
 * 自定义标题内容弹窗
 */

public class CustomAlertDialog extends AlertDialog {
    private TextView mTitleTextView;
    private TextView mMsgTextView;
    private Button mEnsureButton;
    private Button mCancelButton;

    public CustomAlertDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CustomAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public CustomAlertDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        View alertView = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        mTitleTextView = alertView.findViewById(R.id.tv_title);
        mMsgTextView = alertView.findViewById(R.id.tv_message);
        mEnsureButton = alertView.findViewById(R.id.btn_ensure);
        mCancelButton = alertView.findViewById(R.id.btn_cancel);

        // These default handlers make both buttons close the dialog even when no listener is ever
        // supplied.
        mEnsureButton.setOnClickListener(v -> dismiss());
        mCancelButton.setOnClickListener(v -> dismiss());

        // The inflated layout becomes the dialog's content view, so the overridden setters below
        // write into it and not into the platform title area.
        setView(alertView);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // The string is resolved here and passed to the CharSequence overload, so both overloads
        // update the custom title view.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    public void setMessage(@StringRes int messageId) {
        setMessage(getContext().getString(messageId));
    }

    @Override
    public void setMessage(CharSequence message) {
        mMsgTextView.setText(message);
    }

    public void setPositiveButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
        setPositiveButton(getContext().getString(textId), listener);
    }

    public void setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        mEnsureButton.setText(text);
        // This handler replaces the dismiss-only handler set in initView, so each call keeps just
        // the latest listener.
        mEnsureButton.setOnClickListener(v -> {
            dismiss();
            // The listener runs after dismiss and receives the button's view id as the which
            // argument; a null listener throws here after the dialog has already closed.
            listener.onClick(this, mEnsureButton.getId());
        });
    }
}
