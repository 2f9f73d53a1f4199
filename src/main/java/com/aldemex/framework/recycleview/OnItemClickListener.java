/*
 * Callback for row taps in CommonAdapter. The item arrives as Object, so the receiver casts it to
 * the adapter's element type.
 */
package com.aldemex.framework.recycleview;

import android.view.View;
import android.view.ViewGroup;

/**
 * A tap on a row of a {@link CommonAdapter}: the list, the row, its item and its position.
 */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object item, int position);
}
