/*
 * Static helpers used across screens: null-tolerant collection checks, lenient number parsing and
 * money formatting, an arrow rotation animation, the app version, hiding the keyboard, starting
 * calls and texts, and widening a list to its widest item. The callPhone overloads all lead into
 * one method. It checks the number, optionally confirms through a dialog, and ends in startCall,
 * which reports to an optional Callback.
 */
package com.lorrilio.view.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.aldemex.framework.app.BaseApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

/**
 * Small helpers shared by the screens: lists, numbers, calls, the keyboard.
 */
public class OtherUtils {

    /**
     * Told whether a call was started or given up.
     */
    public interface Callback {
        /**
         * Called after the call or dialer screen has been started.
         */
        void onCallPhoneStart();

        /**
         * Called when the number is empty or the confirm dialog is declined.
         */
        void onCallPhoneCancel();
    }

    public static boolean isListEmpty(Collection<?> list) {
        // null counts as empty.
        return list == null || list.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int listSize(Collection<?> list) {
        // Returns 0 for null.
        return list == null ? 0 : list.size();
    }

    public static ArrayList<String> strblockToList(String[] block) {
        // Copied into a new ArrayList so the result can grow, unlike Arrays.asList; null gives an
        // empty list.
        return block == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(block));
    }

    /**
     * Map keys in order: as numbers when both are numbers ("2" before "10"), else as text.
     */
    public static Object[] sort(Object[] keys) {
        // The input array is cloned and left in its given order.
        Object[] sorted = keys.clone();
        Arrays.sort(sorted, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                String x = String.valueOf(a);
                String y = String.valueOf(b);
                try {
                    // BigDecimal compares by value, so "2" comes before "10" and "2.0" equals "2".
                    return new BigDecimal(x).compareTo(new BigDecimal(y));
                } catch (NumberFormatException e) {
                    // If either string is not a number, plain string order is used.
                    return x.compareTo(y);
                }
            }
        });
        return sorted;
    }

    /**
     * 0 when the text is not a whole number.
     */
    public static int strToInt(String str) {
        try {
            // trim allows surrounding blanks, e.g. " 42 " gives 42; null raises
            // NullPointerException, caught like bad text, so it also gives 0, as does a number
            // beyond int range.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 0 when the text is not a number.
     */
    public static double strTodouble(String str) {
        try {
            // Same rules as strToInt: null and unparseable text give 0.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Rounded half up to two decimals, e.g. 1.005 to 1.01.
     */
    public static double doubleTwDecimal(double value) {
        // Double.toString gives the shortest decimal text for the double, so 1.005 is rounded as
        // written rather than as its binary value just below it.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Two decimals as text, e.g. 10000 as "10000.00".
     */
    public static String doubleTwDecimalStr(double value) {
        // The pattern always shows two decimals after rounding, e.g. 3.1 as "3.10".
        return new DecimalFormat("0.00").format(doubleTwDecimal(value));
    }

    public static String doubleTwStr(double value) {
        // Same result as doubleTwDecimalStr.
        return doubleTwDecimalStr(value);
    }

    /**
     * A number without needless zeros, e.g. "89.50" as "89.5" and "120.00" as "120"; text that is
     * not a number is kept, null gives "".
     */
    public static String formatStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            // stripTrailingZeros alone gives 1.2E+2 for "120.00"; toPlainString writes it as
            // "120".
            return new BigDecimal(str.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return str;
        }
    }

    /**
     * Money with thousands separators and two decimals, e.g. "1234567.5" as "1,234,567.50".
     */
    public static String StrToMoneyFormat(String str) {
        // Text that is not a number is formatted as 0, giving "0.00".
        return new DecimalFormat("#,##0.00").format(strTodouble(str));
    }

    /**
     * Turns a view (an arrow) from one angle to another around its centre and keeps it there.
     */
    public static Animation anim(float fromDegrees, float toDegrees) {
        // Pivot at half the view's width and height, so it turns around its own centre.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        // fillAfter keeps the final angle after the 300 ms run instead of letting the view snap
        // back.
        animation.setFillAfter(true);
        return animation;
    }

    public static String getVersion() {
        // Read from the app's own package; returns "" if the package info cannot be found.
        Context context = BaseApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void closeSoftKey(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Nothing to hide when no view has focus.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void callPhone(Context context, String phone) {
        callPhone(context, phone, false);
    }

    public static void callPhone(Context context, String phone, boolean isNeedCustomMobile) {
        callPhone(context, phone, isNeedCustomMobile, null);
    }

    /**
     * Calls the number; with isNeedCustomMobile the customer's number is shown to be confirmed
     * first. Without the call permission the dialer opens with the number filled in.
     */
    public static void callPhone(final Context context, final String phone, boolean isNeedCustomMobile, final Callback callback) {
        // For an empty or null number, a toast is shown and the callback hears a cancel.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "电话号码为空", Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onCallPhoneCancel();
            }
            return;
        }
        // Without confirmation the call starts straight away.
        if (!isNeedCustomMobile) {
            startCall(context, phone, callback);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("拨打客户电话 " + phone + " ？")
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startCall(context, phone, callback);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCallPhoneCancel();
                        }
                    }
                })
                .show();
    }

    private static void startCall(Context context, String phone, Callback callback) {
        // Permission is checked at the moment of calling; ACTION_CALL needs CALL_PHONE, while
        // ACTION_DIAL needs none.
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // A context that is not an activity, such as the application, can only start activities in
        // a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // onCallPhoneStart is reported for both the direct call and the dialer.
        if (callback != null) {
            callback.onCallPhoneStart();
        }
    }

    public static void sendMessage(Context context, String phone) {
        // Opens the messaging app with the number as recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Makes the list as wide as its widest item (plus its padding) and returns that width.
     */
    public static int setListViewChildrenMaxWidth(AbsListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int max = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh and measured with no size limit, giving its natural width;
            // rows of 120 and 200 px with 16 px padding on each side give 232.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            max = Math.max(max, item.getMeasuredWidth());
        }
        max += listView.getPaddingLeft() + listView.getPaddingRight();
        // Without layout params the width is only computed and returned.
        if (listView.getLayoutParams() != null) {
            listView.getLayoutParams().width = max;
            listView.requestLayout();
        }
        return max;
    }
}
