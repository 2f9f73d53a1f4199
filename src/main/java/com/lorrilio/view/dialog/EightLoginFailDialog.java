/*
 * Shows a fixed-size countdown dialog that back key and outside touch cannot close, and closes
 * itself when time runs out. startTime is parsed as seconds on the same scale as
 * System.currentTimeMillis()/1000. setLeftTime recomputes the remaining seconds and writes them as
 * mm:ss. A Runnable on a Handler made on the constructing thread repeats that every second while
 * time remains and dismisses the dialog otherwise. The window attach and detach callbacks restart
 * and stop that loop.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.R;

public class EightLoginFailDialog extends Dialog {

    private TextView msg;

    private String message;

    private String startTime;
    private long left;
    private TextView leftTime;

    private Handler handler = new Handler();
    /**
     * Tests the left value from the previous setLeftTime before refreshing it, so dismissal
     * happens on the tick after the display reaches zero or below.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (left > 0) {
                setLeftTime();
                handler.postDelayed(runnable, 1000);
            } else {
                dismiss();
            }
        }
    };


    public EightLoginFailDialog(@NonNull Context context, String message, String start) {
        super(context, R.style.dialog);
        this.message = message;
        this.startTime = start;
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_eight_login_fail, null);
        msg = (TextView) contentView.findViewById(com.lehow.net.R.id.message);
        if (!TextUtils.isEmpty(message)) {
            msg.setText(message);
        }
        leftTime = (TextView) contentView.findViewById(R.id.left_time);
        // Fills the countdown text immediately so it isn't blank before the first tick.
        setLeftTime();
        handler.post(runnable);
        setContentView(contentView, new LinearLayout.LayoutParams(SizeUtils.dp2px(272), SizeUtils.dp2px(196)));
        setCanceledOnTouchOutside(false);
    }

    private void setLeftTime() {
        long start = 0;
        if (!TextUtils.isEmpty(startTime)) {
            try {
                // An empty or non-numeric startTime leaves start at 0, making left negative, so
                // the first tick dismisses the dialog.
                start = Long.valueOf(startTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        left = start - System.currentTimeMillis() / 1000;
        leftTime.setText(convert(left));
    }

    /**
     * Splits seconds into minutes and seconds, e.g. 125 gives "02:05"; minutes are not capped, so
     * 3725 gives "62:05".
     */
    private String convert(long time) {
        long min = time / 60;
        long sec = time % 60;
        String rv = "";
        rv += (min < 10 ? "0" + min : "" + min);
        rv += ":";
        rv += (sec < 10 ? "0" + sec : "" + sec);
        return rv;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps a single tick chain, even though init already posted one.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onDetachedFromWindow() {
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key is consumed, so only the countdown closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
