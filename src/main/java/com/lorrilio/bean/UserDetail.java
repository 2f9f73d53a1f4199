/*
 * Wraps a string-to-string map of customer fields and offers lookups that turn missing or empty
 * entries into "" or 0. getIntValue and getLongValue both go through getValue before converting.
 * clone and copy each produce an independent UserDetail, the first by copying the map and the
 * second by Java serialization. getShowMsg reads the sales and agent names and four timestamps
 * held in seconds, and joins the present ones into newline-separated text.
 */
package com.lorrilio.bean;

import android.text.TextUtils;

import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.libutils.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class UserDetail implements Serializable, Cloneable {
	private static final long serialVersionUID = -6058935854348387724L;
	/**
	 * Public and possibly null; getValue and getShowMsg both guard against that before reading it.
	 */
	public HashMap<String, String> data;

	/**
	 * Returns "" when the map is reported empty, the key is absent, or the stored value is empty,
	 * so callers never get null.
	 */
	public String getValue(String key) {
		if (OtherUtils.isMapEmpty(data))
			return "";

		String v = data.get(key);
		if (TextUtils.isEmpty(v))
			return "";
		return v;
	}

	public int getIntValue(String key) {
		String v = getValue(key);
		// Conversion of the "" or stored text is left to OtherUtils.strToInt.
		return OtherUtils.strToInt(v);
	}

	/**
	 * An empty value returns 0 without parsing; text such as "12a" fails Long.parseLong, prints
	 * the stack trace and also returns 0.
	 */
	public long getLongValue(String key) {
		String v = getValue(key);
		if (TextUtils.isEmpty(v))
			return 0;

		try {
			return Long.parseLong(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		UserDetail ud = new UserDetail();
		// A new HashMap with the same entries, so adding or removing keys on the clone leaves the
		// original untouched; a null map stays null.
		ud.data = data == null ? null : new HashMap<String, String>(data);
		return ud;
	}

	/** Deep copy through Java serialization. */
	public Object copy() throws IOException, ClassNotFoundException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(this);
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
		// Both objects round-trip through an in-memory byte array, so the result shares no
		// references with this instance.
		return ois.readObject();
	}

	public String getShowMsg() {
		if (data == null) {
			return "";
		}

		// Read straight from the map, so an absent name is null here; TextUtils.isEmpty below
		// treats null and "" alike.
		String sales_name = data.get("salesName");
		String agent_name = data.get("agentName");
		// A missing or non-numeric stored time is read as 0 through getLongValue.
		long addDate = getLongValue("regTime");
		long lastDaofang = getLongValue("lastDaofangTime");
		long lastHuifang = getLongValue("lastHuifangTime");
		long lastTran = getLongValue("lastTranTime");

		// Each line is prefixed with "\n" only if conn already holds text, so the result never
		// starts with a newline; with a sales name only, the result is a single line with no
		// newline.
		String conn = "";
		if (!TextUtils.isEmpty(sales_name)) {
			conn = "客户所属销售：" + sales_name;
		}
		if (!TextUtils.isEmpty(agent_name)) {
			if (!TextUtils.isEmpty(conn)) {
				conn += "\n客户所属代理：" + agent_name;
			} else {
				conn = "客户所属代理：" + agent_name;
			}
		}
		// times are stored in seconds
		if (addDate > 0) {
			// The seconds value is multiplied by 1000 to give milliseconds before it is formatted;
			// for example, 1600000000 becomes 1600000000000.
			String date = TimeUtils.getTime(addDate * 1000);
			if (TextUtils.isEmpty(conn)) {
				conn = "客户添加时间：" + date;
			} else {
				conn += "\n客户添加时间：" + date;
			}
		}
		// Zero, negative or unparsable times (read as 0) are skipped, so their line is left out.
		if (lastDaofang > 0) {
			String date = TimeUtils.getTime(lastDaofang * 1000);
			if (TextUtils.isEmpty(conn)) {
				conn = "最后到访时间：" + date;
			} else {
				conn += "\n最后到访时间：" + date;
			}
		}
		if (lastHuifang > 0) {
			String date = TimeUtils.getTime(lastHuifang * 1000);
			if (TextUtils.isEmpty(conn)) {
				conn = "最后跟进时间：" + date;
			} else {
				conn += "\n最后跟进时间：" + date;
			}
		}
		if (lastTran > 0) {
			String date = TimeUtils.getTime(lastTran * 1000);
			if (TextUtils.isEmpty(conn)) {
				conn = "最后交易时间：" + date;
			} else {
				conn += "\n最后交易时间：" + date;
			}
		}

		return conn;
	}
}
