// Stand-in for org.jaaksi.pickerview.topbar.ITopBar (jaaksi pickerview): the bar above a picker's
// wheels with its title, cancel and confirm buttons.
package org.jaaksi.pickerview.topbar;

import android.view.View;
import android.widget.TextView;

public interface ITopBar {
    View getTopBarView();

    View getBtnCancel();

    View getBtnConfirm();

    TextView getTitleView();
}
