/*
 * Binds the incoming-call activity's avatar, name and phone views into the activity's fields and
 * sends clicks on the accept and reject buttons to the activity's onClick. The constructor runs
 * the base binding first. Unbind clears this class's bindings and listeners before calling the
 * base unbind. A second unbind throws, because the first one sets target to null.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.vr;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseActivity_ViewBinding;

public class VRTakeLookIncomingCallActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VRTakeLookIncomingCallActivity target;

  /**
   * Both button views are kept so that unbind can detach their click listeners later.
   */
  private View btnAcceptView;
  private View btnRejectView;

  @UiThread
  public VRTakeLookIncomingCallActivity_ViewBinding(VRTakeLookIncomingCallActivity target) {
    // The window's decor view is used as the search root, so views anywhere in the activity's
    // content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VRTakeLookIncomingCallActivity_ViewBinding(final VRTakeLookIncomingCallActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTextView'", TextView.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onClick'");
    btnAcceptView = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeat clicks before calling
    // doClick, so a double tap does not accept twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reject, "method 'onClick'");
    btnRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VRTakeLookIncomingCallActivity target = this.target;
    // Reading target into a local first lets the field be nulled while the local is used to clear
    // the activity's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mPhoneTextView = null;

    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnRejectView.setOnClickListener(null);
    btnRejectView = null;

    super.unbind();
  }
}
