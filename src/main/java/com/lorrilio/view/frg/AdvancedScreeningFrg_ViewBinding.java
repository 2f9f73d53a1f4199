/*
 * Connects AdvancedScreeningFrg's fields to views in its layout and sends clicks on the reset and
 * confirm text views to its onViewClicked. The constructor looks up each view and stores it on the
 * target. It keeps the two clickable views so that unbind can remove their listeners. unbind then
 * clears every bound field and may run only once per binding.
 */
package com.lorrilio.view.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.framework.widget.AutoWrapLineLayout;
import com.aldemex.xsxt.xsj.gw.R;

public class AdvancedScreeningFrg_ViewBinding implements Unbinder {
  private AdvancedScreeningFrg target;

  /**
   * Keeps the reset view so that unbind can detach its click listener.
   */
  private View view2131362491;

  private View view2131361963;

  @UiThread
  public AdvancedScreeningFrg_ViewBinding(final AdvancedScreeningFrg target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description names the field
    // in that error.
    target.source_approach_lin = Utils.findRequiredView(source, R.id.source_approach_lin, "field 'source_approach_lin'");
    target.cognitive_approach_lin = Utils.findRequiredView(source, R.id.cognitive_approach_lin, "field 'cognitive_approach_lin'");
    target.visiting_lin = Utils.findRequiredView(source, R.id.visiting_lin, "field 'visiting_lin'");
    target.follow_up_lin = Utils.findRequiredView(source, R.id.follow_up_lin, "field 'follow_up_lin'");
    target.newly_increased_lin = Utils.findRequiredView(source, R.id.newly_increased_lin, "field 'newly_increased_lin'");
    target.rade_lin = Utils.findRequiredView(source, R.id.rade_lin, "field 'rade_lin'");
    // The AsType variant also checks that the view is an AutoWrapLineLayout before assigning it.
    target.intentionLevelAuto = Utils.findRequiredViewAsType(source, R.id.intention_level_auto, "field 'intentionLevelAuto'", AutoWrapLineLayout.class);
    target.visitingClassAuto = Utils.findRequiredViewAsType(source, R.id.visiting_class_auto, "field 'visitingClassAuto'", AutoWrapLineLayout.class);
    target.upTypeAuto = Utils.findRequiredViewAsType(source, R.id.up_type_auto, "field 'upTypeAuto'", AutoWrapLineLayout.class);
    view = Utils.findRequiredView(source, R.id.reset_tex, "field 'resetTex' and method 'onViewClicked'");
    target.resetTex = Utils.castView(view, R.id.reset_tex, "field 'resetTex'", TextView.class);
    view2131362491 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_tex, "field 'confirmTex' and method 'onViewClicked'");
    target.confirmTex = Utils.castView(view, R.id.confirm_tex, "field 'confirmTex'", TextView.class);
    view2131361963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvancedScreeningFrg target = this.target;
    // A second call fails here, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its reference to the fragment.
    this.target = null;

    target.source_approach_lin = null;
    target.cognitive_approach_lin = null;
    target.visiting_lin = null;
    target.follow_up_lin = null;
    target.newly_increased_lin = null;
    target.rade_lin = null;
    target.intentionLevelAuto = null;
    target.visitingClassAuto = null;
    target.upTypeAuto = null;
    target.resetTex = null;
    target.confirmTex = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the click
    // callbacks.
    view2131362491.setOnClickListener(null);
    view2131362491 = null;
    view2131361963.setOnClickListener(null);
    view2131361963 = null;
  }
}
