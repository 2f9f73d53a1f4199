/*
 * Wraps a list of TranInfo records in its info field.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class TranDetailResult {

	public ArrayList<TranInfo> info;
}
