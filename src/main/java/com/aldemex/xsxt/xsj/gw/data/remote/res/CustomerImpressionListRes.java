/*
 * Customer remark entry, parsed by Gson and passed between Android components as a Parcelable.
 * Strings go through writeString and the nullable Long times through writeValue, so null times
 * survive the round trip. The Parcel constructor must read fields back in exactly the order
 * writeToParcel writes them. isEnableEdit decides from consultantId whether the signed-in
 * consultant may edit the entry.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.aldemex.xsxt.xsj.gw.App;

import java.util.Objects;

/**
 * 编辑备注
 */

public class CustomerImpressionListRes implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("consultantId")
    public String consultantId;

    @SerializedName("consultantName")
    public String consultantName;

    /**
     * Boxed Long, so a missing time stays null instead of becoming 0; the other three time fields
     * follow the same rule.
     */
    @SerializedName("operTime")
    public Long operTime;

    @SerializedName("custId")
    public String customerId;

    @SerializedName("proCode")
    public String proCode;

    @SerializedName("customerImpression")
    public String customerImpression;

    @SerializedName("intentionId")
    public String intentionId;

    @SerializedName("createDate")
    public Long createDate;

    @SerializedName("updateDate")
    public Long updateDate;

    @SerializedName("visitTime")
    public Long visitTime;

    /**
     * Editable when the record has no consultant id, or when that id equals the signed-in
     * account's consultantId. For example, record "c1" with account "c1" gives true, and record
     * "c1" with account "c2" gives false.
     */
    public boolean isEnableEdit(){
        if(TextUtils.isEmpty(this.consultantId)){
            return true;
        }
        // Objects.equals treats two nulls as equal and a null on only one side as unequal; the
        // call throws if getAccount returns null.
        return Objects.equals(App.getInstance().getAccount().consultantId, this.consultantId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the field declaration order. The Parcel constructor reads
        // in this same sequence, so any change here must be mirrored there, or values land in the
        // wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.consultantId);
        dest.writeString(this.consultantName);
        dest.writeString(this.customerId);
        dest.writeString(this.customerImpression);
        dest.writeString(this.intentionId);
        dest.writeString(this.proCode);
        // writeValue tags each value with its type, which allows a null Long to be written and
        // read back as null.
        dest.writeValue(this.createDate);
        dest.writeValue(this.operTime);
        dest.writeValue(this.updateDate);
        dest.writeValue(this.visitTime);
    }

    public CustomerImpressionListRes() {
    }

    /**
     * Mirrors writeToParcel field by field, so a new field must be added to both methods at the
     * same position.
     */
    protected CustomerImpressionListRes(Parcel in) {
        this.id = in.readString();
        this.consultantId = in.readString();
        this.consultantName = in.readString();
        this.customerId = in.readString();
        this.customerImpression = in.readString();
        this.intentionId = in.readString();
        this.proCode = in.readString();
        // readValue with Long's class loader returns either a Long or null, matching what
        // writeValue wrote.
        this.createDate = (Long) in.readValue(Long.class.getClassLoader());
        this.operTime = (Long) in.readValue(Long.class.getClassLoader());
        this.updateDate = (Long) in.readValue(Long.class.getClassLoader());
        this.visitTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android's Parcelable contract requires this CREATOR to rebuild single instances and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<CustomerImpressionListRes> CREATOR = new Parcelable.Creator<CustomerImpressionListRes>() {
        @Override
        public CustomerImpressionListRes createFromParcel(Parcel source) {
            return new CustomerImpressionListRes(source);
        }

        @Override
        public CustomerImpressionListRes[] newArray(int size) {
            return new CustomerImpressionListRes[size];
        }
    };
}
