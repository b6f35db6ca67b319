package com.dravelin.common.utils;

import android.graphics.RectF;

import com.google.common.base.Preconditions;

/**
 * Utility functions for {@link RectF}.
 */
public class RectUtil {
  /**
   * Scales the given rect to be at least as large as the destination rect, keeping the
   * same aspect ratio. The returned rect is centered on the destination. If the given
   * rect and destination rect are not of the same aspect ratio, some part of the original
   * rect will be cropped out in the returned rect (see
   * {@link android.widget.ImageView.ScaleType#CENTER_CROP}).
   */
  public static RectF scaleToCover(RectF rect, RectF destination) {
    return scaleAndCenter(rect, destination, false);
  }

  /**
   * Returns a new rect centered in the given reference rect.
   */
  public static RectF centerIn(RectF rect, RectF reference) {
    // These amounts are added to the rect's existing left and top, so the result is centered only
    // when rect starts at the origin. For example, rect (0,0,50,20) in reference (10,10,110,60)
    // becomes (35,30,85,50).
    float leftDelta = reference.left + (reference.width() - rect.width()) / 2.0f;
    float topDelta = reference.top + (reference.height() - rect.height()) / 2.0f;
    RectF result = new RectF(rect);
    result.offset(leftDelta, topDelta);
    return result;
  }

  /**
   * Scales, translates and centers the given source aspect ratio and area
   * in the provided destination aspect ratio and area.
   * By default this function will scale source to cover the destination area,
   * i.e. it will scale either its width or height (depending on the aspect ratio)
   * even if this means that part of source will get clipped.
   * Set scaleToFit to scale the source to be covered by the destination
   * (the destination area is visible in full, but might not covered in full
   * if source and destination do not have the same aspect ratio)
   */
  public static RectF scaleAndCenter(RectF source, RectF destination, boolean scaleToFit) {
    // Both source dimensions are used as divisors below, so they must be nonzero.
    Preconditions.checkArgument(source.width() != 0);
    Preconditions.checkArgument(source.height() != 0);
    // For example, with a 100x50 source and a 200x200 destination, the factors are 2 and 4. Fit
    // uses 2, giving 200x100. Cover uses 4, giving 400x200, which is centered at (-100,0,300,200).
    float destinationScaleFactor = destination.width() / source.width();
    float destinationVerticalScaleFactor = destination.height() / source.height();

    float scaleFactor;
    if (scaleToFit) {
      scaleFactor = Math.min(destinationScaleFactor, destinationVerticalScaleFactor);
    } else { // scale to cover.
      scaleFactor = Math.max(destinationScaleFactor, destinationVerticalScaleFactor);
    }
    // Center the scaled rect in the destination rect -
    // the scaled rect starts at 0 offset.
    RectF scaledSource = new RectF(0,
      0,
      source.width() * scaleFactor,
      source.height() * scaleFactor);
    return centerIn(scaledSource, destination);
  }
}
