/*
 * Binds HouseFragment's tab layout and pager by id, throwing if either view is missing or has the
 * wrong type, and loads its tab title array from resources. unbind releases the two views and
 * rejects a second call.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class HouseFragment_ViewBinding implements Unbinder {
  private HouseFragment target;

  @UiThread
  public HouseFragment_ViewBinding(HouseFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The title array is read through the source view's context resources rather than found in the
    // layout, and unbind leaves it in place.
    target.mHouseTabTitles = source.getContext().getResources().getStringArray(R.array.tab_titles_house);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
