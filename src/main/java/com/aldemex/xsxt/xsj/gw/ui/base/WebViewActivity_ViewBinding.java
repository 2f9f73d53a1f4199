/*
 * Extends BaseActivity's binding with the web view. The base constructor binds the toolbar fields
 * first, and unbind clears mWebView before the base clears its own fields.
 */
package com.aldemex.xsxt.xsj.gw.ui.base;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.aldemex.libui.widget.ProgressBarWebView;
import com.aldemex.xsxt.xsj.gw.R;

public class WebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup: a layout without web_view makes binding fail instead of leaving the field
    // null.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressBarWebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // Each class keeps its own target, so a second unbind throws here before it reaches the base.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    super.unbind();
  }
}
