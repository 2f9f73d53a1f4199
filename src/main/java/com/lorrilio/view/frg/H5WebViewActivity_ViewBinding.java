/*
 * Looks up the frame layout and progress web view inside an H5WebViewActivity's window and stores
 * them in the activity's fields. unbind clears those fields again.
 */
package com.lorrilio.view.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.libui.widget.ProgressBarWebView;
import com.aldemex.xsxt.xsj.gw.R;

public class H5WebViewActivity_ViewBinding implements Unbinder {
  private H5WebViewActivity target;

  @UiThread
  public H5WebViewActivity_ViewBinding(H5WebViewActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public H5WebViewActivity_ViewBinding(H5WebViewActivity target, View source) {
    this.target = target;

    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressBarWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H5WebViewActivity target = this.target;
    // A second unbind fails loudly rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.mWebView = null;
  }
}
