/*
 * Looks up every view CustomerVisitFragment uses in its inflated layout, casts it to its declared
 * type and stores it in the fragment's field, failing at once if a view is missing or of the wrong
 * type. Twelve views get debouncing click listeners: nine forward to onViewClicked and the three
 * row layouts forward to onClick1. The clickable views are kept in private fields so unbind can
 * detach their listeners after nulling every fragment field. unbind throws if it is called a
 * second time.
 */
package com.lorrilio.view.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;
import com.aldemex.framework.widget.WrapRecyclerView;

public class CustomerVisitFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CustomerVisitFragment target;

  /**
   * Clickable views, held only so unbind can remove their listeners; views without listeners are
   * not kept here.
   */
  private View backImgView;
  private View phoneticsImgView;
  private View commonTexView;
  private View connectTexView;
  private View inputImgView;
  private View commitInputTexView;
  private View voiceInputTexView;
  private View clearVoiceTexView;
  private View commitVoiceTexView;
  private View appointmentView;
  private View customerImpressionView;
  private View customerDepictView;

  @UiThread
  public CustomerVisitFragment_ViewBinding(final CustomerVisitFragment target, View source) {
    this.target = target;

    View view;
    // rl_title comes from the imported R class in the picture library package, while every other
    // id below is written with the app's fully qualified R class.
    target.mTitleView = Utils.findRequiredView(source, R.id.rl_title, "field 'mTitleView'");
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.back_img, "field 'backImg'", ImageView.class);
    backImgView = view;
    // Each listener calls onViewClicked with the tapped view, so that method must tell the nine
    // sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one step.
    target.picImg = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.pic_img, "field 'picImg'", ImageView.class);
    target.nameTex = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.name_tex, "field 'nameTex'", TextView.class);
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.phonetics_img, "field 'phoneticsImg' and method 'onViewClicked'");
    target.phoneticsImg = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.phonetics_img, "field 'phoneticsImg'", ImageView.class);
    phoneticsImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The rb_follow_up radio button is stored as commonTex and rb_visit as connectTex; the names
    // differ, so trace layout changes by id.
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.rb_follow_up, "field 'commonTex' and method 'onViewClicked'");
    target.commonTex = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.rb_follow_up, "field 'commonTex'", RadioButton.class);
    commonTexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.rb_visit, "field 'connectTex' and method 'onViewClicked'");
    target.connectTex = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.rb_visit, "field 'connectTex'", RadioButton.class);
    connectTexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.input_img, "field 'inputImg' and method 'onViewClicked'");
    target.inputImg = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.input_img, "field 'inputImg'", ImageView.class);
    inputImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // inputEdit and shortcutRec sit between the clickable input icon and commit text, which share
    // onViewClicked.
    target.inputEdit = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.et_input_content, "field 'inputEdit'", EditText.class);
    target.shortcutRec = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.shortcut_rec, "field 'shortcutRec'", WrapRecyclerView.class);
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.commit_input_tex, "field 'commitInputTex' and method 'onViewClicked'");
    target.commitInputTex = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.commit_input_tex, "field 'commitInputTex'", TextView.class);
    commitInputTexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.promptTex = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.prompt_tex, "field 'promptTex'", TextView.class);
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.voice_input_tex, "field 'voiceInputTex' and method 'onViewClicked'");
    target.voiceInputTex = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.voice_input_tex, "field 'voiceInputTex'", TextView.class);
    voiceInputTexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputVoiceLin = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.input_voice_lin, "field 'inputVoiceLin'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.clear_voice_tex, "field 'clearVoiceTex' and method 'onViewClicked'");
    target.clearVoiceTex = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.clear_voice_tex, "field 'clearVoiceTex'", TextView.class);
    clearVoiceTexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.commit_voice_tex, "field 'commitVoiceTex' and method 'onViewClicked'");
    target.commitVoiceTex = Utils.castView(view, com.aldemex.xsxt.xsj.gw.R.id.commit_voice_tex, "field 'commitVoiceTex'", TextView.class);
    commitVoiceTexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views have fields but no listeners, so unbind only nulls them.
    target.voiceLin = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.voice_lin, "field 'voiceLin'", LinearLayout.class);
    target.mInputLinearLayout = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.ll_input, "field 'mInputLinearLayout'", LinearLayout.class);
    target.mCustomerImpressionTextView = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_customer_impression, "field 'mCustomerImpressionTextView'", TextView.class);
    target.mDepictMissingCountTextView = Utils.findRequiredViewAsType(source, com.aldemex.xsxt.xsj.gw.R.id.tv_depict_missing_count, "field 'mDepictMissingCountTextView'", TextView.class);
    // These three rows have no fragment field: the lookup text names only the method, and the
    // views are kept just so their listeners can be cleared.
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.ll_appointment, "method 'onClick1'");
    appointmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick1 receives the tapped row, so it must tell the appointment, impression and depict
        // rows apart by id.
        target.onClick1(p0);
      }
    });
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.ll_customer_impression, "method 'onClick1'");
    customerImpressionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = Utils.findRequiredView(source, com.aldemex.xsxt.xsj.gw.R.id.ll_customer_depict, "method 'onClick1'");
    customerDepictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerVisitFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fragment fields are nulled so the fragment no longer holds views from this
    // layout.
    target.mTitleView = null;
    target.backImg = null;
    target.picImg = null;
    target.nameTex = null;
    target.phoneticsImg = null;
    target.commonTex = null;
    target.connectTex = null;
    target.inputImg = null;
    target.inputEdit = null;
    target.shortcutRec = null;
    target.commitInputTex = null;
    target.promptTex = null;
    target.voiceInputTex = null;
    target.inputVoiceLin = null;
    target.clearVoiceTex = null;
    target.commitVoiceTex = null;
    target.voiceLin = null;
    target.mInputLinearLayout = null;
    target.mCustomerImpressionTextView = null;
    target.mDepictMissingCountTextView = null;

    // Removing the listeners drops the anonymous classes' references to the fragment they captured
    // as target.
    backImgView.setOnClickListener(null);
    backImgView = null;
    phoneticsImgView.setOnClickListener(null);
    phoneticsImgView = null;
    commonTexView.setOnClickListener(null);
    commonTexView = null;
    connectTexView.setOnClickListener(null);
    connectTexView = null;
    inputImgView.setOnClickListener(null);
    inputImgView = null;
    commitInputTexView.setOnClickListener(null);
    commitInputTexView = null;
    voiceInputTexView.setOnClickListener(null);
    voiceInputTexView = null;
    clearVoiceTexView.setOnClickListener(null);
    clearVoiceTexView = null;
    commitVoiceTexView.setOnClickListener(null);
    commitVoiceTexView = null;
    appointmentView.setOnClickListener(null);
    appointmentView = null;
    customerImpressionView.setOnClickListener(null);
    customerImpressionView = null;
    customerDepictView.setOnClickListener(null);
    customerDepictView = null;
  }
}
