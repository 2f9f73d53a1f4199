/*
 * Holds main-thread and text helpers. A Handler on the main looper runs or delays Runnables, and
 * insertTextToEdit edits an EditText's Editable in place. upViewData looks up display names in a
 * SYSDictResult.PersonalProfile, whose value maps each key to an option map.
 */
package com.aldemex.libutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrilio.bean.SYSDictResult;

import java.util.Map;

public final class ViewUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ViewUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the Runnable runs synchronously, before this method returns; from any
        // other thread it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even on the main thread, so the Runnable never runs before delayMillis has
        // passed.
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Puts text in place of the selection (at the cursor when nothing is selected) and leaves the
     * cursor after it.
     */
    public static void insertTextToEdit(EditText editText, String text) {
        Editable editable = editText.getText();
        // The selection ends can be -1 with no selection, and start can exceed end for a backward
        // selection; hence the min, the max and the clamp to 0. For example, "hello" with "el"
        // selected and text "XY" gives "hXYlo" with the cursor at 3.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        editable.replace(start, end, text);
        // Clamping to the new length keeps setSelection in range if the text after the replace is
        // shorter than start plus the inserted length.
        editText.setSelection(Math.min(start + text.length(), editable.length()));
    }

    /**
     * Shows the option names of a profile field for its stored key(s): a multi-select value holds
     * keys joined by ",", and its names are shown joined by spaces. A key the field's options
     * don't hold leaves the text as it is.
     */
    public static void upViewData(Context context, TextView textView, String value, SYSDictResult.PersonalProfile file) {
        if (TextUtils.isEmpty(value) || file == null || file.value == null) return;
        StringBuilder names = new StringBuilder();
        // Each key is trimmed, so "a, b" finds a and b. Keys with no option or no name are
        // skipped, not shown as blanks.
        for (String key : value.split(",")) {
            Map<String, ?> option = file.value.get(key.trim());
            Object name = option == null ? null : option.get("name");
            if (name != null) {
                if (names.length() > 0) names.append(' ');
                names.append(name);
            }
        }
        if (names.length() > 0) {
            textView.setText(names);
        }
    }
}
