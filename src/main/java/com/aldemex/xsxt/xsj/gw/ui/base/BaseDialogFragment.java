/*
 * Base for plain dialog fragments, with the same lifecycle as the bottom-sheet base but no sheet
 * sizing. onCreateView calls beforeInflateView, inflates getLayoutResID without a parent, binds it
 * with ButterKnife and runs initView; onDestroy releases the binding. show and dismiss carry the
 * same guards against adding an instance twice and against a destroyed fragment manager.
 */
package com.aldemex.xsxt.xsj.gw.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.VKDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment extends VKDialogFragment {

    @Nullable
    private View contentView;

    /**
     * 绑定butterknife
     */
    private Unbinder unbinder;

    // 在生成view之前调用
    protected void beforeInflateView() {
    }

    // 布局文件
    @LayoutRes
    protected abstract int getLayoutResID();

    // 数据初始化
    protected abstract void initView(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        beforeInflateView();
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = LayoutInflater.from(getActivity()).inflate(getLayoutResID(), null);

        unbinder = ButterKnife.bind(this, contentView);

        // initView runs after binding, so bound fields are ready inside it.
        initView(savedInstanceState);

        return contentView;
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    /**
     * 显示dialog
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, true);
    }

    /**
     * 显示dialog
     *
     * @param cancelable 是否可消失
     */
    public void show(FragmentManager fragmentManager, boolean cancelable) {
        // An instance still attached is removed before show adds it again under its simple class
        // name as the tag.
        if (isAdded()) {
            fragmentManager.beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
        setCancelable(cancelable);
        show(fragmentManager, getClass().getSimpleName());
    }

    /**
     * 消失
     */
    @Override
    public void dismiss() {
        // Does nothing when there is no fragment manager or it is destroyed.
        if (getFragmentManager() != null && !getFragmentManager().isDestroyed()) {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
