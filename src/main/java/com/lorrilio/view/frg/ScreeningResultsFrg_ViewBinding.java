/*
 * Looks up seven views of the screening results fragment inside a given root view and stores them
 * in the fragment's fields, then nulls them again on unbind. The constructor runs on the UI thread
 * once the layout exists. Unbind works only once, because the cleared target reference marks that
 * the bindings are gone.
 */
package com.lorrilio.view.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.framework.R;
import com.aldemex.framework.widget.MyRecyclerView;
import com.aldemex.framework.widget.PullToRefreshView;

public class ScreeningResultsFrg_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null means the bindings were already cleared.
   */
  private ScreeningResultsFrg target;

  @UiThread
  public ScreeningResultsFrg_ViewBinding(ScreeningResultsFrg target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field. Ids come from both the framework and the app R classes.
    target.listRec = Utils.findRequiredViewAsType(source, R.id.list_rec, "field 'listRec'", MyRecyclerView.class);
    target.noContentV = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.no_content_v, "field 'noContentV'", ImageView.class);
    target.noContentTv = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.no_content_tv, "field 'noContentTv'", TextView.class);
    target.noContentLayout = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.no_content_layout, "field 'noContentLayout'", LinearLayout.class);
    target.roomTv = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.room_tv, "field 'roomTv'", LinearLayout.class);
    target.pullRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_view, "field 'pullRefreshView'", PullToRefreshView.class);
    target.pubListFrgLin = Utils.findRequiredViewAsType(source, R.id.pub_list_frg_lin, "field 'pubListFrgLin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreeningResultsFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field keeps the fragment from holding on to views after its layout is
    // gone.
    target.listRec = null;
    target.noContentV = null;
    target.noContentTv = null;
    target.noContentLayout = null;
    target.roomTv = null;
    target.pullRefreshView = null;
    target.pubListFrgLin = null;
  }
}
