/*
 * Static helpers for RecyclerView scrolling and TextView truncation. Each method returns without
 * effect when given a null view, and the scroll methods also do nothing for position -1.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

public final class UIHelper {

    private UIHelper() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void scrollToPosition(@Nullable RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        if(position==-1){
            return;
        }
        // RecyclerView.scrollToPosition only brings the item into view. For a LinearLayoutManager,
        // scrollToPositionWithOffset(position, 0) then pins the item's top edge to the list's top.
        recyclerView.scrollToPosition(position);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        }
    }

    public static void smoothScrollToPosition(@Nullable RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        if(position==-1){
            return;
        }
        recyclerView.smoothScrollToPosition(position);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).smoothScrollToPosition(recyclerView, null, position);
        }
    }

    public static void setTextViewEllipsize(@Nullable TextView textView, int lines) {
        if (textView == null) {
            return;
        }
        // The line count is 0 before the view is laid out, so nothing is cut until layout has run,
        // and getLayout is then available.
        int lineCount = textView.getLineCount();
        if (lineCount > lines) {
            // This is the end offset of the last line to keep. For example, with lines = 2 and the
            // second line ending at index 40, the text becomes its first 39 characters plus "...".
            int ellipsisIndex = textView.getLayout().getLineEnd(lines - 1);
            String rawText = textView.getText().toString();
            CharSequence displayText = rawText.subSequence(0, ellipsisIndex - 1) + "...";
            // toString drops any spans, so styled text comes back as plain text.
            textView.setText(displayText);
        }
    }
}
