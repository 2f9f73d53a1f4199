/*
 * Binds BaseActivity's three toolbar views by id and clears them again on unbind. Every lookup is
 * optional, so a layout lacking an id leaves that field null.
 */
package com.aldemex.xsxt.xsj.gw.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // When no source is given, views are searched in the window's decor view, which holds the
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIconImageView = Utils.findOptionalViewAsType(source, R.id.iv_icon, "field 'mIconImageView'", ImageView.class);
    target.mTitleView = Utils.findOptionalViewAsType(source, R.id.tv_toolbar_title, "field 'mTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIconImageView = null;
    target.mTitleView = null;
  }
}
