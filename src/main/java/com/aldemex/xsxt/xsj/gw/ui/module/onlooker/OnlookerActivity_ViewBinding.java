/*
 * Connects OnlookerActivity to its layout. The constructor looks up the arrow image and the title
 * view, sends title clicks to the activity's onClick, and fills both title arrays from one
 * string-array resource. unbind later detaches the click listener and clears the image reference,
 * and it may run only once.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.onlooker;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class OnlookerActivity_ViewBinding implements Unbinder {
  private OnlookerActivity target;

  private View view2131296742;

  @UiThread
  public OnlookerActivity_ViewBinding(OnlookerActivity target) {
    // With only an activity given, the window's decor view is the root that every lookup below
    // searches.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlookerActivity_ViewBinding(final OnlookerActivity target, View source) {
    this.target = target;

    View view;
    target.mArrowImageView = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mArrowImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.v_title, "method 'onClick'");
    view2131296742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Both arrays are filled from the same resource in separate calls, and unbind leaves them set.
    target.mTitles = res.getStringArray(R.array.onlooker_titles);
    target.mTitlesOrigin = res.getStringArray(R.array.onlooker_titles);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlookerActivity target = this.target;
    // A second unbind fails here because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArrowImageView = null;

    view2131296742.setOnClickListener(null);
    view2131296742 = null;
  }
}
