/*
 * ButterKnife view binding for the business-card poster activity. It assigns six required views to
 * the activity's fields and wires both share buttons to the activity's single onClick through
 * debouncing listeners. It keeps the button views so unbind can detach those listeners and drop
 * every reference it set.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.sharetookeen;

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

public class ShareBusinessCardPosterActivity_ViewBinding implements Unbinder {
  private ShareBusinessCardPosterActivity target;

  private View relayFriendButton;

  private View shareMomentsButton;

  @UiThread
  public ShareBusinessCardPosterActivity_ViewBinding(ShareBusinessCardPosterActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after the activity's content
    // view is set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareBusinessCardPosterActivity_ViewBinding(final ShareBusinessCardPosterActivity target,
      View source) {
    this.target = target;

    View view;
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mAvatarShareImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar_share, "field 'mAvatarShareImageView'", ImageView.class);
    target.mNameShareTextView = Utils.findRequiredViewAsType(source, R.id.tv_name_share, "field 'mNameShareTextView'", TextView.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTextView'", TextView.class);
    target.mMiniProgramQRCodeImageView = Utils.findRequiredViewAsType(source, R.id.iv_mini_program_qr_code, "field 'mMiniProgramQRCodeImageView'", ImageView.class);
    // The button views are not assigned to target fields. They are held here only so unbind can
    // remove their listeners.
    view = Utils.findRequiredView(source, R.id.btn_relay_friend, "method 'onClick'");
    relayFriendButton = view;
    // ButterKnife's debouncing listener drops a click that arrives before the reset posted after
    // an earlier click has run on the main thread. This filters double taps across all such
    // listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both buttons call the same method, so the activity must tell them apart by the clicked
        // view's ID.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_moments, "method 'onClick'");
    shareMomentsButton = view;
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
    ShareBusinessCardPosterActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayout = null;
    target.mAvatarShareImageView = null;
    target.mNameShareTextView = null;
    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mMiniProgramQRCodeImageView = null;

    // The listeners hold the activity, so they are removed before the button references are
    // dropped.
    relayFriendButton.setOnClickListener(null);
    relayFriendButton = null;
    shareMomentsButton.setOnClickListener(null);
    shareMomentsButton = null;
  }
}
