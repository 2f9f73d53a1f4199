/*
 * Holds per-project dictionaries keyed by project code and answers lookups against them. Most
 * getters go through getSysDict, which reads the current App account's pro_code and picks that
 * entry from data; getWillHouseCnt instead takes the project code as an argument. String lookups
 * mostly return "" when the map, entry or value is missing, while getSysInfo and getSysInfoValues
 * return null, and getCalContent can return null for an absent key.
 */
package com.lorrilio.bean;

import android.text.TextUtils;

import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.xsxt.xsj.gw.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SYSDictResult {

    /**
     * Serializable along with its fields, since String, HashMap and LinkedHashMap are all
     * Serializable.
     */
    public static class PersonalProfile implements Serializable{

        private static final long serialVersionUID = 2014435221736612436L;

        public String code;
        public String name;
        public String type;

        public String must;
        public String del;
        public String edit;
        public String belong;

        public String customer_type;

        public String cts_name;
        public String sourceData;
        public String show;
        /**
         * Insertion-ordered map from an option key to its attribute map; getProDictValue reads the
         * "name" entry of the inner map.
         */
        public LinkedHashMap<String, HashMap<String, String>> value;

        public boolean updated = false;

        /**
         * Equality rests on code alone, so two profiles with the same code but different values
         * compare equal. Precondition: o must be a non-null PersonalProfile whose code is
         * non-null.
         */
        @Override
        public boolean equals(Object o) {
            PersonalProfile anotherPf = (PersonalProfile) o;
            return anotherPf.code.equals(code);
        }
    }

    /**
     * One project's dictionary; the owning SYSDictResult picks it by project code.
     */
    public static class SYSDict{

        /**
         * Read by getCalContent.
         */
        public HashMap<String, String> cal_content;

        public ArrayList<HashMap<String, PersonalProfile>> dict_customer_base;// 个人档案


        /**
         * Each item maps a first key to a list of maps from field code to PersonalProfile;
         * getProDictValue walks it in that order.
         */
        public ArrayList<HashMap<String, ArrayList<HashMap<String, PersonalProfile>>>> pro_dict_new;


        public SysInfo house_str;// 房屋结构
        public SysInfo house_state;// 销控房屋状态
        public SysInfo tran_type;// 销售状态
        public SysInfo pay_type;// 付款方式
        public SysInfo bank_rates;// 按揭贷款利率
        public SysInfo house_face; // 朝向
        public SysInfo house_decor; // 精装修
        public SysInfo house_haggle;// 房源议价
        public SysInfo notify_type;
        public SysInfo add_tran_type;
        public SysInfo modify_house_state;
        public SysInfo plans_type;
        public SysInfo notify_state;
        public SysInfo msg_type;
        public SysInfo user_type;
        public SysInfo finsh_effect;
        public SysInfo dis_type;
        public SysInfo dis_state;
        public SysInfo dis_cons;
        public SysInfo finsh_state;
        public SysInfo state;

        /**
         * Returned as is by getWillHouseCnt, so it may come back null.
         */
        public String will_house_cnt;

        public String visit_flag;

        /**
         * Maps a key to the same-named field for eleven of the SysInfo fields, from house_str
         * through modify_house_state. Keys such as plans_type or state, unknown keys and null all
         * fall to the final branch and give null.
         */
        public SysInfo toSysInfo(String key) {
            if (TextUtils.equals(key, "house_str")) {
                return house_str;
            } else if (TextUtils.equals(key, "house_state")) {
                return house_state;
            } else if (TextUtils.equals(key, "tran_type")) {
                return tran_type;
            } else if (TextUtils.equals(key, "pay_type")) {
                return pay_type;
            } else if (TextUtils.equals(key, "bank_rates")) {
                return bank_rates;
            } else if (TextUtils.equals(key, "house_face")) {
                return house_face;
            } else if (TextUtils.equals(key, "house_decor")) {
                return house_decor;
            } else if (TextUtils.equals(key, "house_haggle")) {
                return house_haggle;
            } else if (TextUtils.equals(key, "notify_type")) {
                return notify_type;
            } else if (TextUtils.equals(key, "add_tran_type")) {
                return add_tran_type;
            } else if (TextUtils.equals(key, "modify_house_state")) {
                return modify_house_state;
            } else {
                return null;
            }
        }
    }

    /**
     * value maps an item key to a String, read by getSysInfoValue and returned whole by
     * getSysInfoValues.
     */
    public class SysInfo {
        public String type;
        public String name;


        public HashMap<String,String> value;
    }

    public class ValueInfo	 implements Serializable {
        private static final long serialVersionUID = 1505598893913143283L;
        public String name;
        public String del;
    }

    /**
     * Keyed by project code; getSysDict selects the entry matching the account's pro_code.
     */
    public HashMap<String, SYSDict> data;

    /**
     * Returns "" when data or the entry for proCode is missing, but returns will_house_cnt as
     * stored, possibly null, when the entry exists.
     */
    public String getWillHouseCnt(String proCode){
        if(data == null){
            return "";
        }
        SYSDict sysdict = data.get(proCode);
        if(sysdict == null){
            return "";
        }
        return sysdict.will_house_cnt;
    }

    /**
     * Returns null when there is no dictionary for the current project or the field is not one
     * toSysInfo recognizes.
     */
    public SysInfo getSysInfo(String field){
        SYSDict dict = getSysDict();
        if(dict == null){
            return null;
        }
        return dict.toSysInfo(field);
    }


    /**
     * Folds every miss, whether no dictionary, unknown field, empty map, or an absent or empty
     * value, into "".
     */
    public String getSysInfoValue(String field, String key){
        SysInfo sysinfo = getSysInfo(field);
        if(sysinfo == null){
            return "";
        }

        if(sysinfo.value == null || sysinfo.value.size() == 0 ){
            return "";
        }
        String value = sysinfo.value.get(key);
        if(TextUtils.isEmpty(value)){
            return "";
        }else{
            return value;
        }

    }

    /**
     * Scans pro_dict_new in order and stops at the first inner map that contains field, then reads
     * that map's profile, pf.value.get(key) and its "name" entry. Example: with [{g: [{a: pf1},
     * {field: pf2}]}] the scan skips {a: pf1}, reaches {field: pf2} and returns
     * pf2.value[key]["name"]. Once a matching map is found the method returns, "" included,
     * without searching later entries.
     */
    public String getProDictValue(String field, String key){
        SYSDict dict = getSysDict();
        if(dict == null){
            return "";
        }
        int size = OtherUtils.listSize(dict.pro_dict_new);
        if(size == 0){
            return "";
        }
        HashMap<String, ArrayList<HashMap<String, PersonalProfile>>>  map;
        for(int i=0;i<size;i++){
            map = dict.pro_dict_new.get(i);
            if(OtherUtils.isMapEmpty(map)){
                continue;
            }
            // Only the first key in iteration order is used; HashMap order is unspecified, so with
            // several keys which list is taken is not fixed.
            Object[] keys = map.keySet().toArray();
            ArrayList<HashMap<String, PersonalProfile>> bigList = map.get(keys[0]);
            if(OtherUtils.listSize(bigList) == 0){
                continue;
            }
            for(int j=0;j<bigList.size();j++){
                HashMap<String, PersonalProfile> chlidMap = bigList.get(j);
                if(OtherUtils.isMapEmpty(chlidMap)){
                    continue;
                }
                if(!chlidMap.containsKey(field)){
                    continue;
                }
                // The profile read is the one under the map's first key in iteration order, which
                // is the field entry when the map holds a single key.
                Object[] cKeys = chlidMap.keySet().toArray();
                PersonalProfile pf = chlidMap.get(cKeys[0]);
                // From here every path returns, so later lists are not searched even if this
                // profile lacks the key.
                if(pf == null || OtherUtils.isMapEmpty(pf.value)){
                    return "";
                }
                HashMap<String, String> pfMap = pf.value.get(key);
                if(OtherUtils.isMapEmpty(pfMap)){
                    return "";
                }
                String name = pfMap.get("name");
                if(TextUtils.isEmpty(name)){
                    return "";
                }else{
                    return name;
                }

            }
        }
        return "";
    }

    /**
     * Returns "" when there is no dictionary or cal_content is null or empty, but null when the
     * map exists and lacks key.
     */
    public String getCalContent(String key){
        SYSDict dict = getSysDict();
        if(dict == null){
            return "";
        }

        if(dict.cal_content == null || dict.cal_content.size() == 0){
            return "";
        }

        return dict.cal_content.get(key);
    }

    /**
     * Returns the map held by SysInfo itself, so changes by the caller alter the dictionary.
     */
    public HashMap<String,String> getSysInfoValues(String field){
        SysInfo sysinfo = getSysInfo(field);
        if(sysinfo == null){
            return null;
        }
        return sysinfo.value;
    }

    /**
     * Reads the project code from App.getInstance().getAccount() on each call, so results follow
     * whichever account is current; requires App to hold an account.
     */
    public SYSDict getSysDict(){
        if(data == null){
            return null;
        }
        String pro_code = App.getInstance().getAccount().pro_code;
        SYSDict dict = data.get(pro_code);
        return dict;
    }

}
