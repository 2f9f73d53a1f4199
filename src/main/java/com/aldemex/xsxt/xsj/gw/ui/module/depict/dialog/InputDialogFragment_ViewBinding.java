/*
 * Adds the input field to the base binding; the superclass constructor binds the title and buttons
 * first. unbind clears the field, then calls super.unbind, which clears the rest.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class InputDialogFragment_ViewBinding extends BaseEditDepictDialogFragment_ViewBinding {
  private InputDialogFragment target;

  @UiThread
  public InputDialogFragment_ViewBinding(InputDialogFragment target, View source) {
    super(target, source);
    this.target = target;

    // Throws if the layout lacks et_input or the view there is not an EditText.
    target.mInputEditText = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mInputEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    InputDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared before super.unbind so both bindings release their fields; a second unbind throws at
    // the check above.
    target.mInputEditText = null;

    super.unbind();
  }
}
