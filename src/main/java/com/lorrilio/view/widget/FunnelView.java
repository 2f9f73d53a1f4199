/*
 * Draws a four-band funnel in which each band is a trapezoid whose widths follow four integer
 * values, with a light border band (mPaintLine) wrapped around the bands and a centred numeric
 * label in each. setData stores the values and calls calculate, which turns them into per-band
 * side insets and side angles, picks the left margin and replaces the layout params with a
 * LinearLayout size. onDraw then walks the bands top to bottom. The drawing methods share a cursor
 * (mLastX, mLastY, mLastWidth) that each draw step moves down one band, and an outer border corner
 * (mLastLineX, mLastLineY) that each shadow step hands to the next, so the call order in onDraw
 * matters. Right-hand points are left-hand points mirrored across the view's vertical centre line.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 四层漏斗图，每层为一个梯形，层与层之间绘制阴影
 */
public class FunnelView extends View {

    /**
     * Fill paints for the four bands, top to bottom; init gives them progressively lighter
     * colours.
     */
    private Paint mPaint1;
    private Paint mPaint2;
    private Paint mPaint3;
    private Paint mPaint4;
    /**
     * Paint for the border band that the drawShadow methods fill around the trapezoids.
     */
    private Paint mPaintLine;
    private Paint mPaintText;

    /**
     * Left margin before the top band's top-left corner; the same margin is kept on the right, so
     * the view width is maxWidth + 2 * mStartOffsetX.
     */
    private float mStartOffsetX;
    private Path mPath1;
    /**
     * Horizontal inset, per side, of a band's bottom corners from its top corners; insets and
     * angles pair up by number with the four bands.
     */
    private float mPath1AngleWidth;
    /**
     * Angle in radians between a band's left side and the horizontal, kept in (0, PI) by
     * calculate; exactly PI/2 means a vertical side, which the shadow methods test with ==.
     */
    private double mAngle1;
    private double mAngle2;
    private double mAngle3;
    private double mAngle4;
    private Path mPath2;
    private float mPath2AngleWidth;
    private Path mPath3;
    private float mPath3AngleWidth;
    private Path mPath4;
    private float mPath4AngleWidth;

    /**
     * Must hold at least four values once setData runs, since calculate and the text methods read
     * indices 0 to 3; while it is the empty default, onDraw draws nothing.
     */
    private List<Integer> mMoneys = new ArrayList<>();
    private Path mLinePath;
    public static final String TAG = "FunnelView";
    /**
     * Height of each band; the view is 4 * mHeight + 2 * mShadowWidth tall.
     */
    private float mHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
    /**
     * Drawing cursor: x and y of the left corner where the next band starts, plus that band's top
     * width; draw1 sets it and draw2 to draw4 advance it.
     */
    private float mLastX;
    private float mLastY;
    private float mLastWidth;
    /**
     * Width of the border band around the funnel, also used as the top and bottom margin.
     */
    private final float mShadowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    /**
     * Outer corner of the left border band at the current depth, produced by one drawShadow step
     * and consumed by the next; the right side uses its mirror image.
     */
    private float mLastLineX;
    private float mLastLineY;

    /**
     * Stores the list as given, recomputes geometry and layout params, then requests a redraw.
     */
    public void setData(List<Integer> moneys) {
        mMoneys = moneys;
        calculate();
        invalidate();
    }

    public FunnelView(Context context) {
        this(context, null);
    }

    public FunnelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunnelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * maxWidth is the top band's top edge and minWidth the bottom band's bottom edge; calculate
     * resets maxWidth on every call.
     */
    private float maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 173, getResources().getDisplayMetrics());
    private float minWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getResources().getDisplayMetrics());

    /**
     * Insets are scaled so that band widths follow the values linearly, and because they telescope
     * to money0 * per / 2 per side, the bottom edge ends at minWidth whatever the middle values
     * are. Example with 100, 60, 30, 10: per = 147dp / 100 = 1.47dp, insets are 29.4, 22.05, 14.7
     * and 7.35dp, totalling 73.5dp per side, leaving 173 - 147 = 26dp.
     */
    private void calculate() {
        // A top value of zero would divide by zero in per. Instead the funnel collapses into a
        // 50dp column with vertical sides (angle PI/2) and only mShadowWidth of margin.
        if (mMoneys.get(0) == 0) {
            mStartOffsetX = mShadowWidth;
            mPath1AngleWidth = 0;
            mPath2AngleWidth = 0;
            mPath3AngleWidth = 0;
            mPath4AngleWidth = 0;
            mAngle1 = Math.PI / 2;
            mAngle2 = Math.PI / 2;
            mAngle3 = Math.PI / 2;
            mAngle4 = Math.PI / 2;

            // With every inset zero, the bands become stacked 50dp rectangles, and the view is
            // 50dp plus two border widths wide.
            maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

            setLayoutParams(new LinearLayout.LayoutParams((int) (maxWidth + mStartOffsetX * 2),
                    (int) (mShadowWidth * 2 + mHeight * 4)));
            return;
        }
        // Restores the normal top width in case an earlier call took the zero branch.
        maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 173, getResources().getDisplayMetrics());
        // Pixels per unit of value: the top value maps to the whole difference between maxWidth
        // and minWidth.
        float per = (maxWidth - minWidth) / mMoneys.get(0);
        for (int i = 0; i < mMoneys.size(); i++) {
            int money = mMoneys.get(i);
            if (i == 0) {
                // Half the drop to the next value, times per; a rise gives a negative inset and a
                // band that widens downward.
                mPath1AngleWidth = (money - mMoneys.get(1)) * per / 2;
                // An inset of zero makes mHeight / 0 positive infinity, and atan of that is
                // exactly PI/2, matching the vertical-side branches; an inset equal to mHeight
                // gives PI/4.
                mAngle1 = Math.atan(mHeight / mPath1AngleWidth);
                // A negative inset gives a negative atan; adding PI moves it into (PI/2, PI),
                // still measured from the horizontal.
                if (mAngle1 < 0) {
                    mAngle1 += Math.PI;
                }
                // Margin is s / sin(a) + s / tan(a) with s = mShadowWidth: exactly s for a
                // vertical side, about 2.41 s (12dp for s = 5dp) at 45 degrees.
                double n = mShadowWidth / Math.sin(mAngle1);
                double n1 = mShadowWidth / Math.tan(mAngle1);
                mStartOffsetX = (float) (n + n1);
            } else if (i == 1) {
                mPath2AngleWidth = (money - mMoneys.get(2)) * per / 2;
                mAngle2 = Math.atan(mHeight / mPath2AngleWidth);
                if (mAngle2 < 0) {
                    mAngle2 += Math.PI;
                }
            } else if (i == 2) {
                mPath3AngleWidth = (money - mMoneys.get(3)) * per / 2;
                mAngle3 = Math.atan(mHeight / mPath3AngleWidth);
                if (mAngle3 < 0) {
                    mAngle3 += Math.PI;
                }
            } else if (i == 3) {
                // The bottom band has no next value, so its inset is half its own value times per,
                // which narrows it to minWidth.
                mPath4AngleWidth = mMoneys.get(3) * per / 2;
                mAngle4 = Math.atan(mHeight / mPath4AngleWidth);
                if (mAngle4 < 0) {
                    mAngle4 += Math.PI;
                }
            }
        }
        Log.i(TAG, "calculate: mAngle1:" + mAngle1 + ",mAngle2:" + mAngle2 + ",mAngle3:" + mAngle3 + ",mAngle4:" + mAngle4);

        // Size follows from maxWidth, the margin on both sides and four band heights plus the top
        // and bottom border.
        setLayoutParams(new LinearLayout.LayoutParams((int) (maxWidth + mStartOffsetX * 2),
                (int) (mShadowWidth * 2 + mHeight * 4)));
    }

    /**
     * Sets up the four band fills, the border fill and a white, horizontally centred label paint.
     */
    private void init() {
        mPaint1 = new Paint();
        mPaint2 = new Paint();
        mPaint3 = new Paint();
        mPaint4 = new Paint();
        mPaintLine = new Paint();
        mPaintText = new Paint();

        mPaint1.setColor(Color.parseColor("#9daed1"));
        mPaint1.setStyle(Paint.Style.FILL);
        mPaint1.setDither(true); //设置抖动效果
        mPaint1.setAntiAlias(true);//设置抗锯齿

        mPaint2.setColor(Color.parseColor("#b3c1db"));
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setDither(true); //设置抖动效果
        mPaint2.setAntiAlias(true);//设置抗锯齿

        mPaint3.setColor(Color.parseColor("#ced7e8"));
        mPaint3.setStyle(Paint.Style.FILL);
        mPaint3.setDither(true); //设置抖动效果
        mPaint3.setAntiAlias(true);//设置抗锯齿

        mPaint4.setColor(Color.parseColor("#dbe2ef"));
        mPaint4.setStyle(Paint.Style.FILL);
        mPaint4.setDither(true); //设置抖动效果
        mPaint4.setAntiAlias(true);//设置抗锯齿

        mPaintLine.setColor(Color.parseColor("#EEF0F5"));
        mPaintLine.setStyle(Paint.Style.FILL);
        mPaintLine.setDither(true); //设置抖动效果
        mPaintLine.setAntiAlias(true);//设置抗锯齿

        mPaintText.setColor(Color.parseColor("#ffffff"));
        // Resources.getFont needs API 26; older devices keep the default typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPaintText.setTypeface(getResources().getFont(R.font.din_medium));
        }
        mPaintText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mPaintText.setAntiAlias(true); // 设置抗锯齿
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setShadowLayer(0, 0, 1, Color.parseColor("#29000000"));
    }

    /**
     * Draws band 1 with its top edge at y = mShadowWidth and leaves the cursor at its bottom-left
     * corner with its bottom width, where band 2 starts.
     */
    private void draw1(Canvas canvas) {

        mLastX = mStartOffsetX + mPath1AngleWidth;
        mLastY = mHeight + mShadowWidth;
        mLastWidth = maxWidth - mPath1AngleWidth * 2;
        mPath1 = new Path();
        mPath1.moveTo(mStartOffsetX, mShadowWidth); // 此点为多边形的起点
        mPath1.lineTo(mStartOffsetX + maxWidth, mShadowWidth);
        mPath1.lineTo(mStartOffsetX + maxWidth - mPath1AngleWidth, mLastY); // 梯形最后一个点
        mPath1.lineTo(mLastX, mLastY);
        mPath1.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(mPath1, mPaint1);
    }

    private void drawText1(Canvas canvas) {   // (x,y) 代表文字绘制到画布的起始点坐标

        Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics(); // 获取画笔的字体信息
        float fontHeight = fontMetrics.bottom - fontMetrics.top; // 计算字体高度
        float y = fontHeight / 2 - fontMetrics.bottom; // 计算文字绘制起始坐标的偏移量
        // mLastY - mHeight / 2 is the middle of the band just drawn, so this must run after draw1;
        // the offset equals -(top + bottom) / 2, e.g. 4.5px below the middle for top -12 and
        // bottom 3.
        canvas.drawText(mMoneys.get(0) + "/人", maxWidth / 2 + mStartOffsetX, mLastY - mHeight / 2 + y, mPaintText);
    }

    /**
     * Fills the border above and beside band 1 and finds the outer left corner level with band 1's
     * bottom, which drawShadow2 continues from.
     */
    private void drawShadow1(Canvas canvas) {
        // Vertical first side: the corner is just mShadowWidth left of band 1's bottom-left
        // corner.
        if (mAngle1 == Math.PI / 2) {
            mLastLineX = mLastX - mShadowWidth;
            mLastLineY = mLastY;
        } else if (mAngle1 == mAngle2) {
            double n1 = mShadowWidth / Math.tan(mAngle1);
            mLastLineX = (float) (mLastX - n1);
            mLastLineY = mLastY;
        } else {
            if (mAngle1 > Math.PI) {
                mAngle2 = Math.PI * 2 - mAngle2;
            }
            if (mAngle2 > Math.PI) {
                mAngle2 = Math.PI * 2 - mAngle2;
            }

            // Otherwise the corner is where two lines meet: one from the canvas origin at band 1's
            // angle, and band 2's left side moved left by s / sin(angle2), which puts it s away
            // from that side at right angles.
            float[] p1 = new float[2];
            p1[0] = 0;
            p1[1] = 0;

            float[] p2 = new float[2];
            p2[0] = (float) ((mHeight + mShadowWidth) / Math.tan(mAngle1));
            p2[1] = (float) (mHeight + mShadowWidth);

            float[] p3 = new float[2];
            double n3 = mShadowWidth / Math.sin(mAngle2);
            p3[0] = (float) (mLastX - n3);
            p3[1] = (float) (mLastY + Math.cos(mAngle2));

            float[] p4 = new float[2];
            double n4 = mShadowWidth / Math.sin(mAngle2);
            p4[0] = (float) (mLastX + mPath2AngleWidth - n4);
            p4[1] = (float) (mLastY + mHeight + Math.cos(mAngle2));

            // getCrossPoint treats both as infinite lines, so the point may lie outside the given
            // points.
            float[] crossPoint = getCrossPoint(p1, p2, p3, p4);
            mLastLineX = crossPoint[0];
            mLastLineY = crossPoint[1];
        }

        // The polygon runs round band 1's outline, out to the mirrored right corner, up to the
        // top-right and top-left canvas corners and back, filling the border above and beside band
        // 1 without covering the trapezoid.
        mLinePath = new Path();
        mLinePath.moveTo(mLastX, mLastY); // 此点为多边形的起点
        mLinePath.lineTo(mStartOffsetX, mShadowWidth);
        mLinePath.lineTo(mStartOffsetX + maxWidth, mShadowWidth);
        mLinePath.lineTo(mStartOffsetX + maxWidth - mPath1AngleWidth, mLastY);
        // 2 * (maxWidth / 2 + mStartOffsetX) - x equals view width minus x, the mirror form the
        // later methods use.
        mLinePath.lineTo((maxWidth / 2 + mStartOffsetX) * 2 - mLastLineX, mLastLineY);
        mLinePath.lineTo(maxWidth + mStartOffsetX + mStartOffsetX, 0);
        mLinePath.lineTo(0, 0);
        mLinePath.lineTo(mLastLineX, mLastLineY);
        mLinePath.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(mLinePath, mPaintLine);
    }

    /**
     * Runs before draw2, so the cursor is still at band 2's top-left corner; fills the strips
     * beside band 2 and passes the strip's bottom outer corner to drawShadow3.
     */
    private void drawShadow2(Canvas canvas) {
        float[] p3;
        if (mAngle2 == Math.PI / 2) {
            // 阴影顶点b底部的左右两点
            p3 = new float[2];
            p3[0] = mLastX - mShadowWidth;
            p3[1] = mLastY + mHeight;
        } else if (mAngle2 == mAngle3) {
            // 阴影顶点b底部的左右两点
            p3 = new float[2];
            // Equal angles: the corner sits level with band 2's bottom, left of its bottom-left
            // corner by s / tan(angle).
            double n = mShadowWidth / Math.tan(mAngle2);
            p3[0] = (float) (mLastX + mPath2AngleWidth - n);
            p3[1] = mLastY + mHeight;
        } else {
            // 当前梯形左边线外移后的两点
            float[] p1 = new float[2];
            // Both band 2's and band 3's left sides are moved left by s / sin of their own angle
            // and the strip corner is where the moved lines meet; at 60 degrees the shift is about
            // 1.15 s.
            double n1 = mShadowWidth / Math.sin(mAngle2);
            p1[0] = (float) (mLastX - n1);
            p1[1] = mLastY;
            float[] p2 = new float[2];
            double n2 = mShadowWidth / Math.sin(mAngle2);
            p2[0] = (float) (mLastX + mPath2AngleWidth - n2);
            p2[1] = mLastY + mHeight;

            // 下一梯形左边线外移后的两点
            float[] p3_1 = new float[2];
            double n3 = mShadowWidth / Math.sin(mAngle3);
            p3_1[0] = (float) (mLastX + mPath2AngleWidth - n3);
            p3_1[1] = mLastY + mHeight;
            float[] p4 = new float[2];
            double n4 = mShadowWidth / Math.sin(mAngle3);
            p4[0] = (float) (mLastX + mPath2AngleWidth + mPath3AngleWidth - n4);
            p4[1] = mLastY + mHeight * 2;

            p3 = getCrossPoint(p1, p2, p3_1, p4);
        }

        // Left strip: band 2's top-left corner, the previous outer corner, the new outer corner
        // and band 2's bottom-left corner.
        mLinePath = new Path();
        mLinePath.moveTo(mLastX, mLastY); // 此点为多边形的起点
        mLinePath.lineTo(mLastLineX, mLastLineY);
        mLinePath.lineTo(p3[0], p3[1]);
        mLinePath.lineTo(mLastX + mPath2AngleWidth, mLastY + mHeight);
        mLinePath.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(mLinePath, mPaintLine);

        // Right strip: the same four points mirrored as view width minus x.
        mLinePath = new Path();
        mLinePath.moveTo(maxWidth + mStartOffsetX * 2 - mLastX, mLastY); // 此点为多边形的起点
        mLinePath.lineTo(maxWidth + mStartOffsetX * 2 - mLastLineX, mLastLineY);
        mLinePath.lineTo(maxWidth + mStartOffsetX * 2 - p3[0], p3[1]);
        mLinePath.lineTo(maxWidth + mStartOffsetX * 2 - mLastX - mPath2AngleWidth, mLastY + mHeight);
        mLinePath.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(mLinePath, mPaintLine);

        // Hand the new outer corner to the next shadow step.
        mLastLineX = p3[0];
        mLastLineY = p3[1];
    }

    /**
     * Same as drawShadow2 one band lower, with bands 3 and 4; it runs after draw2, so the cursor
     * is at band 3's top-left corner.
     */
    private void drawShadow3(Canvas canvas) {
        float[] p3;
        if (mAngle3 == Math.PI / 2) {
            // 阴影顶点b底部的左右两点
            p3 = new float[2];
            p3[0] = mLastX - mShadowWidth;
            p3[1] = mLastY + mHeight;
        } else if (mAngle3 == mAngle4) {
            // 阴影顶点b底部的左右两点
            p3 = new float[2];
            double n = mShadowWidth / Math.tan(mAngle3);
            p3[0] = (float) (mLastX + mPath3AngleWidth - n);
            p3[1] = mLastY + mHeight;
        } else {
            // 当前梯形左边线外移后的两点
            float[] p1 = new float[2];
            double n1 = mShadowWidth / Math.sin(mAngle3);
            p1[0] = (float) (mLastX - n1);
            p1[1] = mLastY;
            float[] p2 = new float[2];
            double n2 = mShadowWidth / Math.sin(mAngle3);
            p2[0] = (float) (mLastX + mPath3AngleWidth - n2);
            p2[1] = mLastY + mHeight;

            // 下一梯形左边线外移后的两点
            float[] p3_1 = new float[2];
            double n3 = mShadowWidth / Math.sin(mAngle4);
            p3_1[0] = (float) (mLastX + mPath3AngleWidth - n3);
            p3_1[1] = mLastY + mHeight;
            float[] p4 = new float[2];
            double n4 = mShadowWidth / Math.sin(mAngle4);
            p4[0] = (float) (mLastX + mPath3AngleWidth + mPath4AngleWidth - n4);
            p4[1] = mLastY + mHeight * 2;

            p3 = getCrossPoint(p1, p2, p3_1, p4);
        }

        mLinePath = new Path();
        mLinePath.moveTo(mLastX, mLastY); // 此点为多边形的起点
        mLinePath.lineTo(mLastLineX, mLastLineY);
        mLinePath.lineTo(p3[0], p3[1]);
        mLinePath.lineTo(mLastX + mPath3AngleWidth, mLastY + mHeight);
        mLinePath.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(mLinePath, mPaintLine);

        mLinePath = new Path();
        mLinePath.moveTo(maxWidth + mStartOffsetX * 2 - mLastX, mLastY); // 此点为多边形的起点
        mLinePath.lineTo(maxWidth + mStartOffsetX * 2 - mLastLineX, mLastLineY);
        mLinePath.lineTo(maxWidth + mStartOffsetX * 2 - p3[0], p3[1]);
        mLinePath.lineTo(maxWidth + mStartOffsetX * 2 - mLastX - mPath3AngleWidth, mLastY + mHeight);
        mLinePath.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(mLinePath, mPaintLine);

        mLastLineX = p3[0];
        mLastLineY = p3[1];
    }

    /**
     * Runs after draw3 with the cursor at band 4's top; its bottom corner lands on the view's
     * bottom edge, mLastY + mHeight + mShadowWidth.
     */
    private void drawShadow4(Canvas canvas) {
        float[] p3;
        if (mAngle4 == Math.PI / 2) {
            p3 = new float[2];
            p3[0] = mLastX - mShadowWidth;
            p3[1] = mLastY + mHeight + mShadowWidth;
        } else {
            // Slanted side: the bottom corner is the previous outer corner moved right by band 4's
            // inset.
            p3 = new float[2];
            p3[0] = mLastLineX + mPath4AngleWidth;
            p3[1] = mLastY + mHeight + mShadowWidth;
        }

        // One polygon goes down the left strip, across the bottom, up the mirrored right strip and
        // back along band 4's bottom edge, wrapping band 4 on three sides.
        mLinePath = new Path();
        mLinePath.moveTo(mLastX, mLastY); // 此点为多边形的起点
        mLinePath.lineTo(mLastLineX, mLastLineY);
        mLinePath.lineTo(p3[0], p3[1]);
        mLinePath.lineTo(maxWidth + mStartOffsetX * 2 - p3[0], p3[1]);
        mLinePath.lineTo(maxWidth + mStartOffsetX * 2 - mLastLineX, mLastLineY);
        mLinePath.lineTo(maxWidth + mStartOffsetX * 2 - mLastX, mLastY);
        mLinePath.lineTo(maxWidth + mStartOffsetX * 2 - mLastX - mPath4AngleWidth, mLastY + mHeight);
        mLinePath.lineTo(mLastX + mPath4AngleWidth, mLastY + mHeight);
        mLinePath.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(mLinePath, mPaintLine);

        mLastLineX = p3[0];
        mLastLineY = p3[1];
    }

    /**
     * Draws band 2 from the cursor, then moves the cursor to band 2's bottom-left corner and
     * subtracts both insets from the width, so drawText2, drawShadow3 and draw3 see band 2's
     * bottom.
     */
    private void draw2(Canvas canvas) {
        mPath2 = new Path();
        mPath2.moveTo(mLastX, mLastY); // 此点为多边形的起点
        mPath2.lineTo(mLastX + mLastWidth, mLastY);
        mPath2.lineTo(mLastX + mLastWidth - mPath2AngleWidth, mLastY + mHeight); // 梯形最后一个点
        mPath2.lineTo(mLastX + mPath2AngleWidth, mLastY + mHeight);
        mPath2.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(mPath2, mPaint2);

        mLastWidth -= mPath2AngleWidth * 2;
        mLastX += mPath2AngleWidth;
        mLastY += mHeight;
    }

    /**
     * Same vertical centring as drawText1, for the second value in band 2.
     */
    private void drawText2(Canvas canvas) {
        // (x,y)代表文字绘制到画布的起始点坐标
        Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics(); // 获取画笔的字体信息
        float fontHeight = fontMetrics.bottom - fontMetrics.top; // 计算字体高度
        float y = fontHeight / 2 - fontMetrics.bottom; // 计算文字绘制起始坐标的偏移量
        canvas.drawText(mMoneys.get(1) + "/人", maxWidth / 2 + mStartOffsetX, mLastY - mHeight / 2 + y, mPaintText);
    }

    private void drawText3(Canvas canvas) {
        // (x,y)代表文字绘制到画布的起始点坐标
        Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics(); // 获取画笔的字体信息
        float fontHeight = fontMetrics.bottom - fontMetrics.top; // 计算字体高度
        float y = fontHeight / 2 - fontMetrics.bottom; // 计算文字绘制起始坐标的偏移量
        // The third and fourth labels end in "/套" when tabType is 1, the default, and "/人"
        // otherwise; the first two always end in "/人".
        canvas.drawText(mMoneys.get(2) + (tabType == 1 ? "/套" : "/人"), maxWidth / 2 + mStartOffsetX, mLastY - mHeight / 2 + y, mPaintText);
    }

    private void drawText4(Canvas canvas) {
        // (x,y)代表文字绘制到画布的起始点坐标
        Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics(); // 获取画笔的字体信息
        float fontHeight = fontMetrics.bottom - fontMetrics.top; // 计算字体高度
        float y = fontHeight / 2 - fontMetrics.bottom; // 计算文字绘制起始坐标的偏移量
        canvas.drawText(mMoneys.get(3) + (tabType == 1 ? "/套" : "/人"), maxWidth / 2 + mStartOffsetX, mLastY - mHeight / 2 + y, mPaintText);
    }

    /**
     * Same cursor handling as draw2, one band lower.
     */
    private void draw3(Canvas canvas) {
        mPath3 = new Path();
        mPath3.moveTo(mLastX, mLastY); // 此点为多边形的起点
        mPath3.lineTo(mLastX + mLastWidth, mLastY);
        mPath3.lineTo(mLastX + mLastWidth - mPath3AngleWidth, mLastY + mHeight); // 梯形最后一个点
        mPath3.lineTo(mLastX + mPath3AngleWidth, mLastY + mHeight);
        mPath3.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(mPath3, mPaint3);

        mLastWidth = mLastWidth - mPath3AngleWidth - mPath3AngleWidth;
        mLastX += mPath3AngleWidth;
        mLastY += mHeight;
    }

    /**
     * Bottom band; its bottom width works out to minWidth, and the cursor update is read only by
     * drawText4.
     */
    private void draw4(Canvas canvas) {
        mPath4 = new Path();
        mPath4.moveTo(mLastX, mLastY); // 此点为多边形的起点
        mPath4.lineTo(mLastX + mLastWidth, mLastY);
        mPath4.lineTo(mLastX + mLastWidth - mPath4AngleWidth, mLastY + mHeight); // 梯形最后一个点
        mPath4.lineTo(mLastX + mPath4AngleWidth, mLastY + mHeight);
        mPath4.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(mPath4, mPaint4);

        mLastWidth -= mPath4AngleWidth * 2;
        mLastX += mPath4AngleWidth;
        mLastY += mHeight;
    }

    /**
     * Order follows the shared state: each shadow step reads the cursor left by the band above and
     * the corner left by the previous shadow step, and each drawTextN must follow drawN so mLastY
     * is that band's bottom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setData, calculate has not run, so no geometry exists to draw.
        if (ListUtils.isEmpty(mMoneys)) {
            return;
        }
        // 绘制梯形1
        draw1(canvas);
        drawText1(canvas);

        // 绘制梯形1和梯形2之间的阴影
        drawShadow1(canvas);

        // 绘制梯形2和梯形3之间的阴影
        drawShadow2(canvas);

        draw2(canvas);
        drawText2(canvas);

        drawShadow3(canvas);

        draw3(canvas);
        drawText3(canvas);

        drawShadow4(canvas);

        draw4(canvas);
        drawText4(canvas);
    }

    /**
     * 根据二点式的直线方程，算出2条线段之间的交点
     *
     * @param p1 线段1的起始点
     * @param p2 线段1的终止点
     * @param p3 线段2的起始点
     * @param p4 线段2的终止点
     * @return 交点坐标
     */
    public float[] getCrossPoint(float[] p1, float[] p2, float[] p3, float[] p4) {
        float[] point = new float[2];
        // T is the denominator of the two-point line intersection; it is zero when the lines are
        // parallel or a point pair coincides.
        float T = (p4[0]
                * p2[1] - p4[0]
                * p1[1] - p3[0]
                * p2[1] + p3[0]
                * p1[1] - p2[0]
                * p4[1] + p2[0]
                * p3[1] + p1[0]
                * p4[1] - p1[0]
                * p3[1]);
        // mX / T is the crossing's x. Example: lines (0,0)-(2,2) and (0,2)-(2,0) give T = 8, mX =
        // 8, mY = -8 and mXY = -8, so the point is (1, 1).
        float mX = (p3[1]
                * p4[0]
                * p2[0] - p4[1]
                * p3[0]
                * p2[0] - p3[1]
                * p4[0]
                * p1[0] + p4[1]
                * p3[0]
                * p1[0] - p1[1]
                * p2[0]
                * p4[0] + p2[1]
                * p1[0]
                * p4[0] + p1[1]
                * p2[0]
                * p3[0] - p2[1]
                * p1[0]
                * p3[0]);
        // Parallel lines yield x = 0 instead of a division by zero.
        if (T == 0) {
            //没有交点
            point[0] = 0;
        } else {
            point[0] = mX / T;
        }

        // mY is -T term by term, so it is zero exactly when T is, and both coordinates fall back
        // to 0 together.
        float mY = (p4[1]
                * p2[0] - p4[1]
                * p1[0] - p3[1]
                * p2[0] + p1[0]
                * p3[1] - p2[1]
                * p4[0] + p2[1]
                * p3[0] + p1[1]
                * p4[0] - p1[1]
                * p3[0]);
        float mXY = (-p3[1]
                * p4[0]
                * p2[1] + p4[1]
                * p3[0]
                * p2[1] + p3[1]
                * p4[0]
                * p1[1] - p4[1]
                * p3[0]
                * p1[1] + p1[1]
                * p2[0]
                * p4[1] - p1[1]
                * p2[0]
                * p3[1] - p2[1]
                * p1[0]
                * p4[1] + p2[1]
                * p1[0]
                * p3[1]);
        if (mY == 0) {
            point[1] = 0;
        } else {
            point[1] = mXY / mY;
        }
        return point;
    }

    /**
     * Picks the suffix of the third and fourth labels.
     */
    private int tabType = 1;

    /**
     * Only stores the value without requesting a redraw, so it shows at the next draw pass, such
     * as the one setData triggers.
     */
    public void setType(int type) {
        this.tabType = type;
    }
}
