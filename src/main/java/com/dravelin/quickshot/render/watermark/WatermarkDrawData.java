/*
 * Declares the two watermark drawing options and a factory that builds the concrete value.
 */
package com.dravelin.quickshot.render.watermark;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class WatermarkDrawData {

  /**
   * A null applyWatermark throws NullPointerException when it is unboxed.
   */
  public static WatermarkDrawData create(
      Boolean applyWatermark, WatermarkSizeProvider.WatermarkSizeFunction sizeFunction) {
    return new AutoValue_WatermarkDrawData(applyWatermark, sizeFunction);
  }

  public abstract boolean shouldApplyWatermark();

  public abstract WatermarkSizeProvider.WatermarkSizeFunction getSizeFunction();
}
