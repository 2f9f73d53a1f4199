/*
 * Builds a per-project customer-form dictionary and caches it, together with lookup tables of
 * source and cognition channels fetched from the server. updateSys creates an empty dictionary
 * slot for one project code, then requestSource fetches that project's channel list. When the
 * response arrives, addBasicInfo fills the slot with nineteen fixed field definitions (two of them
 * use the server's channels) and saves it as JSON. saveMap then stores the raw response and two
 * pathway-value-to-name maps. getSysDict reads a dictionary back from the preference cache by
 * project code, and the single shared instance remembers the last one read.
 */
package com.lorrilio.backgroudTask;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.text.TextUtils;

import com.lorrilio.bean.SYSDictResult;
import com.lorrilio.bean.SourceBean;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.prefs.Preferences;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 更新流程字典表
 */
@Deprecated
@NBSInstrumented
public class UpdateSysDict {

    /**
     * Eagerly created single instance. The instance field initializers, such as mGson, still run
     * during this construction even though they are declared further down.
     */
    private static UpdateSysDict ourInstance = new UpdateSysDict();

    /**
     * Every caller shares this one instance, so the cached sysDict field is shared as well.
     */
    public static UpdateSysDict getInstance() {
        return ourInstance;
    }

    private UpdateSysDict() {
    }

    /**
     * Convenience overload that refreshes the dictionary for the signed-in account's project code.
     */
    public void updateSys(Context context) {
        updateSys(context, App.getInstance().getAccount().pro_code);
    }

    /**
     * Reads the cached dictionary for the signed-in account's project code.
     */
    public SYSDictResult getSysDict(Context context) {
        return getSysDict(context, App.getInstance().getAccount().pro_code);
    }

    /**
     * Looks the dictionary up under "sys_" followed by the project code, the same key that
     * addBasicInfo clears before writing. It returns whatever the preference cache hands back,
     * which may be null if nothing was stored.
     */
    public SYSDictResult getSysDict(Context context, String pro_code) {
        // Each read overwrites the shared field, so the field always reflects the most recent
        // lookup, whichever project it was for.
        sysDict = Preferences.getObjectCache(context, "sys_" + pro_code, SYSDictResult.class);
        return sysDict;
    }

    /**
     * Starts an asynchronous refresh and returns at once. The dictionary is only written later,
     * from the network callback, so a caller cannot read fresh data right after this returns.
     */
    public void updateSys(Context context, String pro_code) {
        // A null or empty code stops here, before any request is made or any cache entry is
        // touched.
        if (TextUtils.isEmpty(pro_code)) {
            return;
        }
        // This local shadows the sysDict field; the field is not changed by a refresh.
        SYSDictResult sysDict = new SYSDictResult();

        sysDict.data = new HashMap<>();

        // The slot starts with an empty pro_dict_new list; addBasicInfo later replaces that list
        // and fills the slot.
        SYSDictResult.SYSDict item = new SYSDictResult.SYSDict();
        item.pro_dict_new = new ArrayList<>();

        // The map is brand new, so clearing it has no effect; after the put it holds exactly one
        // entry, keyed by pro_code, which addBasicInfo looks up by the same code.
        sysDict.data.clear();
        sysDict.data.put(pro_code, item);

        // The skeleton dictionary is carried into the request callback rather than stored in a
        // field, so concurrent refreshes for different codes each keep their own object.
        requestSource(context, pro_code, sysDict);
    }

    /**
     * Caches the channel response in three forms: the whole bean, a source map and a cognition
     * map. A null response writes none of them.
     */
    private void saveMap(Context context, SourceBean sourceBean) {
        if (sourceBean == null) {
            return;
        }

        // The entire response is stored first, under a key that does not depend on the project
        // code, so a later refresh for any project replaces it.
        Preferences.saveObjectCache(context, "sourceBean", sourceBean);

        // The map goes from pathway value to display name. If two entries share a pathway value,
        // the later one in the list wins. For example, the entries (14, "A") and (14, "B") leave
        // 14 mapped to "B".
        Map<String, String> sourceNameMap = new HashMap<>();

        if (sourceBean.getSOURCE() != null) {
            for (int i = 0; i < sourceBean.getSOURCE().size(); i++) {
                sourceNameMap.put(sourceBean.getSOURCE().get(i).getPathwayValue(), sourceBean.getSOURCE().get(i).getName());
            }
        }

        // An empty map is still saved when the server sent no SOURCE list, so the previous table
        // is replaced rather than kept.
        Preferences.saveObjectCache(context, "source", sourceNameMap);

        Map<String, String> configNameMap = new HashMap<>();

        // Built the same way as the source map, from the COGNITION list.
        if (sourceBean.getCOGNITION() != null) {
            for (int i = 0; i < sourceBean.getCOGNITION().size(); i++) {
                configNameMap.put(sourceBean.getCOGNITION().get(i).getPathwayValue(), sourceBean.getCOGNITION().get(i).getName());
            }
        }

        // Saved even when empty, for the same reason as the source map.
        Preferences.saveObjectCache(context, "config", configNameMap);
    }

    /**
     * The request parameter takes pro_code, the same code used for building the dictionary.
     */
    private void requestSource(Context context, String pro_code, SYSDictResult sysDict) {
        // The server expects the code under the parameter name prodCode.
        HashMap<String, String> sourceMaps = new HashMap<>();
        sourceMaps.put("prodCode", pro_code);
        // The request needs a lifecycle to bind to (an activity, such as the main screen whose home
        // tab refreshes the dictionary). With any other context nothing is fetched or cached, and
        // the call returns silently.
        if (context instanceof LifecycleOwner) {
            // The request is tied to the owner's lifecycle through AutoDispose, so the callback is
            // bound to the same screen that started it.
            App.getInstance().getNetApi().getSourceList(sourceMaps)
                    .as(AutoDisposeUtils.bindLifecycle((LifecycleOwner) context))
                    .subscribe(new NetMaybeObservable<SourceBean>() {
                        // The dictionary is built before the lookup maps are saved, and neither
                        // step reads the other's output. A null response still yields a dictionary
                        // with the fixed defaults, while saveMap writes nothing.
                        @Override
                        public void onSuccess(SourceBean sourceBean) {
                            addBasicInfo(context, pro_code, sysDict, sourceBean);
                            saveMap(context, sourceBean);
                        }

                        // Only delegates to the base handler. On failure nothing is cleared or
                        // written, so any previously cached dictionary and maps stay in place.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * Fills the dictionary slot for pro_code with the customer base fields in a fixed order, then
     * replaces the cached JSON. Each field is a PersonalProfile with a code, display name, input
     * type, editable flag, required flag, customer type scope and group ("basic", "product" or
     * "other").
     */
    private void addBasicInfo(Context context, String pro_code, SYSDictResult sysDict, SourceBean sourceBean) {
        // A null dictionary or a missing slot ends the method before the cache is cleared, so the
        // old entry survives.
        if (sysDict == null) {
            return;
        }

        SYSDictResult.SYSDict item = sysDict.data.get(pro_code);
        if (item == null) {
            return;
        }

        // Discards whatever the slot held, so the saved dictionary contains only what is built
        // below.
        item.pro_dict_new = new ArrayList<>();
        // Only one group is built: every field goes under a single heading that is added after the
        // loop.
        HashMap<String, ArrayList<HashMap<String, SYSDictResult.PersonalProfile>>> dict_customer_area = new HashMap<>();

        // Each list element is a one-entry map from the field's code to its definition. The list
        // order is the case order below, not the order of the enum constants.
        ArrayList<HashMap<String, SYSDictResult.PersonalProfile>> arrayList = new ArrayList<>();
        // The counter runs 0 through 18, and each value hits exactly one case, so the list always
        // ends with 19 entries, one per BASIC_IFNO constant.
        for (int i = 0; i < 19; i++) {

            switch (i) {
                case 0:
                    SYSDictResult.PersonalProfile customerTypeId = new SYSDictResult.PersonalProfile();
                    customerTypeId.code = BASIC_IFNO.CUSTOMER_TYPE_ID.key;
                    customerTypeId.name = BASIC_IFNO.CUSTOMER_TYPE_ID.value;
                    customerTypeId.type = "select-sigle";
                    customerTypeId.edit = "yes";
                    customerTypeId.must = "yes";
                    // "all" applies the field to every customer type. The three company-only
                    // fields below use "company" instead.
                    customerTypeId.customer_type = "all";
                    customerTypeId.belong = "basic";
                    // Option maps are LinkedHashMaps so that options keep their insertion order
                    // when shown or serialized. Each option maps a code to a small map holding at
                    // least "name".
                    LinkedHashMap hashMap1Value = new LinkedHashMap<String, HashMap<String, String>>();
                    for (int temp = 0; temp < 2; temp++) {
                        if (temp == 0) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "个人客户");
                            hashMap1Value.put("1", map);
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "企业客户");
                            hashMap1Value.put("2", map);
                        }
                    }
                    customerTypeId.value = hashMap1Value;

                    // Every case wraps its profile the same way, keyed by the enum key that was
                    // also written into the profile's code.
                    HashMap<String, SYSDictResult.PersonalProfile> customerTypeIdHashMap = new HashMap<>();
                    customerTypeIdHashMap.put(BASIC_IFNO.CUSTOMER_TYPE_ID.key, customerTypeId);
                    arrayList.add(customerTypeIdHashMap);
                    break;
                case 1:
                    SYSDictResult.PersonalProfile housingType = new SYSDictResult.PersonalProfile();
                    housingType.code = BASIC_IFNO.HOUSING_TYPE.key;
                    housingType.name = BASIC_IFNO.HOUSING_TYPE.value;
                    housingType.type = "select-sigle";
                    housingType.edit = "yes";
                    housingType.must = "yes";
                    housingType.customer_type = "all";
                    housingType.belong = "product";
                    LinkedHashMap hashMap2Value = new LinkedHashMap<String, HashMap<String, String>>();
                    // Three options in insertion order, keyed by the codes PC000001, PC000010 and
                    // PC000014.
                    for (int temp = 0; temp < 3; temp++) {
                        if (temp == 0) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "住宅");
                            hashMap2Value.put("PC000001", map);
                        } else if (temp == 1) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "商业");
                            hashMap2Value.put("PC000010", map);
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "办公");
                            hashMap2Value.put("PC000014", map);
                        }
                    }
                    housingType.value = hashMap2Value;

                    HashMap<String, SYSDictResult.PersonalProfile> housingTypeHashMap = new HashMap<>();
                    housingTypeHashMap.put(BASIC_IFNO.HOUSING_TYPE.key, housingType);
                    arrayList.add(housingTypeHashMap);
                    break;
                // Text fields such as this one get no value map; only the select types carry
                // options.
                case 2:
                    // 营业执照
                    SYSDictResult.PersonalProfile businessLicense = new SYSDictResult.PersonalProfile();
                    businessLicense.code = BASIC_IFNO.BUSINESS_LICENSE.key;
                    businessLicense.name = BASIC_IFNO.BUSINESS_LICENSE.value;
                    businessLicense.type = "text-word";
                    businessLicense.edit = "yes";
                    businessLicense.must = "yes";
                    businessLicense.customer_type = "company";
                    businessLicense.belong = "basic";
                    HashMap<String, SYSDictResult.PersonalProfile> businessLicenseHashMap = new HashMap<>();
                    businessLicenseHashMap.put(BASIC_IFNO.BUSINESS_LICENSE.key, businessLicense);
                    arrayList.add(businessLicenseHashMap);
                    break;
                case 3:
                    // 法人代表
                    SYSDictResult.PersonalProfile legalPerson = new SYSDictResult.PersonalProfile();
                    legalPerson.code = BASIC_IFNO.LEGAL_PERSON.key;
                    legalPerson.name = BASIC_IFNO.LEGAL_PERSON.value;
                    legalPerson.type = "text-word";
                    legalPerson.edit = "yes";
                    legalPerson.must = "yes";
                    legalPerson.customer_type = "company";
                    legalPerson.belong = "basic";
                    HashMap<String, SYSDictResult.PersonalProfile> legalPersonHashMap = new HashMap<>();
                    legalPersonHashMap.put(BASIC_IFNO.LEGAL_PERSON.key, legalPerson);
                    arrayList.add(legalPersonHashMap);
                    break;
                case 4:
                    // 公司名称
                    SYSDictResult.PersonalProfile companyName = new SYSDictResult.PersonalProfile();
                    companyName.code = BASIC_IFNO.COMPANY_NAME.key;
                    companyName.name = BASIC_IFNO.COMPANY_NAME.value;
                    companyName.type = "text-word";
                    companyName.edit = "yes";
                    // Unlike the other two company fields, this one is optional ("no").
                    companyName.must = "no";
                    companyName.customer_type = "company";
                    companyName.belong = "basic";
                    HashMap<String, SYSDictResult.PersonalProfile> companyNameHashMap = new HashMap<>();
                    companyNameHashMap.put(BASIC_IFNO.COMPANY_NAME.key, companyName);
                    arrayList.add(companyNameHashMap);
                    break;
                case 5:
                    SYSDictResult.PersonalProfile name = new SYSDictResult.PersonalProfile();
                    name.code = BASIC_IFNO.NAME.key;
                    name.name = BASIC_IFNO.NAME.value;
                    name.type = "text-word";
                    name.edit = "yes";
                    name.must = "yes";
                    name.customer_type = "all";
                    name.belong = "basic";
                    HashMap<String, SYSDictResult.PersonalProfile> nameHashMap = new HashMap<>();
                    nameHashMap.put(BASIC_IFNO.NAME.key, name);
                    arrayList.add(nameHashMap);
                    break;
                // This field is read-only ("no" for edit) but required, and it is the only one in
                // the "other" group.
                case 6:
                    SYSDictResult.PersonalProfile phone = new SYSDictResult.PersonalProfile();
                    phone.code = BASIC_IFNO.PHONE.key;
                    phone.name = BASIC_IFNO.PHONE.value;
                    phone.type = "text-word";
                    phone.edit = "no";
                    phone.must = "yes";
                    phone.customer_type = "all";
                    phone.belong = "other";
                    HashMap<String, SYSDictResult.PersonalProfile> phoneHashMap = new HashMap<>();
                    phoneHashMap.put(BASIC_IFNO.PHONE.key, phone);
                    arrayList.add(phoneHashMap);
                    break;
                case 7:
                    SYSDictResult.PersonalProfile sex = new SYSDictResult.PersonalProfile();
                    sex.code = BASIC_IFNO.SEX.key;
                    sex.name = BASIC_IFNO.SEX.value;
                    sex.type = "select-sigle";
                    sex.edit = "yes";
                    sex.must = "yes";
                    sex.customer_type = "all";
                    sex.belong = "basic";

                    LinkedHashMap hashMap7Value = new LinkedHashMap<String, HashMap<String, String>>();
                    // Only passes 0 and 1 add an option, so the map holds exactly two entries, "1"
                    // and "2".
                    for (int temp = 0; temp < 3; temp++) {
                        if (temp == 0) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "男");
                            hashMap7Value.put("1", map);
                        } else if (temp == 1) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "女");
                            hashMap7Value.put("2", map);
                        }
                    }
                    sex.value = hashMap7Value;
                    HashMap<String, SYSDictResult.PersonalProfile> sexHashMap = new HashMap<>();
                    sexHashMap.put(BASIC_IFNO.SEX.key, sex);
                    arrayList.add(sexHashMap);
                    break;
                case 8:
                    SYSDictResult.PersonalProfile age = new SYSDictResult.PersonalProfile();
                    age.code = BASIC_IFNO.AGE.key;
                    age.name = BASIC_IFNO.AGE.value;
                    age.type = "select-sigle";
                    age.edit = "yes";
                    age.must = "yes";
                    age.customer_type = "all";
                    age.belong = "basic";

                    LinkedHashMap hashMap8Value = new LinkedHashMap<String, HashMap<String, String>>();
                    // Passes 0 through 5 add options "1" to "6"; pass 6 adds nothing, so there are
                    // six age bands.
                    for (int temp = 0; temp < 7; temp++) {
                        if (temp == 0) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "10-20");
                            hashMap8Value.put("1", map);
                        } else if (temp == 1) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "20-30");
                            hashMap8Value.put("2", map);
                        } else if (temp == 2) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "30-40");
                            hashMap8Value.put("3", map);
                        } else if (temp == 3) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "40-50");
                            hashMap8Value.put("4", map);
                        } else if (temp == 4) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "50-60");
                            hashMap8Value.put("5", map);
                        } else if (temp == 5) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "60以上");
                            hashMap8Value.put("6", map);
                        }
                    }

                    age.value = hashMap8Value;
                    HashMap<String, SYSDictResult.PersonalProfile> ageHashMap = new HashMap<>();
                    ageHashMap.put(BASIC_IFNO.AGE.key, age);
                    arrayList.add(ageHashMap);
                    break;
                case 9:
                    SYSDictResult.PersonalProfile intentionLevel = new SYSDictResult.PersonalProfile();
                    intentionLevel.code = BASIC_IFNO.INTENTION_LEVEL.key;
                    intentionLevel.name = BASIC_IFNO.INTENTION_LEVEL.value;
                    intentionLevel.type = "select-sigle";
                    intentionLevel.edit = "yes";
                    intentionLevel.must = "yes";
                    intentionLevel.customer_type = "all";
                    intentionLevel.belong = "product";

                    LinkedHashMap hashMap9Value = new LinkedHashMap<String, HashMap<String, String>>();
                    // The codes run in reverse of the letters: A is "4" and D is "1", so ordering
                    // by code is not the display order. The LinkedHashMap keeps A, B, C, D, then
                    // "-1", then "-2".
                    for (int temp = 0; temp < 6; temp++) {
                        if (temp == 0) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "A");
                            hashMap9Value.put("4", map);
                        } else if (temp == 1) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "B");
                            hashMap9Value.put("3", map);
                        } else if (temp == 2) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "C");
                            hashMap9Value.put("2", map);
                        } else if (temp == 3) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "D");
                            hashMap9Value.put("1", map);
                        } else if (temp == 4) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "未知");
                            // Only this option carries del "yes"; the other five have no del key
                            // at all.
                            map.put("del", "yes");
                            hashMap9Value.put("-1", map);
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "无效");
                            hashMap9Value.put("-2", map);
                        }
                    }

                    intentionLevel.value = hashMap9Value;
                    HashMap<String, SYSDictResult.PersonalProfile> intentionLevelHashMap = new HashMap<>();
                    intentionLevelHashMap.put(BASIC_IFNO.INTENTION_LEVEL.key, intentionLevel);
                    arrayList.add(intentionLevelHashMap);
                    break;
                case 10:
                    // This field is read-only and gets its options from the server rather than
                    // from constants.
                    SYSDictResult.PersonalProfile cognitionChannel = new SYSDictResult.PersonalProfile();
                    cognitionChannel.code = BASIC_IFNO.COGNITIVE_CHANNEL.key;
                    cognitionChannel.name = BASIC_IFNO.COGNITIVE_CHANNEL.value;
                    cognitionChannel.type = "select-sigle";
                    cognitionChannel.edit = "no";
                    cognitionChannel.must = "yes";
                    cognitionChannel.customer_type = "all";
                    cognitionChannel.belong = "product";

                    // With no response or no COGNITION list, value is never assigned, so the field
                    // is saved without options.
                    if (sourceBean != null && sourceBean.getCOGNITION() != null) {
                        LinkedHashMap hashMap10Value = new LinkedHashMap<String, HashMap<String, String>>();
                        for (SourceBean.Source source : sourceBean.getCOGNITION()) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", source.getName());
                            if (source.getShowType() != null) {
                                // A showType of "0" becomes del "yes" and "1" becomes del "no". A
                                // null or any other value leaves del out of the option.
                                switch (source.getShowType()) {
                                    case "0":
                                        map.put("del", "yes");
                                        break;
                                    case "1":
                                        map.put("del", "no");
                                        break;
                                }
                            }
                            map.put("cognitivePathwayValue", source.getPathwayValue());
                            // Options are keyed by the server id. A repeated id replaces the
                            // earlier option's content but keeps its first position in the map.
                            hashMap10Value.put(source.getId(), map);
                        }
                        cognitionChannel.value = hashMap10Value;
                    }
                    HashMap<String, SYSDictResult.PersonalProfile> cognitionChannelHashMap = new HashMap<>();
                    cognitionChannelHashMap.put(BASIC_IFNO.COGNITIVE_CHANNEL.key, cognitionChannel);
                    arrayList.add(cognitionChannelHashMap);
                    break;
                case 11:
                    // Also read-only. Unlike the cognition field, it always has four options,
                    // because it starts from the built-in arrays and uses the server list only to
                    // fill in details.
                    SYSDictResult.PersonalProfile sourceChannel = new SYSDictResult.PersonalProfile();
                    sourceChannel.code = BASIC_IFNO.SOURCE_CHANNEL.key;
                    sourceChannel.name = BASIC_IFNO.SOURCE_CHANNEL.value;
                    sourceChannel.type = "select-sigle";
                    sourceChannel.edit = "no";
                    sourceChannel.must = "yes";
                    sourceChannel.customer_type = "all";
                    sourceChannel.belong = "product";

                    LinkedHashMap hashMap11Value = new LinkedHashMap<String, HashMap<String, String>>();
                    // Walks the two parallel arrays by index; each option starts with the built-in
                    // name and del "no".
                    for (int temp = 0; temp < sourceName.length; temp++) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", sourceName[temp]);
                        map.put("del", "no");
                        if (sourceBean != null && sourceBean.getSOURCE() != null) {
                            for (SourceBean.Source source : sourceBean.getSOURCE()) {
                                // The long is compared as its decimal string, so 14 matches the
                                // pathway value "14" only if there are no padding or extra
                                // characters. A match adds the server id and replaces the built-in
                                // name. If several entries match, the last one wins; with no match
                                // there is no "id" key.
                                if (String.valueOf(sourcePathValue[temp]).equals(source.getPathwayValue())) {
                                    map.put("id", source.getId());
                                    map.put("name", source.getName());
                                }
                            }
                        }

                        // Keys are the pathway values as strings, in the order "14", "13", "15",
                        // "17".
                        hashMap11Value.put(sourcePathValue[temp] + "", map);
                    }

                    sourceChannel.value = hashMap11Value;
                    HashMap<String, SYSDictResult.PersonalProfile> sourceChannelHashMap = new HashMap<>();
                    sourceChannelHashMap.put(BASIC_IFNO.SOURCE_CHANNEL.key, sourceChannel);
                    arrayList.add(sourceChannelHashMap);
                    break;
                // Declared as a single select, but no value map is set here, so it is saved with
                // no options.
                case 12:
                    // 户籍
                    SYSDictResult.PersonalProfile houseHold = new SYSDictResult.PersonalProfile();
                    houseHold.code = BASIC_IFNO.HOUSE_HOLD.key;
                    houseHold.name = BASIC_IFNO.HOUSE_HOLD.value;
                    houseHold.type = "select-sigle";
                    houseHold.edit = "yes";
                    houseHold.must = "no";
                    houseHold.customer_type = "all";
                    houseHold.belong = "basic";
                    HashMap<String, SYSDictResult.PersonalProfile> houseHoldHashMap = new HashMap<>();
                    houseHoldHashMap.put(BASIC_IFNO.HOUSE_HOLD.key, houseHold);
                    arrayList.add(houseHoldHashMap);
                    break;
                case 13:
                    // 证件类型
                    SYSDictResult.PersonalProfile cardType = new SYSDictResult.PersonalProfile();
                    cardType.code = BASIC_IFNO.CARD_TYPE.key;
                    cardType.name = BASIC_IFNO.CARD_TYPE.value;
                    cardType.type = "select-sigle";
                    cardType.edit = "yes";
                    cardType.must = "no";
                    cardType.customer_type = "all";
                    cardType.belong = "basic";

                    LinkedHashMap hashMap13Value = new LinkedHashMap<String, HashMap<String, String>>();
                    // Passes 0 through 9 add ten options; pass 10 adds nothing. The keys run "1"
                    // to "7" and then "9" to "11", with no "8".
                    for (int temp = 0; temp < 11; temp++) {
                        if (temp == 0) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "身份证");
                            hashMap13Value.put("1", map);
                        } else if (temp == 1) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "军官证");
                            hashMap13Value.put("2", map);
                        } else if (temp == 2) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "护照");
                            hashMap13Value.put("3", map);
                        } else if(temp == 3) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "户口簿");
                            hashMap13Value.put("4", map);
                        } else if(temp == 4) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "台湾通行证");
                            hashMap13Value.put("5", map);
                        } else if(temp == 5) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "台湾身份证");
                            hashMap13Value.put("6", map);
                        } else if(temp == 6) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "港澳身份证");
                            hashMap13Value.put("7", map);
                        } else if(temp == 7) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "组织机构代码");
                            hashMap13Value.put("9", map);
                        } else if(temp == 8) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "税务登记证号");
                            hashMap13Value.put("10", map);
                        } else if(temp == 9) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "其它");
                            hashMap13Value.put("11", map);
                        }
                    }

                    cardType.value = hashMap13Value;
                    HashMap<String, SYSDictResult.PersonalProfile> cardTypeHashMap = new HashMap<>();
                    cardTypeHashMap.put(BASIC_IFNO.CARD_TYPE.key, cardType);
                    arrayList.add(cardTypeHashMap);
                    break;
                case 14:
                    // 证件号码
                    SYSDictResult.PersonalProfile cardId = new SYSDictResult.PersonalProfile();
                    cardId.code = BASIC_IFNO.CARD_ID.key;
                    cardId.name = BASIC_IFNO.CARD_ID.value;
                    cardId.type = "text-word";
                    cardId.edit = "yes";
                    cardId.must = "no";
                    cardId.customer_type = "all";
                    cardId.belong = "basic";
                    HashMap<String, SYSDictResult.PersonalProfile> cardIdHashMap = new HashMap<>();
                    cardIdHashMap.put(BASIC_IFNO.CARD_ID.key, cardId);
                    arrayList.add(cardIdHashMap);
                    break;
                case 15:
                    // 地址
                    SYSDictResult.PersonalProfile homeAddress = new SYSDictResult.PersonalProfile();
                    homeAddress.code = BASIC_IFNO.HOME_ADDRESS.key;
                    homeAddress.name = BASIC_IFNO.HOME_ADDRESS.value;
                    homeAddress.type = "text-word";
                    homeAddress.edit = "yes";
                    homeAddress.must = "no";
                    homeAddress.customer_type = "all";
                    homeAddress.belong = "basic";
                    HashMap<String, SYSDictResult.PersonalProfile> homeAddressHashMap = new HashMap<>();
                    homeAddressHashMap.put(BASIC_IFNO.HOME_ADDRESS.key, homeAddress);
                    arrayList.add(homeAddressHashMap);
                    break;
                case 16:
                    // 有无购房资格
                    SYSDictResult.PersonalProfile canBuy = new SYSDictResult.PersonalProfile();
                    canBuy.code = BASIC_IFNO.CAN_BUY.key;
                    canBuy.name = BASIC_IFNO.CAN_BUY.value;
                    canBuy.type = "select-sigle";
                    canBuy.edit = "yes";
                    canBuy.must = "no";
                    canBuy.customer_type = "all";
                    canBuy.belong = "basic";

                    LinkedHashMap hashMap16Value = new LinkedHashMap<String, HashMap<String, String>>();
                    // Only passes 0 and 1 add an option, giving "1" then "0", in that order.
                    for (int temp = 0; temp < 3; temp++) {
                        if (temp == 0) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "有");
                            hashMap16Value.put("1", map);
                        } else if (temp == 1) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", "无");
                            hashMap16Value.put("0", map);
                        }
                    }

                    canBuy.value = hashMap16Value;
                    HashMap<String, SYSDictResult.PersonalProfile> canBuyHashMap = new HashMap<>();
                    canBuyHashMap.put(BASIC_IFNO.CAN_BUY.key, canBuy);
                    arrayList.add(canBuyHashMap);
                    break;
                case 17:
                    // 生日
                    SYSDictResult.PersonalProfile birthday = new SYSDictResult.PersonalProfile();
                    birthday.code = BASIC_IFNO.BIRTHDAY.key;
                    birthday.name = BASIC_IFNO.BIRTHDAY.value;
                    // The only date input among the fields; no options are attached.
                    birthday.type = "select-date";
                    birthday.edit = "yes";
                    birthday.must = "no";
                    birthday.customer_type = "all";
                    birthday.belong = "basic";
                    HashMap<String, SYSDictResult.PersonalProfile> birthdayHashMap = new HashMap<>();
                    birthdayHashMap.put(BASIC_IFNO.BIRTHDAY.key, birthday);
                    arrayList.add(birthdayHashMap);
                    break;
                case 18:
                    // 优先联系人
                    SYSDictResult.PersonalProfile priorityContact = new SYSDictResult.PersonalProfile();
                    priorityContact.code = BASIC_IFNO.PRIORITY_CONTACT.key;
                    priorityContact.name = BASIC_IFNO.PRIORITY_CONTACT.value;
                    // A custom input type with no options attached.
                    priorityContact.type = "custom_edit";
                    priorityContact.edit = "yes";
                    priorityContact.must = "no";
                    priorityContact.customer_type = "all";
                    priorityContact.belong = "basic";
                    HashMap<String, SYSDictResult.PersonalProfile> priorityContactHashMap = new HashMap<>();
                    priorityContactHashMap.put(BASIC_IFNO.PRIORITY_CONTACT.key, priorityContact);
                    arrayList.add(priorityContactHashMap);
                    break;
                // Unreachable, since every counter value from 0 to 18 has its own case.
                default:
                    break;
            }
        }

        // The same list object is stored both as dict_customer_base and under the group heading,
        // so a later change through either reference shows up in both.
        item.dict_customer_base = arrayList;
        dict_customer_area.put("基本信息", arrayList);
        // pro_dict_new was recreated as an empty list above, so this insert leaves the group map
        // as its only element.
        item.pro_dict_new.add(0, dict_customer_area);

        // Clears the "sys_" entry that getSysDict reads before the new JSON is written.
        Preferences.cleanObjectCache(context, "sys_" + pro_code);

        // The whole dictionary is serialized, including the map keyed by pro_code. Each refresh
        // therefore stores a single-project object.
        String sysData = NBSGsonInstrumentation.toJson(mGson, sysDict);

        // The cache key is derived from pro_code inside Preferences rather than built here.
        Preferences.saveSYSDate(context, pro_code, sysData);
    }

    /**
     * Index-aligned with sourceName: position i pairs the pathway value sourcePathValue[i] with
     * the default label sourceName[i], for example 13 with the second label. Both arrays must keep
     * the same length, because the source-channel loop indexes them together.
     */
    private static final long[] sourcePathValue = { 14, 13, 15 , 17};
    private static final String[] sourceName = { "来电", "自然到访", "call客", "外拓" };

    /**
     * Holds only the result of the latest getSysDict call; the refresh path never writes it.
     */
    private SYSDictResult sysDict;
    /**
     * Reused for every serialization in addBasicInfo.
     */
    private Gson mGson = new Gson();

    /**
     * Each constant pairs the field code used as a dictionary key with its display label. The key
     * does not always match the constant name: SOURCE_CHANNEL uses "sourcePathwayValue",
     * HOME_ADDRESS uses "addrInfo" and CAN_BUY uses "isHouseQualify".
     */
    public enum BASIC_IFNO {
        CUSTOMER_TYPE_ID("customerTypeId", "客户类型"),
        HOUSING_TYPE("housingType", "房屋类型"),
        BUSINESS_LICENSE("businessLicense", "营业执照"),
        LEGAL_PERSON("legalPerson", "法人代表"),
        COMPANY_NAME("companyName", "公司名称"),
        NAME("name", "姓名"),
        PHONE("phone", "联系电话"),
        SEX("sex", "性别"),
        AGE("age", "年龄"),
        CARD_TYPE("cardType", "证件类型"),
        CARD_ID("cardId", "证件号码"),
        INTENTION_LEVEL("intentionLevel", "意向等级"),
        SOURCE_CHANNEL("sourcePathwayValue", "来源途径"),
        COGNITIVE_CHANNEL("cognitiveChannel", "认知途径"),
        HOME_ADDRESS("addrInfo", "通信地址"),
        HOUSE_HOLD("houseHold", "户籍"),
        CAN_BUY("isHouseQualify", "有无购房资格"),
        BIRTHDAY("birthday", "生日"),
        PRIORITY_CONTACT("priorityContact","优先联系人");
        /**
         * Written into each profile's code and used as its map key, so changing a key changes the
         * stored dictionary's format.
         */
        public String key;
        /**
         * The display label copied into each profile's name.
         */
        public String value;

        BASIC_IFNO(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
