/*
 * Represents one selectable option of a configuration item and makes it Parcelable. writeToParcel
 * writes all seven fields in a fixed order (deleteFlag, depictCfgId, id, value, parentId, format,
 * parentTitleName), and the Parcel constructor reads them in exactly that order. Unlike the
 * wrapper and item classes, every field here survives a Parcel round trip.
 */
package com.lorrilio.bean.Depic;

import android.os.Parcel;
import android.os.Parcelable;

public class DepictCfgOption implements Parcelable {

	/**
	 * option节点id，就是选项的id
	 */
	private String id;
	/**
	 * 画像配置id
	 */
	private String depictCfgId;
	/**
	 * 画像配置的parentId
	 */
	private String parentId;
	/**
	 * 值
	 */
	private String value;
	/**
	 * 删除标记(0:未删除, 1: 删除)
	 */
	private int deleteFlag;
	/**
	 *@deprecated 多选标记（1：单选，2：多选）
	 */
	@Deprecated
	private String format;
	/**
	 * Title of the item this option belongs to; it is parceled along with the other fields.
	 */
	private String parentTitleName;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getParentTitleName() {
		return parentTitleName;
	}

	public void setParentTitleName(String parentTitleName) {
		this.parentTitleName = parentTitleName;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getDepictCfgId() {
		return depictCfgId;
	}

	public void setDepictCfgId(String depictCfgId) {
		this.depictCfgId = depictCfgId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The int is written first, and the Parcel constructor must read it first; any change to
		// this order or field list has to be mirrored there.
		dest.writeInt(this.deleteFlag);
		dest.writeString(this.depictCfgId);
		dest.writeString(this.id);
		dest.writeString(this.value);
		dest.writeString(this.parentId);
		dest.writeString(this.format);
		dest.writeString(this.parentTitleName);
	}

	public DepictCfgOption() {
	}

	protected DepictCfgOption(Parcel in) {
		// Reads must mirror writeToParcel one for one, or later strings land in the wrong fields.
		this.deleteFlag = in.readInt();
		this.depictCfgId = in.readString();
		this.id = in.readString();
		this.value = in.readString();
		this.parentId = in.readString();
		this.format = in.readString();
		this.parentTitleName = in.readString();
	}

	public static final Parcelable.Creator<DepictCfgOption> CREATOR = new Parcelable
			.Creator<DepictCfgOption>() {
		@Override
		public DepictCfgOption createFromParcel(Parcel source) {
			return new DepictCfgOption(source);
		}

		@Override
		public DepictCfgOption[] newArray(int size) {
			return new DepictCfgOption[size];
		}
	};

	@Override
	public String toString() {
		// deleteFlag is printed inside quotes even though it is an int, so the output shows it the
		// same way as the string fields.
		return "DepictCfgOption{" +
				"deleteFlag='" + deleteFlag + '\'' +
				", depictCfgId='" + depictCfgId + '\'' +
				", id='" + id + '\'' +
				", value='" + value + '\'' +
				", parentId='" + parentId + '\'' +
				", format='" + format + '\'' +
				", parentTitleName='" + parentTitleName + '\'' +
				'}';
	}
}
