/*
 * Binds CustomerDetailActivity's toolbar, header, contact, hint, tab and pager views by id, and
 * loads its tab titles from a string-array resource. Eight views send debounced clicks to the
 * activity's single onClick. Three of them (edit, detail info, take photo) have no field on the
 * activity and are reached only through this class's saved references. unbind clears the
 * activity's view fields, detaches all eight listeners and then releases the base bindings; it may
 * run only once.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseActivity_ViewBinding;

public class CustomerDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null until unbind, which uses null to detect a repeated call.
   */
  private CustomerDetailActivity target;

  /**
   * One saved reference for each of the eight clickable views. unbind needs them because it clears
   * the target's fields first, and three of these views have no target field at all.
   */
  private View mAvatarWallView;
  private View mPhoneView;
  private View mCustomerImpressionView;
  private View mCallPhoneView;
  private View mSendSmsView;
  private View mEditView;
  private View mDetailInfoView;
  private View mTakePhotoView;

  @UiThread
  public CustomerDetailActivity_ViewBinding(CustomerDetailActivity target) {
    // For an activity, the decor view is used as the root, so ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerDetailActivity_ViewBinding(final CustomerDetailActivity target, View source) {
    // Base-class bindings run first.
    super(target, source);

    this.target = target;

    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    View view;
    // A single lookup serves both the field and the click listener. The view is cast to ImageView
    // for the field and kept uncast for unbind.
    view = Utils.findRequiredView(source, R.id.iv_avatar_wall, "method 'onClick'");
    target.mAvatarWallImageView = Utils.castView(view, R.id.iv_avatar_wall, "field 'mAvatarWallImageView'", ImageView.class);
    mAvatarWallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight clickable views call this one method, so onClick must branch on the id of the
        // view it receives.
        target.onClick(p0);
      }
    });
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImageView'", ImageView.class);
    target.mSexImageView = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mSexImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mPhoneTextView' and method 'onClick'");
    target.mPhoneTextView = Utils.castView(view, R.id.tv_phone, "field 'mPhoneTextView'", TextView.class);
    mPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserStateTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_state, "field 'mUserStateTextView'", TextView.class);
    target.mWSDTextView = Utils.findRequiredViewAsType(source, R.id.tv_wsd, "field 'mWSDTextView'", TextView.class);
    target.mIntentionLevelTextView = Utils.findRequiredViewAsType(source, R.id.tv_intention_level, "field 'mIntentionLevelTextView'", TextView.class);
    // Taps on the impression EditText are also routed to onClick, in addition to its field
    // binding.
    view = Utils.findRequiredView(source, R.id.et_customer_impression, "field 'mCustomerImpressionEditText' and method 'onClick'");
    target.mCustomerImpressionEditText = Utils.castView(view, R.id.et_customer_impression, "field 'mCustomerImpressionEditText'", EditText.class);
    mCustomerImpressionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVisitedHintTextView = Utils.findRequiredViewAsType(source, R.id.tv_visited_hint, "field 'mVisitedHintTextView'", TextView.class);
    target.mFollowUpHintTextView = Utils.findRequiredViewAsType(source, R.id.tv_follow_up_hint, "field 'mFollowUpHintTextView'", TextView.class);
    target.mShareHintTextView = Utils.findRequiredViewAsType(source, R.id.tv_share_hint, "field 'mShareHintTextView'", TextView.class);
    target.mJoinEventHintTextView = Utils.findRequiredViewAsType(source, R.id.tv_join_event_hint, "field 'mJoinEventHintTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_call_phone, "field 'mCallPhoneImageButton' and method 'onClick'");
    target.mCallPhoneImageButton = Utils.castView(view, R.id.ib_call_phone, "field 'mCallPhoneImageButton'", ImageButton.class);
    mCallPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_send_sms, "field 'mSendSmsImageButton' and method 'onClick'");
    target.mSendSmsImageButton = Utils.castView(view, R.id.ib_send_sms, "field 'mSendSmsImageButton'", ImageButton.class);
    mSendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // No field is set on the target for this button. After binding, only its listener and
    // mEditView refer to it.
    view = Utils.findRequiredView(source, R.id.ib_edit, "method 'onClick'");
    mEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_detail_info, "method 'onClick'");
    mDetailInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "method 'onClick'");
    mTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The string arrays are read through the root view's context resources, not the target's.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Both title fields load the same array resource, so they start with equal contents.
    target.mCustomerDetailTabTitles = res.getStringArray(R.array.tab_titles_customer_detail);
    target.mCustomerDetailTabTitlesOrigin = res.getStringArray(R.array.tab_titles_customer_detail);
  }

  /**
   * Clears twenty view fields on the target but leaves the two title arrays in place. It throws if
   * called a second time.
   */
  @Override
  public void unbind() {
    CustomerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mAvatarWallImageView = null;
    target.mConstraintLayout = null;
    target.mAvatarImageView = null;
    target.mSexImageView = null;
    target.mNameTextView = null;
    target.mPhoneTextView = null;
    target.mUserStateTextView = null;
    target.mWSDTextView = null;
    target.mIntentionLevelTextView = null;
    target.mCustomerImpressionEditText = null;
    target.mVisitedHintTextView = null;
    target.mFollowUpHintTextView = null;
    target.mShareHintTextView = null;
    target.mJoinEventHintTextView = null;
    target.mCallPhoneImageButton = null;
    target.mSendSmsImageButton = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Listeners are detached through the saved views, since the target fields are already null by
    // this point.
    mAvatarWallView.setOnClickListener(null);
    mAvatarWallView = null;
    mPhoneView.setOnClickListener(null);
    mPhoneView = null;
    mCustomerImpressionView.setOnClickListener(null);
    mCustomerImpressionView = null;
    mCallPhoneView.setOnClickListener(null);
    mCallPhoneView = null;
    mSendSmsView.setOnClickListener(null);
    mSendSmsView = null;
    mEditView.setOnClickListener(null);
    mEditView = null;
    mDetailInfoView.setOnClickListener(null);
    mDetailInfoView = null;
    mTakePhotoView.setOnClickListener(null);
    mTakePhotoView = null;

    // The base bindings are released last.
    super.unbind();
  }
}
