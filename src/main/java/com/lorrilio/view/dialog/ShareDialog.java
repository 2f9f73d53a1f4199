/*
 * Bottom-anchored dialog offering two share targets and a cancel button, with the dialog itself as
 * the click handler for all three views. onClick tells the views apart by id and passes a platform
 * number to the listener registered through setOnShareClickListener.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.xsxt.xsj.gw.R;

@NBSInstrumented
public class ShareDialog extends Dialog implements View.OnClickListener {

    private TextView wxChatV;
    private TextView wxCircleV;
    private TextView cancelV;

    private OnShareClickListener onShareClickListener;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The attributes are written back as read; no width or height is changed here.
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        getWindow().setAttributes(p);     //设置生效
        wxChatV = findViewById(R.id.wx_chat);
        wxCircleV = findViewById(R.id.wx_circle);
        cancelV = findViewById(R.id.cancel_tv);
        initListener();
        this.setCanceledOnTouchOutside(true);
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    private void initListener() {
        wxChatV.setOnClickListener(this);
        wxCircleV.setOnClickListener(this);
        cancelV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // Cancel always dismisses. The two share rows dismiss only when a listener is set, so
        // without one a tap on them leaves the dialog open.
        if (v.getId() == R.id.cancel_tv) {
            dismiss();
        } else if (v.getId() == R.id.wx_chat) {
            if (onShareClickListener != null) {
                // 1 stands for wx_chat and 2 for wx_circle; these are the only values shareToPlat
                // receives.
                onShareClickListener.shareToPlat(1);
                dismiss();
            }
        } else if (v.getId() == R.id.wx_circle) {
            if (onShareClickListener != null) {
                onShareClickListener.shareToPlat(2);
                dismiss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnShareClickListener {
        void shareToPlat(int position);
    }

}
