/*
 * Deprecated callback reporting a follow-customer state change and the view involved.
 */
package com.lorrilio.imp;

import android.view.View;

/**
 * 关注客户回调
 * 已过期
 */

@Deprecated
public interface AttentionCustomerCallBack {
    /**
     * Receives the follow state as an int together with the triggering view.
     */
    void attentionCustomer(int isAttention, View view);
}
