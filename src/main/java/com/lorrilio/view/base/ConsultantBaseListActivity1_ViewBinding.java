/*
 * Attaches the list activity's two view fields to views found under a root view and clears them
 * again on unbind. The refresh layout is looked up as optional and may stay null. The recycler
 * view is required, so the lookup fails if the layout lacks it.
 */
package com.lorrilio.view.base;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.aldemex.libcore.R;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseActivity_ViewBinding;

public class ConsultantBaseListActivity1_ViewBinding extends BaseActivity_ViewBinding {
  private ConsultantBaseListActivity1 target;

  @UiThread
  public ConsultantBaseListActivity1_ViewBinding(ConsultantBaseListActivity1 target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultantBaseListActivity1_ViewBinding(ConsultantBaseListActivity1 target, View source) {
    super(target, source);

    this.target = target;

    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConsultantBaseListActivity1 target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
