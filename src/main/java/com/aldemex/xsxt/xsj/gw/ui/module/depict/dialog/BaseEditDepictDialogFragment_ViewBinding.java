/*
 * Binds the base dialog's views: it finds the title text view and sends clicks on the ensure and
 * cancel buttons to onClick. It keeps both button views so unbind can detach their listeners.
 * Subclass bindings call this constructor first and chain to unbind last.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class BaseEditDepictDialogFragment_ViewBinding implements Unbinder {
  private BaseEditDepictDialogFragment target;

  private View btnEnsureView;
  private View btnCancelView;

  @UiThread
  public BaseEditDepictDialogFragment_ViewBinding(BaseEditDepictDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view has another type; the
    // quoted text only names the field in that error.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_ensure, "method 'onClick'");
    btnEnsureView = view;
    // Both buttons use debouncing listeners, so a rapid second tap does not run onClick again
    // while the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    btnCancelView = view;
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
    BaseEditDepictDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any second unbind call throw at the check above
    // instead of touching cleared fields.
    this.target = null;

    target.mTitleTextView = null;

    btnEnsureView.setOnClickListener(null);
    btnEnsureView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
