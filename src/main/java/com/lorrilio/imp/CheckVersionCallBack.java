/*
 * Single-method callback that delivers a Version object to its implementer.
 */
package com.lorrilio.imp;

import com.lorrilio.bean.Version;

public interface CheckVersionCallBack {
	public void checkCallBack(Version version);
}
