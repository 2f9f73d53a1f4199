/*
 * Binds CustomerPhotoBrowseActivity's top bar, position text, "home page show" radio button and
 * view pager to its fields. Clicks on the radio button and on the close, delete and photo buttons
 * all go to the activity's single onClick, which tells them apart by view id. The four clickable
 * views are kept in fields so unbind can detach their listeners. unbind clears the field
 * references and listeners, then hands over to the base unbind.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseActivity_ViewBinding;

public class CustomerPhotoBrowseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CustomerPhotoBrowseActivity target;

  private View view2131362456;

  private View view2131362112;

  private View view2131362114;

  private View view2131362119;

  @UiThread
  public CustomerPhotoBrowseActivity_ViewBinding(CustomerPhotoBrowseActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerPhotoBrowseActivity_ViewBinding(final CustomerPhotoBrowseActivity target,
      View source) {
    // The base binding runs before this class assigns its own fields.
    super(target, source);

    this.target = target;

    View view;
    target.mTopFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'mTopFrameLayout'", FrameLayout.class);
    target.mPositionTextView = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mPositionTextView'", TextView.class);
    // The radio button is bound both as a field and as a click target. A click listener fires on
    // every tap, even when the button is already checked.
    view = Utils.findRequiredView(source, R.id.rb_home_page_show, "field 'mHomePageShowRadioButton' and method 'onClick'");
    target.mHomePageShowRadioButton = Utils.castView(view, R.id.rb_home_page_show, "field 'mHomePageShowRadioButton'", RadioButton.class);
    view2131362456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager is only assigned to a field and gets no listener here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The close, delete and photo buttons are bound only for clicks, not to fields, so the
    // activity reaches them only through the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
    view2131362112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_delete, "method 'onClick'");
    view2131362114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_photo, "method 'onClick'");
    view2131362119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CustomerPhotoBrowseActivity target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopFrameLayout = null;
    target.mPositionTextView = null;
    target.mHomePageShowRadioButton = null;
    target.mViewPager = null;

    view2131362456.setOnClickListener(null);
    view2131362456 = null;
    view2131362112.setOnClickListener(null);
    view2131362112 = null;
    view2131362114.setOnClickListener(null);
    view2131362114 = null;
    view2131362119.setOnClickListener(null);
    view2131362119 = null;

    // The base unbind runs after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
