/*
 * A generic host that shows one fragment, picked by class, with no title bar. Each launch helper
 * stores the class in the static mCls and then starts this activity, optionally with extras.
 * loadfragment creates an instance of that class with its no-argument constructor, passes the
 * extras as its arguments and places it in root_layout. Each created fragment is also pushed on a
 * static stack shared by all instances. The top of that stack receives forwarded activity results
 * and back presses, and it is popped again in finish.
 */
package com.lorrilio.view.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.aldemex.framework.app.BaseFragment;

import java.util.Stack;

public class FragmentSingleAct extends BaseFragAct {
	/**
	 * Set just before each start, so the latest launch decides what the next instance shows.
	 */
	private static Class<?> mCls;
	
	public static void LaunchAct(Context context, Class<?> cls) {
		mCls = cls;
		Intent intent = new Intent(context, FragmentSingleAct.class);
		context.startActivity(intent);
	}

	public static void LaunchAct(Context context, Class<?> cls, Bundle bundle) {
		mCls = cls;
		Intent intent = new Intent(context, FragmentSingleAct.class);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	public static void LaunchActFroResult(Activity context, int requestCode,
			Class<?> cls) {
		mCls = cls;
		Intent intent = new Intent(context, FragmentSingleAct.class);
		context.startActivityForResult(intent, requestCode);
	}

	public static void LaunchActFroResult(Activity context, int requestCode,
			Class<?> cls, Bundle bundle) {
		mCls = cls;
		Intent intent = new Intent(context, FragmentSingleAct.class);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		context.startActivityForResult(intent, requestCode);
	}

	public static void LaunchActFroResult(Fragment context, int requestCode,
			Class<?> cls) {
		mCls = cls;
		Intent intent = new Intent(context.getActivity(), FragmentSingleAct.class);
		context.startActivityForResult(intent, requestCode);
	}

	public static void LaunchActFroResult(Fragment context, int requestCode,
			Class<?> cls, Bundle bundle) {
		mCls = cls;
		Intent intent = new Intent(context.getActivity(), FragmentSingleAct.class);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * The names the newer screens call.
	 */
	public static void launchAct(Context context, Class<?> cls) {
		LaunchAct(context, cls);
	}

	public static void launchAct(Context context, Class<?> cls, Bundle bundle) {
		LaunchAct(context, cls, bundle);
	}

	public static void launchActFroResult(Activity context, int requestCode, Class<?> cls, Bundle bundle) {
		LaunchActFroResult(context, requestCode, cls, bundle);
	}

	public static void launchActFroResult(Fragment context, int requestCode, Class<?> cls, Bundle bundle) {
		LaunchActFroResult(context, requestCode, cls, bundle);
	}

	/**
	 * Static, so it outlives any single instance and collects fragments from every open
	 * FragmentSingleAct, with the newest at the end.
	 */
	private static Stack<Fragment> mFrgStack;
	
	@Override
	protected int contentView() {
		return R.layout.act_fragment;
	}

	@Override
	protected boolean titleBarVisible() {
		return false;
	}

	@Override
	public boolean isStatPager(){
		return false;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		loadfragment();
	}

	private void loadfragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		boolean loadSuc = false;
		Fragment fragment =null;
		try {
			// With no class stored there is nothing to create, and the activity stays empty.
			if(mCls == null) {
				return;
			}
			if (!loadSuc) {
				// newInstance needs an accessible no-argument constructor; if it throws either of
				// the two caught exceptions, fragment stays null and the method returns below
				// without committing.
				fragment = (Fragment) mCls.newInstance();
				pushActivity(fragment);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		if (fragment == null) {
			return;
		}
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// The launch extras become the fragment's arguments, so the fragment reads them
			// through getArguments.
			fragment.setArguments(bundle);
		}
		fragmentTransaction.replace(R.id.root_layout, fragment);
		fragmentTransaction.disallowAddToBackStack();
		// commitAllowingStateLoss lets the transaction go through even after the activity state
		// has been saved, at the cost of the change possibly not being restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void popActivity(Fragment frg) {
		if (null != frg && null != mFrgStack) {
			mFrgStack.remove(frg);
		}
	}

	private Fragment currentfrg() {
		Fragment frg = null;
		// Returns the most recently pushed fragment, or null when the stack was never created or
		// is empty.
		if (null != mFrgStack && !mFrgStack.empty()) {
			frg = mFrgStack.lastElement();
		}
		return frg;
	}

	private void pushActivity(Fragment frg) {
		if (null == mFrgStack) {
			mFrgStack = new Stack<Fragment>();
		}
		mFrgStack.add(frg);
	}

	@Override
	public void finish() {
		// Pops the top fragment before closing, so the one beneath it receives the forwarded
		// results and back presses again.
		popActivity(currentfrg());
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handed to the top fragment directly and then also go through the normal
		// activity path.
		Fragment fm = currentfrg();
		if (fm != null) {
			fm.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Fragment frg = currentfrg();
		if (frg != null) {
			// A BaseFragment whose onBackPressed returns true handles back itself through
			// onFrgBackPressed; otherwise the default activity back behaviour runs.
			if (frg instanceof BaseFragment && ((BaseFragment) frg).onBackPressed()){
				((BaseFragment) frg).onFrgBackPressed();
			}else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
}
