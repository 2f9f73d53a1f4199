/*
 * Reads values from the system dictionary cached by UpdateSysDict, and from two maps cached in
 * Preferences. getSysVale turns one attribute key and code into display text. getSysValue and
 * getSysValueAll fill two caller-supplied lists in step, so index i of keyList matches index i of
 * valueList. The lists are only appended to, and an exception is printed and ends the call,
 * keeping whatever was already added. Lookups try the fixed attributes from toSysInfo first, then
 * the dynamic pro_dict_new entries.
 */
package com.lorrilio.view.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorrilio.backgroudTask.UpdateSysDict;
import com.lorrilio.bean.SYSDictResult;
import com.lorrilio.bean.SYSDictResult.PersonalProfile;
import com.lorrilio.bean.SYSDictResult.SYSDict;
import com.lorrilio.bean.SYSDictResult.SysInfo;
import com.lorrilio.prefs.Preferences;
import com.aldemex.xsxt.xsj.gw.App;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerUtil {


    /**
     * 获取 楼盘字典内 对应的value值
     *
     * @param context
     * @param key 属性ID
     * @param code sys dic key
     */
    public static String getSysVale(Context context, String key, String code){
        // Every miss returns an empty string, and so does an exception.
        try {

            SYSDictResult sysDictResult = UpdateSysDict.getInstance().getSysDict(context);
            if (sysDictResult == null) {
                // A missing dictionary starts a refresh, but this call still returns empty text; a
                // later call can see the new data.
                UpdateSysDict.getInstance().updateSys(context);
                return "";
            }

            if (sysDictResult.data == null) {
                return "";
            }
            // The entry for the logged-in account's pro_code only decides which of the two lookups
            // below runs.
            SYSDict sysDict = sysDictResult.data.get(App.getInstance().getAccount().pro_code);
            if (sysDict == null) {
                return "";
            }

            // Code "0" gives empty text without any lookup.
            if ("0".equals(code)) {
                return "";
            }

            // When the key has no fixed attribute entry, getProDictValue answers; otherwise
            // getSysInfoValue does.
            if (sysDict.toSysInfo(key) == null){
                return sysDictResult.getProDictValue(key, code);
            }

            return sysDictResult.getSysInfoValue(key, code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 视图上显示的内容 及根据内容匹配的KEY
     * @param valueList 用于显示的值
     * @param keyList key
     * @param sysId 系统ID
     */
    public static void getSysValue(Context context, @NonNull ArrayList<String> valueList, @NonNull ArrayList<String> keyList, String sysId){

        // Unlike getSysVale, a null cache here returns at once without starting a refresh.
        try {
            SYSDictResult sysDictResult = UpdateSysDict.getInstance().getSysDict(context);
            if (sysDictResult == null) {
                return ;
            }

            SYSDict dict = sysDictResult.getSysDict();
            if(dict == null){
                return ;
            }

            SysInfo sysInfo = dict.toSysInfo(sysId);
            if (sysInfo == null) {
                //可能在动态属性里面
                int len_o = OtherUtils.listSize(dict.pro_dict_new);
                if(len_o == 0){
                    return ;
                }
                for(int j = 0; j < len_o; j++){
                    HashMap<String, ArrayList<HashMap<String, PersonalProfile>>> sm = dict.pro_dict_new.get(j);
                    if(OtherUtils.isMapEmpty(sm)){
                        continue;
                    }
                    Object[] akeys_c = sm.keySet().toArray();
                    // Only the first key of each group map is read, and HashMap order decides
                    // which key that is when a group holds several.
                    ArrayList<HashMap<String, PersonalProfile>> list_1 = sm.get(akeys_c[0]);
                    if(OtherUtils.listSize(list_1) == 0) {
                        continue;
                    }
                    for(int k = 0; k < list_1.size(); k++){
                        HashMap<String, PersonalProfile> mm = list_1.get(k);
                        if(OtherUtils.isMapEmpty(mm)){
                            continue;
                        }
                        if(!mm.containsKey(sysId)){
                            continue;
                        }

                        Object[] akeys_1 = mm.keySet().toArray();
                        // After the containsKey check, the profile is read from the map's first
                        // key, which is sysId when the map holds only that one entry.
                        PersonalProfile profile = mm.get(akeys_1[0]);
                        if(profile == null){
                            // A null profile, or an empty value map below, ends the whole method,
                            // so later groups are not searched.
                            return;
                        }

                        if(OtherUtils.isMapEmpty(profile.value)){
                            return ;
                        }

                        Object[] mKeys = profile.value.keySet().toArray();
                        // Items are appended in the order OtherUtils.sort gives the value keys.
                        mKeys = OtherUtils.sort(mKeys);
                        for(int mz = 0; mz < mKeys.length; mz++) {
                            String key = (String) mKeys[mz];
                            HashMap<String, String> t = profile.value.get(key);
                            if (OtherUtils.isMapEmpty(t)) {
                                continue;
                            }
                            // A missing "name" skips the item. A missing "del" throws
                            // NullPointerException, which the outer catch absorbs after earlier
                            // items were already added.
                            String val = t.get("name");
                            String del = t.get("del").toString();
                            // del must be exactly "no"; any other value, such as "yes", skips the
                            // item.
                            if (!TextUtils.isEmpty(val) && del.equals("no")) {
                                keyList.add(key);
                                valueList.add(val);
                            }
                        }
                    }
                }

                // Matches found in several groups have all been appended by the time this return
                // is reached.
                return;
            }
            //可能在固定属性里面

            HashMap<String,String> map = (HashMap<String,String>)sysInfo.value;
            // Fixed attributes map each key straight to its display text; no del flag is checked
            // on this path.
            if(OtherUtils.isMapEmpty(map)){
                return ;
            }
            Object[] mKeys = map.keySet().toArray();
            Object[] sM = OtherUtils.sort(mKeys);
            for(Object mK : sM){
                String key = String.valueOf(mK);
                // Empty keys are skipped, but a null value is still added, so the two lists stay
                // aligned.
                if(TextUtils.isEmpty(key)){
                    continue;
                }
                keyList.add(key);
                valueList.add(map.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 视图上显示的内容 及根据内容匹配的KEY
     *
     * @param valueList 用于显示的值
     * @param keyList   key
     * @param sysId     系统ID
     */
    public static void getSysValueAll(Context context, @NonNull ArrayList<String> valueList, @NonNull ArrayList<String> keyList, String sysId) {

        // Follows the same walk as getSysValue; only the del filter below differs.
        try {
            SYSDictResult sysDictResult = UpdateSysDict.getInstance().getSysDict(context);
            if (sysDictResult == null) {
                return;
            }

            SYSDict dict = sysDictResult.getSysDict();
            if (dict == null) {
                return;
            }

            SysInfo sysInfo = dict.toSysInfo(sysId);
            if (sysInfo == null) {
                //可能在动态属性里面
                int len_o = OtherUtils.listSize(dict.pro_dict_new);
                if (len_o == 0) {
                    return;
                }
                for (int j = 0; j < len_o; j++) {
                    HashMap<String, ArrayList<HashMap<String, PersonalProfile>>> sm = dict.pro_dict_new.get(j);
                    if (OtherUtils.isMapEmpty(sm)) {
                        continue;
                    }
                    Object[] akeys_c = sm.keySet().toArray();
                    ArrayList<HashMap<String, PersonalProfile>> list_1 = sm.get(akeys_c[0]);
                    if (OtherUtils.listSize(list_1) == 0) {
                        continue;
                    }
                    for (int k = 0; k < list_1.size(); k++) {
                        HashMap<String, PersonalProfile> mm = list_1.get(k);
                        if (OtherUtils.isMapEmpty(mm)) {
                            continue;
                        }
                        if (!mm.containsKey(sysId)) {
                            continue;
                        }

                        Object[] akeys_1 = mm.keySet().toArray();
                        PersonalProfile profile = mm.get(akeys_1[0]);
                        if (profile == null) {
                            return;
                        }

                        if (OtherUtils.isMapEmpty(profile.value)) {
                            return;
                        }

                        Object[] mKeys = profile.value.keySet().toArray();
                        mKeys = OtherUtils.sort(mKeys);
                        for (int mz = 0; mz < mKeys.length; mz++) {
                            String key = (String) mKeys[mz];
                            HashMap<String, String> t = profile.value.get(key);
                            if (OtherUtils.isMapEmpty(t)) {
                                continue;
                            }
                            String val = t.get("name");
                            String del = (String)t.get("del");
                            // Only "yes" excludes an item, so a missing del counts as kept.
                            // Example: {name: "A"} with no del is added here, while getSysValue
                            // stops on it with an exception.
                            if (!TextUtils.isEmpty(val) && !"yes".equals(del) ) {
                                keyList.add(key);
                                valueList.add(val);
                            }
                        }
                    }
                }

                return;
            }
            //可能在固定属性里面

            HashMap<String, String> map = (HashMap<String, String>) sysInfo.value;
            if (OtherUtils.isMapEmpty(map)) {
                return;
            }
            Object[] mKeys = map.keySet().toArray();
            Object[] sM = OtherUtils.sort(mKeys);
            for (Object mK : sM) {
                String key = String.valueOf(mK);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                keyList.add(key);
                valueList.add(map.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static String getSourceChannel(Context context, @NonNull String id){
        HashMap<String,String> map = Preferences.getObjectCache(context, "source", HashMap.class);
        // Returns null when a cached map exists but lacks id; empty text comes only when no map is
        // cached.
        return map != null?map.get(id):"";
    }

    public static String getCOGNITION(Context context, @NonNull String id){
        HashMap<String,String> map = Preferences.getObjectCache(context, "config", HashMap.class);
        // Checks containsKey, so a missing id gives empty text rather than null.
        return map != null && map.containsKey(id)?map.get(id):"";
    }
}
