/*
 * Binds no views and only loads the rb_titles_customer_follow_up string array into the activity's
 * mTitles. unbind has nothing to release.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.aldemex.xsxt.xsj.gw.R;

public class CustomerFollowUpActivity_ViewBinding implements Unbinder {
  @UiThread
  public CustomerFollowUpActivity_ViewBinding(CustomerFollowUpActivity target) {
    // The activity itself serves as the Context for the resource lookup.
    this(target, target);
  }

  @Deprecated
  @UiThread
  public CustomerFollowUpActivity_ViewBinding(CustomerFollowUpActivity target, View source) {
    // The view form only takes the view's context and hands it on.
    this(target, source.getContext());
  }

  @UiThread
  public CustomerFollowUpActivity_ViewBinding(CustomerFollowUpActivity target, Context context) {
    Resources res = context.getResources();
    target.mTitles = res.getStringArray(R.array.rb_titles_customer_follow_up);
  }

  /**
   * Empty, because only a resource array was assigned and there are no views or listeners to
   * release.
   */
  @CallSuper
  @Override
  public void unbind() {
  }
}
