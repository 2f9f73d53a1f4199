/*
 * Base fragment that cancels the shared toast before the framework's own teardown when the
 * fragment is destroyed.
 */
package com.lorrilio.view.base;

import com.lorrilio.view.utils.SingleToast;
import com.aldemex.framework.app.BaseFragment;

public abstract class BaseFrg extends BaseFragment{

	@Override
	public void onDestroy() {
		SingleToast.cancleToast();
		super.onDestroy();
	}	
}
