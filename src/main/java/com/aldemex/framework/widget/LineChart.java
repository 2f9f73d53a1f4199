/*
 * Custom View drawn from lists that setData copies. The width is split into equal columns, one per
 * title or per item, whichever list is longer. Titles sit in a band at the bottom. Each value is
 * mapped linearly from minValue to maxValue onto the plot height, joined by a path and marked with
 * a dot labelled with its integer value. Every setter invalidates the view to redraw it.
 */
package com.aldemex.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of one value per column (the visits of each day of a week): the column titles along
 * the bottom, a dot with its value for each item, joined by a line. For the current week the line
 * ends at today, whose dot and title are marked.
 */
public class LineChart extends View {

    private static final int LINE_COLOR = Color.parseColor("#4A90E2");
    private static final int TEXT_COLOR = Color.parseColor("#999999");
    private static final int CURRENT_COLOR = Color.parseColor("#FF8A00");
    private static final int AXIS_COLOR = Color.parseColor("#E5E5E5");

    private List<String> mTitles = new ArrayList<>();
    private List<Float> mItems = new ArrayList<>();
    private float mMinValue;
    private float mMaxValue;
    private boolean mDrawLeftRight = true;
    private boolean mIsThisWeek;
    private int mCurrentDay = -1;

    private final float mDensity;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        // Sizes are in dp times density; e.g. at density 3 the line is 6 px wide and the text is
        // 33 px.
        mLinePaint.setStrokeWidth(2 * mDensity);
        mTextPaint.setTextSize(11 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mAxisPaint.setColor(AXIS_COLOR);
        mAxisPaint.setStrokeWidth(mDensity);
    }

    /**
     * Whether the chart has lines along its left and right edges.
     */
    public void setDrawLeftRight(boolean drawLeftRight) {
        mDrawLeftRight = drawLeftRight;
        invalidate();
    }

    /**
     * @param isThisWeek  the items are of the current week
     * @param dayPosition today's column (0 = Monday)
     */
    public void setCurrentDay(boolean isThisWeek, int dayPosition) {
        mIsThisWeek = isThisWeek;
        mCurrentDay = dayPosition;
        invalidate();
    }

    public void setData(List<String> titles, List<Float> items, float minValue, float maxValue) {
        mTitles = titles == null ? new ArrayList<String>() : new ArrayList<>(titles);
        mItems = items == null ? new ArrayList<Float>() : new ArrayList<>(items);
        mMinValue = minValue;
        mMaxValue = maxValue;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 160 dp unless the parent fixes it or allows less. Width is the full size the
        // parent offers.
        int height = resolveSize((int) (160 * mDensity), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int columns = Math.max(mTitles.size(), mItems.size());
        if (columns == 0) {
            return;
        }
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float textHeight = mTextPaint.getTextSize();
        // Reserves two text heights above the plot for the value labels and two below it for the
        // titles; e.g. 33 px text leaves 66 px at each end.
        float chartTop = getPaddingTop() + textHeight * 2;
        float chartBottom = getHeight() - getPaddingBottom() - textHeight * 2;
        float columnWidth = (right - left) / columns;

        canvas.drawLine(left, chartBottom, right, chartBottom, mAxisPaint);
        if (mDrawLeftRight) {
            canvas.drawLine(left, chartTop, left, chartBottom, mAxisPaint);
            canvas.drawLine(right, chartTop, right, chartBottom, mAxisPaint);
        }

        int current = mIsThisWeek ? mCurrentDay : -1;
        for (int i = 0; i < mTitles.size(); i++) {
            mTextPaint.setColor(i == current ? CURRENT_COLOR : TEXT_COLOR);
            // Each title is centred in its column at left + columnWidth*(i+0.5). For example, 700
            // px across 7 columns puts the first title at 50 and the last at 650.
            canvas.drawText(String.valueOf(mTitles.get(i)), left + columnWidth * (i + 0.5f),
                    getHeight() - getPaddingBottom() - textHeight / 2, mTextPaint);
        }

        // Days after today have no visits yet, so the current week's line stops at today.
        int last = mItems.size() - 1;
        // e.g. 7 items with today at index 2 draw only columns 0 to 2, while a past week draws
        // every item.
        if (current >= 0) {
            last = Math.min(last, current);
        }
        float range = mMaxValue - mMinValue;
        mPath.reset();
        for (int i = 0; i <= last; i++) {
            float x = left + columnWidth * (i + 0.5f);
            // minValue sits on chartBottom and maxValue on chartTop. For example, min 0, max 10
            // and value 5 over a 300 px plot give a point 150 px above the bottom. When min equals
            // max, every point goes on the bottom line instead of dividing by zero.
            float y = chartBottom - (range == 0 ? 0 : (mItems.get(i) - mMinValue) / range * (chartBottom - chartTop));
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(LINE_COLOR);
        canvas.drawPath(mPath, mLinePaint);

        mLinePaint.setStyle(Paint.Style.FILL);
        // Dots are drawn after the path so they cover the line's joints, and the same y formula
        // keeps each dot on its vertex.
        for (int i = 0; i <= last; i++) {
            float value = mItems.get(i);
            float x = left + columnWidth * (i + 0.5f);
            float y = chartBottom - (range == 0 ? 0 : (value - mMinValue) / range * (chartBottom - chartTop));
            int color = i == current ? CURRENT_COLOR : LINE_COLOR;
            mLinePaint.setColor(color);
            canvas.drawCircle(x, y, (i == current ? 5 : 3) * mDensity, mLinePaint);
            mTextPaint.setColor(color);
            // The label is the value truncated to int (e.g. 4.9 shows as 4), placed half a text
            // height above the dot.
            canvas.drawText(String.valueOf((int) value), x, y - textHeight / 2, mTextPaint);
        }
    }
}
