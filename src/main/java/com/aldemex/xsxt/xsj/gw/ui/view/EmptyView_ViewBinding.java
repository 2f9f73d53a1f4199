/*
 * Finds the empty view's image and two text views inside a given root and stores them in its
 * fields; unbind sets those fields back to null.
 */
package com.aldemex.xsxt.xsj.gw.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class EmptyView_ViewBinding implements Unbinder {
  private EmptyView target;

  @UiThread
  public EmptyView_ViewBinding(EmptyView target) {
    // The view itself is the search root, because EmptyView inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public EmptyView_ViewBinding(EmptyView target, View source) {
    this.target = target;

    target.mEmptyImageView = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
    target.mEmptyBriefTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty_brief, "field 'mEmptyBriefTextView'", TextView.class);
    target.mEmptyDetailTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty_detail, "field 'mEmptyDetailTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyView target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyImageView = null;
    target.mEmptyBriefTextView = null;
    target.mEmptyDetailTextView = null;
  }
}
