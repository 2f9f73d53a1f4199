/*
 * Adds the recycler view to the base binding; the superclass constructor binds the title and
 * buttons first.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class ChoiceDialogFragment_ViewBinding extends BaseEditDepictDialogFragment_ViewBinding {
  private ChoiceDialogFragment target;

  @UiThread
  public ChoiceDialogFragment_ViewBinding(ChoiceDialogFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoiceDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The subclass field is cleared before super.unbind, which also nulls target there, so a
    // repeat call throws in both classes.
    target.mRecyclerView = null;

    super.unbind();
  }
}
