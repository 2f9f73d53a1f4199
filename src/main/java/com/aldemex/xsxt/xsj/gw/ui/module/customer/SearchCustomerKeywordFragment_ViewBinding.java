/*
 * Connects SearchCustomerKeywordFragment's title TextView and tag layout to views found by id in a
 * given root, and clears them again. The constructor must run before the fragment touches either
 * field. unbind nulls both fields and may run only once: a second call finds no target and throws
 * IllegalStateException.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchCustomerKeywordFragment_ViewBinding implements Unbinder {
  private SearchCustomerKeywordFragment target;

  @UiThread
  public SearchCustomerKeywordFragment_ViewBinding(SearchCustomerKeywordFragment target,
      View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
    target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_flow_layout, "field 'mTagFlowLayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCustomerKeywordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mTagFlowLayout = null;
  }
}
