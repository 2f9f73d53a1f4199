/*
 * Returns an id cached under key "uuid" in the private uuid.xml preferences. On a miss it takes
 * the device UUID, falls back to Installation.id when that is empty, and commits the result so
 * later calls return the cached value.
 */
package com.lorrilio.view.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 推送Id生成工具类
 */
public class PushIdUtil{
    public static String initPushId(Context context){ //获取pushid
        SharedPreferences sp = context
                .getSharedPreferences("uuid.xml", Context.MODE_PRIVATE);
        String uuid=sp.getString("uuid","");
        if(!TextUtils.isEmpty(uuid)){
            return uuid;
        }
        uuid = new DeviceUuidFactory(context).getDeviceUuid().toString();
        if (!TextUtils.isEmpty(uuid)) {//首选设备Id 作为uuid
            sp.edit().putString("uuid", uuid).commit();
            return uuid;
        }
        //无法生成设备Id时，使用安装Id作为uuid
        uuid = Installation.id(context);
        sp.edit().putString("uuid",uuid).commit();

        return uuid;
    }


}
