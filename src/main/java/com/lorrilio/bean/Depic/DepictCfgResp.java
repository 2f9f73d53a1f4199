/*
 * Describes one configuration item (name, required and delete flags, a format code and its text
 * form) together with working state for the values chosen on it. Only nine fields go through the
 * Parcel: the two ids, customerType, name, deleteFlag, required, showImpress, format and
 * depictContext. parentTitleName, alreadyMap, depictInfoNew and the transient lists and summary
 * are not written, so after a Parcel round trip they are null. The FORMAT_TYPE codes are compared
 * as strings against format, and DELETE_NO and DELETE_YES match the values documented for
 * deleteFlag.
 */
package com.lorrilio.bean.Depic;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** 画像配置 */
@Deprecated
public class DepictCfgResp implements Parcelable {

	/**
	 * Values for deleteFlag as documented on that field: 0 means not deleted, 1 means deleted.
	 */
	public static final int DELETE_NO = 0;
	public static final int DELETE_YES = 1;
	/**
	 * Format codes are strings, not ints, so callers compare them with equals against format.
	 */
	public static final String FORMAT_TYPE_DATE = "3";
	public static final String FORMAT_TYPE_INPUT_NUMBER = "5";
	public static final String FORMAT_TYPE_INPUT_TEXT = "4";
	public static final String FORMAT_TYPE_MULTI = "2";
	public static final String FORMAT_TYPE_REGION_SELECT = "8";
	public static final String FORMAT_TYPE_SELECT_MULTI = "6";
	public static final String FORMAT_TYPE_SELECT_SINGLE = "7";
	/**
	 * "1" and "2" match the single and multi choice values described on DepictCfgOption's format
	 * field.
	 */
	public static final String FORMAT_TYPE_SINGLE = "1";

	private String cusDepictClassficationId;
	private String customerType;
	/**
	 * depictCfgId
	 */
	private String id;
	private String name;
	/**
	 * 删除标记(0:未删除, 1: 删除)
	 */
	private int deleteFlag;
	/**
	 * 是否必填(0:否;1:是)
	 */
	private String required;
	private String showImpress;
	/**
	 * 显示格式(用来具体转换的)
	 */
	private String format;
	/**
	 * 显示格式(文字描述的)
	 */
	private String depictContext;
	/**画像title*/
	private String parentTitleName;
	/**
	 * Not written by writeToParcel, so it does not survive a Parcel round trip.
	 */
	private Map<String, String> alreadyMap;
	/**option每个的value*/
	private transient ArrayList<String> values;
	/**option每个的data*/
	private transient ArrayList<DepictCfgOption> datapitch;
	/**option每个option的id*/
	private transient ArrayList<String> valuesId;
	/**
	 * Like the other transient fields, summary is excluded from Java serialization and is not
	 * written to the Parcel either.
	 */
	private transient String summary;
	private transient ArrayList<String> valuesNew;
	/**
	 * Not transient, but writeToParcel still omits it, so it is also lost when the object is
	 * parceled.
	 */
	private HashMap<String, String> depictInfoNew;

	public DepictCfgResp() {
	}

	public Map<String, String> getAlreadyMap() {
		return alreadyMap;
	}

	public void setAlreadyMap(Map<String, String> alreadyMap) {
		this.alreadyMap = alreadyMap;
	}

	public String getParentTitleName() {
		return parentTitleName;
	}

	public void setParentTitleName(String parentTitleName) {
		this.parentTitleName = parentTitleName;
	}

	public ArrayList<String> getValuesNew() {
		return valuesNew;
	}

	public void setValuesNew(ArrayList<String> valuesNew) {
		this.valuesNew = valuesNew;
	}

	public HashMap<String, String> getDepictInfoNew() {
		return depictInfoNew;
	}

	public void setDepictInfoNew(HashMap<String, String> depictInfoNew) {
		this.depictInfoNew = depictInfoNew;
	}

	public ArrayList<DepictCfgOption> getDatapitch() {
		return datapitch;
	}

	public void setDatapitch(ArrayList<DepictCfgOption> datapitch) {
		this.datapitch = datapitch;
	}

	public ArrayList<String> getValuesId() {
		return valuesId;
	}

	public void setValuesId(ArrayList<String> valuesId) {
		this.valuesId = valuesId;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getCusDepictClassficationId() {
		return cusDepictClassficationId;
	}

	public void setCusDepictClassficationId(String cusDepictClassficationId) {
		this.cusDepictClassficationId = cusDepictClassficationId;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getShowImpress() {
		return showImpress;
	}

	public void setShowImpress(String showImpress) {
		this.showImpress = showImpress;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Returns the values list backing the option values; it is null until one of the setValue
	 * overloads is called.
	 */
	public ArrayList<String> getValue() {
		return values;
	}

	public void setValue(ArrayList<String> values) {
		this.values = values;
	}

	/**
	 * The varargs are copied into a new ArrayList because Arrays.asList alone is fixed-size, so
	 * callers can still add or remove entries; called with no arguments it stores an empty list.
	 */
	public void setValue(String... values) {
		this.values = new ArrayList<>(Arrays.asList(values));
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor field for field; the int deleteFlag sits
		// between name and required.
		dest.writeString(this.cusDepictClassficationId);
		dest.writeString(this.customerType);
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeInt(this.deleteFlag);
		dest.writeString(this.required);
		dest.writeString(this.showImpress);
		dest.writeString(this.format);
		dest.writeString(this.depictContext);
	}

	/**
	 * Reads the nine written fields in the same order; all other fields keep their default null
	 * values.
	 */
	protected DepictCfgResp(Parcel in) {
		this.cusDepictClassficationId = in.readString();
		this.customerType = in.readString();
		this.id = in.readString();
		this.name = in.readString();
		this.deleteFlag = in.readInt();
		this.required = in.readString();
		this.showImpress = in.readString();
		this.format = in.readString();
		this.depictContext = in.readString();
	}

	public static final Parcelable.Creator<DepictCfgResp> CREATOR = new Parcelable
			.Creator<DepictCfgResp>() {
		@Override
		public DepictCfgResp createFromParcel(Parcel source) {
			return new DepictCfgResp(source);
		}

		@Override
		public DepictCfgResp[] newArray(int size) {
			return new DepictCfgResp[size];
		}
	};

	@Override
	public String toString() {
		// Prints fields that are never parceled, so a logged object taken from a Parcel shows them
		// as null.
		return "DepictCfgResp{" +
				"cusDepictClassficationId='" + cusDepictClassficationId + '\'' +
				", customerType='" + customerType + '\'' +
				", id='" + id + '\'' +
				", name='" + name + '\'' +
				", deleteFlag=" + deleteFlag +
				", required='" + required + '\'' +
				", showImpress='" + showImpress + '\'' +
				", format='" + format + '\'' +
				", depictContext='" + depictContext + '\'' +
				", parentTitleName='" + parentTitleName + '\'' +
				", alreadyMap=" + alreadyMap +
				", values=" + values +
				", datapitch=" + datapitch +
				", valuesId=" + valuesId +
				", summary='" + summary + '\'' +
				'}';
	}

	/**
	 * Has no members or value constraint and SOURCE retention, so it is discarded at compile time
	 * and enforces nothing.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface DeleteFlag {
	}

	/**
	 * Like DeleteFlag, an empty marker kept only in source; it does not restrict format to the
	 * FORMAT_TYPE codes.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface FormatType {
	}

}
