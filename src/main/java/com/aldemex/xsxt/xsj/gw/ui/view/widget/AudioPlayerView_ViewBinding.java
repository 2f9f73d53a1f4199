/*
 * Connects an AudioPlayerView to the children of its layout. The constructor finds each child by
 * id, stores it in the view's fields and routes clicks and touches to the view's own onClick and
 * onTouch. unbind reverses all of it. Views that get listeners are also kept here so unbind can
 * detach them. Binding needs the layout already inflated, and unbind may run only once.
 */
package com.aldemex.xsxt.xsj.gw.ui.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

/**
 * Null once unbind has run, which is how a second unbind is detected.
 */
public class AudioPlayerView_ViewBinding implements Unbinder {
  private AudioPlayerView target;

  private View constraintLayoutView;

  private View ibCloseView;

  private View ibPlayView;

  private View ibDetailView;

  @UiThread
  public AudioPlayerView_ViewBinding(AudioPlayerView target) {
    // Searches the target itself, for a view that has inflated its own children.
    this(target, target);
  }

  @UiThread
  public AudioPlayerView_ViewBinding(final AudioPlayerView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method in this text,
    // when source lacks the id, so a missing child fails here rather than as a later null.
    view = Utils.findRequiredView(source, R.id.constraintLayout, "field 'mConstraintLayout' and method 'onClick'");
    target.mConstraintLayout = Utils.castView(view, R.id.constraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    constraintLayoutView = view;
    // The debouncing listener passes one click and ignores further ones until it re-arms on the
    // next main-thread turn, so a fast double tap calls onClick once; all four views share that
    // onClick, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'mCloseImageButton' and method 'onClick'");
    target.mCloseImageButton = Utils.castView(view, R.id.ib_close, "field 'mCloseImageButton'", ImageButton.class);
    ibCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_play, "field 'mPlayImageButton' and method 'onClick'");
    target.mPlayImageButton = Utils.castView(view, R.id.ib_play, "field 'mPlayImageButton'", ImageButton.class);
    ibPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_detail, "field 'mDetailImageButton', method 'onClick', and method 'onTouch'");
    target.mDetailImageButton = Utils.castView(view, R.id.ib_detail, "field 'mDetailImageButton'", ImageButton.class);
    ibDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // When target.onTouch returns true the event is consumed, so the button's own touch handling,
    // and with it the click listener above, is skipped for that gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.mMusicSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_music, "field 'mMusicSeekBar'", SeekBar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressCurrentTextView = Utils.findRequiredViewAsType(source, R.id.tv_progress_current, "field 'mProgressCurrentTextView'", TextView.class);
    target.mProgressTotalTextView = Utils.findRequiredViewAsType(source, R.id.tv_progress_total, "field 'mProgressTotalTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPlayerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayout = null;
    target.mCloseImageButton = null;
    target.mPlayImageButton = null;
    target.mDetailImageButton = null;
    target.mMusicSeekBar = null;
    target.mProgressBar = null;
    target.mProgressCurrentTextView = null;
    target.mProgressTotalTextView = null;

    // Detaching the listeners stops these views from holding the anonymous classes, which capture
    // target.
    constraintLayoutView.setOnClickListener(null);
    constraintLayoutView = null;
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
    ibPlayView.setOnClickListener(null);
    ibPlayView = null;
    ibDetailView.setOnClickListener(null);
    ibDetailView.setOnTouchListener(null);
    ibDetailView = null;
  }
}
