/*
 * Shows the condition labels passed in by the caller in a grid and returns the tapped one as a
 * ConditionsResult. Callers start it through a static helper with a bundle that holds parallel
 * "values" and "keys" lists and a "curPosition" to pre-select. onCreate reads these, fills the
 * adapter, and narrows the window to the widest grid child, capped at 0.618 of Cfg.scrrenWidth.
 * Each tap finishes the screen at once with RESULT_OK and an extra named "result": the tapped key
 * and value, or empty strings when that cell was already selected.
 */
package com.lorrilio.view.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.view.Cfg;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.ConditionsAdapter;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;

public class ChooseConditionsAct extends FragmentActivity implements AdapterView.OnItemClickListener {

	
	private GridView conditions_lv;
	private ConditionsAdapter mAdapter;
	private ArrayList<String> values,keys;
	/**
	 * -1 means no cell is pre-selected, and it is also the value used when the launch carries no
	 * extras.
	 */
	private int curPosition=-1;
	
	public static void LaunchActFroResult(Fragment context, int requestCode,
			 Bundle bundle) {
	    	Intent intent = new Intent(context.getActivity(), ChooseConditionsAct.class);
	    	if(bundle!=null){
	    		intent.putExtras(bundle);
	    	}
	    	context.startActivityForResult(intent, requestCode);
	    }
	 public static void LaunchActFromChildFrgFroResult(Fragment context, int requestCode,
			 Bundle bundle) {
	    	Intent intent = new Intent(context.getActivity(), ChooseConditionsAct.class);
	    	if(bundle!=null){
	    		intent.putExtras(bundle);
	    	}
	    	// Unlike the first helper, the request is started from the parent fragment, so the
	    	// result is delivered there; context must sit inside a parent fragment.
	    	context.getParentFragment().startActivityForResult(intent, requestCode);
	    }
	 public static void LaunchActFroResult(Activity context, int requestCode,
			 Bundle bundle) {
	    	Intent intent = new Intent(context, ChooseConditionsAct.class);
	    	if(bundle!=null){
	    		intent.putExtras(bundle);
	    	}
	    	context.startActivityForResult(intent, requestCode);
	    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_conditions);
		if(getIntent()!=null){
			Bundle bundle=getIntent().getExtras();
			// Without extras, empty lists and -1 are put in so the rest of setup runs with an
			// empty grid and nothing selected.
			if(bundle==null){
				bundle=new Bundle();
				bundle.putStringArrayList("values", new ArrayList<String>());
				bundle.putStringArrayList("keys", new ArrayList<String>());
				bundle.putInt("curPosition", -1);
			}
			values=bundle.getStringArrayList("values");
			keys=bundle.getStringArrayList("keys");
			curPosition=bundle.getInt("curPosition");
			
			conditions_lv=(GridView)findViewById(R.id.conditions_lv);
			conditions_lv.setOnItemClickListener(this);
			mAdapter=new ConditionsAdapter(ChooseConditionsAct.this);
			conditions_lv.setAdapter(mAdapter);
			
			mAdapter.setList(values);
			mAdapter.setSelectPosition(curPosition);
			mAdapter.notifyDataSetChanged();
			// Example: with Cfg.scrrenWidth at 1080 the cap is 1080 * 0.618 = 667.44, cast to 667;
			// a widest child of 800 is cut to 667, and one of 500 is kept.
			int width=OtherUtils.setListViewChildrenMaxWidth(conditions_lv);
			if(width>(Cfg.scrrenWidth*0.618)){
				width=(int) (Cfg.scrrenWidth*0.618);
			}
			getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
			
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.x = Cfg.scrrenWidth;
			lp.y = 0;
			lp.horizontalMargin = 0f;
			lp.verticalMargin = 0f;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ConditionsResult result =new ConditionsResult();
		// getSelectPosition() yields a list here, so the tapped position is looked up among those
		// already marked; an index of -1 means it was not selected yet.
		int index=mAdapter.getSelectPosition().indexOf(position);
		if(index<0){
			mAdapter.setSelectPosition(position);
			// keys and values must line up with the adapter's list, since the same position
			// indexes both.
			result.key=keys.get(position);
			result.value=values.get(position);
		}else{
			// remove takes the slot found by indexOf, not the position value, so the right entry
			// is dropped even when the two numbers differ.
			mAdapter.getSelectPosition().remove(index);
			result.key="";
			result.value="";
		}
		mAdapter.notifyDataSetChanged();
		Intent i=new Intent();
		i.putExtra("result", result);
		// The result is set before finish so that it reaches the launching screen together with
		// RESULT_OK.
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	
}
