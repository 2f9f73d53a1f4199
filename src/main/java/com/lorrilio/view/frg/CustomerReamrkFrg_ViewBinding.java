/*
 * Binds the fragment's four annotated views and click handling without reflection. The constructor
 * looks up each view, assigns it to the target's fields, and attaches debounced listeners on
 * record_btn and right_tv that forward to onClick. unbind clears those fields and detaches both
 * listeners.
 */
package com.lorrilio.view.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrilio.view.widget.MyListView;
import com.aldemex.xsxt.xsj.gw.R;

public class CustomerReamrkFrg_ViewBinding implements Unbinder {
  private CustomerReamrkFrg target;

  /**
   * Kept so unbind can detach the record_btn listener; the other field does the same for right_tv.
   */
  private View view2131362474;

  private View view2131362500;

  @UiThread
  public CustomerReamrkFrg_ViewBinding(final CustomerReamrkFrg target, View source) {
    this.target = target;

    View view;
    target.msgEt = Utils.findRequiredViewAsType(source, R.id.msg_et, "field 'msgEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'recordBtn' and method 'onClick'");
    target.recordBtn = view;
    view2131362474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    view2131362500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.infoListV = Utils.findRequiredViewAsType(source, R.id.customer_info_list, "field 'infoListV'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerReamrkFrg target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgEt = null;
    target.recordBtn = null;
    target.rightTv = null;
    target.infoListV = null;

    // Detaching the listeners drops their captured reference to the fragment.
    view2131362474.setOnClickListener(null);
    view2131362474 = null;
    view2131362500.setOnClickListener(null);
    view2131362500 = null;
  }
}
