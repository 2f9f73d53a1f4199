/*
 * Holds one HistoryNameInfo per tracked customer field and looks them up by a code string that
 * matches the field name. getInfoByCode maps eleven codes to their field and returns null for any
 * other code. getValueByCode maps the same eleven codes to getKey of that field and returns "" for
 * any other code. The setters and getters are plain field access.
 */
package com.lorrilio.bean;

import java.io.Serializable;

/**
 * 历史记录
 */
public class UserHistoryInfo implements Serializable {

	private HistoryNameInfo name;
	private HistoryNameInfo sex;
	private HistoryNameInfo age;
	/**
	 * The m_ fields are reached by the codes "m_1", "m_2", "m_3", "m_5", "m_7" and "m_28" in the
	 * lookups below.
	 */
	private HistoryNameInfo m_1;
	private HistoryNameInfo m_2;
	private HistoryNameInfo m_3;
	private HistoryNameInfo m_5;
	private HistoryNameInfo m_7;
	private HistoryNameInfo m_28;
	private HistoryNameInfo live_addr;
	private HistoryNameInfo work_addr;

	/**
	 * A null code makes the String switch throw NullPointerException; an unknown code returns
	 * null, and a known code may also return null if its field was never set.
	 */
	public HistoryNameInfo getInfoByCode(String code){
		switch (code){
			case "name":
				return getName();
			case "sex":
				return getSex();
			case "age":
				return getAge();
			case "m_7":
				return getM_7();
			case "m_28":
				return getM_28();
			case "live_addr":
				return getLive_addr();
			case "work_addr":
				return getWork_addr();
			case "m_1":
				return getM_1();
			case "m_2":
				return getM_2();
			case "m_3":
				return getM_3();
			case "m_5":
				return getM_5();
		}
		return null;
	}

	/**
	 * For a known code the matching field must be set, because getKey is called on it without a
	 * null check.
	 */
	public String getValueByCode(String code){
		switch (code){
			case "name":
				return getName().getKey();
			case "sex":
				return getSex().getKey();
			case "age":
				return getAge().getKey();
			case "m_7":
				return getM_7().getKey();
			case "m_28":
				return getM_28().getKey();
			case "live_addr":
				return getLive_addr().getKey();
			case "work_addr":
				return getWork_addr().getKey();
			case "m_1":
				return getM_1().getKey();
			case "m_2":
				return getM_2().getKey();
			case "m_3":
				return getM_3().getKey();
			case "m_5":
				return getM_5().getKey();
		}
		// Unknown codes yield "" here, while getInfoByCode yields null for the same input.
		return "";
	}


	public HistoryNameInfo getName() {
		return name;
	}

	public void setName(HistoryNameInfo name) {
		this.name = name;
	}

	public HistoryNameInfo getSex() {
		return sex;
	}

	public void setSex(HistoryNameInfo sex) {
		this.sex = sex;
	}

	public HistoryNameInfo getAge() {
		return age;
	}

	public void setAge(HistoryNameInfo age) {
		this.age = age;
	}

	public HistoryNameInfo getM_7() {
		return m_7;
	}

	public void setM_7(HistoryNameInfo m_7) {
		this.m_7 = m_7;
	}

	public HistoryNameInfo getM_28() {
		return m_28;
	}

	public void setM_28(HistoryNameInfo m_28) {
		this.m_28 = m_28;
	}

	public HistoryNameInfo getLive_addr() {
		return live_addr;
	}

	public void setLive_addr(HistoryNameInfo live_addr) {
		this.live_addr = live_addr;
	}

	public HistoryNameInfo getWork_addr() {
		return work_addr;
	}

	public void setWork_addr(HistoryNameInfo work_addr) {
		this.work_addr = work_addr;
	}

	public HistoryNameInfo getM_1() {
		return m_1;
	}

	public void setM_1(HistoryNameInfo m_1) {
		this.m_1 = m_1;
	}

	public HistoryNameInfo getM_2() {
		return m_2;
	}

	public void setM_2(HistoryNameInfo m_2) {
		this.m_2 = m_2;
	}

	public HistoryNameInfo getM_3() {
		return m_3;
	}

	public void setM_3(HistoryNameInfo m_3) {
		this.m_3 = m_3;
	}

	public HistoryNameInfo getM_5() {
		return m_5;
	}

	public void setM_5(HistoryNameInfo m_5) {
		this.m_5 = m_5;
	}
}
