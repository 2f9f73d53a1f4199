/*
 * Confirm-or-cancel callback; implementers handle each outcome in its own method.
 */
package com.lorrilio.imp;

/**
 * 通用二次确认接口
 */

public interface YesNoCallback {
    public void ok();
    public void cancel();
}
