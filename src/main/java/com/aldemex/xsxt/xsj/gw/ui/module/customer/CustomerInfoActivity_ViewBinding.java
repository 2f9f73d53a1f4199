/*
 * Binds CustomerInfoActivity's tab layout, view pager and tab title array to the activity's
 * fields, after the base binding has run. Page selections on the pager go to
 * target.onPageSelected, wrapped in NBSActionInstrumentation enter and exit calls. The listener
 * object is kept in a field so unbind can remove that exact instance from the pager before the
 * base unbind runs.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseActivity_ViewBinding;

public class CustomerInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CustomerInfoActivity target;

  private View view2131362834;

  private ViewPager.OnPageChangeListener view2131362834OnPageChangeListener;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  @UiThread
  public CustomerInfoActivity_ViewBinding(CustomerInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerInfoActivity_ViewBinding(final CustomerInfoActivity target, View source) {
    // The base binding runs first; this class adds only its own fields.
    super(target, source);

    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.view_pager, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = Utils.castView(view, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view2131362834 = view;
    // Only onPageSelected does anything. The scroll callbacks are empty.
    view2131362834OnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageSelected(int p0) {
        // The enter and exit calls surround the activity's handler, so whatever onPageSelected
        // does is recorded inside one instrumented action.
        NBSActionInstrumentation.onPageSelectedEnter(p0, this);
        target.onPageSelected(p0);
        NBSActionInstrumentation.onPageSelectedExit();
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view2131362834OnPageChangeListener);
    Context context = source.getContext();
    target.mCustomerDepictInfoTabTitles = context.getResources().getStringArray(R.array.tab_titles_customer_depict_info);
  }

  @Override
  public void unbind() {
    CustomerInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    ((ViewPager) view2131362834).removeOnPageChangeListener(view2131362834OnPageChangeListener);
    view2131362834OnPageChangeListener = null;
    view2131362834 = null;

    // The base unbind runs last, after this class has released its own fields and listener.
    super.unbind();
  }
}
