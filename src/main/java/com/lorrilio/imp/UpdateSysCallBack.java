/*
 * Single-method callback that hands a SYSDictResult object to its implementer.
 */
package com.lorrilio.imp;

import com.lorrilio.bean.SYSDictResult;

public interface UpdateSysCallBack {
	public void callBack(SYSDictResult dict);
}
