/*
 * Connects OtherFunctionLayout to its inflated views. The constructor looks up fourteen views by
 * id in source and stores eleven of them as TextView fields on the target. A click on any of the
 * fourteen goes to the target's single onClick(View), which must tell them apart by the view it
 * receives. Each looked-up view is also kept in a private field here so that unbind can later
 * detach its listener. Construction runs on the UI thread once the layout exists, and unbind
 * reverses it and may run only once.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

/**
 * Holds the target plus one View reference per click listener; these references are kept after the
 * constructor only so unbind can clear them.
 */
public class OtherFunctionLayout_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released, which unbind uses to reject a second call.
   */
  private OtherFunctionLayout target;

  /**
   * Click-bound view kept so unbind can remove its listener; each of the fourteen numbered View
   * fields below plays this same role for one view id.
   */
  private View view2131362674;

  private View view2131362785;

  private View view2131362715;

  private View view2131362728;

  private View view2131362672;

  private View view2131362696;

  private View view2131362673;

  private View view2131362714;

  private View view2131362725;

  private View view2131362712;

  private View view2131362796;

  private View view2131362753;

  private View view2131362751;

  private View view2131362744;

  /**
   * Each block follows the same order. findRequiredView throws an IllegalStateException naming the
   * field and method if the id is absent from source, and castView throws if the view is not a
   * TextView. Only then is the view remembered and given a listener. A failure part-way leaves the
   * earlier fields already set on target.
   */
  @UiThread
  public OtherFunctionLayout_ViewBinding(OtherFunctionLayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_callke_task, "field 'mCallKeTaskTextView' and method 'onClick'");
    target.mCallKeTaskTextView = Utils.castView(view, R.id.tv_callke_task, "field 'mCallKeTaskTextView'", TextView.class);
    view2131362674 = view;
    // DebouncingOnClickListener drops clicks that arrive before the UI thread gets back to
    // re-enable it. That gate is shared by all such listeners, so two near-simultaneous taps, even
    // on different items, yield one onClick. The view passed to doClick is forwarded unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trade_manager, "field 'mTradeManagerTextView' and method 'onClick'");
    target.mTradeManagerTextView = Utils.castView(view, R.id.tv_trade_manager, "field 'mTradeManagerTextView'", TextView.class);
    view2131362785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_tookeen, "field 'mMineTookeenTextView' and method 'onClick'");
    target.mMineTookeenTextView = Utils.castView(view, R.id.tv_mine_tookeen, "field 'mMineTookeenTextView'", TextView.class);
    view2131362715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_onlooker, "field 'mOnLookerTextView' and method 'onClick'");
    target.mOnLookerTextView = Utils.castView(view, R.id.tv_onlooker, "field 'mOnLookerTextView'", TextView.class);
    view2131362728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_broker, "field 'mBrokerTextView' and method 'onClick'");
    target.mBrokerTextView = Utils.castView(view, R.id.tv_broker, "field 'mBrokerTextView'", TextView.class);
    view2131362672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hide_phone_customer, "field 'mHidePhoneCustomerTextView' and method 'onClick'");
    target.mHidePhoneCustomerTextView = Utils.castView(view, R.id.tv_hide_phone_customer, "field 'mHidePhoneCustomerTextView'", TextView.class);
    view2131362696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator, "field 'mCalculatorTextView' and method 'onClick'");
    target.mCalculatorTextView = Utils.castView(view, R.id.tv_calculator, "field 'mCalculatorTextView'", TextView.class);
    view2131362673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_grade, "field 'mMineGradeTextView' and method 'onClick'");
    target.mMineGradeTextView = Utils.castView(view, R.id.tv_mine_grade, "field 'mMineGradeTextView'", TextView.class);
    view2131362714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_online_select_house, "field 'mOnlineSelectHouseTextView' and method 'onClick'");
    target.mOnlineSelectHouseTextView = Utils.castView(view, R.id.tv_online_select_house, "field 'mOnlineSelectHouseTextView'", TextView.class);
    view2131362725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_marketing_college, "field 'mMarketingCollegeTextView' and method 'onClick'");
    target.mMarketingCollegeTextView = Utils.castView(view, R.id.tv_marketing_college, "field 'mMarketingCollegeTextView'", TextView.class);
    view2131362712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_year_bill, "field 'mYearBillTextView' and method 'onClick'");
    target.mYearBillTextView = Utils.castView(view, R.id.tv_year_bill, "field 'mYearBillTextView'", TextView.class);
    view2131362796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last three views are wired for clicks only: the target keeps no field for them, so they
    // are not cast here and unbind only removes their listeners.
    view = Utils.findRequiredView(source, R.id.tv_share_houses, "method 'onClick'");
    view2131362753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_business_card, "method 'onClick'");
    view2131362751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ranking, "method 'onClick'");
    view2131362744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reads target into a local before clearing the field so the rest of the method can still reach
   * it; a second call finds null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    OtherFunctionLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the eleven view fields so the target holds no references to views of a layout that may
    // be discarded.
    target.mCallKeTaskTextView = null;
    target.mTradeManagerTextView = null;
    target.mMineTookeenTextView = null;
    target.mOnLookerTextView = null;
    target.mBrokerTextView = null;
    target.mHidePhoneCustomerTextView = null;
    target.mCalculatorTextView = null;
    target.mMineGradeTextView = null;
    target.mOnlineSelectHouseTextView = null;
    target.mMarketingCollegeTextView = null;
    target.mYearBillTextView = null;

    // Removes each listener before dropping the view reference; otherwise the views would keep the
    // anonymous listeners, and through them the captured target, reachable.
    view2131362674.setOnClickListener(null);
    view2131362674 = null;
    view2131362785.setOnClickListener(null);
    view2131362785 = null;
    view2131362715.setOnClickListener(null);
    view2131362715 = null;
    view2131362728.setOnClickListener(null);
    view2131362728 = null;
    view2131362672.setOnClickListener(null);
    view2131362672 = null;
    view2131362696.setOnClickListener(null);
    view2131362696 = null;
    view2131362673.setOnClickListener(null);
    view2131362673 = null;
    view2131362714.setOnClickListener(null);
    view2131362714 = null;
    view2131362725.setOnClickListener(null);
    view2131362725 = null;
    view2131362712.setOnClickListener(null);
    view2131362712 = null;
    view2131362796.setOnClickListener(null);
    view2131362796 = null;
    view2131362753.setOnClickListener(null);
    view2131362753 = null;
    view2131362751.setOnClickListener(null);
    view2131362751 = null;
    view2131362744.setOnClickListener(null);
    view2131362744 = null;
  }
}
