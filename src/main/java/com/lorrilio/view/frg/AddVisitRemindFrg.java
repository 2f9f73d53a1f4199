/*
 * Edits a user's callback reminder, a date and a note, held in a UserDetail passed in the
 * arguments. initView shows the stored note and, for an 8-character date, a month and day label,
 * and enables save and cancel only while a date is set. Tapping the date row opens ChooseDataFrg
 * for a result; cancel sends date "0" with empty text. Both save and cancel go through update(),
 * which posts SET_YUYUE_DATA and, on success, writes the new values back into the UserDetail and
 * returns it with RESULT_OK.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.R;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.base.BaseFrg;

import java.util.HashMap;

public class AddVisitRemindFrg extends BaseFrg {
    /**
     * Request code for the date picker, matched again in onActivityResult.
     */
    private static final int ADD_VISTI_DATE = 77;
    private TextView rightTv;
    private EditText remindEt;
    private UserDetail detail;
    private View dateV;
    private TextView dateTv;
    private Button cancelBtn;

    /**
     * "0" stands for no date here: it disables save and cancel and makes update send an empty
     * note.
     */
    private String yuyue_date;
    private String yuyue_text;

    public static Bundle buildBundle(UserDetail detail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", detail);
        return bundle;
    }

    @Override
    protected int contentView() {
        return R.layout.frg_add_visit_remind;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            detail = (UserDetail) getArguments().getSerializable("detail");

            initTitleBar(true, "添加回访提醒",mContext.getResources().getString(R.string.save));
            rightTv = (TextView) findViewById(R.id.right_tv);
            remindEt = (EditText) findViewById(R.id.msg_et);

            dateV = findViewById(R.id.level_layout);
            dateV.setOnClickListener(this);
            dateTv = (TextView) findViewById(R.id.level_tv);
            cancelBtn = (Button) findViewById(R.id.cancel_tv);
            cancelBtn.setOnClickListener(this);

            yuyue_date = detail.getValue("yuyue_date");
            yuyue_text = detail.getValue("yuyue_text");

            if (!TextUtils.isEmpty(yuyue_text)) {
                remindEt.setText(yuyue_text);
                remindEt.setSelection(yuyue_text.length());
            }

            // For an 8-character value the characters at indexes 4-5 and 6-7 become m and d in the
            // label; any other length leaves the label as laid out.
            if (yuyue_date.length() == 8) {
                String m = yuyue_date.substring(4, 6);
                String d = yuyue_date.substring(6, 8);

                dateTv.setText(mContext.getResources().getString(R.string.yuyue_date, m, d));
            }

            refreshRightTextView(rightTv);
            // cancelBtn is refreshed only here; onActivityResult re-checks the save button alone.
            refreshRightTextView(cancelBtn);
        }
    }

    private void refreshRightTextView(TextView tv) {
        if(tv != null) {
            // An empty date and "0" are treated alike, as no reminder date.
            if (TextUtils.isEmpty(yuyue_date) || "0".equals(yuyue_date)) {
                tv.setEnabled(false);
                tv.setTextColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
            } else {
                tv.setEnabled(true);
                tv.setTextColor(mContext.getResources().getColor(R.color.color_e60012));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_tv) {
            update();
        } else if (id == R.id.level_layout) {
            // A missing date is passed to the picker as "0", so ChooseDataFrg always gets a
            // non-null value.
            if (yuyue_date == null) {
                yuyue_date = "0";
            }
            FragmentSingleAct.LaunchActFroResult(this, ADD_VISTI_DATE, ChooseDataFrg.class,
                    ChooseDataFrg.buildBundle(yuyue_date));
        } else if (id == R.id.cancel_tv) {
            // update() re-reads the note from the edit box, overwriting the empty text set here;
            // its "0" check then empties the note again before sending.
            yuyue_date = "0";
            yuyue_text = "";
            update();
        }
        super.onClick(v);
    }

    private void update() {
        yuyue_text = remindEt.getEditableText().toString().trim();
        final HashMap<String, String> update = new HashMap<>(3);
        update.put("user_id", detail.getValue("id"));
        // Clears the note whenever the date is "0", so a note is never stored without a date.
        if (TextUtils.equals("0", yuyue_date)) {
            yuyue_text = "";
        }
        update.put("yuyue_text", yuyue_text);
        update.put("yuyue_date", yuyue_date);
        new NetDataTask(mContext, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.SET_YUYUE_DATA, update), new Command() {
            @Override
            public void requestCallback(NetData netData, Exception exception) {

                if(exception != null) {
                    ExceptionHandler.toastException(mContext, exception);
                } else {
                    ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                    // Any response not marked failed counts as success here. The passed-in detail
                    // is updated in place so the caller receives the new date and note without
                    // fetching them again.
                    if (!netData.headInfo.isFailed()) {
                        Intent i = new Intent();
                        detail.data.put("yuyue_text", yuyue_text);
                        detail.data.put("yuyue_date", yuyue_date);
                        i.putExtra("detail", detail);
                        getActivity().setResult(Activity.RESULT_OK, i);
                        getActivity().finish();
                    }
                }
            }
        }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_VISTI_DATE && resultCode == Activity.RESULT_OK) {
            // A date of any length other than 8 clears the label instead of showing month and day.
            yuyue_date = data.getStringExtra("yuyue_date");
            if (yuyue_date.length() == 8) {
                String m = yuyue_date.substring(4, 6);
                String d = yuyue_date.substring(6, 8);
                dateTv.setText(mContext.getResources().getString(R.string.yuyue_date, m, d));
            } else {
                dateTv.setText("");
            }

            refreshRightTextView(rightTv);
        }
    }
}
