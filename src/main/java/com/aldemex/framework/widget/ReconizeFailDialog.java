/*
 * A dialog with a title, a message and one confirm button; the button closes the dialog and then
 * calls the listener if one is set. The layout is inflated in the constructor, so the text views
 * exist before any setter runs.
 */
package com.aldemex.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.aldemex.framework.R;

/**
 * 识别失败Dialog
 *
 */

public class ReconizeFailDialog extends Dialog {

    private TextView title;
    private TextView message;
    private OnOkClickListener onOkClickListener;

    public ReconizeFailDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        init();
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_reconize_fail, null);
        setContentView(v);
        title = (TextView) v.findViewById(R.id.title);
        message = (TextView) v.findViewById(R.id.message);
        // The listener is read at click time, so it may be set after construction; the click body
        // sits between the instrumentation library's enter and exit calls.
        v.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if (onOkClickListener != null) onOkClickListener.onOkClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Null or empty text is ignored, leaving the layout's own text; taking a String makes this an
     * overload beside Dialog.setTitle(CharSequence).
     */
    public void setTitle(String str) {
        if (title != null && !TextUtils.isEmpty(str)) {
            title.setText(str);
        }
    }

    public void setMessage(String str) {
        if (message != null && !TextUtils.isEmpty(str)) {
            message.setText(str);
        }
    }

    public interface OnOkClickListener {
        void onOkClick();
    }
}
