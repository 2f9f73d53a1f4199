/*
 * Builds a customer profile form from a list of single-entry maps, each pairing a field code with
 * its dictionary definition, and keeps the host activity's profile and detail data in step with
 * user input. initView first scans the fields for cascading ones, meaning fields whose type has a
 * '|' segment. For each parent code it records the child field's code and the child options under
 * each parent option, then inflates one row per field. Text rows write on every keystroke; select
 * rows open a single- or multi-choice activity through contentItemClick, and onActivityResult
 * writes the choice back and resets the linked child row. The host must be a PersonalProfileAct
 * whose detail and profile are usable when initView runs.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.ProfileInfo;
import com.lorrilio.bean.SYSDictResult;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.view.R;
import com.lorrilio.view.act.ChooseConditionsAct;
import com.lorrilio.view.act.MultiChooseConditionsAct;
import com.lorrilio.view.act.PersonalProfileAct;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.libutils.ViewUtils;
import com.lorrilio.view.widget.KeyboardListenRelativeLayout;
import com.lorrilio.view.widget.MyScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

/***
 * 客户基本信息Frg
 */
public class PersonalProfileFrg extends BaseFrg implements
		MyScrollView.ScrollViewListener,
		KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {
	/**
	 * Field list as packed by buildBundle; each element is treated as holding one
	 * code-to-definition entry, and only its first key is read.
	 */
	private ArrayList<HashMap<String, SYSDictResult.PersonalProfile>> personal;
	private PersonalProfileAct parent;
	private KeyboardListenRelativeLayout keyboardLayout;
	/**
	 * Editable text rows by field code, used to move the cursor to the end of whichever one has
	 * focus.
	 */
	private HashMap<String, EditText> views;
	/**
	 * Cascade links keyed by parent field code, filled in two stages: options in initView's first
	 * pass, row views in addContentItemView.
	 */
	private HashMap<String, FirstV> values;
	private MyScrollView sv;
	private LinearLayout content_layout;
	/**
	 * Row whose chooser is open; onActivityResult reads its tag and value view, so it must be set
	 * before a chooser launches.
	 */
	private View clickView;
	private Gson mGson;
	/**
	 * Request code shared by both chooser activities; onActivityResult ignores results carrying
	 * any other code.
	 */
	public static int CHOOSE_CONDITION_REQUESTCODE = 88;

	/**
	 * Packs the field list under the key 'personal', the same key initView reads back with
	 * getSerializable.
	 */
	public static Bundle buildBundle(
			ArrayList<HashMap<String, SYSDictResult.PersonalProfile>> personal) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("personal", personal);
		return bundle;
	}

	@Override
	protected int contentView() {
		return R.layout.frg_personal_base_info;
	}

	@Override
	protected boolean titleBarVisible() {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initView(Bundle savedInstanceState) {
		Bundle data = getArguments();
		// Without arguments nothing is initialised, so every other member stays null.
		if (null == data) {
			return;
		}
		this.personal = (ArrayList<HashMap<String, SYSDictResult.PersonalProfile>>) data
				.getSerializable("personal");
		this.parent = (PersonalProfileAct) mContext;
		mGson = new Gson();
		views = new HashMap<String, EditText>();
		values = new HashMap<String, FirstV>();
		sv = (MyScrollView) findViewById(R.id.scroll_sv);
		sv.setScrollViewListener(this);
		keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
		keyboardLayout.setOnKeyboardStateChangedListener(this);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		
		
		
		
		
		/**
		 * 将二级或三级联动装入到其父级的values里
		 */
		int len = OtherUtils.listSize(personal);
		for (int i = 0; i < len; i++) {
			HashMap<String, SYSDictResult.PersonalProfile> per = personal
					.get(i);
			if(per == null || per.size() == 0){
				continue;
			}
			// Each map is read as a single entry; if one held several, the entry picked would
			// depend on HashMap order.
			String key = (String) per.keySet().toArray()[0];
			SYSDictResult.PersonalProfile file = per.get(key);
			
			if(file == null){
				continue;
			}
			
			// A type such as 'select-sigle|x' splits into two segments and marks a parent field; a
			// plain 'text-word' has one and is skipped here.
			String[] types = file.type.split("\\|");
			if (types.length <= 1 || OtherUtils.isMapEmpty(file.value)) {
				continue;
			}
			FirstV fv = new FirstV();
			Object[] fkeys = file.value.keySet().toArray();
			HashMap<String, HashMap<String, SYSDictResult.ValueInfo>> svs = new HashMap<String, HashMap<String, SYSDictResult.ValueInfo>>();
			for (int j = 0; j < fkeys.length; j++) {
				String fkey = fkeys[j].toString();
				// Each parent option is read as a raw map; only maps with exactly three keys are
				// used, and the key left after dropping name and del is taken as the child field's
				// code.
				HashMap<String, ?> s = (HashMap<String, ?>) file.value.get(fkey);
				Object[] ok = s.keySet().toArray();
				for (int m = 0; m < ok.length; m++) {
					String os = ok[m].toString();
					if (ok.length != 3)
						continue;
					if (TextUtils.equals(os, "name")|| TextUtils.equals(os, "del"))
						continue;
					Object o = s.get(os);
					// The child options arrive untyped, so they are serialized back to JSON and
					// parsed into ValueInfo maps; a parse failure leaves this option without
					// children.
					String result = mGson.toJson(o);
					HashMap<String, SYSDictResult.ValueInfo> value = null;
					try {
						value = mGson
								.fromJson(
										result,
										new TypeToken<HashMap<String, SYSDictResult.ValueInfo>>() {
										}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (value != null) {
						svs.put(fkey, value);
						// Every usable option overwrites fv.key, so if options named different
						// child keys, the last one processed wins.
						fv.key = os;
					}
				}
			}
			// Parents with no parsable child options get no entry, so their rows behave like
			// ordinary fields.
			if (!OtherUtils.isMapEmpty(svs)) {
				fv.value = svs;
				values.put(key, fv);
			}
		}
		
		
		
		
		
		
		
		// The second pass stamps each definition with its map key as code, which
		// addContentItemView, getSysValue and the result handler all use for lookups.
		for (int i = 0; i < len; i++) {
			HashMap<String, SYSDictResult.PersonalProfile> per = personal
					.get(i);
			if(per == null || per.size() == 0){
				continue;
			}
			String key = (String) per.keySet().toArray()[0];
			SYSDictResult.PersonalProfile file = per.get(key);
			if(file == null)continue;
			file.code = key;
			// isLast hides the divider of the final entry's row; if that entry is skipped for del
			// 'yes', no row loses its divider.
			addContentItemView(file, i == len - 1);
		}
		/**
		 * 在最后添加一个隐藏的view
		 */
		View v = View.inflate(mContext, R.layout.item_add_new_customer_normal,
				null);
		v.setVisibility(View.GONE);
		content_layout.addView(v);
	}

	/***
	 * 添加基本信息的各项填写view
	 */
	private void addContentItemView(final SYSDictResult.PersonalProfile file, 
			boolean isLast) {
		if (null == file)
			return;

		// Deleted fields produce neither a row nor a profile entry.
		if (TextUtils.equals(file.del, "yes")) {
			return;
		}

		// Every remaining field is registered in parent.profile with its must flag, name and
		// current value from parent.detail, even when its type matches no row layout and no view
		// is built.
		ProfileInfo info = new ProfileInfo();
		info.must = file.must;
		info.name = file.name;
		info.value = parent.detail
				.getValue(file.code);
		parent.profile.put(file.code, info);

		View v = null;
		String type = file.type.split("\\|")[0];
		if (TextUtils.equals(file.edit, "yes")) {
			if (TextUtils.equals(type, "text-word")) {
				v = View.inflate(mContext,
						R.layout.item_add_new_customer_edit_text, null);
				final EditText type_tv = (EditText) v
						.findViewById(R.id.type_tv);
				String value = parent.detail
						.getValue(file.code);
				// A stored '0' is shown as an empty box; the stored value itself is unchanged
				// until the text changes.
				if(TextUtils.equals("0", value)){
					value = "";
				}
				type_tv.setText(value);
				type_tv.setSelection(type_tv.getEditableText().toString()
						.length());
				type_tv.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Each keystroke writes the full current text to both the profile entry
						// and the raw detail data.
						putValue(file, s.toString());
						parent.detail.data.put(file.code, s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				views.put(file.code, type_tv);
			} else if (TextUtils.equals(type, "text-num")) {
				v = View.inflate(mContext,
						R.layout.item_add_new_customer_edit_number, null);
				final EditText type_tv = (EditText) v
						.findViewById(R.id.type_tv);
				String value = parent.detail
						.getValue(file.code);
				if(TextUtils.equals("0", value)){
					value = "";
				}
				type_tv.setText(value);
				type_tv.setSelection(type_tv.getEditableText().toString()
						.length());
				type_tv.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						putValue(file, s.toString());
						parent.detail.data.put(file.code, s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				views.put(file.code, type_tv);
			} else if (TextUtils.equals(type, "select-sigle")
					|| TextUtils.equals(type, "select-mulit")) {
				v = View.inflate(mContext,
						R.layout.item_add_new_customer_click, null);
				final TextView value_tv = (TextView) v
						.findViewById(R.id.type_tv);
				String value = parent.detail
						.getValue(file.code);
				// The raw stored value goes into the tag, while upViewData receives the same value
				// plus the definition to fill the visible text.
				value_tv.setTag(value);
				ViewUtils.upViewData(mContext, value_tv, value, file);

				// Clicks anywhere on the row, not just on the value text, open the chooser.
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						contentItemClick(v);
					}
				});
			}
		} else if (TextUtils.equals(file.edit, "no")) {
			// Read-only fields get a plain row with no listener.
			v = View.inflate(mContext,
					R.layout.item_add_new_customer_normal, null);
			TextView value_tv = (TextView) v.findViewById(R.id.type_tv);
			String value = parent.detail
					.getValue(file.code);
			value_tv.setText(value);
			ViewUtils.upViewData(mContext, value_tv, value, file);
		}
		if (v != null) {
			TextView must_tv = (TextView) v.findViewById(R.id.must_tv);
			// file.must is dereferenced directly, so every field that gets a row needs a must
			// value.
			if (file.must.equals("yes")) {
				must_tv.setVisibility(View.VISIBLE);
			} else {
				must_tv.setVisibility(View.INVISIBLE);
			}
			TextView item_title_tv = (TextView) v.findViewById(R.id.value_tv);
			item_title_tv.setText(file.name);
			// The tag carries the definition so contentItemClick and onActivityResult can recover
			// it from the row.
			v.setTag(file);
			if (isLast)
				v.findViewById(R.id.line_v).setVisibility(View.GONE);

			// Links the row into the cascade: under a parent code it becomes fv.fv, while a code
			// matching some FirstV.key becomes that entry's fv.sv, so one child row can serve
			// several parents.
			if (!OtherUtils.isMapEmpty(values)) {
				if (values.containsKey(file.code)) {
					FirstV fv = values.get(file.code);
					fv.fv = v;
					values.put(file.code, fv);
				} else {
					Object[] vKeys = values.keySet().toArray();
					for (int i = 0; i < vKeys.length; i++) {
						String vkey = vKeys[i].toString();
						FirstV fv = values.get(vkey);
						if (fv.key.equals(file.code)) {
							fv.sv = v;
							values.put(vkey, fv);
						}
					}
				}
			}
			
			content_layout.addView(v);
		}
	}

	/***
	 * 点击进入单选或多选
	 * 
	 * @param v
	 */
	protected void contentItemClick(final View v) {
		// Saved first, even when no options turn out to be available.
		clickView = v;
		SYSDictResult.PersonalProfile file = (SYSDictResult.PersonalProfile) v.getTag();
		TextView value_tv = (TextView) v.findViewById(R.id.type_tv);
		String value = value_tv.getText().toString();
		ArrayList<String> values = new ArrayList<String>();
		ArrayList<String> keys = new ArrayList<String>();
		getSysValue(file, keys, values);
		// With no options, including a child whose parent is still unset, no chooser opens.
		if (OtherUtils.listSize(values) == 0) {
			return;
		}

		String type = file.type.split("\\|")[0];
		if (TextUtils.equals(type, "select-sigle")) {
			// The preselected index matches the shown text against option names; e.g. text 'B'
			// with names [A, B] gives 1, while empty or unmatched text gives -1.
			int index = -1;
			if (!TextUtils.isEmpty(value)) {
				index = values.indexOf(value);
			}
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("values", values);
			bundle.putStringArrayList("keys", keys);
			bundle.putInt("curPosition", index);
			ChooseConditionsAct.LaunchActFroResult(this,
					CHOOSE_CONDITION_REQUESTCODE, bundle);
		} else if (TextUtils.equals(type, "select-mulit")) {
			ArrayList<Integer> position = new ArrayList<Integer>();
			if (!TextUtils.isEmpty(value)) {
				// Multi-choice text is split on single spaces; e.g. 'A C' with names [A, B, C]
				// preselects [0, 2], and a name that itself contains a space never matches.
				String[] valueSlpit = value.split(" ");
				int count = valueSlpit.length;
				for (int i = 0; i < count; i++) {
					if (values.indexOf(valueSlpit[i]) >= 0) {
						position.add(values.indexOf(valueSlpit[i]));
					}
				}
			}
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("values", values);
			bundle.putStringArrayList("keys", keys);
			bundle.putIntegerArrayList("curPosition", position);
			MultiChooseConditionsAct.LaunchActFroResult(this,
					CHOOSE_CONDITION_REQUESTCODE, bundle);
		}
	}

	/**
	 * 获得sysdict中value里的数据
	 */
	private void getSysValue(SYSDictResult.PersonalProfile file, ArrayList<String> keys,
			ArrayList<String> values) {

		// Returns with empty lists when the field has no options of its own, even for a child
		// field whose choices come from its parent's FirstV.
		if (OtherUtils.isMapEmpty(file.value)) {
			return;
		}

		/***
		 * 判断file的code是否是一级code，若是，则赋值为value，
		 * 否则，获取其对应的父级的值并取value对应的value的数据
		 */
		String fkey = "";
		int len = 0;
		if (!OtherUtils.isMapEmpty(this.values)) {
			Object[] fKeys = this.values.keySet().toArray();
			len = fKeys.length;
			// Finds the parent, if any, that lists this field as its child; the first match in
			// HashMap order wins.
			for (int i = 0; i < len; i++) {
				String fky = (String) fKeys[i];
				FirstV hv = this.values.get(fky);
				if (hv.key.equals(file.code)) {
					fkey = fky;
					break;
				}
			}
		}

		if (!TextUtils.isEmpty(fkey)) {
			if (this.values.containsKey(fkey)) {
				FirstV fv = this.values.get(fkey);
				if (fv != null && fv.fv != null) {
					TextView tv = (TextView) fv.fv.findViewById(R.id.type_tv);
					// A child whose parent row shows no text yields no options and instead asks
					// the user to pick the parent first, using the parent's name from the field
					// list.
					if (TextUtils.isEmpty(tv.getText().toString())) {
						String name = "";
						int count = OtherUtils.listSize(personal);
						for (int i = 0; i < count; i++) {
							HashMap<String, SYSDictResult.PersonalProfile> per = personal
									.get(i);
							if(per == null || per.size() == 0){
								continue;
							}
							String key = (String) per.keySet().toArray()[0];
							if (TextUtils.equals(fkey, key)) {
								SYSDictResult.PersonalProfile pp = per.get(key);
								name = pp.name;
								break;
							}
						}
						if (!TextUtils.isEmpty(name)) {
							ExceptionHandler.toastException(mContext,
									"请选择" + name);
						}
						return;
					}
					// Child options are keyed by the parent's stored option key, not by its shown
					// text.
					String value = parent.detail
							.getValue(fkey);
					if (!OtherUtils.isMapEmpty(fv.value)) {
						HashMap<String, SYSDictResult.ValueInfo> sys = fv.value.get(value);
						if (!OtherUtils.isMapEmpty(sys)) {
							Object[] vKeys = sys.keySet().toArray();
							// Child keys are sorted in natural String order, while top-level keys
							// go through OtherUtils.sort.
							Arrays.sort(vKeys);
							int vlen = vKeys.length;
							for (int k = 0; k < vlen; k++) {
								String vKey = (String) vKeys[k];
								SYSDictResult.ValueInfo lv = sys
										.get(vKey);
								// Only options whose del is 'no' are offered; keys and values are
								// appended together, so their indexes stay aligned for the
								// chooser.
								if (lv.del.equals("no")) {
									keys.add(vKey);
									values.add(lv.name);
								}
							}
						}
					}
				}
			}
		} else {
			Object[] vKeys = file.value.keySet().toArray();
			vKeys = OtherUtils.sort(vKeys);
			int vlen = vKeys.length;
			for (int k = 0; k < vlen; k++) {
				String vKey = (String) vKeys[k];
				HashMap<String, ?> value = file.value.get(vKey);
				if(value != null && value.size() > 0){
					// String.valueOf turns a missing del into the text 'null', which never equals
					// 'no', so such options are dropped.
					String name = String.valueOf(value.get("name"));
					String del = String.valueOf(value.get("del"));
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(del)) {
						if (del.equals("no")) {
							keys.add(vKey);
							values.add(name);
						}
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are applied only for this request code with RESULT_OK and a non-null intent;
		// super runs in every case.
		if (requestCode == CHOOSE_CONDITION_REQUESTCODE
				&& resultCode == Activity.RESULT_OK) {
			if(data != null){
				ConditionsResult result = (ConditionsResult) data
						.getSerializableExtra("result");
				// The chosen key is stored in profile and detail data, while the row shows the
				// chosen name.
				final TextView value_tv = (TextView) clickView.findViewById(R.id.type_tv);
				value_tv.setText(result.value);
				value_tv.setTag(result.key);
				SYSDictResult.PersonalProfile file = (SYSDictResult.PersonalProfile) clickView.getTag();
				putValue(file, result.key);
				parent.detail.data.put(file.code, result.key);
				ViewUtils.upViewData(mContext, value_tv, result.key, file);
				
				if ("fenqi_code".equals(file.code)) {
					parent.detail.data.put("fenqi_name",
							result.value);
				}
				
				// Changing a parent resets its child row: an empty key clears it; otherwise the
				// first child option with del 'no' in HashMap order is selected, and a parent
				// option without children also clears it.
				if (!OtherUtils.isMapEmpty(values)
						&& values.containsKey(file.code)) {
					FirstV fv = values.get(file.code);
					if (fv == null || fv.sv == null)
						return;
					TextView tv = (TextView) fv.sv.findViewById(R.id.type_tv);
					tv.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(result.key)) {
						tv.setText("");
						// This overload only updates an existing profile entry, so a child without
						// a registered entry is written to detail data alone.
						putValue(fv.key, "");
						parent.detail.data.put(fv.key, "");
					} else {
						if (!OtherUtils.isMapEmpty(fv.value)) {
							HashMap<String, SYSDictResult.ValueInfo> lv = fv.value.get(result.key);
							if (!OtherUtils.isMapEmpty(lv)) {
								Object[] lkeys = lv.keySet().toArray();
								for (int i = 0; i < lkeys.length; i++) {
									String lk = (String) lkeys[i];
									SYSDictResult.ValueInfo value = lv.get(lk);
									if (value.del.equals("no")) {
										tv.setText(value.name);
										putValue(fv.key, lk);
										parent.detail.data.put(fv.key, lk);
										break;
									}
								}
							} else {
								tv.setText("");
								putValue(fv.key, "");
								parent.detail.data.put(fv.key, "");
							}
						} else {
							tv.setText("");
							putValue(fv.key, "");
							parent.detail.data.put(fv.key, "");
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onKeyboardStateChanged(int state) {
		// States -2 and -3 toggle sv's show flag; on -3 the focused edit box, if any, also gets
		// its cursor moved to the end of its text.
		switch (state) {
		case -2:
			sv.setShow(false);
			break;
		case -3:
			sv.setShow(true);
			Object[] keys = views.keySet().toArray();
			for (int i = 0; i < views.size(); i++) {
				EditText tv = (EditText) views.get(keys[i]);
				if (tv.isFocused()) {
					tv.setSelection(tv.getText().toString().length());
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {

	}

	@Override
	public void onScrollChanged() {
		// Scrolling while the layout reports soft state -3 calls closeSoftKey on the host
		// activity.
		if (keyboardLayout.getSoftState() == -3) {
			OtherUtils.closeSoftKey(getActivity());
		}
	}

	/***
	 * 保存file对应的值到profile
	 * 
	 * @param file
	 * @param value
	 */
	private void putValue(SYSDictResult.PersonalProfile file, String value) {
		// Creates the profile map on demand, then updates the entry for file.code or builds one
		// from the definition, so after this call an entry for that code exists.
		if (parent.profile == null) {
			parent.profile = new HashMap<String, ProfileInfo>();
		}
		ProfileInfo info = null;
		if (parent.profile.containsKey(file.code)) {
			info = parent.profile.get(file.code);
			info.value = value;
		} else {
			info = new ProfileInfo();
			info.must = file.must;
			info.name = file.name;
			info.value = value;
		}
		parent.profile.put(file.code, info);
	}

	/**
	 * 更新已有字段的值
	 * 
	 * @param code
	 * @param value
	 */
	private void putValue(String code, String value) {
		// Unlike the other overload, this never adds an entry; an unknown code leaves profile
		// unchanged, apart from creating an empty map when it was null.
		if (parent.profile == null) {
			parent.profile = new LinkedHashMap<String, ProfileInfo>();
		}
		if (parent.profile.containsKey(code)) {
			ProfileInfo info = parent.profile.get(code);
			info.value = value;
			parent.profile.put(code, info);
		}
	}
	
	/**
	 * Cascade record for one parent field: key is the child field code, fv the parent row, sv the
	 * child row, and value maps each parent option key to that option's child options.
	 */
	class FirstV {
		String key;
		View fv, sv;
		HashMap<String, HashMap<String, SYSDictResult.ValueInfo>> value;
	}
}
