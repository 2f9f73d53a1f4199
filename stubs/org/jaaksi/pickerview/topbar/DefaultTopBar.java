// Stand-in for org.jaaksi.pickerview.topbar.DefaultTopBar (jaaksi pickerview): cancel, title and
// confirm in one row (ids btn_cancel, tv_title, btn_confirm).
package org.jaaksi.pickerview.topbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.jaaksi.pickerview.R;

public class DefaultTopBar implements ITopBar {
    private final View topBar;

    public DefaultTopBar(ViewGroup parent) {
        topBar = LayoutInflater.from(parent.getContext()).inflate(R.layout.pickerview_topbar_default, parent, false);
    }

    @Override
    public View getTopBarView() {
        return topBar;
    }

    @Override
    public View getBtnCancel() {
        return topBar.findViewById(R.id.btn_cancel);
    }

    @Override
    public View getBtnConfirm() {
        return topBar.findViewById(R.id.btn_confirm);
    }

    @Override
    public TextView getTitleView() {
        return topBar.findViewById(R.id.tv_title);
    }
}
