/*
 * Connects PersonalInfoActivity to its layout. Three edit texts (WeChat, auto-reply content and
 * personal intro) get text watchers that call the activity's no-argument onTextChanged on every
 * edit. The QR-code image and the save button send clicks to onClick. Each watcher is kept in a
 * field beside its view so unbind can remove the exact instance it added. unbind also clears the
 * five view fields and both click listeners, and it may run only once.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  private View view2131296474;

  /**
   * Removing a text watcher requires the same object that was added, so each watcher is stored
   * next to its view.
   */
  private TextWatcher view2131296474TextWatcher;

  private View view2131296410;

  private View view2131296476;

  private TextWatcher view2131296476TextWatcher;

  private View view2131296477;

  private TextWatcher view2131296477TextWatcher;

  private View view2131296412;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, and castView then checks that the view is
    // an EditText before it is stored.
    view = Utils.findRequiredView(source, R.id.et_wechat, "field 'mWechatEditText' and method 'onTextChanged'");
    target.mWechatEditText = Utils.castView(view, R.id.et_wechat, "field 'mWechatEditText'", EditText.class);
    view2131296474 = view;
    // Only onTextChanged forwards the change. The changed text and positions are dropped, so the
    // activity must read the fields itself. It runs for every change, including text set from
    // code.
    view2131296474TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296474TextWatcher);
    // The QR-code image is stored as a field and also forwards debounced clicks to onClick.
    view = Utils.findRequiredView(source, R.id.iv_add_wechat_qrcode, "field 'mWechatQRCodeImageView' and method 'onClick'");
    target.mWechatQRCodeImageView = Utils.castView(view, R.id.iv_add_wechat_qrcode, "field 'mWechatQRCodeImageView'", ImageView.class);
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This follows the same pattern as the WeChat field. All three edit texts lead into one
    // onTextChanged, so the call does not tell the activity which one changed.
    view = Utils.findRequiredView(source, R.id.et_auto_reply_content, "field 'mAutoReplyContentEditText' and method 'onTextChanged'");
    target.mAutoReplyContentEditText = Utils.castView(view, R.id.et_auto_reply_content, "field 'mAutoReplyContentEditText'", EditText.class);
    view2131296476 = view;
    view2131296476TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296476TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_personal_intro, "field 'mPersonalIntroEditText' and method 'onTextChanged'");
    target.mPersonalIntroEditText = Utils.castView(view, R.id.et_personal_intro, "field 'mPersonalIntroEditText'", EditText.class);
    view2131296477 = view;
    view2131296477TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296477TextWatcher);
    // The save button and the QR-code image share one onClick, which must compare the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mSaveButton' and method 'onClick'");
    target.mSaveButton = Utils.castView(view, R.id.btn_save, "field 'mSaveButton'", Button.class);
    view2131296412 = view;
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
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a repeated unbind throw above instead of touching the
    // views twice.
    this.target = null;

    target.mWechatEditText = null;
    target.mWechatQRCodeImageView = null;
    target.mAutoReplyContentEditText = null;
    target.mPersonalIntroEditText = null;
    target.mSaveButton = null;

    ((TextView) view2131296474).removeTextChangedListener(view2131296474TextWatcher);
    // Each watcher is released only after it has been removed from its view, since removal needs
    // the stored instance.
    view2131296474TextWatcher = null;
    view2131296474 = null;
    // Click listeners are removed by setting null, which needs no stored listener.
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    ((TextView) view2131296476).removeTextChangedListener(view2131296476TextWatcher);
    view2131296476TextWatcher = null;
    view2131296476 = null;
    ((TextView) view2131296477).removeTextChangedListener(view2131296477TextWatcher);
    view2131296477TextWatcher = null;
    view2131296477 = null;
    view2131296412.setOnClickListener(null);
    view2131296412 = null;
  }
}
