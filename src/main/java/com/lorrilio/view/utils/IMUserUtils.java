/*
 * Reads the per-customer nick name, project name and city from shared preferences, keyed by the
 * customer name plus a fixed suffix; IMHelper writes these keys when command replies arrive.
 */
package com.lorrilio.view.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.IMUserModel;
import com.aldemex.framework.util.SharePreferenceHelper;

public class IMUserUtils {

	public static IMUserModel getUserInfo(String username) {
		return null;
	}


	public static void setUserNick(String username,TextView textView){
	}

	public static void setUserAvatar(Context context, String username, ImageView imageView){
	}

	/**
	 * Returns whatever SharePreferenceHelper gives for an unwritten key, for example before the
	 * first nickName reply arrives.
	 */
	public static String getUserNick(Context ctx,String customerName){
        String nickNameFromAPP = SharePreferenceHelper.getString(ctx, customerName + "nickName");
        return nickNameFromAPP;
    }

	public static String getProjectName(Context ctx,String customerName){
		String projectName = SharePreferenceHelper.getString(ctx,customerName + "projectName");
		return projectName;
	}

	public static String getCityName(Context ctx,String customerName) {
		String cityName = SharePreferenceHelper.getString(ctx, customerName + "cityName");
		return cityName;
	}
}
