/*
 * Binds a ConsultantBaseListFragment's required list and optional refresh layout from the
 * fragment's root view, and nulls both in unbind. mRefreshLayout is null whenever the layout lacks
 * that id.
 */
package com.lorrilio.view.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.libcore.R;

public class ConsultantBaseListFragment_ViewBinding implements Unbinder {
  private ConsultantBaseListFragment target;

  @UiThread
  public ConsultantBaseListFragment_ViewBinding(ConsultantBaseListFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultantBaseListFragment target = this.target;
    // target doubles as the bound flag, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
