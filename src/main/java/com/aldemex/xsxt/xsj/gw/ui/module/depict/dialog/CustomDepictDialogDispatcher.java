/*
 * Shows the editor that matches a DepictConfig's format code on the activity's fragment manager
 * and wires in the caller's listener, so edited values come back through onEditCustomProfile.
 * Codes 1 to 8 each pick a dialog, or the date picker, and a type number; any other code shows a
 * toast. Quick repeat taps are ignored. The lazily created singleton holds no other state.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog;

import android.support.v7.app.AppCompatActivity;

import com.lorrilio.view.utils.SingleToast;
import com.aldemex.libui.helper.FastClickDetector;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes.DepictConfig;

public class CustomDepictDialogDispatcher {
    /**
     * volatile keeps double-checked locking from handing another thread a half-built instance.
     */
    private static volatile CustomDepictDialogDispatcher sInstance;

    private CustomDepictDialogDispatcher() {
    }

    public static CustomDepictDialogDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (CustomDepictDialogDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new CustomDepictDialogDispatcher();
                }
            }
        }
        return sInstance;
    }

    public void dispatch(AppCompatActivity activity, DepictConfig depictConfig, BaseEditDepictDialogFragment.OnEditCustomProfileListener onEditCustomProfileListener) {
        // A tap that FastClickDetector reports as a repeat returns before any dialog is built, so
        // one tap opens at most one editor.
        if (FastClickDetector.getInstance().isRepeatClick()) {
            return;
        }

        // format must not be null, since a switch on a null String throws NullPointerException.
        switch (depictConfig.format) {
            // Codes 1 and 2 pass CHOICE_TYPE_SINGLE and CHOICE_TYPE_MULTI, whose values are 1 and
            // 2.
            case "1":
                ChoiceDialogFragment.newInstance(1, depictConfig)
                        .setOnEditCustomProfileListener(onEditCustomProfileListener)
                        .show(activity.getSupportFragmentManager());
                break;
            case "2":
                ChoiceDialogFragment.newInstance(2, depictConfig)
                        .setOnEditCustomProfileListener(onEditCustomProfileListener)
                        .show(activity.getSupportFragmentManager());
                break;
            case "3":
                // Opens the picker at the date held in values. The selected date is formatted once
                // into both optionIds and values, and the listener is called directly, with no
                // isValid step.
                DateChoiceDialogHelper.getInstance()
                        .show(activity, depictConfig.values, (picker, startDate) -> {
                            depictConfig.optionIds = TimeUtils.getTime(startDate.getTime(), TimeUtils.DATE_FORMAT_DATE);
                            depictConfig.values = TimeUtils.getTime(startDate.getTime(), TimeUtils.DATE_FORMAT_DATE);
                            if (onEditCustomProfileListener != null) {
                                onEditCustomProfileListener.onEditCustomProfile(depictConfig);
                            }
                        });
                break;
            case "4":
                // Codes 4 and 5 pass INPUT_TYPE_TEXT and INPUT_TYPE_NUMBER.
                InputDialogFragment.newInstance(1, depictConfig)
                        .setOnEditCustomProfileListener(onEditCustomProfileListener)
                        .show(activity.getSupportFragmentManager());
                break;
            case "5":
                InputDialogFragment.newInstance(2, depictConfig)
                        .setOnEditCustomProfileListener(onEditCustomProfileListener)
                        .show(activity.getSupportFragmentManager());
                break;
            case "6":
                // Code 6 passes 2 and code 7 passes 1 to TreeChoiceDialogFragment.
                TreeChoiceDialogFragment.newInstance(2, depictConfig)
                        .setOnEditCustomProfileListener(onEditCustomProfileListener)
                        .show(activity.getSupportFragmentManager());
                break;
            case "7":
                TreeChoiceDialogFragment.newInstance(1, depictConfig)
                        .setOnEditCustomProfileListener(onEditCustomProfileListener)
                        .show(activity.getSupportFragmentManager());
                break;
            case "8":
                // Code 8 passes no type number.
                RegionSelectDialogFragment.newInstance(depictConfig)
                        .setOnEditCustomProfileListener(onEditCustomProfileListener)
                        .show(activity.getSupportFragmentManager());
                break;
            default:
                SingleToast.show(R.string.toast_not_support_this_profile_upgrade_to_newest_version_please);
                break;
        }
    }
}
