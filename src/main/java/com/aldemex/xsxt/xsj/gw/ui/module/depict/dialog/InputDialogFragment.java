/*
 * Edits a DepictConfig through one input field that takes text or numbers according to the
 * inputType argument. initView reads that type, sets the keyboard class and hint, and prefills the
 * field from values. On confirm, non-empty text is copied into both optionIds and values. An empty
 * field keeps the dialog open and shows the hint text as a toast.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.lorrilio.view.utils.SingleToast;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes.DepictConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InputDialogFragment extends BaseEditDepictDialogFragment {
    public static final int INPUT_TYPE_TEXT = 1;
    public static final int INPUT_TYPE_NUMBER = 2;
    @IntDef({INPUT_TYPE_TEXT, INPUT_TYPE_NUMBER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InputType{
    }

    @BindView(R.id.et_input)
    EditText mInputEditText;

    /**
     * Starts as text input and is replaced by the argument in initView. Bundle.getInt returns 0
     * when the key is absent.
     */
    private @InputType int mInputType = INPUT_TYPE_TEXT;

    public static InputDialogFragment newInstance(int inputType, DepictConfig depictConfig){
        Bundle args = getBundle(depictConfig);
        args.putInt("inputType", inputType);
        InputDialogFragment fragment = new InputDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dialog_input;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            // Unlike ChoiceDialogFragment, the type is read here in initView; it must be read
            // before the input type and hint below use it.
            mInputType = args.getInt("inputType");
        }
        // The multi-line flag is OR'd onto the text or number class chosen by the mode.
        mInputEditText.setInputType((mInputType == INPUT_TYPE_TEXT ? android.text.InputType.TYPE_CLASS_TEXT
                : android.text.InputType.TYPE_CLASS_NUMBER) | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mInputEditText.setHint(getString(mInputType == INPUT_TYPE_TEXT ?
                R.string.et_hint_input_text_please : R.string.et_hint_input_number_please));
        // TextView treats null as empty text, so a config without values opens an empty field.
        mInputEditText.setText(mDepictConfig.values);
    }

    @Override
    protected void updateDepictConfig() {
        // The raw text is stored untrimmed, so a field holding only spaces passes isValid and is
        // saved as is.
        String value = mInputEditText.getText().toString();
        mDepictConfig.optionIds = value;
        mDepictConfig.values = value;
    }

    @Override
    protected boolean isValid() {
        // The hint string for the current mode is reused as the toast message.
        boolean isValid = !TextUtils.isEmpty(mInputEditText.getText().toString());
        if(!isValid) {
            SingleToast.show(getString(mInputType == INPUT_TYPE_TEXT ?
                    R.string.et_hint_input_text_please : R.string.et_hint_input_number_please));
        }
        return isValid;
    }
}
