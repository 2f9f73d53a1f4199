/*
 * Edits a block of text passed in through the arguments and hands the result back as an event.
 * buildBundle stores the text under "context", and initView puts it in the field, focuses it and
 * moves the cursor. Commit trims the text, posts it on the event bus with code 2 and finishes the
 * host activity; back finishes without posting. Both hide the soft keyboard first.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrilio.view.base.ConsultantBaseFragment;
import com.aldemex.libutils.KeyboardUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.Objects;

public class CustomerVisitCompileFrg extends ConsultantBaseFragment {
    @BindView(R.id.back_tex)
    TextView backTex;
    @BindView(R.id.commit_tex)
    TextView commitTex;
    @BindView(R.id.compile_edi)
    EditText compileEdi;

    /**
     * The "context" key must match the one read in initView.
     */
    public static Bundle buildBundle(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("context", content);
        return bundle;
    }

    @Override
    protected int contentView() {
        return R.layout.customer_visit_compile_frg;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so the fragment must be created with
        // buildBundle's arguments; a missing key gives null, which the field shows as empty text.
        compileEdi.setText(getArguments().getString("context"));
        compileEdi.setFocusable(true);
        compileEdi.setFocusableInTouchMode(true);
        compileEdi.requestFocus();
        // The cursor goes to the trimmed length: "ab  " puts it at 2, after the b, and " ab" also
        // gives 2, which is before the b.
        if(!TextUtils.isEmpty(compileEdi.getText().toString().trim())){
            compileEdi.setSelection(compileEdi.getText().toString().trim().length());
        }
        compileEdi.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @OnClick({R.id.back_tex, R.id.commit_tex})
    public void onViewClicked(View view) {
        Event event = null;
        switch (view.getId()) {
            case R.id.back_tex:
                // Casts mContext to Activity, so the fragment must be hosted in an activity
                // context.
                KeyboardUtils.hideSoftInput(Objects.requireNonNull(getActivity()));
                ((Activity) mContext).finish();
                break;
            case R.id.commit_tex:
                KeyboardUtils.hideSoftInput(Objects.requireNonNull(getActivity()));
                event = new Event();
                // Receivers identify this result by code 2; data is the trimmed text and may be
                // empty.
                event.code = 2;
                event.data = compileEdi.getText().toString().trim();
                EventBusUtil.sendEvent(event);
                ((Activity) mContext).finish();
                break;
        }
    }
}
