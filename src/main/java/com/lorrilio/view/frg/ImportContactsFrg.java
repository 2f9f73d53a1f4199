/*
 * Collects three choices for importing contacts, which are passed in the arguments as a JSON
 * string, and submits them with the app's project code to the server. Each choice row is a
 * LinearLayout whose second child is a TextView that shows the chosen label and carries the chosen
 * key as its tag. Tapping a row opens ChooseConditionsAct with the options loaded for that row.
 * The picked result comes back through onActivityResult and is written into the row remembered in
 * click_view. The filter button checks that every row has a key, sends the ADD_MATCH_USER request
 * and shows the server's message in a dialog.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.act.ChooseConditionsAct;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.dialog.CustomerCollectionDialog;
import com.lorrilio.view.utils.CustomerUtil;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ImportContactsFrg extends BaseFrg {
	/**
	 * All three rows share one request code; click_view, not the code, tells which row a result
	 * belongs to.
	 */
	private static final int CHOOSE_CONDITIONS_REQUESTCODE = 88;
	private String user_json;
	private ArrayList<View> value_layouts;
	/**
	 * Last view clicked; it is saved by id across recreation, so a result that arrives after the
	 * fragment is rebuilt still reaches the right row.
	 */
	private View click_view;
	public static Bundle buildBundle(String user_json) {
		Bundle bundle = new Bundle();
		bundle.putString("user_json", user_json);
		return bundle;
	}
	@Override
	protected int contentView() {
		return R.layout.frg_import_contacts;
	}

	@Override
	protected boolean titleBarVisible() {
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Without arguments nothing is wired, so neither the rows nor the button respond.
		if(getArguments() != null){
			user_json = getArguments().getString("user_json");
			initTitleBar(true, "导入");
			value_layouts = new ArrayList<View>(2);
			value_layouts.add(findViewById(R.id.fenqi_value_layout));
			value_layouts.add(findViewById(R.id.addsource_value_layout));
			// Order matters: the filter branch reads indices 0, 1 and 2 as the fenqi_code,
			// addsource and m_13 values.
			value_layouts.add(findViewById(R.id.m_13_layout));
			for(int i = 0;i < value_layouts.size();i++){
				value_layouts.get(i).setOnClickListener(this);
			}
			findViewById(R.id.filter_btn).setOnClickListener(this);
			if(savedInstanceState != null){
				int clickId = savedInstanceState.getInt("click_view_id", View.NO_ID);
				if(clickId != View.NO_ID){
					click_view = findViewById(clickId);
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(click_view != null){
			outState.putInt("click_view_id", click_view.getId());
		}
	}

	@Override
	public void onClick(View v) {
		// Recorded before the switch, so the filter button also overwrites it; a chooser result is
		// only expected right after a row tap.
		click_view = v;
		switch (v.getId()) {
		case R.id.fenqi_value_layout:
		case R.id.addsource_value_layout:
		case R.id.m_13_layout:
			popForValue(v);
			break;
		case R.id.filter_btn:
			// Each failed check returns early with a toast, which also skips super.onClick.
			if(TextUtils.isEmpty(user_json)){
				ExceptionHandler.toastException(mContext, "未选择联系人");
				return;
			}
			LinearLayout fenqi_layout = (LinearLayout)value_layouts.get(0);
			// Keys are read from the TextView tags written by updateValue, not from the displayed
			// text.
			String fenqi_code = (String)fenqi_layout.getChildAt(1).getTag();
			LinearLayout addsource_layout = (LinearLayout)value_layouts.get(1);
			String addsource = (String)addsource_layout.getChildAt(1).getTag();
			LinearLayout m_13_layout = (LinearLayout)value_layouts.get(2);
			String m_13_ = (String)m_13_layout.getChildAt(1).getTag();
			String pro_code = App.getInstance().getProCode();
			if(TextUtils.isEmpty(fenqi_code)){
				ExceptionHandler.toastException(mContext, "请选择项目分期");
				return;
			}
			if(TextUtils.isEmpty(addsource)){
				ExceptionHandler.toastException(mContext, "请选择客户来源");
				return;
			}
			if(TextUtils.isEmpty(m_13_)){
				ExceptionHandler.toastException(mContext, "请选择意向等级");
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("pro_code", pro_code);
			param.put("fenqi_code", fenqi_code);
			param.put("user_json", user_json);
			param.put("addsource", addsource);
			param.put("m_13", m_13_);
			new NetDataTask(mContext, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.ADD_MATCH_USER, param), new Command() {
				@Override
				public void requestCallback(NetData netData, Exception e) {
					if(e != null){
						ExceptionHandler.toastException(mContext,e);
					}else{
						// On success the message from the response head is shown in a dialog
						// hosted by the parent fragment manager.
						CustomerCollectionDialog dlg = new CustomerCollectionDialog("导入客户", netData.headInfo.msg);
						dlg.show(getFragmentManager(), ImportContactsFrg.class.getName());
					}
				}
			}).execute();
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	private void popForValue(View v) {
		// The row's own tag names the option set, and CustomerUtil fills the parallel values and
		// keys lists from it.
		String title = (String)v.getTag();
		ArrayList<String> values = new ArrayList<String>();
		ArrayList<String> keys = new ArrayList<String>();
		CustomerUtil.getSysValue(mContext, values, keys, title);
		// If there are no options, no chooser is opened.
		if(OtherUtils.isListEmpty(values))
			return;
		LinearLayout v_1 = (LinearLayout)v;
		TextView cur_value = (TextView) v_1.getChildAt(1);
		String cur_value_1 = cur_value.getText().toString();
		// Preselects the current label: -1 when the row is empty or its text is not among the
		// values, otherwise its index; for example, text equal to values.get(2) gives 2.
		int curPosition = -1;
		if(!TextUtils.isEmpty(cur_value_1)){
			curPosition = values.indexOf(cur_value_1); 
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("values", values);
		bundle.putStringArrayList("keys", keys);
		bundle.putInt("curPosition", curPosition);
		ChooseConditionsAct.LaunchActFroResult(this, CHOOSE_CONDITIONS_REQUESTCODE, bundle);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK && data != null){
			if(requestCode == CHOOSE_CONDITIONS_REQUESTCODE){
				ConditionsResult result = (ConditionsResult) data.getSerializableExtra("result");
				// result.key becomes the row's tag and result.value becomes its text.
				updateValue(click_view, result.key, result.value);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void updateValue(View v, String newKeyValue, String newValue) {
		LinearLayout v_1 = (LinearLayout)v;
		TextView cur_value = (TextView) v_1.getChildAt(1);
		// The tag is always overwritten, so the key stays current even when the label text is
		// unchanged.
		cur_value.setTag(newKeyValue);
		String oldValue = cur_value.getText().toString();
		if(!TextUtils.equals(oldValue, newValue)){
			cur_value.setText(newValue);
		}
	}
}
