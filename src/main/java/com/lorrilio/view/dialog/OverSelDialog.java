/*
 * Presents a full-width bottom sheet with a non-looping wheel of the values "1" to "5", starting
 * on "3", and reports the chosen value as a string. The wheel listener keeps sel current. OK
 * passes sel to the listener when one is set and dismisses either way; cancel only dismisses.
 * Touch events that reach the dialog are also forwarded to the wheel.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lorrilio.loopview.LoopView;
import com.lorrilio.loopview.OnItemSelectedListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.aldemex.libutils.ScreenUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;

public class OverSelDialog extends Dialog {

    private LoopView mLoopV;

    private ArrayList<String> datas = new ArrayList<>();

    /**
     * The default selection, located by indexOf in initData: "3" sits at index 2 of the list "1"
     * to "5".
     */
    private String sel = "3";

    private OnOverSelectListener onOverSelectListener;

    public OverSelDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        init();
        // init must come first because initData fills mLoopV, which init looks up.
        initData();
        initListener();
    }

    public void setOnOverSelectListener(OnOverSelectListener onOverSelectListener) {
        this.onOverSelectListener = onOverSelectListener;
    }

    private void init() {
        setContentView(R.layout.dialog_over_sel);
        mLoopV = (LoopView) findViewById(R.id.over_sel);
        mLoopV.setNotLoop();
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getAppScreenWidth();
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    private void initData() {
        for (int i = 1; i <= 5; i++) {
            datas.add(String.valueOf(i));
        }
        mLoopV.setItems(datas);
        int index = datas.indexOf(sel);
        mLoopV.setInitPosition(index);
        mLoopV.setNeedDrawLine(false);
    }

    private void initListener() {
        mLoopV.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                sel = datas.get(index);
            }
        });

        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Dismisses even when no listener is set; the value is simply not reported.
        findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onOverSelectListener != null) {
                    onOverSelectListener.onOverSelect(sel);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Feeds the event to the wheel, then to the default handling, which cancels on outside
        // touches because of setCanceledOnTouchOutside(true).
        mLoopV.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public interface OnOverSelectListener {
        void onOverSelect(String selected);
    }
}
