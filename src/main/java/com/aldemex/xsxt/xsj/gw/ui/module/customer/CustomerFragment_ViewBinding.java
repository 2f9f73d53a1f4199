/*
 * Connects CustomerFragment to its layout with ButterKnife. The constructor finds each required
 * view, assigns the three ImageView fields and loads the rb_titles array into mTitles. Clicks on
 * four icons go to target.onClick through debouncing listeners, and check changes on the two radio
 * buttons go to target.onCheckedChanged. Every view that gets a listener is kept in a field so
 * unbind can detach it. unbind works once: it clears the target reference first and throws on any
 * later call.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class CustomerFragment_ViewBinding implements Unbinder {
  private CustomerFragment target;

  /**
   * This field and the five below hold the views that have listeners, kept only so unbind can
   * remove those listeners.
   */
  private View view2131362194;

  private View view2131362163;

  private View view2131362196;

  private View view2131362453;

  private View view2131362452;

  private View view2131362176;

  @UiThread
  public CustomerFragment_ViewBinding(final CustomerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a missing view fails during binding
    // rather than on the first click.
    view = Utils.findRequiredView(source, R.id.iv_public_customer_pool, "field 'mLeftImageView' and method 'onClick'");
    target.mLeftImageView = Utils.castView(view, R.id.iv_public_customer_pool, "field 'mLeftImageView'", ImageView.class);
    view2131362194 = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap does not open the
    // same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_advanced_filter, "field 'mAdvancedFilterImageView' and method 'onClick'");
    target.mAdvancedFilterImageView = Utils.castView(view, R.id.iv_advanced_filter, "field 'mAdvancedFilterImageView'", ImageView.class);
    view2131362163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mSearchImageView' and method 'onClick'");
    target.mSearchImageView = Utils.castView(view, R.id.iv_search, "field 'mSearchImageView'", ImageView.class);
    view2131362196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two radio buttons are bound only for the method, not to any field. The cast expects a
    // CompoundButton; any other view type under this id would throw ClassCastException.
    view = Utils.findRequiredView(source, R.id.rb_customer_service, "method 'onCheckedChanged'");
    view2131362453 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_customer_recommend, "method 'onCheckedChanged'");
    view2131362452 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_customer_analysis, "method 'onClick'");
    view2131362176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    // The titles come from resources, not from a view, so they are set here during binding and
    // unbind leaves them in place.
    target.mTitles = context.getResources().getStringArray(R.array.rb_titles);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerFragment target = this.target;
    // A second call finds the target already cleared and throws instead of removing listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; mTitles keeps its value.
    target.mLeftImageView = null;
    target.mAdvancedFilterImageView = null;
    target.mSearchImageView = null;

    view2131362194.setOnClickListener(null);
    view2131362194 = null;
    view2131362163.setOnClickListener(null);
    view2131362163 = null;
    view2131362196.setOnClickListener(null);
    view2131362196 = null;
    ((CompoundButton) view2131362453).setOnCheckedChangeListener(null);
    view2131362453 = null;
    ((CompoundButton) view2131362452).setOnCheckedChangeListener(null);
    view2131362452 = null;
    view2131362176.setOnClickListener(null);
    view2131362176 = null;
  }
}
