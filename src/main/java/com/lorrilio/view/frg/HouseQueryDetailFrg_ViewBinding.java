/*
 * Connects HouseQueryDetailFrg to its inflated layout with ButterKnife. The constructor looks up
 * every annotated view by id, checks its type, stores it in the fragment's field, and hooks the
 * right_tv button to the fragment's onClick. unbind clears those fields and the listener, and it
 * can be called only once per binding.
 */
package com.lorrilio.view.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.framework.widget.MyRecyclerView;
import com.aldemex.xsxt.xsj.gw.R;

public class HouseQueryDetailFrg_ViewBinding implements Unbinder {
  private HouseQueryDetailFrg target;

  /**
   * Kept so unbind can remove the listener from the same button.
   */
  private View view2131362500;

  @UiThread
  public HouseQueryDetailFrg_ViewBinding(final HouseQueryDetailFrg target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted field name goes into its error message.
    target.itsoriginalReclist = Utils.findRequiredViewAsType(source, R.id.itsoriginal_reclist, "field 'itsoriginalReclist'", MyRecyclerView.class);
    target.chengyiReclist = Utils.findRequiredViewAsType(source, R.id.chengyi_reclist, "field 'chengyiReclist'", MyRecyclerView.class);
    target.otherReclist = Utils.findRequiredViewAsType(source, R.id.other_reclist, "field 'otherReclist'", MyRecyclerView.class);
    target.itsoriginal_lin = Utils.findRequiredView(source, R.id.itsoriginal_lin, "field 'itsoriginal_lin'");
    target.transaction_lin_tex = Utils.findRequiredViewAsType(source, R.id.transaction_lin_tex, "field 'transaction_lin_tex'", TextView.class);
    target.other_lin_tex = Utils.findRequiredViewAsType(source, R.id.other_lin_tex, "field 'other_lin_tex'", TextView.class);
    target.chengyi_lin = Utils.findRequiredView(source, R.id.chengyi_lin, "field 'chengyi_lin'");
    target.other_lin = Utils.findRequiredView(source, R.id.other_lin, "field 'other_lin'");
    target.titleStateTex = Utils.findRequiredViewAsType(source, R.id.title_state_tex, "field 'titleStateTex'", TextView.class);
    target.indexTex = Utils.findRequiredViewAsType(source, R.id.index_tex, "field 'indexTex'", TextView.class);
    target.headLin = Utils.findRequiredViewAsType(source, R.id.head_lin, "field 'headLin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    view2131362500 = view;
    // The debouncing listener filters out rapid repeated clicks before forwarding to the
    // fragment's onClick.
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
    HouseQueryDetailFrg target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding keeps no reference to the fragment afterwards.
    this.target = null;

    target.itsoriginalReclist = null;
    target.chengyiReclist = null;
    target.otherReclist = null;
    target.itsoriginal_lin = null;
    target.transaction_lin_tex = null;
    target.other_lin_tex = null;
    target.chengyi_lin = null;
    target.other_lin = null;
    target.titleStateTex = null;
    target.indexTex = null;
    target.headLin = null;

    view2131362500.setOnClickListener(null);
    view2131362500 = null;
  }
}
