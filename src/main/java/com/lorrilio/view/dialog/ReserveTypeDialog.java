/*
 * Bottom-anchored, screen-wide dialog that lets the user pick one of two reservation types and
 * marks which one is current. The constructor inflates the layout, binds the views and wires the
 * clicks. A caller can pre-mark a choice with setSelectPos and receives picks through the listener
 * set with setOnTypeSelectListener. Each type click dismisses the dialog, reports a type code and
 * label, and then sets the same icon visibility and text colors that setSelectPos sets, so the
 * mark is still there when the dialog is shown again.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.aldemex.libutils.ScreenUtils;
import com.aldemex.xsxt.xsj.gw.R;

/**
 * 类名：预约类型选择框</br>
 */
public class ReserveTypeDialog extends Dialog {

    private TextView kaifangTV;
    private ImageView kanfangIV;
    private TextView genkeTV;
    private ImageView genkeIV;
    private TextView cancelTV;

    /**
     * Optional; every click checks it for null, so a dialog without a listener still closes and
     * re-marks its choice.
     */
    private OnTypeSelectListener onTypeSelectListener;

    public ReserveTypeDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        init();
    }

    /**
     * Position 0 marks the genke row and 1 marks the kanfang row, the same codes the clicks pass
     * as type, so a stored type can be fed straight back in. Any other value leaves the views
     * unchanged. The views are already bound because the constructor calls init.
     */
    public void setSelectPos(int position) {
        switch (position) {
            case 0:
                kanfangIV.setVisibility(View.INVISIBLE);
                genkeIV.setVisibility(View.VISIBLE);
                kaifangTV.setTextColor(ContextCompat.getColor(getContext(), com.aldemex.framework.R.color.color_333333));
                genkeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3333));
                break;
            case 1:
                kanfangIV.setVisibility(View.VISIBLE);
                genkeIV.setVisibility(View.INVISIBLE);
                kaifangTV.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3333));
                genkeTV.setTextColor(ContextCompat.getColor(getContext(), com.aldemex.framework.R.color.color_333333));
                break;
        }
    }

    public void setOnTypeSelectListener(OnTypeSelectListener onTypeSelectListener) {
        this.onTypeSelectListener = onTypeSelectListener;
    }


    private void initView() {
        kaifangTV = findViewById(R.id.kanfang);
        kanfangIV = findViewById(R.id.kanfang_iv);
        genkeTV = findViewById(R.id.genke);
        genkeIV = findViewById(R.id.genke_iv);
        cancelTV = findViewById(R.id.cancel_tv);
    }

    private void init() {
        // The content must be set first, because initView looks the views up inside this layout
        // and the listeners below need them non-null.
        setContentView(R.layout.dialog_reserve_type);
        initView();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width comes from ScreenUtils.getAppScreenWidth, so the bottom-anchored window spans
        // the app's screen width.
        lp.width = ScreenUtils.getAppScreenWidth();
        getWindow().setAttributes(lp);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        kaifangTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                // dismiss runs before the callback, so a click with no listener set still closes
                // the dialog.
                if (onTypeSelectListener != null) {
                    // Type code "1" goes with its label; it matches setSelectPos(1) and the
                    // marking just below.
                    onTypeSelectListener.onTypeSelect("1", "预约看房");
                }
                kanfangIV.setVisibility(View.VISIBLE);
                genkeIV.setVisibility(View.INVISIBLE);
                kaifangTV.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3333));
                genkeTV.setTextColor(ContextCompat.getColor(getContext(), com.aldemex.framework.R.color.color_333333));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        genkeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if (onTypeSelectListener != null) {
                    // Type code "0" pairs with setSelectPos(0) and with the marking that follows.
                    onTypeSelectListener.onTypeSelect("0", "预约跟客");
                }
                kanfangIV.setVisibility(View.INVISIBLE);
                genkeIV.setVisibility(View.VISIBLE);
                kaifangTV.setTextColor(ContextCompat.getColor(getContext(), com.aldemex.framework.R.color.color_333333));
                genkeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3333));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public interface OnTypeSelectListener {
        void onTypeSelect(String type, String name);
    }
}
