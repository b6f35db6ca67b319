package com.dravelin.common.utils.android;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.annotation.DimenRes;

/** Reading of dimension resources and of the screen's size. */
public final class DimenUtils {
  private DimenUtils() {}

  /** A dimen resource written as a plain float ({@code <item format="float" type="dimen">}). */
  public static float getFloat(@DimenRes int resId, Resources resources) {
    TypedValue value = new TypedValue();
    resources.getValue(resId, value, true);
    return value.getFloat();
  }

  /** The screen's width in pixels. */
  public static int getScreenWidth(WindowManager windowManager) {
    return getScreenPixels(windowManager).x;
  }

  /** The screen's size in pixels along its shorter side, whatever the orientation. */
  public static int getScreenSize(WindowManager windowManager) {
    Point size = getScreenPixels(windowManager);
    return Math.min(size.x, size.y);
  }

  private static Point getScreenPixels(WindowManager windowManager) {
    Point size = new Point();
    windowManager.getDefaultDisplay().getSize(size);
    return size;
  }
}
