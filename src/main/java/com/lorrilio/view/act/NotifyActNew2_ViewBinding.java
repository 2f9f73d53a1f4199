/*
 * Connects an NotifyActNew2 screen's layout views to its fields and makes taps on the banner
 * layout call goOverDueActivity. The constructors do all the lookups, and unbind() later clears
 * those fields and the banner's click listener.
 */
package com.lorrilio.view.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class NotifyActNew2_ViewBinding implements Unbinder {
  private NotifyActNew2 target;

  private View bannerRlView;

  /**
   * Convenience form that uses the window's decor view as the root, so every id below must exist
   * somewhere in the activity's window.
   */
  @UiThread
  public NotifyActNew2_ViewBinding(NotifyActNew2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyActNew2_ViewBinding(final NotifyActNew2 target, View source) {
    this.target = target;

    View view;
    target.labelHandle = Utils.findRequiredViewAsType(source, R.id.label_handle, "field 'labelHandle'", TextView.class);
    target.overMsgTime = Utils.findRequiredViewAsType(source, R.id.over_msg_time, "field 'overMsgTime'", TextView.class);
    target.numWillOverdue = Utils.findRequiredViewAsType(source, R.id.num_will_overdue, "field 'numWillOverdue'", TextView.class);
    target.llWillOverdue = Utils.findRequiredViewAsType(source, R.id.ll_will_overdue, "field 'llWillOverdue'", RelativeLayout.class);
    target.numHadOverdue = Utils.findRequiredViewAsType(source, R.id.num_had_overdue, "field 'numHadOverdue'", TextView.class);
    target.llHadOverdue = Utils.findRequiredViewAsType(source, R.id.ll_had_overdue, "field 'llHadOverdue'", RelativeLayout.class);
    // The banner view is looked up once, used for both the field and the click handler, and kept
    // in bannerRlView so unbind() can detach the listener afterwards.
    view = Utils.findRequiredView(source, R.id.banner_rl, "field 'bannerRl' and method 'goOverDueActivity'");
    target.bannerRl = Utils.castView(view, R.id.banner_rl, "field 'bannerRl'", RelativeLayout.class);
    bannerRlView = view;
    // A debouncing listener drops a tap that arrives too soon after the previous one, which stops
    // a double tap from opening the overdue screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goOverDueActivity();
      }
    });
    target.messageGroupList = Utils.findRequiredViewAsType(source, R.id.message_group_list, "field 'messageGroupList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyActNew2 target = this.target;
    // A second unbind() call fails here, because target was already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelHandle = null;
    target.overMsgTime = null;
    target.numWillOverdue = null;
    target.llWillOverdue = null;
    target.numHadOverdue = null;
    target.llHadOverdue = null;
    target.bannerRl = null;
    target.messageGroupList = null;

    // Removing the listener drops the anonymous handler, which would otherwise keep a reference to
    // the activity.
    bannerRlView.setOnClickListener(null);
    bannerRlView = null;
  }
}
