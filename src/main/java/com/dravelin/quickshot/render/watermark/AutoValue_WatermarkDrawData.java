/*
 * Immutable value holding whether a watermark is drawn and which size function sizes it; it
 * rejects a null size function at construction and compares, hashes and prints by those two
 * fields.
 */
package com.dravelin.quickshot.render.watermark;

public final class AutoValue_WatermarkDrawData extends WatermarkDrawData {

  public final boolean applyWatermark;

  public final WatermarkSizeProvider.WatermarkSizeFunction sizeFunction;

  public AutoValue_WatermarkDrawData(
      boolean applyWatermark,
      WatermarkSizeProvider.WatermarkSizeFunction sizeFunction) {
    this.applyWatermark = applyWatermark;
    // Only the size function is checked; a primitive boolean cannot be null.
    if (sizeFunction == null) {
      throw new NullPointerException("Null sizeFunction");
    }
    this.sizeFunction = sizeFunction;
  }

  @Override
  public boolean shouldApplyWatermark() {
    return applyWatermark;
  }

  @Override
  public WatermarkSizeProvider.WatermarkSizeFunction getSizeFunction() {
    return sizeFunction;
  }

  @Override
  public String toString() {
    return "WatermarkDrawData{"
        + "applyWatermark=" + applyWatermark + ", "
        + "sizeFunction=" + sizeFunction
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any WatermarkDrawData counts, compared through its accessors rather than its fields.
    if (o instanceof WatermarkDrawData) {
      WatermarkDrawData that = (WatermarkDrawData) o;
      return (this.applyWatermark == that.shouldApplyWatermark())
           && (this.sizeFunction.equals(that.getSizeFunction()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    h$ ^= applyWatermark ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= sizeFunction.hashCode();
    return h$;
  }

}
