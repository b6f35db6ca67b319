/*
 * Holds a slider's state as final fields: whether it shows, its current value, its minimum and
 * maximum, and a pivot. The nested Builder requires all five before build() succeeds and checks no
 * relation among them, so a value outside min and max, or a min above the max, is accepted. There
 * is no toBuilder, so a changed slider is built anew. equals and hashCode work on the raw bit
 * patterns of the floats.
 */
package com.dravelin.quickshot.edit.ui_model;

public final class AutoValue_SliderUiModel extends SliderUiModel {

  public final boolean visible;

  public final float value;

  public final float minValue;

  public final float maxValue;

  public final float pivot;

  private AutoValue_SliderUiModel(
      boolean visible,
      float value,
      float minValue,
      float maxValue,
      float pivot) {
    this.visible = visible;
    this.value = value;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.pivot = pivot;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  @Override
  public float getValue() {
    return value;
  }

  @Override
  public float getMinValue() {
    return minValue;
  }

  @Override
  public float getMaxValue() {
    return maxValue;
  }

  @Override
  public float getPivot() {
    return pivot;
  }

  @Override
  public String toString() {
    return "SliderUiModel{"
        + "visible=" + visible + ", "
        + "value=" + value + ", "
        + "minValue=" + minValue + ", "
        + "maxValue=" + maxValue + ", "
        + "pivot=" + pivot
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SliderUiModel) {
      SliderUiModel that = (SliderUiModel) o;
      // floatToIntBits makes NaN equal to NaN, which == would not. It also makes 0.0f differ from
      // -0.0f, since their bits are 0x00000000 and 0x80000000. hashCode uses the same bits, so the
      // two methods stay consistent.
      return this.visible == that.isVisible()
          && Float.floatToIntBits(this.value) == Float.floatToIntBits(that.getValue())
          && Float.floatToIntBits(this.minValue) == Float.floatToIntBits(that.getMinValue())
          && Float.floatToIntBits(this.maxValue) == Float.floatToIntBits(that.getMaxValue())
          && Float.floatToIntBits(this.pivot) == Float.floatToIntBits(that.getPivot());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= visible ? 1231 : 1237;
    h$ *= 1000003;
    // Each float field contributes its bit pattern; for example, 1.0f contributes 0x3F800000.
    h$ ^= Float.floatToIntBits(value);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(minValue);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(maxValue);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(pivot);
    return h$;
  }

  public static final class Builder extends SliderUiModel.Builder {
    public Boolean visible;
    /**
     * Boxed Float so that null can mark a value never set.
     */
    public Float value;
    public Float minValue;
    public Float maxValue;
    public Float pivot;
    public Builder() {
    }
    @Override
    public SliderUiModel.Builder setVisible(boolean visible) {
      this.visible = visible;
      return this;
    }
    @Override
    public SliderUiModel.Builder setValue(float value) {
      this.value = value;
      return this;
    }
    @Override
    public SliderUiModel.Builder setMinValue(float minValue) {
      this.minValue = minValue;
      return this;
    }
    @Override
    public SliderUiModel.Builder setMaxValue(float maxValue) {
      this.maxValue = maxValue;
      return this;
    }
    @Override
    public SliderUiModel.Builder setPivot(float pivot) {
      this.pivot = pivot;
      return this;
    }
    @Override
    public SliderUiModel build() {
      // Every field is required; for example, a builder with only setValue(0.5f) reports " visible
      // minValue maxValue pivot".
      String missing = "";
      if (this.visible == null) {
        missing += " visible";
      }
      if (this.value == null) {
        missing += " value";
      }
      if (this.minValue == null) {
        missing += " minValue";
      }
      if (this.maxValue == null) {
        missing += " maxValue";
      }
      if (this.pivot == null) {
        missing += " pivot";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SliderUiModel(
          this.visible,
          this.value,
          this.minValue,
          this.maxValue,
          this.pivot);
    }
  }

}
