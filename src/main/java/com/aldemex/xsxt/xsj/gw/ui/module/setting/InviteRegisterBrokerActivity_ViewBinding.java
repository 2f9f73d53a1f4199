/*
 * Connects InviteRegisterBrokerActivity to its layout. It fills the three image views, two text
 * views and the constraint layout from the root view. Clicks on both the invite-now and
 * save-picture buttons go to the same onClick, which has to tell them apart by the view it
 * receives. unbind sets those fields to null and removes both click listeners, and it can be
 * called only once.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class InviteRegisterBrokerActivity_ViewBinding implements Unbinder {
  private InviteRegisterBrokerActivity target;

  /**
   * The two button fields hold the views that got listeners, so unbind can remove the listeners
   * without another lookup.
   */
  private View view2131296404;

  private View view2131296405;

  @UiThread
  public InviteRegisterBrokerActivity_ViewBinding(InviteRegisterBrokerActivity target) {
    // Without a given root, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteRegisterBrokerActivity_ViewBinding(final InviteRegisterBrokerActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup stops binding with an exception naming the field if the id is absent or
    // the view has another type.
    target.mInviteTopImageView = Utils.findRequiredViewAsType(source, R.id.iv_invite_top, "field 'mInviteTopImageView'", ImageView.class);
    target.mMiniProgramQRCodeImageView = Utils.findRequiredViewAsType(source, R.id.iv_mini_program_qr_code, "field 'mMiniProgramQRCodeImageView'", ImageView.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTextView'", TextView.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTextView'", TextView.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_invite_at_once, "method 'onClick'");
    view2131296404 = view;
    // The debouncing listener drops a second click that comes right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_pic, "method 'onClick'");
    view2131296405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteRegisterBrokerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind call throw above.
    this.target = null;

    target.mInviteTopImageView = null;
    target.mMiniProgramQRCodeImageView = null;
    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mPhoneTextView = null;
    target.mConstraintLayout = null;

    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
  }
}
