/*
 * Abstract base for a bottom-anchored dialog holding two rows of PickerViews, a start row and an
 * end row, each under a caption and below a replaceable top bar. The constructor builds the whole
 * layout and dialog at once, reading the static defaults then. Subclasses add columns with
 * createPickerView or createPickerViewEnd and implement onConfirm. An Interceptor, if set before
 * that, can reshape each column. The top bar's confirm and cancel buttons route through onClick,
 * which ignores taps while any created picker is still scrolling. Any dismissal of the dialog
 * calls onCancel.
 */
package com.lorrilio.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;
import java.util.List;

import org.jaaksi.pickerview.topbar.DefaultTopBar;
import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.widget.PickerView;

@NBSInstrumented
public abstract class DoubleBasePicker implements View.OnClickListener {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected OnPickerChooseListener mOnPickerChooseListener;
    protected LinearLayout mPickerContainer;
    protected LinearLayout mPickerContainerEnd;
    private ITopBar mITopBar;
    private Interceptor mInterceptor;
    private LinearLayout mRootLayout;
    /**
     * Every picker made by either create method lands here through addPicker, so isScrolling sees
     * both rows.
     */
    private final List<PickerView> mPickerViews = new ArrayList<>();
    /**
     * Filled only through addPickerEnd and read only by isScrollingEnd.
     */
    private final List<PickerView> mPickerViewsEnd = new ArrayList<>();
    private Dialog mPickerDialog;

    private Object mTag;
    /**
     * Created lazily on the first keyed setTag; getTag(int) returns null until then.
     */
    private SparseArray<Object> mKeyedTags;

    /**
     * All views are built here, so static defaults changed after construction do not affect this
     * instance.
     */
    public DoubleBasePicker(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        initPickerDialog();
    }

    public DoubleBasePicker setOnPickerChooseListener(OnPickerChooseListener listener) {
        mOnPickerChooseListener = listener;
        return this;
    }

    /**
     * 设置自定义TopBar  注意需要自己控制确定和取消按钮的ID 否则不能响应事件
     */
    public void setTopBar(ITopBar topBar) {
        mITopBar = topBar;
        // The top bar is always child 0 because addTopBar inserts at index 0, so this removes the
        // old bar before the new one takes the same slot.
        mRootLayout.removeViewAt(0);
        addTopBar();
    }

    /**
     * 获取顶部布局,注意需要自己控制确定和取消按钮的ID 否则不能响应事件
     */
    public ITopBar getTopBar() {
        return mITopBar;
    }

    public LinearLayout getRootLayout() {
        return mRootLayout;
    }

    protected void setInterceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    /**
     * Applies to both rows so they stay alike.
     */
    public void setPickerBackgroundColor(@ColorInt int color) {
        mPickerContainer.setBackgroundColor(color);
        mPickerContainerEnd.setBackgroundColor(color);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPickerContainer.setPadding(left, top, right, bottom);
        mPickerContainerEnd.setPadding(left, top, right, bottom);
    }

    public void setTag(Object tag) {
        mTag = tag;
    }


    public Object getTag() {
        return mTag;
    }
    public Object getTag(int key) {
        if (mKeyedTags != null)
            return mKeyedTags.get(key);
        return null;
    }

    /**
     * Children go into the root in order: top bar, start caption, start row, end caption, end row.
     */
    private void initPickerDialog() {

        mRootLayout = new LinearLayout(mContext);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (sDefaultTopBarCreator != null) {
            mITopBar = sDefaultTopBarCreator.createDefaultTopBar(mRootLayout);
        } else {
            mITopBar = new DefaultTopBar(mRootLayout);
        }
        addTopBar();
        //自定义样式
        mPickerContainer = new LinearLayout(mContext);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPickerContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mPickerContainerEnd = new LinearLayout(mContext);
        mPickerContainerEnd.setOrientation(LinearLayout.HORIZONTAL);
        mPickerContainerEnd.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Runs before the rows are added to the root. A background of 0 (fully transparent) counts
        // as unset and is skipped; the default is white.
        if (sDefaultPaddingRect != null)
            setPadding(sDefaultPaddingRect.left, sDefaultPaddingRect.top, sDefaultPaddingRect.right, sDefaultPaddingRect.bottom);
        if (sDefaultPickerBackgroundColor != 0)
            setPickerBackgroundColor(sDefaultPickerBackgroundColor);

        //Start time
        TextView textstart= new TextView(mContext);
        textstart.setText("选择开始时间");
        textstart.setTextColor(Color.parseColor("#a5aab7"));
        textstart.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        textstart.setPadding(SizeUtils.dp2px(12),SizeUtils.dp2px(6),0,SizeUtils.dp2px(6));
        textstart.setBackgroundColor(Color.parseColor("#f5f6f7"));
        textstart.setGravity(Gravity.CENTER_VERTICAL);
        mRootLayout.addView(textstart);

        mRootLayout.addView(mPickerContainer);

        TextView hintend= new TextView(mContext);
        hintend.setText("选择结束时间");
        hintend.setTextColor(Color.parseColor("#a5aab7"));
        hintend.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        hintend.setPadding(SizeUtils.dp2px(12),SizeUtils.dp2px(6),0,SizeUtils.dp2px(6));
        hintend.setBackgroundColor(Color.parseColor("#f5f6f7"));
        hintend.setGravity(Gravity.CENTER_VERTICAL);

        mRootLayout.addView(hintend);

        mRootLayout.addView(mPickerContainerEnd);



        // The window is set up in onCreate, which runs on first show, after mPickerDialog has been
        // assigned. It is made full width, sized to its content and anchored to the bottom.
        mPickerDialog = new Dialog(mContext, R.style.dialog_pickerview) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Window window = mPickerDialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_dialog_anim);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                }
            }
        };
        mPickerDialog.setCanceledOnTouchOutside(sDefaultCanceledOnTouchOutside);
        mPickerDialog.setContentView(mRootLayout);
        // Every dismissal, including the one after a successful confirm, calls onCancel, so
        // subclasses overriding it see confirms too.
        mPickerDialog.setOnDismissListener(dialog -> onCancel());
    }

    /**
     * onClick matches buttons by R.id.btn_confirm and R.id.btn_cancel, so only those ids respond.
     */
    private void addTopBar() {
        mRootLayout.addView(mITopBar.getTopBarView(), 0);
        mITopBar.getBtnCancel().setOnClickListener(this);
        mITopBar.getBtnConfirm().setOnClickListener(this);
    }

    protected void addPicker(PickerView pickerView) {
        mPickerViews.add(pickerView);
    }
    protected void addPickerEnd(PickerView pickerView) {
        mPickerViewsEnd.add(pickerView);
    }

    /**
     * 获取默认样式的PickerView
     *
     * @param weight 在容器中所占的权重
     */
    protected PickerView createPickerView(Object tag, float weight) {
        PickerView pickerView = new PickerView(mContext);

        pickerView.setTag(tag);
        // A width of 0 with a weight splits the row in proportion. For example, weights 2, 1 and 1
        // give half, a quarter and a quarter. The interceptor may change these params before they
        // are applied.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = weight;
        if (mInterceptor != null)
            mInterceptor.intercept(pickerView, params);
        pickerView.setLayoutParams(params);

        mPickerContainer.addView(pickerView);
        addPicker(pickerView);
        return pickerView;
    }
    /**
     * 获取默认样式的PickerView 组装第二个日历
     *
     * @param weight 在容器中所占的权重
     */
    protected PickerView createPickerViewEnd(Object tag, float weight) {
        PickerView pickerView = new PickerView(mContext);


        pickerView.setTag(tag);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = weight;
        if (mInterceptor != null)
            mInterceptor.intercept(pickerView, params);
        pickerView.setLayoutParams(params);

        mPickerContainerEnd.addView(pickerView);
        // Registered through addPicker, not addPickerEnd, so end-row pickers count for isScrolling
        // and not for isScrollingEnd.
        addPicker(pickerView);
        return pickerView;
    }

    public boolean isScrolling() {

        // Returns true as soon as one picker is scrolling; an empty list gives false.
        for (int i = mPickerViews.size() - 1; i >= 0; i--) {
            if (mPickerViews.get(i).isScrolling()) return true;
        }
        return false;
    }
    public boolean isScrollingEnd() {

        for (int i = mPickerViewsEnd.size() - 1; i >= 0; i--) {
            if (mPickerViewsEnd.get(i).isScrolling()) return true;
        }
        return false;
    }
    /**
     * Sets a tag associated with this object and a key. A tag can be used to mark any information which is meant to be information that can be used at a later time.
     * It is recommended this method be called with keys that are by resource id. This will ensure that the keys are unique. See View.setTag(id,Object)
     *
     * @param key   must be an resource id
     * @param value can be any object
     */
    public void setTag(int key, final Object value) {
        // The top byte of a resource id names its package. For example, 0x7f010001 >>> 24 = 127
        // passes, while framework ids such as 0x01020003 give 1 and are rejected, as is 0.
        if (key >>> 24 < 2) {
            throw new IllegalArgumentException("The key must be an application-specific resource id.");
        }
        setKeyedTag(key, value);
    }
    private void setKeyedTag(int key, Object tag) {
        if (mKeyedTags == null) {
            // Small starting capacity, since few keyed tags are expected.
            mKeyedTags = new SparseArray<>(2);
        }
        mKeyedTags.put(key, tag);
    }

    public Dialog getPickerDialog() {
        return mPickerDialog;
    }

    public void show() {
        mPickerDialog.show();
    }

    /**
     * Searches the dialog's content, which is the root layout built in initPickerDialog.
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        return mPickerDialog.findViewById(id);
    }

    @Override
    @CallSuper
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Taps are ignored while a wheel is still settling, so confirm never reads a value in
        // motion; the exit call is paired before the early return.
        if (isScrolling()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int vId = v.getId();
        if (vId == R.id.btn_confirm) {
            // The external listener goes first, and null counts as approval. If it returns false,
            // short-circuiting skips the subclass onConfirm; the dialog closes only when both
            // agree.
            if ((mOnPickerChooseListener == null || mOnPickerChooseListener.onConfirm()) && onConfirm()) {
                mPickerDialog.dismiss();
            }
        } else if (vId == R.id.btn_cancel) {
            // onCancel dismisses the dialog, which also fires the dismiss listener's onCancel; the
            // external listener is told last.
            onCancel();
            if (mOnPickerChooseListener != null) {
                mOnPickerChooseListener.onCancel();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 重载时可调用super.onCancel关闭对话框
     */
    public void onCancel() {
        mPickerDialog.dismiss();
    }

    /*
    true dismiss Dialog
     */
    protected abstract boolean onConfirm();

    /**
     * Read only during construction, so set these before creating a picker.
     */
    public static boolean sDefaultCanceledOnTouchOutside = true;
    public static Rect sDefaultPaddingRect = null;
    public static int sDefaultPickerBackgroundColor = Color.WHITE;

    public static IDefaultTopBarCreator sDefaultTopBarCreator;

    /**
     * Called from both create methods before the params are applied, so it must be set before
     * columns are created.
     */
    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams);
    }

    /**
     * Returning false from onConfirm keeps the dialog open.
     */
    public interface OnPickerChooseListener {

        boolean onConfirm();

        void onCancel();
    }
    /**
     * When sDefaultTopBarCreator is non-null, its bar replaces DefaultTopBar for pickers built
     * afterwards; it receives the root layout as parent.
     */
    public interface IDefaultTopBarCreator {
        ITopBar createDefaultTopBar(LinearLayout parent);
    }

}
