/*
 * Callback run on the UI thread after a settle changes LoopView's selected index.
 */
package com.lorrilio.loopview;

/**
 * Told the index of the item a LoopView settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
