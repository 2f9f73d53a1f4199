/*
 * Binds ChangeIntentionActivity's fields to views found by id under a root view. Five radio
 * buttons report checked-state changes to the activity's onCheckedChanged, and the invalid-reason
 * row sends debounced clicks to its onClick. Each view that gets a listener is also kept in a
 * private field, so unbind can detach that listener after clearing the activity's fields. The
 * binding is made once and may be unbound only once; a second unbind throws.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseActivity_ViewBinding;

public class ChangeIntentionActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind. unbind uses null as its "already cleared" marker.
   */
  private ChangeIntentionActivity target;

  /**
   * These views are kept apart from the target's fields because unbind nulls those fields first
   * and still needs these references to remove the listeners.
   */
  private View mLevelARadioButtonView;
  private View mLevelBRadioButtonView;
  private View mLevelCRadioButtonView;
  private View mLevelDRadioButtonView;
  private View mLevelInvalidRadioButtonView;
  private View mInvalidReasonLayoutView;

  @UiThread
  public ChangeIntentionActivity_ViewBinding(ChangeIntentionActivity target) {
    // For an activity, the window's decor view is the root, so each id is searched for across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeIntentionActivity_ViewBinding(final ChangeIntentionActivity target, View source) {
    // The base binding runs first, so fields declared in the base activity are bound before these.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error message.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    View view;
    // Each radio button is found once, cast and stored on the target. It is also kept locally and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.rb_level_a, "field 'mLevelARadioButton' and method 'onCheckedChanged'");
    target.mLevelARadioButton = Utils.castView(view, R.id.rb_level_a, "field 'mLevelARadioButton'", RadioButton.class);
    mLevelARadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // All five buttons call this same method, so the activity must tell them apart by the
        // CompoundButton it receives. In a RadioGroup, moving the check from A to B gives one call
        // with false for A and one with true for B.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_level_b, "field 'mLevelBRadioButton' and method 'onCheckedChanged'");
    target.mLevelBRadioButton = Utils.castView(view, R.id.rb_level_b, "field 'mLevelBRadioButton'", RadioButton.class);
    mLevelBRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_level_c, "field 'mLevelCRadioButton' and method 'onCheckedChanged'");
    target.mLevelCRadioButton = Utils.castView(view, R.id.rb_level_c, "field 'mLevelCRadioButton'", RadioButton.class);
    mLevelCRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_level_d, "field 'mLevelDRadioButton' and method 'onCheckedChanged'");
    target.mLevelDRadioButton = Utils.castView(view, R.id.rb_level_d, "field 'mLevelDRadioButton'", RadioButton.class);
    mLevelDRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_level_invalid, "field 'mLevelInvalidRadioButton' and method 'onCheckedChanged'");
    target.mLevelInvalidRadioButton = Utils.castView(view, R.id.rb_level_invalid, "field 'mLevelInvalidRadioButton'", RadioButton.class);
    mLevelInvalidRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The reason EditText is bound as a field only and gets no listener.
    target.mInputInvalidEditText = Utils.findRequiredViewAsType(source, R.id.et_input_invalid_reason, "field 'mInputInvalidEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_invalid_reason, "field 'mInvalidReasonLayout' and method 'onClick'");
    target.mInvalidReasonLayout = view;
    mInvalidReasonLayoutView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on the
    // reason row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mInvalidReasonTextView = Utils.findRequiredViewAsType(source, R.id.tv_invalid_reason, "field 'mInvalidReasonTextView'", TextView.class);
    // Bound as a plain View, since only its container role is needed.
    target.mInvalidReasonRemarkLayout = Utils.findRequiredView(source, R.id.ll_invalid_reason_remark, "field 'mInvalidReasonRemarkLayout'");
  }

  /**
   * Order matters: the target's fields are cleared, then listeners are removed through the saved
   * views, then the base bindings are released.
   */
  @Override
  public void unbind() {
    ChangeIntentionActivity target = this.target;
    // A second call finds target already null and throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.mLevelARadioButton = null;
    target.mLevelBRadioButton = null;
    target.mLevelCRadioButton = null;
    target.mLevelDRadioButton = null;
    target.mLevelInvalidRadioButton = null;
    target.mInputInvalidEditText = null;
    target.mInvalidReasonLayout = null;
    target.mInvalidReasonTextView = null;
    target.mInvalidReasonRemarkLayout = null;

    ((CompoundButton) mLevelARadioButtonView).setOnCheckedChangeListener(null);
    mLevelARadioButtonView = null;
    ((CompoundButton) mLevelBRadioButtonView).setOnCheckedChangeListener(null);
    mLevelBRadioButtonView = null;
    ((CompoundButton) mLevelCRadioButtonView).setOnCheckedChangeListener(null);
    mLevelCRadioButtonView = null;
    ((CompoundButton) mLevelDRadioButtonView).setOnCheckedChangeListener(null);
    mLevelDRadioButtonView = null;
    ((CompoundButton) mLevelInvalidRadioButtonView).setOnCheckedChangeListener(null);
    mLevelInvalidRadioButtonView = null;
    // The click listener is removed through the saved view, because target.mInvalidReasonLayout
    // was already nulled above.
    mInvalidReasonLayoutView.setOnClickListener(null);
    mInvalidReasonLayoutView = null;

    // The base class is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
