/*
 * Looks up HouseListFragment's left list, horizontal scroller and right list in source by id and
 * assigns them to its fields, throwing if any view is missing or has the wrong type. unbind nulls
 * the three fields once and throws on a second call.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.view.widget.ObservableHorizontalScrollView;

public class HouseListFragment_ViewBinding implements Unbinder {
  private HouseListFragment target;

  @UiThread
  public HouseListFragment_ViewBinding(HouseListFragment target, View source) {
    this.target = target;

    target.mLeftRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'mLeftRecyclerView'", RecyclerView.class);
    target.mObservableHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mObservableHorizontalScrollView'", ObservableHorizontalScrollView.class);
    target.mRightRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'mRightRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method null the view fields after this.target is cleared, and that
    // cleared field is what makes a repeated call detectable.
    HouseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftRecyclerView = null;
    target.mObservableHorizontalScrollView = null;
    target.mRightRecyclerView = null;
  }
}
