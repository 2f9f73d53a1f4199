// Stand-in for com.baoyz.actionsheet.ActionSheet (baoyz ActionSheetForAndroid): a sheet of buttons
// at the bottom of the screen. A button reports its index (the order of the titles); every close
// reports onDismiss, with isCancel true unless a button closed it.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheet extends DialogFragment {
    private String cancelTitle;
    private String[] otherTitles = new String[0];
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.parseColor("#F2F2F2"));
        for (int i = 0; i < otherTitles.length; i++) {
            final int index = i;
            sheet.addView(button(context, otherTitles[i], v -> {
                isCancel = false;
                if (listener != null) {
                    listener.onOtherButtonClick(this, index);
                }
                dismiss();
            }));
        }
        if (cancelTitle != null) {
            TextView cancel = button(context, cancelTitle, v -> dismiss());
            ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
            sheet.addView(cancel);
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    /**
     * Colours, text size and padding are fixed here; the library takes them from the theme's
     * action-sheet style attributes.
     */
    private TextView button(Context context, String title, View.OnClickListener onClick) {
        TextView button = new TextView(context);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        button.setText(title);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#333333"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        button.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 1;
        button.setLayoutParams(params);
        button.setOnClickListener(onClick);
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private String cancelTitle;
        private String[] otherTitles = new String[0];
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(@StringRes int strId) {
            cancelTitle = context.getString(strId);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Titles, flags and listener go into fields rather than fragment arguments, so a sheet the
         * system recreates after a configuration change comes back with no buttons; the library
         * rebuilds it from its arguments.
         */
        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.cancelTitle = cancelTitle;
            sheet.otherTitles = otherTitles;
            sheet.cancelableOnTouchOutside = cancelableOnTouchOutside;
            sheet.listener = listener;
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
