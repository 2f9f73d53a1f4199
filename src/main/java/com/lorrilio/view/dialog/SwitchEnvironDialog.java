/*
 * Bottom-anchored, full-width dialog listing six environment entries plus a cancel button. Each
 * entry reports a fixed index to the listener set with setOnEnvironmentClickListener. Picking an
 * entry leaves the dialog showing; only cancel or a touch outside closes it.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldemex.xsxt.xsj.gw.R;

public class SwitchEnvironDialog extends Dialog {

    private TextView testUrl;
    private TextView uatUrl;
    private TextView test2Url;
    private TextView devUrl;
    private TextView cancel;
    private TextView mProdTextView;

    private OnEnvironmentClickListener onEnvironmentClickListener;

    public SwitchEnvironDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        init();
    }

    public void setOnEnvironmentClickListener(OnEnvironmentClickListener onEnvironmentClickListener) {
        this.onEnvironmentClickListener = onEnvironmentClickListener;
    }

    private void init() {
        setContentView(R.layout.dialog_switch_environ);
        cancel = findViewById(R.id.cancle);
        testUrl = findViewById(R.id.test_url);
        uatUrl = findViewById(R.id.uat_url);
        test2Url = findViewById(R.id.biz_test2_url);
        devUrl = findViewById(R.id.dev_url_tex);
        mProdTextView = findViewById(R.id.tv_prod);
        // The indices follow the view ids: test_url 0, uat_url 1, biz_test2_url 2, move_url 3,
        // dev_url_tex 4, tv_prod 5. With no listener set, a click does nothing.
        testUrl.setOnClickListener(v -> {
            if (onEnvironmentClickListener != null) {
                onEnvironmentClickListener.onEnvironmentClick(0);
            }
        });
        uatUrl.setOnClickListener(v -> {
            if (onEnvironmentClickListener != null) {
                onEnvironmentClickListener.onEnvironmentClick(1);
            }
        });
        test2Url.setOnClickListener(v -> {
            if (onEnvironmentClickListener != null) {
                onEnvironmentClickListener.onEnvironmentClick(2);
            }
        });
        // move_url is looked up inline and not kept in a field, because nothing else touches it.
        findViewById(R.id.move_url).setOnClickListener(v -> {
            if (onEnvironmentClickListener != null) {
                onEnvironmentClickListener.onEnvironmentClick(3);
            }
        });
        devUrl.setOnClickListener(v -> {
            if (onEnvironmentClickListener != null) {
                onEnvironmentClickListener.onEnvironmentClick(4);
            }
        });
        mProdTextView.setOnClickListener(v -> {
            if (onEnvironmentClickListener != null) {
                onEnvironmentClickListener.onEnvironmentClick(5);
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // MATCH_PARENT stretches the window across the screen, while the BOTTOM gravity keeps it
        // at the lower edge.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        this.setCanceledOnTouchOutside(true);
        // Cancel is the only view here that dismisses.
        cancel.setOnClickListener(v -> dismiss());
    }

    public interface OnEnvironmentClickListener {
        void onEnvironmentClick(int type);
    }
}
