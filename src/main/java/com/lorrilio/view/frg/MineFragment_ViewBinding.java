/*
 * Connects MineFragment to its inflated layout. The constructor looks up each required view by id
 * in the source view, stores it in the fragment's fields, and casts the two switches. It then
 * attaches listeners: debouncing click listeners on the reception switch and eight rows or
 * buttons, all forwarding to onClick, and a checked-change listener on the debug switch,
 * forwarding to onChecked. Each view that gets a listener is also kept in a view2131… field, so
 * unbind can detach the listener later. unbind clears the fragment's fields, detaches all ten
 * listeners, and may be called only once.
 */
package com.lorrilio.view.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared.
   */
  private MineFragment target;

  /**
   * These ten fields hold the views that received a listener, one field per view, so that unbind
   * can remove each listener without looking the views up again.
   */
  private View view2131362595;
  private View view2131362606;
  private View view2131362734;
  private View view2131362270;
  private View view2131362272;
  private View view2131362246;
  private View view2131362271;
  private View view2131362258;
  private View view2131362245;
  private View view2131361912;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with its description string when the id is missing from the layout, so a
    // layout without one of these views fails at bind time, not later.
    target.mMineTopView = Utils.findRequiredView(source, R.id.bg_mine_top, "field 'mMineTopView'");
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTextView'", TextView.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTextView'", TextView.class);
    target.mTeamNameLineView = Utils.findRequiredView(source, R.id.line_team_name, "field 'mTeamNameLineView'");
    target.mTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_team_name, "field 'mTeamNameTextView'", TextView.class);
    // The reception switch is bound both as a field and to onClick. It is the only view with both
    // kinds of binding that uses a click listener.
    view = Utils.findRequiredView(source, R.id.switch_reception_online_customer_consult, "field 'mReceptionOnlineCustomerConsultSwitch' and method 'onClick'");
    target.mReceptionOnlineCustomerConsultSwitch = Utils.castView(view, R.id.switch_reception_online_customer_consult, "field 'mReceptionOnlineCustomerConsultSwitch'", Switch.class);
    view2131362595 = view;
    // The debouncing listener drops repeated clicks that arrive before the last one has been
    // handled. Without it, one burst of taps could send several reception edits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTextView'", TextView.class);
    target.mVersionUpdateHintTextView = Utils.findRequiredViewAsType(source, R.id.tv_version_update_hint, "field 'mVersionUpdateHintTextView'", TextView.class);
    // The debug switch uses a checked-change listener rather than a click listener. Because of
    // that, setChecked in initView also reaches onChecked.
    view = Utils.findRequiredView(source, R.id.test_switch_online, "field 'mTestDistSwitch' and method 'onChecked'");
    target.mTestDistSwitch = Utils.castView(view, R.id.test_switch_online, "field 'mTestDistSwitch'", Switch.class);
    view2131362606 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onChecked(buttonView, isChecked);
      }
    });
    // The remaining eight views are bound to onClick only and are not stored in fragment fields,
    // so they are reachable only through the view2131… fields kept here.
    view = Utils.findRequiredView(source, R.id.tv_personal_info, "method 'onClick'");
    view2131362734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_trends, "method 'onClick'");
    view2131362270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_reception_online_customer_consult, "method 'onClick'");
    view2131362272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ai_customer_service, "method 'onClick'");
    view2131362246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_modify_password, "method 'onClick'");
    view2131362271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_evaluate, "method 'onClick'");
    view2131362258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_consultant, "method 'onClick'");
    view2131362245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClick'");
    view2131361912 = view;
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
    MineFragment target = this.target;
    // A second unbind throws here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared so it keeps no views after unbinding. Any later use
    // of them in the fragment, such as a network reply arriving afterwards, will find null.
    target.mMineTopView = null;
    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mPhoneTextView = null;
    target.mTeamNameLineView = null;
    target.mTeamNameTextView = null;
    target.mReceptionOnlineCustomerConsultSwitch = null;
    target.mVersionTextView = null;
    target.mVersionUpdateHintTextView = null;
    target.mTestDistSwitch = null;

    // Each stored view has its listener removed before its reference is dropped, so the views no
    // longer call back into the fragment.
    view2131362595.setOnClickListener(null);
    view2131362595 = null;
    ((CompoundButton) view2131362606).setOnCheckedChangeListener(null);
    view2131362606 = null;
    view2131362734.setOnClickListener(null);
    view2131362734 = null;
    view2131362270.setOnClickListener(null);
    view2131362270 = null;
    view2131362272.setOnClickListener(null);
    view2131362272 = null;
    view2131362246.setOnClickListener(null);
    view2131362246 = null;
    view2131362271.setOnClickListener(null);
    view2131362271 = null;
    view2131362258.setOnClickListener(null);
    view2131362258 = null;
    view2131362245.setOnClickListener(null);
    view2131362245 = null;
    view2131361912.setOnClickListener(null);
    view2131361912 = null;
  }
}
