/*
 * Binds SearchCustomerListActivity's search container and search field to views in its window.
 * Editor actions on the field go to the activity's onEditorAction, and clicks on the cancel button
 * go to its onClick. The two views that carry listeners are kept in fields so that unbind can
 * detach those listeners after nulling the activity's fields. A second unbind throws
 * IllegalStateException.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class SearchCustomerListActivity_ViewBinding implements Unbinder {
  private SearchCustomerListActivity target;

  private View view2131362029;

  private View view2131361907;

  @UiThread
  public SearchCustomerListActivity_ViewBinding(SearchCustomerListActivity target) {
    // Uses the window's decor view as the root, so each id can be found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCustomerListActivity_ViewBinding(final SearchCustomerListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mSearchLayout = Utils.findRequiredView(source, R.id.ll_search, "field 'mSearchLayout'");
    view = Utils.findRequiredView(source, R.id.et_search, "field 'mSearchEditText' and method 'onEditorAction'");
    target.mSearchEditText = Utils.castView(view, R.id.et_search, "field 'mSearchEditText'", EditText.class);
    view2131362029 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view2131361907 = view;
    // The debouncing listener ignores further clicks that arrive right after one is handled, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCustomerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchLayout = null;
    target.mSearchEditText = null;

    ((TextView) view2131362029).setOnEditorActionListener(null);
    view2131362029 = null;
    view2131361907.setOnClickListener(null);
    view2131361907 = null;
  }
}
