/*
 * Shows a bottom sheet of edit actions for one customer and turns each tap into a screen launch.
 * newInstance packs the customer, the user detail and the selection-room flag into the arguments,
 * and beforeInflateView reads them back into fields. initView uses the flag to show or hide the
 * e-house row. onClick checks the fields it needs, starts the matching activity, dismisses the
 * sheet and, for four of the rows, sends an analytics event. Both objects may be null, so each
 * action that needs one returns early without doing anything.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.editCustomer.CustomerProfileActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.ZhuGeEventHelper;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseBottomSheetDialogFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.ChangeIntentionActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerEHouseActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerFollowUpActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.CustomDepictListActivity;

@NBSInstrumented
public class CustomerDetailEditDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Null when the caller passed none or there were no arguments; every action except close needs
     * it.
     */
    @Nullable
    private CustomerInfo mCustomerInfo;
    /**
     * Needed only by the profile row, together with mCustomerInfo.
     */
    @Nullable
    private UserDetail mUserDetail;
    /**
     * Bound from the layout; shown only when the selection room is open.
     */
    @BindView(R.id.ll_ehouse)
    LinearLayout mEHouseLinearLayout;

    /**
     * Defaults to false, so the e-house row stays hidden when no arguments were given.
     */
    private boolean mSelectionRoomIsOpen = false;

    /**
     * Both objects go into the Bundle as Serializable values, so their classes must implement
     * Serializable; a null is stored as null and read back as null.
     */
    public static CustomerDetailEditDialogFragment newInstance(@Nullable CustomerInfo customerInfo, @Nullable UserDetail userDetail, boolean mSelectionRoomIsOpen) {

        Bundle args = new Bundle();
        args.putSerializable("customerInfo", customerInfo);
        args.putSerializable("userDetail", userDetail);
        args.putBoolean("selectionRoomIsOpen", mSelectionRoomIsOpen);
        CustomerDetailEditDialogFragment fragment = new CustomerDetailEditDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        // Without arguments the fields keep their defaults: both objects null and the flag false,
        // which turns every action except close into a no-op.
        if (getArguments() != null) {
            mCustomerInfo = (CustomerInfo) getArguments().getSerializable("customerInfo");
            mUserDetail = (UserDetail) getArguments().getSerializable("userDetail");
            mSelectionRoomIsOpen = getArguments().getBoolean("selectionRoomIsOpen");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Relies on beforeInflateView having already read the flag; GONE also removes the row from
        // the layout.
        mEHouseLinearLayout.setVisibility(mSelectionRoomIsOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dialog_edit_customer_detail;
    }

    @Override
    public int getHeight() {
        // Wrap content lets the sheet's height follow its rows, so hiding the e-house row makes
        // the sheet shorter.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @OnClick({R.id.ll_change_intention, R.id.ll_follow_up_add, R.id.ll_input_info, R.id.ll_input_depict, R.id.ib_close, R.id.ll_ehouse})
    public void onClick(View v) {
        // The instrumentation enter call must be matched by exactly one exit call, so each early
        // return below calls onClickEventExit itself before leaving.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.ll_change_intention:
                // A tap with no customer does nothing and leaves the sheet open.
                if (mCustomerInfo == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                ChangeIntentionActivity.start(getActivity(), mCustomerInfo);
                dismiss();
                ZhuGeEventHelper.getInstance().sendEvent("0121");
                break;
            case R.id.ll_follow_up_add:
                if (mCustomerInfo == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                CustomerFollowUpActivity.start(getActivity(), mCustomerInfo, 2);
                dismiss();
                ZhuGeEventHelper.getInstance().sendEvent("0122");
                break;
            case R.id.ll_input_depict:
                if (mCustomerInfo == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The depict list gets only the id and the two type strings, not the whole object.
                String id = mCustomerInfo.id;
                String selectionCustomerType = mCustomerInfo.customerType;
                String selectionHousingType = mCustomerInfo.housingType;
                CustomDepictListActivity.start(getActivity(), id, selectionCustomerType, selectionHousingType);
                dismiss();
                ZhuGeEventHelper.getInstance().sendEvent("0123");
                break;
            case R.id.ll_input_info:
                // The profile screen needs both objects; if either is missing, the tap is ignored.
                if (mUserDetail == null || mCustomerInfo == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                CustomerProfileActivity.start(getActivity(), mUserDetail, mCustomerInfo);
                dismiss();
                ZhuGeEventHelper.getInstance().sendEvent("0124");
                break;
            case R.id.ll_ehouse:
                if (mCustomerInfo == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Unlike the other screen actions, this one sends no analytics event.
                CustomerEHouseActivity.start(getActivity(), mCustomerInfo);
                dismiss();
                break;
            // Any other id falls through to the single exit call.
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
