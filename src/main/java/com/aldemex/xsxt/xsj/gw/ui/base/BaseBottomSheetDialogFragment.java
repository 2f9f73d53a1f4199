/*
 * Base for bottom-sheet dialogs. The dialog is a BottomSheetDialog, and onCreateView inflates the
 * subclass layout, binds it with ButterKnife and calls initView. onStart styles the sheet, sizes
 * it and opens it fully expanded. The sheet height is the app screen height minus getTopOffset,
 * and subclasses can override both getHeight and getTopOffset. show removes an already added
 * instance before showing it again, and dismiss acts only while the fragment manager exists and is
 * not destroyed.
 */
package com.aldemex.xsxt.xsj.gw.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.VKDialogFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aldemex.libutils.ScreenUtils;
import com.aldemex.xsxt.xsj.gw.R;

public abstract class BaseBottomSheetDialogFragment extends VKDialogFragment {
    /**
     * 默认弹出位置
     */
    public static final int DEFAULT_TOP_OFFSET = ScreenUtils.getAppScreenHeight() / 4;
    /**
     * 布局view
     */
    @Nullable
    private View contentView;
    /**
     * 绑定butterknife
     */
    private Unbinder unbinder;

    /**
     * 在生成view之前调用
     */
    protected void beforeInflateView() {
    }

    /**
     * 布局文件
     */
    @LayoutRes
    protected abstract int getLayoutResID();

    /**
     * 界面初始化
     *
     * @param savedInstanceState onCreate方法传递过来的bundle
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 是否可以滑动拖拽
     */
    public boolean canHideable() {
        return true;
    }

    /**
     * 在dialog创建的时候调用
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        beforeInflateView();
        // The parent's result is discarded. The layout is inflated without a parent, and the
        // returned view becomes the dialog content.
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = LayoutInflater.from(getActivity()).inflate(getLayoutResID(), null);

        unbinder = ButterKnife.bind(this, contentView);

        initView(savedInstanceState);

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = ((BottomSheetDialog) getDialog());
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Keeps the soft keyboard hidden when the sheet appears.
                int mode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
                window.setSoftInputMode(mode);
                View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
                bottomSheet.setBackgroundResource(R.drawable.bg_bottom_sheet);
            }

            AppCompatDelegate delegate = dialog.getDelegate();
            if (delegate != null) {
                FrameLayout bottomSheet = delegate.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                            bottomSheet.getLayoutParams();
                    // The height is written into the sheet's layout params each time onStart runs,
                    // so a changed getHeight takes effect on the next start.
                    layoutParams.height = getHeight();
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setHideable(canHideable());
                    // A subclass that returns WRAP_CONTENT from getHeight lets the sheet size
                    // itself to its content and skips the fixed peek height.
                    if (getHeight() != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        behavior.setPeekHeight(getHeight());
                    }
                    // Opens fully expanded rather than at the peek height.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    public int getHeight() {
        return ScreenUtils.getAppScreenHeight() - getTopOffset();
    }

    public int getTopOffset() {
        return DEFAULT_TOP_OFFSET;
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
        // Removing an instance that is still attached lets the same fragment be shown again.
        // commitAllowingStateLoss avoids the exception a plain commit raises after state has been
        // saved.
        if (isAdded()) {
            fragmentManager.beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
        setCancelable(cancelable);
        // The simple class name serves as the fragment tag.
        show(fragmentManager, getClass().getSimpleName());
    }

    /**
     * 消失
     */
    @Override
    public void dismiss() {
        // Dismissing needs a fragment manager that exists and is not destroyed; otherwise the call
        // does nothing. dismissAllowingStateLoss also tolerates state that has already been saved.
        if (getFragmentManager() != null && !getFragmentManager().isDestroyed()) {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        // The check returns false before the dialog has been created.
        return getDialog() != null && getDialog().isShowing();
    }

}
