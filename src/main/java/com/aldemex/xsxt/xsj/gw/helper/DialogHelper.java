/*
 * Static overloads that build and show an AlertDialog. Each overload fills in one default and
 * passes the call on, ending at the eight-argument alert. That method shows the dialog only when
 * the activity is non-null and not finishing. The defaults are R.string.ensure for the positive
 * text, R.string.cancel for the negative text and cancelable true. alertYesOrNo is separate and
 * adds its No button only when a positive listener is given.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.aldemex.xsxt.xsj.gw.R;

public final class DialogHelper {

    private DialogHelper() {
        // Throwing here also blocks creating an instance through reflection, not just through
        // normal code.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void alert(Activity activity, @Nullable CharSequence title, @Nullable CharSequence message, DialogInterface.OnClickListener positiveClick) {
        // A null negative listener still shows the negative button; pressing it only dismisses the
        // dialog.
        alert(activity, title, message, positiveClick, null);
    }


    public static void alert(Activity activity, @Nullable CharSequence title, @Nullable CharSequence message, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        alert(activity, title, message, activity.getString(R.string.ensure), positiveClick, negativeClick);
    }

    /**
     * The resource ids are resolved through getString before passing on; an invalid id throws
     * Resources.NotFoundException.
     */
    public static void alert(Activity activity, @StringRes int title, @StringRes int message, @StringRes int positiveText, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        alert(activity, activity.getString(title), activity.getString(message), activity.getString(positiveText), positiveClick, negativeClick);
    }

    public static void alert(Activity activity, @Nullable CharSequence title, @Nullable CharSequence message, @Nullable CharSequence positiveText, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        alert(activity, title, message, positiveText, activity.getString(R.string.cancel), positiveClick, negativeClick);
    }

    public static void alert(Activity activity, @StringRes int title, @StringRes int message, @StringRes int positiveText, @StringRes int negativeText, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        alert(activity, activity.getString(title), activity.getString(message), activity.getString(positiveText), activity.getString(negativeText), positiveClick, negativeClick);
    }

    public static void alert(Activity activity, @Nullable CharSequence title, @Nullable CharSequence message, @Nullable CharSequence positiveText, @Nullable CharSequence negativeText, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        alert(activity, title, message, positiveText, negativeText, positiveClick, negativeClick, true);
    }

    /**
     * Every overload ends here, so the null and finishing checks below cover all of them.
     */
    public static void alert(Activity activity, @Nullable CharSequence title, @Nullable CharSequence message, @Nullable CharSequence positiveText, @Nullable CharSequence negativeText, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick, boolean cancelable) {
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, positiveClick)
                .setNegativeButton(negativeText, negativeClick);
        // Showing a dialog for a finishing activity can throw WindowManager.BadTokenException, so
        // the dialog is built but not shown in that case.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * No cancelable flag is set, so the builder's default applies and the dialog can be dismissed
     * with back or an outside touch.
     */
    public static void alertYesOrNo(Activity activity, @Nullable String title, @Nullable String message, DialogInterface.OnClickListener positiveClick) {
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, positiveClick);
        // With a null positive listener only the Yes button appears, and pressing it simply
        // dismisses the dialog.
        if (positiveClick != null) {
            builder.setNegativeButton(R.string.no, null);
        }
        if (!activity.isFinishing()) {
            builder.show();
        }
    }
}
