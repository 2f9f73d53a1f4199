/*
 * Wires a HomePageFragment to its layout. The constructor finds each required view under a root
 * view and stores it in a fragment field. For twelve of those views it also installs a debouncing
 * click listener that forwards to the fragment's single onClick. The same twelve views are kept
 * here in private fields, so unbind can detach their listeners after nulling every fragment field.
 * A missing or mistyped view makes construction throw, and unbind may run only once after a
 * successful construction.
 */
package com.lorrilio.view.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrilio.view.widget.FunnelView;
import com.aldemex.libcore.R;

/**
 * Holds the fragment until unbind and keeps its own references to the clickable views. Some of
 * them (message, search, yygk, attention, select-type) have no fragment field at all.
 */
public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * Each of these twelve fields holds a view that received a click listener. unbind reads all of
   * them to remove that listener, and every one is set whenever construction completes.
   */
  private View proNameView;
  private View performanceView;
  private View tooKeenView;
  private View selectImageView;
  private View overDueLayoutView;
  private View waitingFollowUpLayoutView;
  private View dateTextView;
  private View messageImageView;
  private View searchImageView;
  private View yygkLayoutView;
  private View attentionCustomerLayoutView;
  private View selectTypeLayoutView;

  /**
   * No overload picks the root, so the caller must supply it, and every lookup searches under
   * source only. The first absent or mistyped id aborts construction with an exception, and fields
   * assigned before it stay set on target.
   */
  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    // The refresh layout id comes from the core library; all other ids come from the app module.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // One scratch variable is reused for each view that needs both a field and a listener, or a
    // listener alone.
    View view;
    // The description names both the field and onClick, so a missing tv_pro_name reports which
    // binding failed. castView then checks the type separately, with a description naming only the
    // field.
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.tv_pro_name, "field 'mProNameTextView' and method 'onClick'");
    target.mProNameTextView = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.tv_pro_name, "field 'mProNameTextView'", TextView.class);
    proNameView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and passes the rest to doClick. p0 is
    // the clicked view, so the fragment's onClick must tell the twelve sources apart by that view,
    // for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.tv_performance, "field 'mPerformanceTextView' and method 'onClick'");
    target.mPerformanceTextView = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.tv_performance, "field 'mPerformanceTextView'", TextView.class);
    performanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.tv_tookeen, "field 'mTooKeenTextView' and method 'onClick'");
    target.mTooKeenTextView = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.tv_tookeen, "field 'mTooKeenTextView'", TextView.class);
    tooKeenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does lookup and type check in
    // one step and leaves no copy in this class.
    target.mSelectTypeTextView = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_select_type, "field 'mSelectTypeTextView'", TextView.class);
    target.mTipDotImageView = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.iv_tip_dot, "field 'mTipDotImageView'", ImageView.class);
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.iv_select, "field 'mSelectImageView' and method 'onClick'");
    target.mSelectImageView = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.iv_select, "field 'mSelectImageView'", ImageView.class);
    selectImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No type is checked here: the title bar is stored as a plain View, so the fragment field must
    // accept a View.
    target.mTitleBarLayout = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.rl_title_bar, "field 'mTitleBarLayout'");
    // rl_yqgj is clickable but is stored on the fragment as a plain View, with no castView step.
    // The same view goes both to the fragment field and to overDueLayoutView.
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.rl_yqgj, "field 'mOverDueLayout' and method 'onClick'");
    target.mOverDueLayout = view;
    overDueLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The yygk count text is bound here, while the clickable rl_yygk row is bound near the end
    // with a listener only.
    target.mAppointmentFollowUperCountTextView = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_yygk_count, "field 'mAppointmentFollowUperCountTextView'", TextView.class);
    target.mOverDueFollowUpCountTextView = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_yqgj_count, "field 'mOverDueFollowUpCountTextView'", TextView.class);
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.rl_dgj, "field 'mWaitingFollowUpLayout' and method 'onClick'");
    target.mWaitingFollowUpLayout = view;
    waitingFollowUpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWaitingFollowUpCountTextView = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_dgj_count, "field 'mWaitingFollowUpCountTextView'", TextView.class);
    target.mAttentionCountTextView = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_attention_count, "field 'mAttentionCountTextView'", TextView.class);
    // The date text is both a field and a click target. unbind therefore handles it twice: it
    // nulls the fragment field and later strips the listener through dateTextView.
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.tv_date_text, "field 'mDateTextView' and method 'onClick'");
    target.mDateTextView = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.tv_date_text, "field 'mDateTextView'", TextView.class);
    dateTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two display-mode layouts are bound as plain Views without a cast, like the title bar.
    target.mShowTransformRateLayout = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.rl_zhl, "field 'mShowTransformRateLayout'");
    target.mShowNumericalValueLayout = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.rl_sz, "field 'mShowNumericalValueLayout'");
    // The radio group and its five buttons are bound separately. Nothing here links them or sets a
    // checked-change listener, so selection handling is left to the fragment.
    target.mDateSelectRadioGroup = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.rg_date_select, "field 'mDateSelectRadioGroup'", RadioGroup.class);
    target.mDayRadioButton = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.rb_day, "field 'mDayRadioButton'", RadioButton.class);
    target.mWeekRadioButton = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.rb_week, "field 'mWeekRadioButton'", RadioButton.class);
    target.mMonthRadioButton = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.rb_month, "field 'mMonthRadioButton'", RadioButton.class);
    target.mYearRadioButton = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.rb_year, "field 'mYearRadioButton'", RadioButton.class);
    target.mCustomRadioButton = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.rb_custom, "field 'mCustomRadioButton'", RadioButton.class);
    target.mTipTextView1 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_tip_text1, "field 'mTipTextView1'", TextView.class);
    target.mTipTextView2 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_tip_text2, "field 'mTipTextView2'", TextView.class);
    target.mTipTextView3 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_tip_text3, "field 'mTipTextView3'", TextView.class);
    target.mTipTextView4 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_tip_text4, "field 'mTipTextView4'", TextView.class);
    target.mBottomTextTextView1 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_bottom_text1, "field 'mBottomTextTextView1'", TextView.class);
    target.mBottomNumTextView1 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_bottom_num1, "field 'mBottomNumTextView1'", TextView.class);
    target.mBottomTextTextView2 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_bottom_text2, "field 'mBottomTextTextView2'", TextView.class);
    target.mBottomNumTextView2 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_bottom_num2, "field 'mBottomNumTextView2'", TextView.class);
    target.mBottomTextTextView3 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_bottom_text3, "field 'mBottomTextTextView3'", TextView.class);
    target.mBottomNumTextView3 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_bottom_num3, "field 'mBottomNumTextView3'", TextView.class);
    target.mNumericalValueCountTextView1 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_sz_count1, "field 'mNumericalValueCountTextView1'", TextView.class);
    target.mNumericalValueTextTextView1 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_sz_text1, "field 'mNumericalValueTextTextView1'", TextView.class);
    target.mNumericalValueCountTextView2 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_sz_count2, "field 'mNumericalValueCountTextView2'", TextView.class);
    target.mNumericalValueTextTextView2 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_sz_text2, "field 'mNumericalValueTextTextView2'", TextView.class);
    target.mNumericalValueCountTextView3 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_sz_count3, "field 'mNumericalValueCountTextView3'", TextView.class);
    target.mNumericalValueTextTextView3 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_sz_text3, "field 'mNumericalValueTextTextView3'", TextView.class);
    target.mNumericalValuePriceTextView3 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_sz_price3, "field 'mNumericalValuePriceTextView3'", TextView.class);
    target.mNumericalValueCountTextView4 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_sz_count4, "field 'mNumericalValueCountTextView4'", TextView.class);
    target.mNumericalValueTextTextView4 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_sz_text4, "field 'mNumericalValueTextTextView4'", TextView.class);
    target.mNumericalValueOriceTextView4 = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_sz_price4, "field 'mNumericalValueOriceTextView4'", TextView.class);
    // A layout element at funnelView that is not a FunnelView fails the type check and aborts
    // construction.
    target.mFunnelView = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.funnelView, "field 'mFunnelView'", FunnelView.class);
    target.mContentLinearLayout = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.ll_content, "field 'mContentLinearLayout'", LinearLayout.class);
    // From here on, the descriptions mention only onClick. These views get a listener but no
    // fragment field, so the private fields are the only references kept to them.
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.iv_message, "method 'onClick'");
    messageImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.iv_search, "method 'onClick'");
    searchImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.rl_yygk, "method 'onClick'");
    yygkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.rl_attention_customer, "method 'onClick'");
    attentionCustomerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.ll_select_type, "method 'onClick'");
    selectTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Annotated CallSuper, so a subclass that overrides unbind must call this one, or the fragment
   * fields and listeners stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // A second call finds target already null and throws here. Without this check, the next field
    // assignment would fail with a less clear NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views. It changes neither the
    // views themselves nor their listeners.
    target.mRefreshLayout = null;
    target.mProNameTextView = null;
    target.mPerformanceTextView = null;
    target.mTooKeenTextView = null;
    target.mSelectTypeTextView = null;
    target.mTipDotImageView = null;
    target.mSelectImageView = null;
    target.mTitleBarLayout = null;
    target.mOverDueLayout = null;
    target.mAppointmentFollowUperCountTextView = null;
    target.mOverDueFollowUpCountTextView = null;
    target.mWaitingFollowUpLayout = null;
    target.mWaitingFollowUpCountTextView = null;
    target.mAttentionCountTextView = null;
    target.mDateTextView = null;
    target.mShowTransformRateLayout = null;
    target.mShowNumericalValueLayout = null;
    target.mDateSelectRadioGroup = null;
    target.mDayRadioButton = null;
    target.mWeekRadioButton = null;
    target.mMonthRadioButton = null;
    target.mYearRadioButton = null;
    target.mCustomRadioButton = null;
    target.mTipTextView1 = null;
    target.mTipTextView2 = null;
    target.mTipTextView3 = null;
    target.mTipTextView4 = null;
    target.mBottomTextTextView1 = null;
    target.mBottomNumTextView1 = null;
    target.mBottomTextTextView2 = null;
    target.mBottomNumTextView2 = null;
    target.mBottomTextTextView3 = null;
    target.mBottomNumTextView3 = null;
    target.mNumericalValueCountTextView1 = null;
    target.mNumericalValueTextTextView1 = null;
    target.mNumericalValueCountTextView2 = null;
    target.mNumericalValueTextTextView2 = null;
    target.mNumericalValueCountTextView3 = null;
    target.mNumericalValueTextTextView3 = null;
    target.mNumericalValuePriceTextView3 = null;
    target.mNumericalValueCountTextView4 = null;
    target.mNumericalValueTextTextView4 = null;
    target.mNumericalValueOriceTextView4 = null;
    target.mFunnelView = null;
    target.mContentLinearLayout = null;

    // Each listener captures the fragment, so it is removed from its view before the reference
    // here is dropped. After this, a click on any of the twelve views no longer reaches onClick.
    proNameView.setOnClickListener(null);
    proNameView = null;
    performanceView.setOnClickListener(null);
    performanceView = null;
    tooKeenView.setOnClickListener(null);
    tooKeenView = null;
    selectImageView.setOnClickListener(null);
    selectImageView = null;
    overDueLayoutView.setOnClickListener(null);
    overDueLayoutView = null;
    waitingFollowUpLayoutView.setOnClickListener(null);
    waitingFollowUpLayoutView = null;
    dateTextView.setOnClickListener(null);
    dateTextView = null;
    messageImageView.setOnClickListener(null);
    messageImageView = null;
    searchImageView.setOnClickListener(null);
    searchImageView = null;
    yygkLayoutView.setOnClickListener(null);
    yygkLayoutView = null;
    attentionCustomerLayoutView.setOnClickListener(null);
    attentionCustomerLayoutView = null;
    // These twelve clear-and-null pairs must stay in step with the twelve listener bindings in the
    // constructor. A binding added there without a matching pair here would keep its listener
    // after unbind.
    selectTypeLayoutView.setOnClickListener(null);
    selectTypeLayoutView = null;
  }
}
