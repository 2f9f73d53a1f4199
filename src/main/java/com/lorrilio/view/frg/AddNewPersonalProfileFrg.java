/*
 * Builds an editable form of profile fields from a list of single-entry maps (field code to
 * PersonalProfile) and keeps the hosting AddNewPersonalProfileAct's profile and detail.data maps
 * in step with user input. initView first scans the list for linked pairs, where each option of a
 * first select field carries the option map of a second field, and only then inflates one row per
 * field, so rows can find their pair data. Text rows write through on every keystroke. Select rows
 * open ChooseConditionsAct or MultiChooseConditionsAct and apply the result in onActivityResult,
 * which also resets the paired second field. Keyboard and scroll callbacks from the custom layout
 * and scroll view manage the soft keyboard.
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
import com.lorrilio.bean.SYSDictResult.PersonalProfile;
import com.lorrilio.bean.SYSDictResult.ValueInfo;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.view.R;
import com.lorrilio.view.act.AddNewPersonalProfileAct;
import com.lorrilio.view.act.ChooseConditionsAct;
import com.lorrilio.view.act.MultiChooseConditionsAct;
import com.lorrilio.view.base.BaseFrg;
import com.aldemex.framework.util.Log;
import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.libutils.ViewUtils;
import com.lorrilio.view.widget.KeyboardListenRelativeLayout;
import com.lorrilio.view.widget.KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener;
import com.lorrilio.view.widget.MyScrollView;
import com.lorrilio.view.widget.MyScrollView.ScrollViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldemex.framework.agent.VKStatsAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AddNewPersonalProfileFrg extends BaseFrg implements ScrollViewListener, IOnKeyboardStateChangedListener {
	/**
	 * Pair data for one first-level select field, stored in values under that field's code and
	 * filled in two stages: value and key while scanning the profile list, fv and sv when the rows
	 * are inflated.
	 */
	class FirstV {
		/**
		 * First-level option key to the second field's options (option key to ValueInfo) offered
		 * when that option is chosen.
		 */
		HashMap<String, HashMap<String, ValueInfo>> value;
		/**
		 * Code of the second field of the pair, taken from the one nested key that is neither
		 * "name" nor "del".
		 */
		String key;
		/**
		 * Row view of the first field, read by getSysValue to check that a first-level choice is
		 * shown.
		 */
		View fv;
		/**
		 * Row view of the second field, reset by onActivityResult when the first field changes.
		 */
		View sv;
	}

	/**
	 * Shared by both chooser launches; onActivityResult handles only this code.
	 */
	public static int CHOOSE_CONDITION_REQUESTCODE = 88;
	private MyScrollView sv;
	private LinearLayout content_layout;
	private KeyboardListenRelativeLayout keyboardLayout;
	/**
	 * Host activity, cast from mContext; its profile and detail maps are written directly.
	 */
	private AddNewPersonalProfileAct parent;
	private ArrayList<HashMap<String, PersonalProfile>> personal;
	private HashMap<String, FirstV> values;// 联动选项数据
	private boolean save = true;
	/**
	 * Text and number inputs by field code, walked by onKeyboardStateChanged to move the cursor in
	 * the focused one.
	 */
	private HashMap<String, EditText> views;
	/**
	 * Last select row clicked; onActivityResult reads its text view and PersonalProfile tag, so it
	 * must be set before a chooser is launched.
	 */
	private View clickView;
	private Gson mGson;

	/**
	 * Read by the host; starts true and is flipped only by the switch row, which exists only when
	 * position is 0.
	 */
	public boolean isSave() {
		return save;
	}

	/**
	 * Arguments read back in initView: "personal" drives the rows and a "position" of 0 adds the
	 * switch row.
	 */
	public static Bundle buildBundle(int position, ArrayList<HashMap<String, PersonalProfile>> personal) {
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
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

	@Override
	@SuppressWarnings("unchecked")
	protected void initView(Bundle savedInstanceState) {
		if (getArguments() != null) {
			personal = (ArrayList<HashMap<String, PersonalProfile>>) getArguments().getSerializable("personal");
			parent = (AddNewPersonalProfileAct) mContext;
			mGson = new Gson();
			views = new HashMap<String, EditText>();
			values = new HashMap<String, AddNewPersonalProfileFrg.FirstV>();
			sv = (MyScrollView) findViewById(R.id.scroll_sv);
			sv.setScrollViewListener(this);
			keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
			keyboardLayout.setOnKeyboardStateChangedListener(this);
			content_layout = (LinearLayout) findViewById(R.id.content_layout);
			int count = OtherUtils.listSize(personal);
			for (int i = 0; i < count; i++) {
				HashMap<String, PersonalProfile> per = personal.get(i);
				// Each list entry is meant to hold one field; only the first key of the map is
				// used, so empty maps are skipped.
				if (per != null && per.size() != 0) {
					String key = (String) per.keySet().toArray()[0];
					PersonalProfile file = per.get(key);
					if (file != null) {
						// A type with more than one "|" part and a non-empty option map marks a
						// first-level field of a linked pair.
						String[] types = file.type.split("\\|");
						if (types.length > 1 && !OtherUtils.isMapEmpty(file.value)) {
							FirstV fv = new FirstV();
							Object[] fkeys = file.value.keySet().toArray();
							HashMap<String, HashMap<String, ValueInfo>> svs = new HashMap<String, HashMap<String, ValueInfo>>();
							for (int j = 0; j < fkeys.length; j++) {
								String fkey = fkeys[j].toString();
								HashMap<String, ?> s = file.value.get(fkey);
								Object[] ok = s.keySet().toArray();
								for (int m = 0; m < ok.length; m++) {
									String os = ok[m].toString();
									// A first-level option is linked only if its map has exactly
									// three keys; the two besides "name" and "del" are skipped, so
									// the third key names the second field. For example
									// {"name":"A","del":"no","city":{...}} makes fv.key "city" and
									// svs gets the "city" options under this option's key.
									if (ok.length == 3 && !TextUtils.equals(os, "name") && !TextUtils.equals(os, "del")) {
										Object o = s.get(os);
										// The nested options arrive as untyped maps, so they are
										// round-tripped through JSON to obtain typed ValueInfo
										// entries; a parse failure leaves value null and the
										// option is skipped.
										String result = mGson.toJson(o);
										HashMap<String, ValueInfo> value = null;
										try {
											value = mGson.fromJson(result, new TypeToken<HashMap<String, ValueInfo>>() {
											}.getType());
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (value != null) {
											svs.put(fkey, value);
											fv.key = os;
										}
									}
								}
							}
							// A first-level field enters values only when at least one of its
							// options yielded second-level data.
							if (!OtherUtils.isMapEmpty(svs)) {
								fv.value = svs;
								values.put(key, fv);
							}
						}
					}
				}
			}
			// Rows are built in a second pass because addContentItemView needs the complete values
			// map to find both halves of each pair.
			for (int i = 0; i < count; i++) {
				HashMap<String, PersonalProfile> per = personal.get(i);
				if (per != null && per.size() != 0) {
					String key = (String) per.keySet().toArray()[0];
					PersonalProfile file = per.get(key);
					if (file != null) {
						// The list key becomes the field code that every later lookup in profile,
						// detail and values uses.
						file.code = key;
						addContentItemView(file, i == count - 1);
					}
				}
			}
			// A hidden extra row is appended after the fields.
			View emptyView = View.inflate(mContext, R.layout.item_add_new_customer_normal, null);
			emptyView.setVisibility(View.GONE);
			content_layout.addView(emptyView);
			int position = getArguments().getInt("position", -1);
			// Only the page at position 0 gets the switch row; its clicks come back to onClick
			// through this fragment.
			if (position == 0) {
				View v = View.inflate(mContext, R.layout.item_switch_phone_view, null);
				TextView switch_tv = (TextView) v.findViewById(R.id.switch_tv);
				switch_tv.setSelected(save);
				switch_tv.setOnClickListener(this);
				content_layout.addView(v);
			}
		}
	}

	/**
	 * 添加内容项
	 */
	private void addContentItemView(final PersonalProfile file, boolean isLast) {
		// Fields marked deleted get no row and no profile entry, so putValue(String, String) later
		// ignores their code.
		if (file == null || TextUtils.equals(file.del, "yes")) {
			return;
		}
		// Registers the field in the host's profile with its current stored value before any view
		// is built, so required-field data exists even if the user never touches it.
		ProfileInfo info = new ProfileInfo();
		info.must = file.must;
		info.name = file.name;
		info.value = parent.detail.getValue(file.code);
		parent.profile.put(file.code, info);
		View v = null;
		// Only the part before the first "|" picks the row layout; types matching none of the four
		// get no row.
		String type = file.type.split("\\|")[0];// text-word,text-num,select-sigle,select-mulit
		if (TextUtils.equals(type, "text-word")) {
			v = View.inflate(mContext, R.layout.item_add_new_customer_edit_text, null);
			final EditText type_tv = (EditText) v.findViewById(R.id.type_tv);
			addStateEvent(type_tv, file);
			String value = parent.detail.getValue(file.code);
			// A stored "0" is shown as an empty field.
			if (TextUtils.equals("0", value)) {
				value = "";
			}
			type_tv.setText(value);
			// Places the cursor at the end of the prefilled text.
			type_tv.setSelection(type_tv.getEditableText().toString().length());
			// Each edit goes to both the profile entry and detail.data under the field code.
			type_tv.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					putValue(file, s.toString());
					parent.detail.data.put(file.code, s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			views.put(file.code, type_tv);
		} else if (TextUtils.equals(type, "text-num")) {
			v = View.inflate(mContext, R.layout.item_add_new_customer_edit_number, null);
			final EditText type_tv = (EditText) v.findViewById(R.id.type_tv);
			// 统计埋点
			addStateEvent(type_tv, file);
			String value = parent.detail.getValue(file.code);
			if (TextUtils.equals("0", value)) {
				value = "";
			}
			type_tv.setText(value);
			type_tv.setSelection(type_tv.getEditableText().toString().length());
			type_tv.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					putValue(file, s.toString());
					parent.detail.data.put(file.code, s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			views.put(file.code, type_tv);
		} else if (TextUtils.equals(type, "select-sigle") || TextUtils.equals(type, "select-mulit")) {
			v = View.inflate(mContext, R.layout.item_add_new_customer_click, null);
			TextView value_tv = (TextView) v.findViewById(R.id.type_tv);
			String value = "";
			// For the first field of a pair, its shown value is the first-level option whose
			// nested map holds the stored second-level key with del "no"; the second field's entry
			// in detail.info is kept.
			if (!OtherUtils.isMapEmpty(values)) {
				if (values.containsKey(file.code)) {
					FirstV fv = values.get(file.code);
					String s = parent.detail.getValue(fv.key);
					// When the stored second-level key is found in no live option, value stays
					// empty and no profile write happens here.
					if (fv != null) {
						if (OtherUtils.isMapEmpty(fv.value)) {
							value = parent.detail.getValue(file.code);
						} else {
							Object[] sKeys = fv.value.keySet().toArray();
							for (int i = 0; i < sKeys.length; i++) {
								String sKey = sKeys[i].toString();
								HashMap<String, ValueInfo> vi = fv.value.get(sKey);
								if (!OtherUtils.isMapEmpty(vi) && vi.containsKey(s)) {
									ValueInfo vv = vi.get(s);
									if (vv != null && vv.del.equals("no")) {
										value = sKey;
										putValue(file, value);
										break;
									}
								}
							}
						}
					}
				} else {
					value = parent.detail.getValue(file.code);
				}
			} else {
				value = parent.detail.getValue(file.code);
			}
			ViewUtils.upViewData(mContext, value_tv, value, file);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					contentItemClick(v);
				}
			});
		}
		// Common row setup: required marker, title, PersonalProfile tag for click handling and
		// divider removal on the last row.
		if (v != null) {
			TextView must_tv = (TextView) v.findViewById(R.id.must_tv);
			if (file.must.equals("yes")) {
				must_tv.setVisibility(View.VISIBLE);
			} else {
				must_tv.setVisibility(View.INVISIBLE);
			}
			TextView item_title_tv = (TextView) v.findViewById(R.id.value_tv);
			item_title_tv.setText(file.name);
			v.setTag(file);
			if (isLast) {
				v.findViewById(R.id.line_v).setVisibility(View.GONE);
			}
			// Fills the FirstV view slots: a first-level field stores its row as fv, and any pair
			// whose key equals this code stores this row as sv.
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

	/** 统计埋点 */
	private void addStateEvent(final EditText type_tv, final PersonalProfile file) {
		// The value stored when the row is built; edits that only restore it are not counted.
		final String value = parent.detail.getValue(file.code);
		type_tv.setTag(R.id.stat_event_value, value);
		type_tv.setTag(R.id.stat_event_name, file.name);
		// This watcher is added before setText, but prefilling with the stored value does not
		// count because it equals value.
		type_tv.addTextChangedListener(new TextWatcher() {
			int textChangeFlag = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts each change to non-blank text that differs from the original; only the
				// first such change sends a stats event, once per row lifetime.
				if (s != null && s.toString().trim().length() > 0) {
					if (!s.toString().trim().equals(value)) {
						textChangeFlag++;
						if (textChangeFlag == 1 && (type_tv.getTag(R.id.stat_event_name) != null)) {
							// Stats events are sent only for fields not marked required.
							if (!file.must.equals("yes")) {
								Log.d("StatsAgent", "事件统计：描摹-" + type_tv.getTag(R.id.stat_event_name).toString());
								VKStatsAgent
										.getInstance()
										.trackEvent(getActivity(), "描摹-" + type_tv.getTag(R.id.stat_event_name).toString());
							}
						}
					}
				}
			}
		});
	}

	protected void contentItemClick(View v) {
		clickView = v;
		PersonalProfile file = (PersonalProfile) v.getTag();
		TextView value_tv = (TextView) v.findViewById(R.id.type_tv);
		String value = value_tv.getText().toString();
		// Parallel lists filled by getSysValue: keys[i] is the stored option key and values[i] its
		// label.
		ArrayList<String> values = new ArrayList<String>();
		ArrayList<String> keys = new ArrayList<String>();
		getSysValue(file, keys, values);
		// No options means no chooser; getSysValue also leaves the lists empty after showing its
		// "choose the first field" toast.
		if (OtherUtils.listSize(values) == 0) {
			return;
		}
		String type = file.type.split("\\|")[0];// text-word,text-num,select-sigle,select-mulit
		if (TextUtils.equals(type, "select-sigle")) {
			int index = -1;
			// The current choice is located by label, and -1 is passed when nothing is shown or
			// the label is not in the list.
			if (!TextUtils.isEmpty(value)) {
				index = values.indexOf(value);
			}
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("values", values);
			bundle.putStringArrayList("keys", keys);
			bundle.putInt("curPosition", index);
			ChooseConditionsAct.LaunchActFroResult(this, CHOOSE_CONDITION_REQUESTCODE, bundle);
		} else if (TextUtils.equals(type, "select-mulit")) {
			ArrayList<Integer> position = new ArrayList<Integer>();
			if (!TextUtils.isEmpty(value)) {
				// Multi-choice labels are shown space-separated, so the text is split on spaces
				// and each label that matches an option gives its index.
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
			MultiChooseConditionsAct.LaunchActFroResult(this, CHOOSE_CONDITION_REQUESTCODE, bundle);
		}
	}

	/**
	 * Fills keys and labels for a select field. A second field of a pair takes its options from
	 * the first field's current choice; any other field takes them from its own option map. Only
	 * entries whose del is "no" are included.
	 */
	private void getSysValue(PersonalProfile file, ArrayList<String> keys, ArrayList<String> values) {
		if (!OtherUtils.isMapEmpty(file.value)) {
			String fkey = "";
			if (!OtherUtils.isMapEmpty(this.values)) {
				Object[] fKeys = this.values.keySet().toArray();
				for (int i = 0; i < fKeys.length; i++) {
					// Finds the first-level field whose pair key is this field's code, making this
					// field a second field.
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
						// An empty first-field row means no first-level choice yet, so the user is
						// asked to choose that field by its name and the lists stay empty.
						if (TextUtils.isEmpty(tv.getText().toString())) {
							String name = "";
							int count = OtherUtils.listSize(personal);
							for (int i = 0; i < count; i++) {
								HashMap<String, PersonalProfile> per = personal.get(i);
								if (per != null && per.size() != 0) {
									String key = (String) per.keySet().toArray()[0];
									if (TextUtils.equals(fkey, key)) {
										PersonalProfile pp = per.get(key);
										name = pp.name;
										break;
									}
								}
							}
							if (!TextUtils.isEmpty(name)) {
								ExceptionHandler.toastException(mContext, "请选择" + name);
							}
							return;
						}
						// The first field's chosen option key, written to profile by putValue,
						// selects the second-level option set.
						String value = parent.profile.get(fkey).value;
						if (OtherUtils.isMapEmpty(fv.value)) {
							return;
						}
						HashMap<String, ValueInfo> sys = fv.value.get(value);
						if (OtherUtils.isMapEmpty(sys)) {
							return;
						}
						Object[] vKeys = sys.keySet().toArray();
						// Second-level keys are listed in natural string order.
						Arrays.sort(vKeys);
						for (int index = 0; index < vKeys.length; index++) {
							String vKey = (String) vKeys[index];
							ValueInfo lv = sys.get(vKey);
							if (lv.del.equals("no")) {
								keys.add(vKey);
								values.add(lv.name);
							}
						}
					}
				}
			} else {
				// A field not linked as a second field lists its own options, ordered by
				// OtherUtils.sort.
				Object[] vKeys = file.value.keySet().toArray();
				vKeys = OtherUtils.sort(vKeys);
				for (int index = 0; index < vKeys.length; index++) {
					String vKey = (String) vKeys[index];
					HashMap<String, ?> value = file.value.get(vKey);
					if (value == null || value.size() <= 0) {
						continue;
					}
					String name = String.valueOf(value.get("name"));
					String del = String.valueOf(value.get("del"));
					// Each option's "name" and "del" are read with String.valueOf; the option is
					// kept only when both are non-empty and del equals "no".
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(del) && del.equals("no")) {
						keys.add(vKey);
						values.add(name);
					}
				}
			}
		}
	}

	/**
	 * Applies a chooser result to clickView, records it in profile and detail.data, and for a
	 * first field of a pair updates the second field to match.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOOSE_CONDITION_REQUESTCODE && resultCode == Activity.RESULT_OK && data != null) {
			ConditionsResult result = (ConditionsResult) data.getSerializableExtra("result");
			// The row's text view gets the label from the result and its tag the key.
			TextView value_tv = (TextView) clickView.findViewById(R.id.type_tv);
			value_tv.setText(result.value);
			value_tv.setTag(result.key);
			PersonalProfile file = (PersonalProfile) clickView.getTag();
			if (!file.must.equals("yes")) {
				Log.d("StatsAgent", "事件统计：描摹-" + file.name);
				VKStatsAgent.getInstance().trackEvent(getActivity(), "描摹-" + file.name);
			}
			// The chosen key, not the label, is stored, then upViewData renders the display text
			// for it.
			putValue(file, result.key);
			parent.detail.data.put(file.code, result.key);
			ViewUtils.upViewData(mContext, value_tv, result.key, file);
			// Only a first-level field whose second row exists goes on to reset that second field.
			if (!OtherUtils.isMapEmpty(values)) {
				if (values.containsKey(file.code)) {
					FirstV fv = values.get(file.code);
					if (fv == null || fv.sv == null) {
						return;
					}
					TextView tv = (TextView) fv.sv.findViewById(R.id.type_tv);
					tv.setVisibility(View.VISIBLE);
					// With no key, no pair options, or no options for the chosen key, the second
					// field is cleared in the view, profile and detail.data.
					if (TextUtils.isEmpty(result.key)) {
						tv.setText("");
						putValue(fv.key, "");
						parent.detail.data.put(fv.key, "");
					} else {
						if (OtherUtils.isMapEmpty(fv.value)) {
							tv.setText("");
							putValue(fv.key, "");
							parent.detail.data.put(fv.key, "");
						} else {
							HashMap<String, ValueInfo> lv = fv.value.get(result.key);
							if (OtherUtils.isMapEmpty(lv)) {
								tv.setText("");
								putValue(fv.key, "");
								parent.detail.data.put(fv.key, "");
							} else {
								// Otherwise the second field takes the first option with del "no"
								// in map iteration order; if all are deleted, its old text and
								// value stay.
								Object[] lkeys = lv.keySet().toArray();
								for (int i = 0; i < lkeys.length; i++) {
									String lk = (String) lkeys[i];
									ValueInfo value = lv.get(lk);
									if (value.del.equals("no")) {
										tv.setText(value.name);
										putValue(fv.key, lk);
										parent.detail.data.put(fv.key, lk);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		// Called for every result, including ones this fragment does not handle.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Switch row: flips save, mirrors it in the selected state and toasts whether contacts
		// will sync to the phone contacts.
		if (v.getId() == R.id.switch_tv) {
			TextView tv = (TextView) v;
			save = !save;
			tv.setSelected(save);
			ExceptionHandler.toastException(mContext, save ? "联系人同步到手机通讯录" : "联系人不同步到手机通讯录");
		}
		// Passes the click to BaseFrg for handling of other views.
		super.onClick(v);
	}

	@Override
	public void onScrollChanged() {
		// Scrolling while the keyboard layout reports state -3 closes the soft keyboard.
		if (keyboardLayout.getSoftState() == -3) {
			OtherUtils.closeSoftKey(getActivity());
		}
	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
	}

	/**
	 * State -3 calls setShow(true) on the scroll view and moves the cursor to the end of the
	 * focused text or number input; state -2 calls setShow(false); other states do nothing.
	 */
	@Override
	public void onKeyboardStateChanged(int state) {

		switch (state) {
		case -3:

			sv.setShow(true);
			Object[] keys = views.keySet().toArray();
			for (int i = 0; i < views.size(); i++) {
				EditText tv = views.get(keys[i]);
				if (tv.isFocused()) {
					tv.setSelection(tv.getText().toString().length());
				}
			}
			break;
		case -2:

			sv.setShow(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Stores a value for a field, creating its profile entry from the field's name and required
	 * flag when missing; the profile map itself is created on first use.
	 */
	private void putValue(PersonalProfile file, String value) {
		if (parent.profile == null) {
			parent.profile = new LinkedHashMap<String, ProfileInfo>();
		}
		ProfileInfo info;
		if (!parent.profile.containsKey(file.code)) {
			info = new ProfileInfo();
			info.must = file.must;
			info.name = file.name;
			info.value = value;
		} else {
			info = parent.profile.get(file.code);
			info.value = value;
		}
		parent.profile.put(file.code, info);
	}

	/**
	 * Updates the value of an existing profile entry only; codes never registered, such as those
	 * of deleted fields, are ignored.
	 */
	private void putValue(String code, String value) {
		if (parent.profile == null) {
			parent.profile = new LinkedHashMap<String, ProfileInfo>();
		}
		if (!parent.profile.containsKey(code)) {
			return;
		}
		ProfileInfo info = parent.profile.get(code);
		info.value = value;
		parent.profile.put(code, info);
	}
}
