/*
 * Wires the eight views of a MessageGroupAdapter.VH to their ids in the row layout, and clears
 * them again on unbind, following ButterKnife's Unbinder contract. The constructor fills the
 * holder's fields, and unbind nulls the same fields; unbind can run only once.
 */
package com.lorrilio.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class MessageGroupAdapter$VH_ViewBinding implements Unbinder {
  private MessageGroupAdapter.VH target;

  @UiThread
  public MessageGroupAdapter$VH_ViewBinding(MessageGroupAdapter.VH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // is not of the given class. After construction, each of these fields therefore holds a view.
    target.messageTypeImg = Utils.findRequiredViewAsType(source, R.id.message_type_img, "field 'messageTypeImg'", ImageView.class);
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
    target.unreadCount = Utils.findRequiredViewAsType(source, R.id.unread_count, "field 'unreadCount'", TextView.class);
    target.imgNotNotify = Utils.findRequiredViewAsType(source, R.id.img_not_notify, "field 'imgNotNotify'", ImageView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageGroupAdapter.VH target = this.target;
    // target is cleared before the fields, so a second unbind hits the null check and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTypeImg = null;
    target.messageTitle = null;
    target.messageContent = null;
    target.messageTime = null;
    target.unreadCount = null;
    target.imgNotNotify = null;
    target.menu = null;
    target.main = null;
  }
}
