/*
 * Binds HouseSaleControlFragment's view fields to views found under the given root, and routes
 * clicks on the stage label, the condition label and the landscape button to its onClick through
 * debouncing listeners. unbind reverses this by nulling the fields and detaching the three
 * listeners, and it may run only once.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.view.EmptyView;

public class HouseSaleControlFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a second unbind is detected.
   */
  private HouseSaleControlFragment target;

  /**
   * These three views are kept only so that unbind can remove their click listeners.
   */
  private View viewFilterStage;

  private View viewFilterCondition;

  private View viewLandscape;

  @UiThread
  public HouseSaleControlFragment_ViewBinding(final HouseSaleControlFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field in its description when the view
    // is missing or of another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    // The same view is used both for the field and for the click listener, so the lookup happens
    // once.
    view = Utils.findRequiredView(source, R.id.tv_filter_stage, "field 'mFilterStageTextView' and method 'onClick'");
    target.mFilterStageTextView = Utils.castView(view, R.id.tv_filter_stage, "field 'mFilterStageTextView'", TextView.class);
    viewFilterStage = view;
    // The debouncing listener filters rapid repeat clicks before delegating to the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter_condition, "field 'mFilterConditionTextView' and method 'onClick'");
    target.mFilterConditionTextView = Utils.castView(view, R.id.tv_filter_condition, "field 'mFilterConditionTextView'", TextView.class);
    viewFilterCondition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mFilterConditionLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_filter_condition, "field 'mFilterConditionLinearLayout'", LinearLayout.class);
    target.mFilterConditionContentLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_filter_condition_content, "field 'mFilterConditionContentLinearLayout'", LinearLayout.class);
    target.mSaleAlreadyTextView = Utils.findRequiredViewAsType(source, R.id.tv_sale_already, "field 'mSaleAlreadyTextView'", TextView.class);
    target.mSaleControlTextView = Utils.findRequiredViewAsType(source, R.id.tv_sale_control, "field 'mSaleControlTextView'", TextView.class);
    // The landscape button has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.ib_landscape, "method 'onClick'");
    viewLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseSaleControlFragment target = this.target;
    // A second unbind is rejected, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the fragment holds no views after unbinding.
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mConstraintLayout = null;
    target.mFilterStageTextView = null;
    target.mFilterConditionTextView = null;
    target.mFilterConditionLinearLayout = null;
    target.mFilterConditionContentLinearLayout = null;
    target.mSaleAlreadyTextView = null;
    target.mSaleControlTextView = null;

    // Removing the listeners drops their references to the fragment held by the anonymous click
    // handlers.
    viewFilterStage.setOnClickListener(null);
    viewFilterStage = null;
    viewFilterCondition.setOnClickListener(null);
    viewFilterCondition = null;
    viewLandscape.setOnClickListener(null);
    viewLandscape = null;
  }
}
