/*
 * Looks up the views of a RecommendCustomersFragment inside its root view and stores them in the
 * fragment's fields, then clears those fields again in unbind. The constructor must run after the
 * fragment's layout is inflated, because every lookup is required and fails when an id is missing.
 * unbind may run only once per binding.
 */
package com.lorrilio.view.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.framework.widget.PullToRefreshView;
import com.aldemex.xsxt.xsj.gw.R;

public class RecommendCustomersFragment_ViewBinding implements Unbinder {
  private RecommendCustomersFragment target;

  @UiThread
  public RecommendCustomersFragment_ViewBinding(RecommendCustomersFragment target, View source) {
    this.target = target;

    target.acknowledgeImg = Utils.findRequiredViewAsType(source, R.id.acknowledge_img, "field 'acknowledgeImg'", ImageView.class);
    target.visitImg = Utils.findRequiredViewAsType(source, R.id.visit_img, "field 'visitImg'", ImageView.class);
    target.recommendImg = Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'recommendImg'", ImageView.class);
    // noContentLayout is bound to the id room_tv and cast to LinearLayout, so the view with that
    // id must be a LinearLayout or the lookup fails.
    target.noContentLayout = Utils.findRequiredViewAsType(source, R.id.room_tv, "field 'noContentLayout'", LinearLayout.class);
    target.totalTex = Utils.findRequiredViewAsType(source, R.id.total_tex, "field 'totalTex'", TextView.class);
    // The refresh view and the list use ids from the framework library's resources rather than
    // this app's R.
    target.pullRefreshView = Utils.findRequiredViewAsType(source, com.aldemex.framework.R.id.pull_refresh_view, "field 'pullRefreshView'", PullToRefreshView.class);
    target.listRec = Utils.findRequiredViewAsType(source, com.aldemex.framework.R.id.list_rec, "field 'listRec'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendCustomersFragment target = this.target;
    // target also serves as the bound flag: a second unbind finds it null and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected once the fragment's view is gone, even if the
    // fragment object itself lives on.
    target.acknowledgeImg = null;
    target.visitImg = null;
    target.recommendImg = null;
    target.noContentLayout = null;
    target.totalTex = null;
    target.pullRefreshView = null;
    target.listRec = null;
  }
}
