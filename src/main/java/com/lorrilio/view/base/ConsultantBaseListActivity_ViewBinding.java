/*
 * Binds a ConsultantBaseListActivity's list and refresh layout into the activity's fields and
 * clears them in unbind. The list is required, and its lookup fails without it. The refresh layout
 * is optional and stays null when the layout has none, so code using it must check.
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

public class ConsultantBaseListActivity_ViewBinding implements Unbinder {
  private ConsultantBaseListActivity target;

  @UiThread
  public ConsultantBaseListActivity_ViewBinding(ConsultantBaseListActivity target) {
    // Searches the whole window through the decor view, so it works only after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultantBaseListActivity_ViewBinding(ConsultantBaseListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // An optional lookup leaves the field null instead of throwing when the id is absent.
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultantBaseListActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
