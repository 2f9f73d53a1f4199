/*
 * Builds an editable customer profile form from a list of single-entry maps of field definitions.
 * It adds one row to contentL for each field that fits the hosting activity's client type, and
 * picks the widget from the first segment of the field's type string. Typed or picked values go
 * into the hosting CustomerProfileActivity: its update list, plus a few of its own fields (client
 * type, birthplace, house-qualification flag and date), which that activity reads back. Pickers
 * started for a result first store the target row in clickView, tagged with the field code, so
 * that onActivityResult can write the chosen key back by that code. onResume rebuilds every row,
 * some handlers rebuild again after they change state, and the household city list is loaded once
 * in initView(Bundle).
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.Depic.DepictCfgOption;
import com.lorrilio.bean.SYSDictResult.PersonalProfile;
import com.lorrilio.editCustomer.CognitiveChannelActivity;
import com.lorrilio.editCustomer.CognitiveChannelActivity.SelectedEntity;
import com.lorrilio.editCustomer.CustomerProfileActivity;
import com.lorrilio.editCustomer.CustomerProfileActivity.CLIENT_TYPE;
import com.lorrilio.editCustomer.SelectActivity;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.utils.CityUtils;
import com.lorrilio.view.act.ChooseConditionsAct;
import com.lorrilio.view.act.MultiChooseConditionsAct;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.dialog.DateWheelAfterDialog;
import com.lorrilio.view.dialog.DateWheelDialog;
import com.lorrilio.view.dialog.FirstContactsDialog;
import com.lorrilio.view.utils.CustomerUtil;
import com.lorrilio.view.utils.SingleToast;
import com.lorrilio.view.utils.TimeUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.RegexUtils;
import com.aldemex.libutils.ValidationUtils;
import com.aldemex.xsxt.xsj.gw.R;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The annotation pairs with the enter and exit instrumentation calls that wrap the body of onClick
 * below.
 */
@NBSInstrumented
public class BasicProfileFragment extends ConsultantBaseFragment {

    private static final String TAG = "BasicProfileFragment";

    /**
     * The container that holds every form row; initView() empties and refills it, so no row view
     * outlives a rebuild.
     */
    private LinearLayout contentL;
    /**
     * The row text view that waits for a picker result. Each picker launch sets it first, and for
     * most pickers also sets a tag with the field code. onActivityResult returns early while it is
     * null and reads that tag to find which update entries to overwrite.
     */
    private TextView clickView;
    /**
     * Mirrors the stored "saveContact" preference; it is reloaded whenever the first fragment
     * rebuilds and flipped by the switch row in onClick.
     */
    private boolean save;
    /**
     * Index of this fragment as passed through buildBundle; only the fragment with index 0 gets
     * the contact-sync switch row.
     */
    private int pos;
    /**
     * Display name of the chosen household city. It is set when the city list finds the activity's
     * current birthplace, or by the city picker result, and it is reapplied to the household row
     * whenever rows are rebuilt.
     */
    private String houseHoldShow = "";

    /**
     * The hosting activity, cast without a check in initView(Bundle), so this fragment can only be
     * hosted by CustomerProfileActivity.
     */
    private CustomerProfileActivity act;
    /**
     * Field definitions read from the arguments. Each element is a map whose first key is the
     * field code and whose value holds the name, type, edit and must flags, option table and
     * current sourceData.
     */
    @Nullable
    private ArrayList<HashMap<String, PersonalProfile>> profiles;
    /**
     * The last choice returned by the channel picker; it is passed back in on the next launch so
     * that picker can preselect it.
     */
    private SelectedEntity selectedEntity = new SelectedEntity();
    /**
     * Household city options built from CityUtils, with code as id and parent code as parentId; it
     * is empty until the asynchronous load delivers items, and the household row refuses to open
     * while it is empty.
     */
    private ArrayList<DepictCfgOption> nssCityList = new ArrayList<>();

    /**
     * Request codes for the single-choice and multi-choice pickers; the channel and city pickers
     * use the literal codes 22222 and 33333 instead.
     */
    private static final int REQUEST_CODE_FOR_SIGNLE = 10010;
    private static final int REQUEST_CODE_FOR_MULIT = 10011;

    /**
     * Packs the profile list and fragment index under the keys "data" and "pos", which
     * initView(Bundle) reads back, so both sides must keep the same keys.
     */
    public static Bundle buildBundle(final ArrayList<HashMap<String, PersonalProfile>> profiles, int pos) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("data", profiles);
        bundle.putInt("pos", pos);
        return bundle;
    }

    /**
     * Reads the arguments, leaves the host when there are no profiles, and then streams the
     * household cities into nssCityList. Row building is left to onResume.
     */
    @Override
    protected void initView(Bundle view) {
        this.act = (CustomerProfileActivity) getActivity();
        contentL = findViewById(R.id.content_layout);
        if (getArguments() != null) {
            profiles = (ArrayList<HashMap<String, PersonalProfile>>) getArguments().getSerializable("data");
            pos = getArguments().getInt("pos");
        }
        // With no field definitions there is nothing to show, so the user sees a toast and the
        // host activity is finished; the return also skips the city load.
        if (ListUtils.isEmpty(profiles)) {
            SingleToast.show("来源途径数据有误，请在首页下拉刷新数据后重试");
            Objects.requireNonNull(getActivity()).finish();
            return;
        }

        // Flattens the city list into single items and turns each into a DepictCfgOption with
        // deleteFlag 0, so the city picker can treat cities like other options.
        CityUtils.getNssCityList()
                .flatMap(Observable::fromIterable)
                .map(city -> {
                    final DepictCfgOption temp = new DepictCfgOption();
                    temp.setDeleteFlag(0);
                    temp.setDepictCfgId(city.getId());
                    temp.setId(city.getCode());
                    temp.setParentId(city.getParentCode());
                    temp.setValue(city.getName());
                    return temp;
                })
                .subscribe(option -> {
                    // A city is the current household city when its parent code equals the
                    // activity's birthplace province and its code equals the birthplace city; its
                    // name is then cached and written to the household text view found in the
                    // layout.
                    if (option.getParentId().equals(act.birthplacProvince)
                            && option.getId().equals(act.birthplacCity)) {
                        houseHoldShow = option.getValue();
                        TextView tvHouseHold = findViewById(R.id.type_tv_house_hold);
                        tvHouseHold.setText(houseHoldShow);
                    }
                    // Every converted city is kept, matched or not, so the picker gets the whole
                    // list.
                    nssCityList.add(option);
                });
    }

    /**
     * Rebuilding on each resume lets the rows pick up values changed by other screens or by
     * another fragment through the shared activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Rebuilds all rows from profiles. It also runs from the client-type radio buttons and from
     * the ID-number watcher, so any state a row needs must live in act or in fields, never in the
     * row views.
     */
    private void initView() {
        contentL.removeAllViews();
        if (profiles == null || profiles.size() == 0) {
            return;
        }
        // Rows keep the order of the list; null or empty maps are skipped.
        for (int position = 0; position < profiles.size(); position++) {
            HashMap<String, PersonalProfile> map = profiles.get(position);
            if (map == null) {
                continue;
            }
            // Only the first key of each map is used, and it is copied into obj.code so that later
            // lookups can match profiles by code alone.
            Object[] keys = map.keySet().toArray();
            if (keys == null || keys.length <= 0) {
                continue;
            }
            String key = (String) keys[0];
            PersonalProfile obj = map.get(key);
            obj.code = key;
            // Fields marked "personal" are hidden unless the client type is PERSON, and fields
            // marked "company" are hidden when it is PERSON; any other customer_type, null
            // included, is shown for both.
            if (act.clientType != CLIENT_TYPE.PERSON) {
                if (!"personal".equals(obj.customer_type)) {
                    addContentItem(position, obj);
                }
            } else {
                if (!"company".equals(obj.customer_type)) {
                    addContentItem(position, obj);
                }
            }
        }
        // Only the first fragment adds the contact-sync switch, reading its state from preferences
        // each time; the switch click is handled by this fragment's onClick.
        if (pos == 0) {
            save = Preferences.getBoolean(mContext, "saveContact", false);
            View view = View.inflate(mContext, R.layout.item_switch_phone_view, null);
            TextView switchTv = view.findViewById(R.id.switch_tv);
            switchTv.setSelected(save);
            switchTv.setOnClickListener(this);
            // The switch row is inflated and wired in any case but only added when the activity
            // allows showing operations.
            if (act.isShowOp) {
                contentL.addView(view);
            }
        }
    }

    /**
     * Inflates one row for a field, fills its current value from act.update, sets up its editing
     * behavior and adds it to contentL. Fields with a null definition are ignored.
     */
    private void addContentItem(int position, final PersonalProfile text) {
        if (text == null) {
            return;
        }
        String type = text.type;
        // The type is split on "|" and only the part before the first bar chooses the widget, so
        // "select-sigle|x" is handled as "select-sigle".
        String[] kind = type.split("\\|");
        if (kind == null || kind.length == 0) {
            return;
        }
        View view = null;
        switch (kind[0]) {
            // Multi-choice row: shows the names of the stored keys and opens the multi-choice
            // picker on tap.
            case "select-mulit":
                view = View.inflate(mContext, R.layout.item_add_new_customer_click, null);
                TextView view_mulit = view.findViewById(R.id.type_tv);
                // If several update entries share the code, the loop keeps going and the last one
                // sets the text.
                if (act.update != null && act.update.size() > 0) {
                    for (int i = 0; i < act.update.size(); i++) {
                        if (text.code.equals(act.update.get(i).code)) {
                            view_mulit.setText(getValueByKey(text.code, act.update.get(i).sourceData));
                        }
                    }
                }
                // An editable field is always clickable. A read-only one stays clickable only
                // while the activity's original value for the code is empty or "0", so a value
                // stored once can't be changed.
                if ("yes".equals(text.edit)) {
                    view.setOnClickListener(v -> {
                        clickMuiltView(text, view_mulit);
                    });
                } else {
                    String value = act.sourceData.get(text.code);

                    if (TextUtils.isEmpty(value) || "0".equals(value)) {
                        view.setOnClickListener(v -> {
                            clickMuiltView(text, view_mulit);
                        });
                    }
                }

                break;
            // Priority-contact row: its sourceData is a JSON object with firstContactName and
            // firstContactMobile, shown as "name mobile". The arrow is hidden and accent text is
            // used.
            case "custom_edit":
                view = View.inflate(mContext, R.layout.item_add_new_customer_click, null);
                TextView customerEdit = view.findViewById(R.id.type_tv);
                customerEdit.setTextColor(getResources().getColor(com.aldemex.libui.R.color.textColorAccent));
                ImageView ivArrow = view.findViewById(R.id.iv_arrow);
                ivArrow.setVisibility(View.GONE);
                if (act.update != null) {
                    for (int i = 0; i < act.update.size(); i++) {
                        if (text.code.equals(act.update.get(i).code)) {
                            // Both name and mobile must be present to show them; otherwise,
                            // including when the JSON doesn't parse to a map, the placeholder
                            // string resource is shown.
                            Map fromJsonMap = GsonUtils.fromJson2Map(act.update.get(i).sourceData);
                            if (fromJsonMap != null
                                    && !TextUtils.isEmpty((String) fromJsonMap.get("firstContactName"))
                                    && !TextUtils.isEmpty((String) fromJsonMap.get("firstContactMobile"))) {
                                customerEdit.setText(String.format("%s %s", fromJsonMap.get("firstContactName"), fromJsonMap.get("firstContactMobile")));
                            } else {
                                customerEdit.setText(R.string.tv_add_priority_contact);
                            }
                        }
                    }
                }
                // Read-only contact rows get no click listener and stay display-only.
                if ("yes".equals(text.edit)) {
                    view.setOnClickListener(v -> addPriorityContact(text, customerEdit));
                }
                break;
            case "select-sigle":
                // Client-type radio pair: the checked button follows act.clientType, not the
                // field's stored value.
                if ("customerTypeId".equals(text.code)) {
                    view = View.inflate(mContext, R.layout.view_consumer_type, null);
                    RadioButton rb_person = view.findViewById(R.id.person);
                    RadioButton rb_company = view.findViewById(R.id.company);
                    if (act.clientType == CustomerProfileActivity.CLIENT_TYPE.PERSON) {
                        rb_person.setChecked(true);
                        rb_company.setChecked(false);
                    } else {
                        rb_person.setChecked(false);
                        rb_company.setChecked(true);
                    }
                    // Switching type updates the activity's type and profile, records "1" for
                    // person (or "2" for company below) in update, then rebuilds every row so the
                    // person/company filter in initView() applies again, and finally calls
                    // act.setID.
                    rb_person.setOnClickListener(v -> {
                        act.clientType = CLIENT_TYPE.PERSON;
                        act.addProfile(act.clientType);
                        text.sourceData = "1";
                        act.update.add(text);
                        initView();
                        act.setID();
                    });
                    rb_company.setOnClickListener(v -> {
                        act.clientType = CLIENT_TYPE.COMPANY;
                        act.addProfile(act.clientType);
                        text.sourceData = "2";
                        act.update.add(text);
                        initView();
                        act.setID();
                    });
                } else if ("housingType".equals(text.code)) {
                    view = View.inflate(mContext, R.layout.view_housing_type, null);
                    RadioButton rb_house_normal = (RadioButton) view.findViewById(R.id.rb_house_normal);
                    RadioButton rb_house_business = (RadioButton) view.findViewById(R.id.rb_house_business);
                    RadioButton rb_house_work = (RadioButton) view.findViewById(R.id.rb_house_work);
                    // One shared listener maps the three radio buttons to three fixed codes and
                    // appends the field to update whenever a button becomes checked.
                    CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
                        if (isChecked) {
                            switch (buttonView.getId()) {
                                case R.id.rb_house_normal:
                                    text.sourceData = "PC000001";
                                    break;
                                case R.id.rb_house_business:
                                    text.sourceData = "PC000010";
                                    break;
                                case R.id.rb_house_work:
                                    text.sourceData = "PC000014";
                                    break;
                                default:
                                    text.sourceData = "PC000001";
                                    break;
                            }
                            // Because the listener is attached before the initial setChecked
                            // below, building this row already checks a button, fires the listener
                            // and appends the field to update with its code.
                            act.update.add(text);
                        }
                    };
                    rb_house_normal.setOnCheckedChangeListener(listener);
                    rb_house_business.setOnCheckedChangeListener(listener);
                    rb_house_work.setOnCheckedChangeListener(listener);

                    // An empty stored value, or one that is none of the three codes, checks the
                    // first button, which in turn stores the first code.
                    String sourceData = text.sourceData;
                    sourceData = TextUtils.isEmpty(sourceData) ? "PC000001" : sourceData;
                    switch (sourceData) {
                        case "PC000001":
                            rb_house_normal.setChecked(true);
                            break;
                        case "PC000010":
                            rb_house_business.setChecked(true);
                            break;
                        case "PC000014":
                            rb_house_work.setChecked(true);
                            break;
                        default:
                            rb_house_normal.setChecked(true);
                            break;
                    }
                } else if ("isHouseQualify".equals(text.code)) {
                    view = View.inflate(mContext, R.layout.item_can_buy, null);
                    TextView canBuyView = view.findViewById(R.id.type_tv);
                    clickView = canBuyView;
                    // The qualification row reads its state from act.isHouseQualify: "1" shows one
                    // label, any other non-empty value the other, and empty shows nothing. The
                    // date sub-row is visible only for "0".
                    String value = act.isHouseQualify;
                    canBuyView.setText(TextUtils.isEmpty(value) ? "" :
                            "1".equals(value) ? "有" : "无");
                    view.findViewById(R.id.ll_can_buy_date).setVisibility(
                            "0".equals(value) ? View.VISIBLE : View.GONE);
                    view.findViewById(R.id.ll_can_buy).setOnClickListener(v ->
                            clickSingleView(text, canBuyView));
                    TextView tvDate = view.findViewById(R.id.type_tv_can_buy_date);
                    // houseQualifyDate is kept in seconds, and zero means unset; multiplying by
                    // 1000 gives the milliseconds Date expects, for example 86400 gives 86400000.
                    if (act.houseQualifyDate != 0) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        tvDate.setText(format.format(new Date(act.houseQualifyDate * 1000)));
                    }
                    // The date sub-row opens a picker that accepts only future dates; see
                    // selectCanBuyDate.
                    view.findViewById(R.id.ll_can_buy_date).setOnClickListener(v -> selectCanBuyDate(text, tvDate));
                } else if ("houseHold".equals(text.code)) {
                    view = View.inflate(mContext, R.layout.item_add_new_customer_click_household, null);
                    clickView = view.findViewById(R.id.type_tv_house_hold);
                    clickView.setText(houseHoldShow);
                    // The picker is not opened while the asynchronous city load has delivered
                    // nothing yet; a toast asks the user to retry.
                    view.setOnClickListener(v -> {
                        if (nssCityList.isEmpty()) {
                            SingleToast.show(getActivity(), "数据异常，请稍后重试");
                            return;
                        }
                        // The result goes to this row's text (rows built later reassign clickView).
                        clickView = v.findViewById(R.id.type_tv_house_hold);
                        final Intent intent = new Intent(v.getContext(), SelectActivity.class);
                        intent.putParcelableArrayListExtra("data", nssCityList);
                        intent.putExtra("title", "户籍");
                        final ArrayList<String> select = new ArrayList<>();
                        // The activity's current city code is the one preselected entry; it may be
                        // empty or null before a city is chosen.
                        select.add(act.birthplacCity);
                        intent.putExtra("select", select);
                        intent.putExtra("isSingleModel", true);
                        intent.putExtra("isMultiStage", true);
                        BasicProfileFragment.this.startActivityForResult(intent, 33333);
                    });
                } else {
                    // Generic single-choice row: the text comes from translating the stored key to
                    // its option name.
                    view = View.inflate(mContext, R.layout.item_add_new_customer_click, null);
                    TextView view_sigle = view.findViewById(R.id.type_tv);

                    if (act.update != null && act.update.size() > 0) {
                        for (int i = 0; i < act.update.size(); i++) {
                            if (text.code.equals(act.update.get(i).code)) {
                                view_sigle.setText(getValueByKey(text.code, act.update.get(i).sourceData));
                            }
                        }
                    }
                    // The original value from the activity decides whether the special fields
                    // below are still editable.
                    String value = act.sourceData.get(text.code);
                    // The source channel can only be chosen while the activity holds no value for
                    // it; once set, the row has no click listener.
                    if ("sourcePathwayValue".equals(text.code)) {
                        if (TextUtils.isEmpty(value)) {
                            view.setOnClickListener(v -> {
                                clickSingleView(text, view_sigle);
                            });
                        }
                    } else if ("cognitiveChannel".equals(text.code)) {
                        // Since && binds tighter than ||, the channel row is clickable when no
                        // value exists, or when the activity has info and recommendValid is "0".
                        if (TextUtils.isEmpty(value) || act.hasInfo && "0".equals(act.sourceData.get("recommendValid"))) {
                            view.setOnClickListener(v -> {
                                clickView = view_sigle;
                                clickView.setTag(text.code);
                                Intent intent = new Intent(getActivity(), CognitiveChannelActivity.class);
                                intent.putExtra("selectedEntity", selectedEntity);
                                startActivityForResult(intent, 22222);
                            });
                        }
                    } else {
                        if ("yes".equals(text.edit)) {
                            view.setOnClickListener(v -> {
                                clickSingleView(text, view_sigle);
                            });
                        }
                    }
                }
                break;

            // Numeric text row. Its EditText id is position times a random factor, truncated to
            // int; position 0 always gives id 0.
            case "text-num":
                view = View.inflate(mContext, R.layout.item_add_new_customer_edit_number, null);
                final EditText numEt = view.findViewById(R.id.type_tv);
                numEt.setId((int) (position * Math.random() * 10000));
                // Prefill uses the last matching update entry, as with the other row kinds.
                if (act.update != null && act.update.size() > 0) {
                    for (int i = 0; i < act.update.size(); i++) {
                        if (text.code.equals(act.update.get(i).code)) {
                            String value = act.update.get(i).sourceData;
                            numEt.setText(value);
                        }
                    }
                }

                // Each keystroke writes the text into the shared definition and appends that same
                // object to update again, so the list can hold repeated references to one
                // definition, all showing the latest text.
                numEt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String num = s.toString();
                        text.sourceData = num;
                        if (act.update != null) {
                            act.update.add(text);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // Agent name and phone are editable only while the activity has no original value
                // for them. For other fields, "no" in edit locks the field only when an original
                // value exists; any other edit value leaves it editable.
                String num_sourceData_source = act.sourceData.get(text.code);
                if ("agent_name".equals(text.code) || "agent_phone".equals(text.code)) {
                    if ("agent_name".equals(text.code)) {
                        if (act.sourceData != null) {
                            if (TextUtils.isEmpty(act.sourceData.get("agent_name"))) {
                                numEt.setEnabled(true);
                            } else {
                                numEt.setEnabled(false);
                            }
                        }
                    } else if ("agent_phone".equals(text.code)) {
                        if (act.sourceData != null) {
                            if (TextUtils.isEmpty(act.sourceData.get("agent_phone"))) {
                                numEt.setEnabled(true);
                            } else {
                                numEt.setEnabled(false);
                            }
                        }
                    }
                } else {
                    if ("no".equals(text.edit)) {
                        if (!TextUtils.isEmpty(num_sourceData_source)) {
                            numEt.setEnabled(false);
                        } else {
                            numEt.setEnabled(true);
                        }
                    } else {
                        numEt.setEnabled(true);
                    }
                }
                // When operations are hidden, the card number can't take focus, and tapping it
                // shows a toast instead of editing.
                if ("cardId".equals(text.code)) {
                    if (!act.isShowOp) {
                        numEt.setFocusable(false);
                        numEt.setOnClickListener(v -> SingleToast.show(mContext, "隐号客户无法修改"));
                    }
                }
                break;
            case "text-word":
                // Free-text row; it uses the same id scheme, prefill and enable rules as the
                // numeric row, plus length limits and card-number parsing.
                view = View.inflate(mContext, R.layout.item_add_new_customer_edit_text, null);
                final EditText wordEt = view.findViewById(R.id.type_tv);
                wordEt.setId((int) (position * Math.random() * 10000));
                if (act.update != null && act.update.size() > 0) {
                    for (int i = 0; i < act.update.size(); i++) {
                        if (text.code.equals(act.update.get(i).code)) {
                            wordEt.setText(act.update.get(i).sourceData);
                        }
                    }
                }
                // setFilters replaces any filters from the layout: name and company name are
                // capped at 20 characters and address at 50.
                if ("name".equals(text.code)) {
                    wordEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                }

                if ("companyName".equals(text.code)) {
                    wordEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                }

                if ("addrInfo".equals(text.code)) {
                    wordEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                }

                // Besides storing the text, this watcher derives the birthday from an ID number
                // typed into the card-number field.
                wordEt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        text.sourceData = s.toString();
                        if (act.update != null) {
                            act.update.add(text);
                        }
                        // Reads cardType from list entry 13 and cardId from entry 14, so profiles
                        // must hold at least 15 maps here or get throws; a missing key at either
                        // index ends the check.
                        final PersonalProfile cardType = profiles.get(13).get("cardType");
                        if (cardType == null) {
                            return;
                        }
                        if ("1".equals(cardType.sourceData)) {
                            final PersonalProfile cardId = profiles.get(14).get("cardId");
                            if (cardId == null) {
                                return;
                            }
                            final String cardKey = cardId.code;
                            String cardIDText = cardId.sourceData;
                            // The typed field's definition is the same object held in profiles, so
                            // when the edited row is cardId, cardId.sourceData already holds the
                            // text just typed.
                            if (cardKey.equals(text.code) && ValidationUtils.isIDNumber(cardIDText)) {
                                // Characters 6 to 13 of the number form an eight-digit string;
                                // inserting "-" at 4 and then at 7 turns it into the yyyy-MM-dd
                                // shape, so "12345678" becomes "1234-56-78".
                                String birthday = cardIDText.substring(6, 14);
                                StringBuilder sb = new StringBuilder(birthday);
                                sb.insert(4, "-").insert(7, "-");
                                String birthdayString = sb.toString();
                                LogUtils.d(TAG, "birthday = " + birthdayString);
                                // Only strings that RegexUtils accepts as dates are stored, and
                                // only into birthday entries already in update; a rebuild then
                                // shows the new birthday.
                                if (RegexUtils.isDate(birthdayString)) {
                                    for (int i = 0; i < act.update.size(); i++) {
                                        if ("birthday".equals(act.update.get(i).code)) {
                                            act.update.get(i).sourceData = birthdayString;
                                        }
                                    }
                                    initView();
                                }
                            }
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Same enable and lock rules as the numeric row: agent fields depend on the
                // activity's original value, and other fields depend on edit plus whether an
                // original value exists.
                String word_sourceData_source = act.sourceData.get(text.code);
                if ("agent_name".equals(text.code) || "agent_phone".equals(text.code)) {
                    if ("agent_name".equals(text.code)) {
                        if (act.sourceData != null) {
                            if (TextUtils.isEmpty(act.sourceData.get("agent_name"))) {
                                wordEt.setEnabled(true);
                            } else {
                                wordEt.setEnabled(false);
                            }
                        }
                    } else if ("agent_phone".equals(text.code)) {
                        if (act.sourceData != null) {
                            if (TextUtils.isEmpty(act.sourceData.get("agent_phone"))) {
                                wordEt.setEnabled(true);
                            } else {
                                wordEt.setEnabled(false);
                            }
                        }
                    }
                } else {
                    if ("no".equals(text.edit)) {
                        if (!TextUtils.isEmpty(word_sourceData_source)) {
                            wordEt.setEnabled(false);
                        } else {
                            wordEt.setEnabled(true);
                        }
                    } else {
                        wordEt.setEnabled(true);
                    }
                }
                if ("cardId".equals(text.code)) {
                    if (!act.isShowOp) {
                        wordEt.setFocusable(false);
                        wordEt.setOnClickListener(v -> SingleToast.show(mContext, "隐号客户无法修改"));
                    }
                }
                break;
            // Date row; its text is the stored value as is. The birthday handler stores
            // yyyy-MM-dd, while other date codes store the raw picker value.
            case "select-date":
                view = View.inflate(mContext, R.layout.item_add_new_customer_click, null);
                TextView dateView = view.findViewById(R.id.type_tv);
                if (act.update != null) {
                    for (int i = 0; i < act.update.size(); i++) {
                        if (text.code.equals(act.update.get(i).code)) {
                            dateView.setText(act.update.get(i).sourceData);
                        }
                    }
                }
                // Editable fields can always be picked; read-only ones only while the activity has
                // no original value.
                if ("yes".equals(text.edit)) {
                    view.setOnClickListener(v -> clickBirthDay(text, dateView));
                } else {
                    String value = act.sourceData.get(text.code);
                    if (TextUtils.isEmpty(value)) {
                        view.setOnClickListener(v -> clickBirthDay(text, dateView));
                    }
                }
                break;
            default:
                break;
        }

        // (value_tv)name
        TextView value_tv = view.findViewById(R.id.value_tv);
        // Every row layout must supply value_tv and must_tv, since the shared code below looks
        // them up on any row kind.
        value_tv.setText(text.name);
        // 设置联系人时的文案
        if ("name".equals(text.code) && act.clientType == CLIENT_TYPE.COMPANY) {
            value_tv.setText("联系人");
        }

        // 是否必填
        TextView must_tv = view.findViewById(R.id.must_tv);
        // Optional fields use INVISIBLE rather than GONE so the label keeps the same alignment as
        // required ones.
        if ("yes".equals(text.must)) {
            must_tv.setVisibility(View.VISIBLE);
        } else {
            must_tv.setVisibility(View.INVISIBLE);
        }
        // Rows are appended in call order, which follows the order of profiles.
        contentL.addView(view);
    }

    /**
     * 点击单选
     */
    private void clickSingleView(PersonalProfile text, TextView view_sigle) {
        // Opens the single-choice picker for a field, preselecting its current option. Card type
        // can't be changed while operations are hidden.
        if ("cardType".equals(text.code)) {
            if (!act.isShowOp) {
                SingleToast.show(mContext, "隐号客户无法修改");
                return;
            }
        }
        // clickView and its tag must be set before the picker starts; onActivityResult uses the
        // tag to find which update entries receive the result.
        clickView = view_sigle;
        clickView.setTag(text.code);
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        // Fills parallel lists: keys holds option codes and values holds display names at the same
        // indexes, with deleted options left out.
        getSysValues(text.code, keys, values);
        // -1 means no preselection. Otherwise it is the index of the current value's display name,
        // and the last matching update entry wins.
        int currentPosition = -1;
        for (int i = 0; i < act.update.size(); i++) {
            if (text.code.equals(act.update.get(i).code)) {
                String value = getValueByKey(text.code, act.update.get(i).sourceData);
                if (values.contains(value)) {
                    currentPosition = values.indexOf(value);
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("values", values);
        bundle.putStringArrayList("keys", keys);
        bundle.putInt("curPosition", currentPosition);
        // The picker gets the names to show, the keys to return and the start index; its result
        // comes back under REQUEST_CODE_FOR_SIGNLE.
        ChooseConditionsAct.LaunchActFroResult(this, REQUEST_CODE_FOR_SIGNLE, bundle);
    }

    /**
     * 点击多选
     */
    private void clickMuiltView(PersonalProfile text, TextView view_mulit) {
        // Opens the multi-choice picker, preselecting every option whose key appears in the stored
        // comma-separated value.
        clickView = view_mulit;
        clickView.setTag(text.code);
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        ArrayList<Integer> currents = new ArrayList<>();
        getSysValues(text.code, keys, values);
        // The last update entry with this code supplies the stored value; with none, nothing is
        // preselected.
        String value = "";
        for (int i = 0; i < act.update.size(); i++) {
            if (text.code.equals(act.update.get(i).code)) {
                value = act.update.get(i).sourceData;
            }
        }
        // For "a,c" with keys [a, b, c] the indexes [0, 2] are collected in key order; keys the
        // options don't contain are skipped.
        if (!TextUtils.isEmpty(value) && value.contains(",")) {
            String[] values_temp = value.split(",");
            for (int i = 0; i < keys.size(); i++) {
                for (int j = 0; j < values_temp.length; j++) {
                    if (keys.get(i).equals(values_temp[j])) {
                        currents.add(i);
                    }
                }
            }
        } else {
            // A single stored key gives its index, or -1 when the key is no longer among the
            // non-deleted options.
            if (!TextUtils.isEmpty(value)) {
                currents.add(keys.indexOf(value));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("values", values);
        bundle.putStringArrayList("keys", keys);
        // Bundle keeps one value per key, so the list put under "curPosition" next replaces this
        // -1, and the picker receives the list.
        bundle.putInt("curPosition", -1);
        bundle.putIntegerArrayList("curPosition", currents);
        MultiChooseConditionsAct.LaunchActFroResult(this, REQUEST_CODE_FOR_MULIT, bundle);
    }

    /**
     * 选择日期
     */
    private void clickBirthDay(PersonalProfile item, TextView view) {
        // Shows a date wheel and writes the choice into the row and into every update entry with
        // the field's code; if no entry has that code, only the row text changes.
        DateWheelDialog dialog = new DateWheelDialog(mContext);
        dialog.setOnDateSelectListener(time -> {
            String sourceData = time;
            // For birthdays the timestamp is formatted as yyyy-MM-dd, then parsed back and
            // compared in seconds with the current time, so a future day is refused and the dialog
            // stays open.
            if ("birthday".equals(item.code)) {
                String birthDay = TimeUtil.timeStamp2Date(Long.valueOf(time), "yyyy-MM-dd");
                if (Long.valueOf(TimeUtil.date2TimeStamp(birthDay, "yyyy-MM-dd"))
                        > System.currentTimeMillis() / 1000) {
                    SingleToast.show(mContext, "生日不能大于当前时间");
                    return;
                }
                sourceData = birthDay;
            }
            // The dialog closes only after a value has been accepted.
            view.setText(sourceData);
            if (act.update != null) {
                for (int i = 0; i < act.update.size(); i++) {
                    if (item.code.equals(act.update.get(i).code)) {
                        act.update.get(i).sourceData = sourceData;
                    }
                }
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 添加首要联系人
     */
    private void addPriorityContact(PersonalProfile item, TextView textView) {
        // Edits the priority contact in a dialog prefilled from the field's JSON sourceData, and
        // writes the result back as JSON.
        FirstContactsDialog dialog = new FirstContactsDialog(mContext);
        // A value that doesn't parse to a map leaves the dialog without defaults.
        Map fromJsonMap = GsonUtils.fromJson2Map(item.sourceData);
        if (fromJsonMap != null) {
            dialog.setDefaultPhone((String) fromJsonMap.get("firstContactName"),
                    (String) fromJsonMap.get("firstContactMobile"));
        }
        dialog.setOnNameChangedListener((name, phone) -> {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                textView.setText(R.string.tv_add_priority_contact);
            } else {
                textView.setText(String.format("%s %s", name, phone));
            }

            // Each matching update entry gets a new JSON object with both keys, even when name or
            // phone is empty, so a cleared contact is stored with empty values.
            if (act.update != null) {
                for (int i = 0; i < act.update.size(); i++) {
                    if (item.code.equals(act.update.get(i).code)) {
                        HashMap map = new HashMap();
                        map.put("firstContactName", name);
                        map.put("firstContactMobile", phone);
                        act.update.get(i).sourceData = GsonUtils.toJson(map);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 选择预计有资格时间
     */
    private void selectCanBuyDate(PersonalProfile item, TextView view) {

        // Picks the date from which the customer is expected to qualify, keeping
        // act.houseQualifyDate in seconds.
        DateWheelAfterDialog dialog = new DateWheelAfterDialog(mContext);
        // The dialog takes milliseconds, so the stored seconds are scaled by 1000; a zero date is
        // passed as 0.
        dialog.setInitValue(act.houseQualifyDate * 1000);
        dialog.setOnDateSelectListener(time -> {
            long date = Long.valueOf(time);
            // The picked time is in milliseconds and must be later than now; otherwise a toast is
            // shown and the dialog stays open.
            if (date <= System.currentTimeMillis()) {
                SingleToast.show(mContext, "预计有资格日期不能小于当前时间");
                return;
            }
            // Dividing by 1000 truncates to whole seconds, so 1234567 ms is stored as 1234.
            act.houseQualifyDate = date / 1000;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            view.setText(format.format(new Date(date)));
            dialog.dismiss();
        });
        dialog.show();

    }

    /**
     * 通过系统值查找文案
     */
    private String getValueByKey(String keys, String currentKay) {
        // Translates a stored key, or comma-separated keys, into display text using the option
        // table of the field whose code equals keys. Empty inputs give "".
        if (profiles == null || profiles.size() == 0) {
            return "";
        }
        if (TextUtils.isEmpty(currentKay)) {
            return "";
        }
        if (TextUtils.isEmpty(keys)) {
            return "";
        }
        String result = "";
        // Every definition is scanned; only those whose code equals keys contribute to the result.
        for (int position = 0; position < profiles.size(); position++) {
            HashMap<String, PersonalProfile> userMap = profiles.get(position);
            Object[] key_org = userMap.keySet().toArray();
            if (key_org == null || key_org.length <= 0) {
                continue;
            }
            String key = (String) key_org[0];
            String getKey;
            PersonalProfile user = userMap.get(key);
            if (keys.equals(user.code)) {
                // Channel options match either by their map key or by their cognitivePathwayValue
                // field, and the name of the last match wins; an option without that field throws
                // when the key doesn't match.
                if ("cognitiveChannel".equals(user.code)) {
                    HashMap values = user.value;
                    if (values == null || values.size() == 0) {
                        return "";
                    }
                    Object[] value = values.keySet().toArray();
                    if (value == null || value.length == 0) {
                        return "";
                    }
                    for (int i = 0; i < value.length; i++) {
                        Object temp = value[i];
                        if (temp.equals(currentKay)
                                || ((HashMap) values.get(temp)).get("cognitivePathwayValue").equals(currentKay)) {
                            getKey = (String) ((HashMap) values.get(temp)).get("name");
                            result = getKey;
                        }
                    }
                } else if ("sourcePathwayValue".equals(user.code)) {
                    // Source channels are translated by CustomerUtil instead of an option table.
                    result = CustomerUtil.getSourceChannel(mContext, currentKay);
                } else {
                    HashMap values = user.value;
                    if (values == null || values.size() == 0) {
                        return "";
                    }
                    Object[] value = values.keySet().toArray();
                    if (value == null || value.length == 0) {
                        return "";
                    }
                    // An empty or missing option table returns "" at once and ends the whole scan.
                    for (int i = 0; i < value.length; i++) {
                        Object temp = value[i];
                        // Several keys give their names joined with a trailing space, in the
                        // option table's key order: "b,a" with a→X and b→Y yields "X Y ".
                        if (currentKay.contains(",")) {
                            String[] c_result = currentKay.split(",");
                            for (int j = 0; j < c_result.length; j++) {
                                if (temp.equals(c_result[j])) {
                                    getKey = (String) ((HashMap) values.get(c_result[j])).get("name");
                                    result = result + getKey + " ";
                                }
                            }
                        } else {
                            if (temp.equals(currentKay)) {
                                getKey = (String) ((HashMap) values.get(currentKay)).get("name");
                                result = getKey;
                            }
                        }
                    }
                }
            }
        }

        return result;

    }

    /**
     * 获取可选的系统值及对应文案（已删除的除外）
     */
    private void getSysValues(String keys, ArrayList<String> ids, ArrayList<String> values) {

        // Fills ids and values in parallel with the non-deleted options of the field whose code
        // equals keys, in the option table's iteration order. Callers must pass their own lists,
        // since the results are written into them.
        if (profiles == null || profiles.size() == 0) {
            return;
        }
        if (ids == null) {
            ids = new ArrayList<>();
        }
        if (values == null) {
            values = new ArrayList<>();
        }
        for (int position = 0; position < profiles.size(); position++) {
            HashMap<String, PersonalProfile> user = profiles.get(position);
            if (user.size() == 0) {
                continue;
            }
            Object[] key_org = user.keySet().toArray();
            if (ids == null || key_org.length <= 0) {
                continue;
            }

            String key = (String) key_org[0];
            PersonalProfile userItem = user.get(key);
            if (!keys.equals(userItem.code)) {
                continue;
            }
            // The copy is iterated key by key; each option value must be a map with at least a
            // "name" entry.
            LinkedHashMap values_temp = new LinkedHashMap<>();
            values_temp.putAll(userItem.value);
            if (values_temp.size() == 0) {
                continue;
            }
            Object[] value = values_temp.keySet().toArray();
            for (int i = 0; i < value.length; i++) {
                HashMap<String, String> temp = (HashMap<String, String>) values_temp.get(value[i]);
                if (temp == null) {
                    continue;
                }
                String getName = temp.get("name");
                String getDel = temp.get("del");
                // Options whose "del" is empty or "no" are listed: {a:{name:X,del:no},
                // b:{name:Y,del:yes}} gives ids [a] and values [X].
                if (TextUtils.isEmpty(getDel) || "no".equals(getDel)) {
                    values.add(getName);
                    ids.add((String) value[i]);
                }
            }
        }
    }

    /**
     * Applies a picker result to the row saved in clickView, and to the shared update list or
     * activity fields, depending on the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String tag;
        // Results that arrive with no pending row or no data are ignored.
        if (clickView == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // The tag holds the field code set when the picker was launched; the household row sets no
        // tag, so it is null there and only the 33333 branch uses that row.
        tag = (String) clickView.getTag();
        // The picker returns a ConditionsResult; its value is shown and its key is stored in every
        // update entry with the tagged code.
        if (requestCode == REQUEST_CODE_FOR_SIGNLE && resultCode == Activity.RESULT_OK) {
            ConditionsResult result = (ConditionsResult) data.getSerializableExtra("result");
            if (result != null) {
                clickView.setText(result.value);

                for (int i = 0; i < act.update.size(); i++) {
                    if (Objects.equals(tag, act.update.get(i).code)) {
                        act.update.get(i).sourceData = result.key;
                    }
                }
                // The house-qualification flag is also mirrored into the activity, and the date
                // sub-row is shown only when the key is "0".
                if (Objects.equals("isHouseQualify", tag)) {
                    act.isHouseQualify = result.key + "";
                    findViewById(R.id.ll_can_buy_date).setVisibility(Objects.equals("0", act.isHouseQualify) ? View.VISIBLE : View.GONE);
                }
            }
        } else if (requestCode == REQUEST_CODE_FOR_MULIT && resultCode == Activity.RESULT_OK) {
            ConditionsResult result = (ConditionsResult) data.getSerializableExtra("result");
            if (result != null) {
                clickView.setText(result.value);
                for (int i = 0; i < act.update.size(); i++) {
                    if (Objects.equals(tag, act.update.get(i).code)) {
                        act.update.get(i).sourceData = result.key;
                    }
                }
            }
        } else if (requestCode == 22222 && resultCode == Activity.RESULT_OK) {
            selectedEntity = data.getParcelableExtra("selectedEntity");
            if (selectedEntity == null) {
                selectedEntity = new SelectedEntity();
            }
            clickView.setText(selectedEntity.getName());

            for (int i = 0; i < act.update.size(); i++) {
                if (Objects.equals(tag, act.update.get(i).code)) {
                    act.update.get(i).sourceData = selectedEntity.getChildId();
                }
            }
        } else if (requestCode == 33333 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> select = data.getStringArrayListExtra("select");
            if (!ListUtils.isEmpty(select)) {
                String data1 = select.get(0);
                DepictCfgOption item = null;
                for (DepictCfgOption t : nssCityList) {
                    if (t != null && Objects.equals(t.getId(), data1)) {
                        item = t;
                        break;
                    }
                }
                // A code not found in the list leaves the birthplace fields unchanged, but the row
                // is still reset to the cached name.
                if (item != null) {
                    act.birthplacProvince = item.getParentId();
                    act.birthplacCity = item.getId();
                    houseHoldShow = item.getValue();
                }
            } else {
                // An empty selection clears the activity's province and city as well as the shown
                // name.
                act.birthplacProvince = "";
                act.birthplacCity = "";
                houseHoldShow = "";
            }
            clickView.setText(houseHoldShow);
        }
    }

    /**
     * Handles the contact-sync switch: each tap flips the flag, updates the switch state, shows a
     * toast and stores the flag under "saveContact".
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.switch_tv: {
                TextView tv = (TextView) view;
                save = !save;
                tv.setSelected(save);
                SingleToast.show(mContext, save ? "联系人同步到手机通讯录" : "联系人不同步到手机通讯录");
                Preferences.saveBoolean(mContext, "saveContact", save);
            }
            break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Lets the host read the current contact-sync choice, as last set from preferences or by the
     * switch.
     */
    public boolean isSave() {
        return save;
    }

    /**
     * The host activity supplies the title, so the base fragment hides its own bar.
     */
    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    /**
     * The layout must contain content_layout, and the household row's text view id is looked up
     * from the cities stream.
     */
    @Override
    protected int contentView() {
        return R.layout.fragment_basic_profile;
    }

    /**
     * Orders keys numerically when both parse as integers, so "2" sorts before "10".
     */
    class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            // Two numeric strings compare by value; leading zeros don't matter, so "02" equals
            // "2".
            try {
                Integer k1 = Integer.valueOf(str1);
                Integer k2 = Integer.valueOf(str2);
                return k1.compareTo(k2);
            } catch (Exception e) {
                // If either string isn't an integer, plain string order is used, so "10" comes
                // before "9" when compared with "a".
                return str1.compareTo(str2);
            }
        }
    }
}
