/*
 * Keeps the last toast in a static field and cancels it before showing the next, so rapid messages
 * replace each other. The String and resource-id overloads use the application instance as their
 * context.
 */
package com.lorrilio.view.utils;

import android.content.Context;
import android.widget.Toast;

import com.aldemex.framework.app.BaseApplication;

/**
 * One toast for the whole app: a new message replaces the one showing instead of queueing.
 */
public class SingleToast {

    private static Toast toast;

    public static void show(Context context, String msg) {
        cancleToast();
        // The application context keeps the static toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(String msg) {
        show(BaseApplication.getInstance(), msg);
    }

    public static void show(int resId) {
        show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(resId));
    }

    public static void cancleToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
