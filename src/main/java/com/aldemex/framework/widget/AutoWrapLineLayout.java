/*
 * Lays children out left to right and wraps them into as many rows as needed. onMeasure splits the
 * children into rows and stores the count per row in childOfLine; onLayout walks those counts to
 * place each row below the previous one, so a measure pass must come before layout. In fill-parent
 * mode each row is stretched to the full width by giving its children equal extra horizontal
 * padding; in wrap-content mode children keep their natural width and are spaced by the gap plus
 * 5dp.
 */
package com.aldemex.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.aldemex.framework.R;
import com.aldemex.libutils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局, 标签行数不确定
 *
 */

public class AutoWrapLineLayout extends ViewGroup {
    public static final int MODE_FILL_PARENT = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    
    /**
     * Child count per row, rebuilt on every measure pass and read in order by both layout methods.
     */
    private List<Integer> childOfLine;
    /**
     * These 10dp defaults hold only for the single-argument constructor; the XML constructors read
     * the attributes with a default of 0.
     */
    private int mVerticalGap = SizeUtils.dp2px(10);
    private int mHorizontalGap = SizeUtils.dp2px(10);
    //0表示填充父控件, 1表示包裹内容
    private int mFillMode = 0;
    /**
     * Natural width of the child at each index, paired with mOriginChild so a cached width is
     * reused only while the same view sits at that index.
     */
    private List<Integer> mOriginWidth = new ArrayList<>();
    private List<View> mOriginChild = new ArrayList<>();


    public AutoWrapLineLayout(Context context) {
        super(context);
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.autoWrapLineLayout);
        mHorizontalGap = ta.getDimensionPixelSize(R.styleable.autoWrapLineLayout_horizontalGap, 0);
        mVerticalGap = ta.getDimensionPixelSize(R.styleable.autoWrapLineLayout_verticalGap, 0);
        mFillMode = ta.getInteger(R.styleable.autoWrapLineLayout_fillMode, 0);
        ta.recycle();
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.autoWrapLineLayout);
        mHorizontalGap = ta.getDimensionPixelSize(R.styleable.autoWrapLineLayout_horizontalGap, 0);
        mVerticalGap = ta.getDimensionPixelSize(R.styleable.autoWrapLineLayout_verticalGap, 0);
        mFillMode = ta.getInteger(R.styleable.autoWrapLineLayout_fillMode, 0);
        ta.recycle();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mFillMode == MODE_FILL_PARENT) {
            layoutModeFillParent();
        } else {
            layoutWrapContent();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        childOfLine = new ArrayList<>();
        //总高度
        int measureWrapH = 0;
        //一行的宽度
        int currentLineW = 0;
        //一行中最高的child
        int currentLineMaxH = 0;
        //从第一个起一行中有多少child
        int currentLineChild = 0;
        //ViewGroup的内部宽度
        int innerWidth = MeasureSpec.getSize(widthMeasureSpec);
        //child的总数
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Fill-parent layout widens children with padding and re-measures them, so a fresh
            // natural measurement would return the widened size; once a child has been seen at
            // this index its cached natural width is applied with EXACTLY specs instead.
            if (mFillMode == MODE_FILL_PARENT) {
                if (mOriginWidth.size() <= i) {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    mOriginWidth.add(child.getMeasuredWidth());
                    mOriginChild.add(child);
                } else if (mOriginChild.get(i) != child) {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    mOriginWidth.set(i, child.getMeasuredWidth());
                    mOriginChild.set(i, child);
                } else {
                    child.measure(MeasureSpec.makeMeasureSpec(mOriginWidth.get(i), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Child widths and the gaps laid out between them are summed when deciding to wrap.
            currentLineW += childWidth + (currentLineChild > 0 ? mHorizontalGap + (mFillMode == MODE_FILL_PARENT ? 0 : SizeUtils.dp2px(5f)) : 0);
            //一行中的宽度还可以放得下则增加
            if (currentLineW <= (innerWidth)) {
                currentLineChild++;
                currentLineMaxH = Math.max(childHeight, currentLineMaxH);
            } else { //一行放不下开启新的一行
                //数量加入list中保存
                childOfLine.add(currentLineChild);
                // If the first child alone is wider than the layout, this closes an empty row with
                // a count of 0 and the child starts the next row by itself.
                measureWrapH += currentLineMaxH;
                //新一行的宽度
                currentLineW = childWidth;
                //这一行的最大高度
                currentLineMaxH = childHeight;
                //新一行child第一个就是当前的child
                currentLineChild = 1;
            }
        }
        //加入最后一行
        childOfLine.add(currentLineChild);
        //判断孩子的数量,如果出现0,则将其这一行去除,
        // 因为在绘制的时候我们是根据孩子的数量进行布局的
        for (int i = 0; i < childOfLine.size(); i++) {
            // A zero count can arise only from that first-child case; dropping it keeps the layout
            // loops from handling an empty row, which fill mode would divide by.
            int count = childOfLine.get(i);
            if (count == 0) {
                childOfLine.remove(i);
            }
        }
        //最后一行的高度
        measureWrapH += currentLineMaxH;
        // Height is each row's tallest child plus one vertical gap between rows: rows 40px and
        // 50px tall with a 10px gap give 100px. Width is taken straight from the spec size.
        measureWrapH += (childOfLine.size() - 1) * mVerticalGap;
        setMeasuredDimension(innerWidth, measureWrapH);
    }


    /**
     * 将不满一行的填充至父View的宽度
     */
    private void layoutModeFillParent() {
        int parentWidth = getMeasuredWidth();
        //记录child的位置
        int childIndex = 0;
        //记录top的位置
        int top = 0;
        for (int i = 0; i < childOfLine.size(); i++) {
            //1、计算每行的child的数量
            int childCount = childOfLine.get(i);
            //2、计算并赋值该行的所有child宽度
            int totalChildW = 0;
            // Spare width is split among the row's children and halved for the two sides: a 300px
            // row with two 100px children and a 10px gap gives (300 - 200 - 10) / 2 / 2 = 22, so
            // each child becomes 144px and the row fills 298px, integer division losing the rest.
            for (int j = 0; j < childCount; j++) {
                View child = getChildAt(j + childIndex);
                totalChildW += child.getMeasuredWidth();
            }
            //3、计算一个间距值
            int padding = ((parentWidth - totalChildW - (childCount - 1) * mHorizontalGap) / childCount) / 2;
            //4、指定child的padding
            int end = childIndex + childCount;
            //该行最大高度
            int maxHeight = 0;
            int left = 0;
            for (int j = childIndex; j < end; j++) {
                View child = getChildAt(j);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                // This replaces the child's own left and right padding, and the measure that
                // follows fixes its width at natural width plus both sides.
                child.setPadding(padding, child.getPaddingTop(), padding, child.getPaddingBottom());
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + (2 * padding), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + mHorizontalGap;
            }
            //一行一行布局
            top += maxHeight + mVerticalGap;
            childIndex += childCount;
        }
    }

    /**
     * 按该控件的max宽度布局
     */
    private void layoutWrapContent() {
        int curItem = 0;
        int top = 0;
        for (int i = 0; i < childOfLine.size(); i++) {
            int childCount = childOfLine.get(i);
            int left = 0;
            int maxHeight = 0;
            int max = curItem + childCount;
            for (int j = curItem; j < max; j++) {
                View child = getChildAt(j);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                // An extra 5dp is added on top of the horizontal gap here. onMeasure also
                // counts it.
                left += child.getMeasuredWidth() + mHorizontalGap + SizeUtils.dp2px(5f);
            }
            top += maxHeight + mVerticalGap;
            curItem += childCount;
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margin attributes inflate here, but measuring and placement use only the gaps, never
        // margins.
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * The setters only store the value, which is read on the next measure and layout pass.
     */
    public void setFillMode(int fillMode) {
        this.mFillMode = fillMode;
    }

    public void setHorizontalGap(int mHorizontalGap) {
        this.mHorizontalGap = mHorizontalGap;
    }

    public void setVerticalGap(int mVerticalGap) {
        this.mVerticalGap = mVerticalGap;
    }
}
