/*
 * Pairs one configuration item (a DepictCfgResp) with its list of DepictCfgOption choices and a
 * parent title, and carries the pair through an Android Parcel. writeToParcel writes the option
 * list and then the item, and the Parcel constructor reads them back in that same order.
 * parentTitleName is not written, so it is null after a round trip. getTitle builds the display
 * label from the wrapped item.
 */
package com.lorrilio.bean.Depic;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;

@Deprecated
public class CusDepictCfgResp implements Parcelable {

	private ArrayList<DepictCfgOption> depictCfgOptionRespVo;
	private DepictCfgResp depictCfgRespVo;
	private String parentTitleName;


	public String getParentTitleName() {
		return parentTitleName;
	}

	public void setParentTitleName(String parentTitleName) {
		this.parentTitleName = parentTitleName;
	}

	public ArrayList<DepictCfgOption> getDepictCfgOptionRespVo() {
		return depictCfgOptionRespVo;
	}

	public void setDepictCfgOptionRespVo(ArrayList<DepictCfgOption> depictCfgOptionRespVo) {
		this.depictCfgOptionRespVo = depictCfgOptionRespVo;
	}

	public DepictCfgResp getDepictCfgRespVo() {
		return depictCfgRespVo;
	}

	public void setDepictCfgRespVo(DepictCfgResp depictCfgRespVo) {
		this.depictCfgRespVo = depictCfgRespVo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The list must go first because the Parcel constructor reads the typed list before the
		// nested parcelable; swapping either side alone would misread the stream.
		dest.writeTypedList(this.depictCfgOptionRespVo);
		dest.writeParcelable(this.depictCfgRespVo, flags);
	}

	public CusDepictCfgResp() {
	}

	protected CusDepictCfgResp(Parcel in) {
		this.depictCfgOptionRespVo = in.createTypedArrayList(DepictCfgOption.CREATOR);
		// The item's own class loader is passed so the nested DepictCfgResp can be rebuilt through
		// its CREATOR.
		this.depictCfgRespVo = in.readParcelable(DepictCfgResp.class.getClassLoader());
	}

	public static final Parcelable.Creator<CusDepictCfgResp> CREATOR = new Parcelable
			.Creator<CusDepictCfgResp>() {
		@Override
		public CusDepictCfgResp createFromParcel(Parcel source) {
			return new CusDepictCfgResp(source);
		}

		@Override
		public CusDepictCfgResp[] newArray(int size) {
			return new CusDepictCfgResp[size];
		}
	};

	@Override
	public String toString() {
		return "CusDepictCfgResp{" +
				"depictCfgOptionRespVo=" + depictCfgOptionRespVo +
				", depictCfgRespVo=" + depictCfgRespVo +
				", parentTitleName='" + parentTitleName + '\'' +
				'}';
	}

	/** Name of the item, followed by a colored " *" when it is required and not deleted. */
	public SpannableStringBuilder getTitle() {
		// depictCfgRespVo must be set before this is called, since its name and flags are read
		// without a null check.
		SpannableStringBuilder builder = new SpannableStringBuilder(getDepictCfgRespVo().getName());
		// For example, required "1" with deleteFlag 0 gives "Name *", while required "0", a null
		// required, or deleteFlag 1 gives just "Name".
		if ("1".equals(getDepictCfgRespVo().getRequired()) && getDepictCfgRespVo().getDeleteFlag() == 0) {
			SpannableString spannableString = new SpannableString(" *");
			// The span covers both characters of " *", so the space and the star take the color
			// resolved from the application context.
			spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getInstance(), R.color.color_f05050))
					, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(spannableString);
		}
		return builder;
	}
}
