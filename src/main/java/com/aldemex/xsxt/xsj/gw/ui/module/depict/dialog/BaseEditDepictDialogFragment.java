/*
 * Runs the shared edit flow for bottom-sheet dialogs that change one DepictConfig. The config
 * arrives as a Parcelable argument, read in beforeInflateView, and initView shows its name as the
 * title. The ensure button asks the subclass isValid, then updateDepictConfig, then passes the
 * config to the listener and dismisses. Cancel dismisses without calling the listener. Subclasses
 * supply the layout, the validation and how edited input is written back.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes.DepictConfig;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseBottomSheetDialogFragment;

@NBSInstrumented
public abstract class BaseEditDepictDialogFragment extends BaseBottomSheetDialogFragment {
    @NonNull
    @BindView(R.id.tv_title)
    protected TextView mTitleTextView;

    public static final String ARGS_DEPICT_CONFIG = "args_depict_config";

    protected DepictConfig mDepictConfig;

    protected OnEditCustomProfileListener mOnEditCustomProfileListener;

    /**
     * Returns this so the call can sit between newInstance and show, as
     * CustomDepictDialogDispatcher chains it. The listener is a plain field and is not stored in
     * the arguments bundle.
     */
    public BaseEditDepictDialogFragment setOnEditCustomProfileListener(OnEditCustomProfileListener onEditCustomProfileListener) {
        mOnEditCustomProfileListener = onEditCustomProfileListener;
        return this;
    }

    public interface OnEditCustomProfileListener {
        void onEditCustomProfile(DepictConfig depictConfig);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ensure})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ensure:
                // When isValid returns false the dialog stays open; the subclasses show a toast at
                // that point. updateDepictConfig runs before the listener call so the listener
                // receives the edited values.
                if (isValid()) {
                    updateDepictConfig();
                    if (mOnEditCustomProfileListener != null) {
                        mOnEditCustomProfileListener.onEditCustomProfile(mDepictConfig);
                    }
                    dismiss();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        // Without arguments mDepictConfig stays null, while initView reads its name, so instances
        // are expected to be built through getBundle.
        Bundle args = getArguments();
        if (args != null) {
            mDepictConfig = args.getParcelable(ARGS_DEPICT_CONFIG);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(mDepictConfig.name);
        }
    }

    protected abstract boolean isValid();

    protected abstract void updateDepictConfig();

    /**
     * Subclass factories start from this bundle and add their own type key before calling
     * setArguments.
     */
    protected static Bundle getBundle(DepictConfig depictConfig) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_DEPICT_CONFIG, depictConfig);
        return args;
    }

    /**
     * Builds an empty full-width view 54dp high. ChoiceDialogFragment adds it as the list footer.
     */
    protected View getFooterView(){
        View view = new View(getContext());
        int p = SizeUtils.dp2px(54.0F);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, p));
        return view;
    }
}
