/*
 * Converts density-independent pixels to screen pixels using the display metrics of the given
 * context's resources.
 */
package com.dravelin.quickshot.utils;

import android.content.Context;
import android.util.TypedValue;

/** Screen unit conversions. */
public final class UiUtils {
  private UiUtils() {}

  public static float dpToPx(float dp, Context context) {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }
}
