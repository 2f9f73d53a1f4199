/*
 * Looks up the three views CustomerVisitCompileFrg uses in its inflated layout, casts each to its
 * declared type and stores it in the fragment, failing at once if one is missing or of the wrong
 * type. Clicks on the back and commit views go through debouncing listeners to onViewClicked.
 * Those two views are kept so unbind can detach their listeners after clearing the fragment's
 * fields; unbind may run only once.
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

import com.aldemex.xsxt.xsj.gw.R;

public class CustomerVisitCompileFrg_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CustomerVisitCompileFrg target;

  private View backTexView;
  private View commitTexView;

  @UiThread
  public CustomerVisitCompileFrg_ViewBinding(final CustomerVisitCompileFrg target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_tex, "field 'backTex' and method 'onViewClicked'");
    target.backTex = Utils.castView(view, R.id.back_tex, "field 'backTex'", TextView.class);
    backTexView = view;
    // Debouncing listener drops taps that arrive in quick succession, so a fast double tap does
    // not finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_tex, "field 'commitTex' and method 'onViewClicked'");
    target.commitTex = Utils.castView(view, R.id.commit_tex, "field 'commitTex'", TextView.class);
    commitTexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.compileEdi = Utils.findRequiredViewAsType(source, R.id.compile_edi, "field 'compileEdi'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerVisitCompileFrg target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTex = null;
    target.commitTex = null;
    target.compileEdi = null;

    // Removing the listeners drops their captured reference to the fragment.
    backTexView.setOnClickListener(null);
    backTexView = null;
    commitTexView.setOnClickListener(null);
    commitTexView = null;
  }
}
