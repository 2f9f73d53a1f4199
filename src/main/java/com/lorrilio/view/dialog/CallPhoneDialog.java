/*
 * A plain Dialog on the default theme; it adds no content or behaviour of its own.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

public class CallPhoneDialog extends Dialog {

    public CallPhoneDialog(@NonNull Context context) {
        super(context);
    }

}
