/*
 * Deprecated callback that receives an untyped object when a phone call is placed.
 */
package com.lorrilio.imp;

/**
 * 拨打电话回调
 * 已过期
 */

@Deprecated
public interface CallPhoneBack {

    void callPhone(Object object);
}
