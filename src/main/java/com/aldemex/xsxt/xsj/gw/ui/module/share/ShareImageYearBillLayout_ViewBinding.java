/*
 * ButterKnife view binding for the year-bill share layout. It looks up five required views by ID
 * in the inflated source and assigns them to the target's package-visible fields. unbind clears
 * those fields again.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class ShareImageYearBillLayout_ViewBinding implements Unbinder {
  private ShareImageYearBillLayout target;

  @UiThread
  public ShareImageYearBillLayout_ViewBinding(ShareImageYearBillLayout target, View source) {
    this.target = target;

    // Throws if the ID is absent or the view has another type; the quoted field name goes into the
    // error message.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTextView'", TextView.class);
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mBackgroundImageView'", ImageView.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImageView'", ImageView.class);
    target.mQRCodeImageView = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mQRCodeImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareImageYearBillLayout target = this.target;
    // Unbinding works once only; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared first, so the check above catches any repeat call.
    this.target = null;

    target.mScrollView = null;
    target.mContentTextView = null;
    target.mBackgroundImageView = null;
    target.mAvatarImageView = null;
    target.mQRCodeImageView = null;
  }
}
