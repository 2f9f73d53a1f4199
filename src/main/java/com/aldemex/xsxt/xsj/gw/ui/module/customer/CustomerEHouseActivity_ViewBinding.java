/*
 * Binds CustomerEHouseActivity's qualification containers, a status text view and two Switch
 * toggles. Both toggles report checked-state changes to the activity's onCheckedChanged. Each
 * switch is also kept privately so unbind can detach its listener after clearing the activity's
 * fields. unbind may run only once.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseActivity_ViewBinding;

public class CustomerEHouseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CustomerEHouseActivity target;

  /**
   * These are kept so unbind can remove the switch listeners after nulling the target's switch
   * fields.
   */
  private View mSeeHouseSwitchView;
  private View mSelectHouseSwitchView;

  @UiThread
  public CustomerEHouseActivity_ViewBinding(CustomerEHouseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerEHouseActivity_ViewBinding(final CustomerEHouseActivity target, View source) {
    super(target, source);

    this.target = target;

    // The qualification containers are bound as plain Views with no listeners.
    target.mQualificationView = Utils.findRequiredView(source, R.id.ll_qualification, "field 'mQualificationView'");
    target.mQualificationSeeHouseView = Utils.findRequiredView(source, R.id.ll_qualification_see_house, "field 'mQualificationSeeHouseView'");
    View view;
    view = Utils.findRequiredView(source, R.id.switch_see_house, "field 'mSeeHouseSwitch' and method 'onCheckedChanged'");
    target.mSeeHouseSwitch = Utils.castView(view, R.id.switch_see_house, "field 'mSeeHouseSwitch'", Switch.class);
    mSeeHouseSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Both switches share this method, so the activity must tell them apart by the
        // CompoundButton argument. A setChecked call in code that changes a switch's state also
        // arrives here while the listener is attached.
        target.onCheckedChanged(p0, p1);
      }
    });
    target.mQualificationSelectHouseView = Utils.findRequiredView(source, R.id.ll_qualification_select_house, "field 'mQualificationSelectHouseView'");
    view = Utils.findRequiredView(source, R.id.switch_select_house, "field 'mSelectHouseSwitch' and method 'onCheckedChanged'");
    target.mSelectHouseSwitch = Utils.castView(view, R.id.switch_select_house, "field 'mSelectHouseSwitch'", Switch.class);
    mSelectHouseSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.mQualificationHasSelectHouseTextView = Utils.findRequiredViewAsType(source, R.id.tv_qualification_has_select_house, "field 'mQualificationHasSelectHouseTextView'", TextView.class);
  }

  /**
   * Clears the six target fields, then detaches both switch listeners, then releases the base
   * bindings. A second call throws.
   */
  @Override
  public void unbind() {
    CustomerEHouseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQualificationView = null;
    target.mQualificationSeeHouseView = null;
    target.mSeeHouseSwitch = null;
    target.mQualificationSelectHouseView = null;
    target.mSelectHouseSwitch = null;
    target.mQualificationHasSelectHouseTextView = null;

    ((CompoundButton) mSeeHouseSwitchView).setOnCheckedChangeListener(null);
    mSeeHouseSwitchView = null;
    ((CompoundButton) mSelectHouseSwitchView).setOnCheckedChangeListener(null);
    mSelectHouseSwitchView = null;

    // The base bindings are released after this class's own cleanup.
    super.unbind();
  }
}
