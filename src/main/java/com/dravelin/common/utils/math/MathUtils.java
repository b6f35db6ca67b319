package com.dravelin.common.utils.math;

import android.graphics.RectF;

public final class MathUtils {
    /**
     * Clamp the input value to [0, Inf).
     *
     * @param value value to clamp
     * @return clamped value
     */
    public static float nonNegative(float value) {
        // Math.max returns NaN for a NaN input, so NaN passes through unclamped.
        return Math.max(value, 0f);
    }

    /**
     * Clamp the input value to a given range.
     *
     * @param value value to clamp
     * @param a     min value
     * @param b     max value
     * @return min(max(value, a), b)
     */
    public static float clampFloat(float value, float a, float b) {
        // The min is applied last, so if a > b the result is always b. For example, clampFloat(5,
        // 10, 0) is 0.
        return Math.min(Math.max(value, a), b);
    }

    /**
     * Clamp the input value to a given range.
     *
     * @param value value to clamp
     * @param a     min value
     * @param b     max value
     * @return min(max(value, a), b)
     */
    public static double clampDouble(double value, double a, double b) {
        return Math.min(Math.max(value, a), b);
    }

    /**
     * Clamp the input value to a given range.
     *
     * @param value value to clamp
     * @param a     min value
     * @param b     max value
     * @return min(max(value, a), b)
     */
    public static int clampInt(int value, int a, int b) {
        return Math.min(Math.max(value, a), b);
    }

    /**
     * Linearly interpolates between values.
     *
     * @param t  fraction of interpolation. Clamped to [0, 1]
     * @param a0 first value
     * @param a1 second value
     * @return a0 + t * (a1 - a0)
     */
    public static float lerpFloat(float t, float a0, float a1) {
        // t is clamped first, so this never extrapolates. lerpFloat(0.25, 10, 20) is 12.5 and
        // lerpFloat(2, 10, 20) is 20.
        return a0 + clampFloat(t, 0, 1) * (a1 - a0);
    }

    /**
     * Linearly interpolates between values.
     *
     * @param t  fraction of interpolation. Clamped to [0, 1]
     * @param a0 first value
     * @param a1 second value
     * @return a0 + t * (a1 - a0)
     */
    public static double lerpDouble(double t, double a0, double a1) {
        return a0 + clampDouble(t, 0, 1) * (a1 - a0);
    }


    /**
     * Normalizes the input rect in place so that left <= right and top <= bottom.
     */
    public static void normalizeRect(RectF rect) {
        // The originals are read into locals before swapping, so the first assignment does not
        // overwrite the value the second one needs.
        float rectLeft = rect.left;
        float rectRight = rect.right;
        if (rectLeft > rectRight) {
            rect.left = rectRight;
            rect.right = rectLeft;
        }

        float rectTop = rect.top;
        float rectBottom = rect.bottom;
        if (rectTop > rectBottom) {
            rect.top = rectBottom;
            rect.bottom = rectTop;
        }
    }
}
