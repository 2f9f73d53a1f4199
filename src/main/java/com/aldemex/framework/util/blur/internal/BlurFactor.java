package com.aldemex.framework.util.blur.internal;

import android.graphics.Color;

/**
 * 模糊参数
 *
 */
public class BlurFactor {
    /**
     * Default radius
     */
    public static final int DEFAULT_RADIUS = 25;
    /**
     * Default sampling
     */
    public static final int DEFAULT_SAMPLING = 1;

    /**
     * 模糊半径.
     */
    public int radius = DEFAULT_RADIUS;

    /**
     * Pixel sampling.
     */
    public int sampling = DEFAULT_SAMPLING;

    /**
     * 源宽度
     */
    public int width;
    /**
     * 源高度
     */
    public int height;

    /**
     * 覆盖颜色.
     */
    public int color = Color.TRANSPARENT;
}
