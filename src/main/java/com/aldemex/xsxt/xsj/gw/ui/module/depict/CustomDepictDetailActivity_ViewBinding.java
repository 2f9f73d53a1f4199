/*
 * Binds three CustomDepictDetailActivity view fields and a click handler with ButterKnife lookup
 * helpers. The one-argument constructor searches the window's decor view. unbind releases the
 * fields and the click listener, and may run only once.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class CustomDepictDetailActivity_ViewBinding implements Unbinder {
  private CustomDepictDetailActivity target;

  private View rightTvView;

  @UiThread
  public CustomDepictDetailActivity_ViewBinding(CustomDepictDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomDepictDetailActivity_ViewBinding(final CustomDepictDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mCustomProfileProgressTextView = Utils.findRequiredViewAsType(source, R.id.tv_custom_profile_progress, "field 'mCustomProfileProgressTextView'", TextView.class);
    // refresh_layout is looked up as optional, so mRefreshLayout stays null when the layout lacks
    // that view; the other two lookups throw instead.
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    rightTvView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too quickly, so rapid
    // taps on right_tv reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDepictDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes a second unbind call fail at the null check above.
    this.target = null;

    target.mCustomProfileProgressTextView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}
