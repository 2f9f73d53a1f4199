/*
 * Carries the details of an incoming VR call invitation and makes them Parcelable, so they can
 * travel in an Intent or a Bundle. The Parcel constructor reads the fields in exactly the order
 * that writeToParcel writes them.
 */
package com.aldemex.xsxt.xsj.gw.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VRTakeLookIncomingCallEntity implements Parcelable {

    /**
     * vr地址
     */
    public String vrUrl;
    /**
     * 头像
     */
    public String avatarUrl;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 邀请的电话号码
     */
    public String phone;
    public Long msgSendTimestamp;

    public VRTakeLookIncomingCallEntity() {
    }

    protected VRTakeLookIncomingCallEntity(Parcel in) {
        vrUrl = in.readString();
        avatarUrl = in.readString();
        nickName = in.readString();
        phone = in.readString();
        // readValue paired with writeValue keeps a null timestamp null, which a primitive
        // writeLong could not do; this order must match writeToParcel, or the fields shift.
        msgSendTimestamp = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vrUrl);
        dest.writeString(avatarUrl);
        dest.writeString(nickName);
        dest.writeString(phone);
        dest.writeValue(msgSendTimestamp);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    public static final Creator<VRTakeLookIncomingCallEntity> CREATOR = new Creator<VRTakeLookIncomingCallEntity>() {
        @Override
        public VRTakeLookIncomingCallEntity createFromParcel(Parcel in) {
            return new VRTakeLookIncomingCallEntity(in);
        }

        @Override
        public VRTakeLookIncomingCallEntity[] newArray(int size) {
            return new VRTakeLookIncomingCallEntity[size];
        }
    };
}
