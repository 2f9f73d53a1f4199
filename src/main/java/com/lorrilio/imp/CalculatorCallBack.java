/*
 * Single-method callback that hands a CalculatorInfo object to its implementer.
 */
package com.lorrilio.imp;

import com.lorrilio.bean.CalculatorInfo;

public interface CalculatorCallBack {

	public void callback(CalculatorInfo info);
}
