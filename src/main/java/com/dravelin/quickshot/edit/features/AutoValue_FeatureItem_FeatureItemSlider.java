/*
 * Holds an immutable slider description for a feature item: a float range plus the valueProvider
 * and valueUpdater callbacks. It is built only through the nested Builder, which requires all four
 * properties. equals and hashCode compare the two floats by their bit patterns and the callbacks
 * through their own equals and hashCode.
 */
package com.dravelin.quickshot.edit.features;

import androidx.annotation.NonNull;

@SuppressWarnings("all")
public final class AutoValue_FeatureItem_FeatureItemSlider extends FeatureItem.FeatureItemSlider {
  public final float minValue;

  public final float maxValue;

  public final ValueProvider valueProvider;

  public final ValueUpdater valueUpdater;

  /**
   * Private; only Builder.build() calls it, after checking that no property is missing.
   */
  private AutoValue_FeatureItem_FeatureItemSlider(
      float minValue,
      float maxValue,
      ValueProvider valueProvider,
      ValueUpdater valueUpdater) {
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.valueProvider = valueProvider;
    this.valueUpdater = valueUpdater;
  }

  @Override
  public float getMinValue() {
    return minValue;
  }

  @Override
  public float getMaxValue() {
    return maxValue;
  }

  @NonNull
  @Override
  public ValueProvider getValueProvider() {
    return valueProvider;
  }

  @NonNull
  @Override
  public ValueUpdater getValueUpdater() {
    return valueUpdater;
  }

  @Override
  public String toString() {
    // Floats print through string concatenation, so 0 appears as 0.0.
    return "FeatureItemSlider{"
        + "minValue=" + minValue + ", "
        + "maxValue=" + maxValue + ", "
        + "valueProvider=" + valueProvider + ", "
        + "valueUpdater=" + valueUpdater
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FeatureItem.FeatureItemSlider) {
      FeatureItem.FeatureItemSlider that = (FeatureItem.FeatureItemSlider) o;
      // Comparing floatToIntBits rather than using == makes NaN equal to NaN and keeps 0.0f and
      // -0.0f distinct. This matches the hashCode below, so equal sliders always hash alike.
      return Float.floatToIntBits(this.minValue) == Float.floatToIntBits(that.getMinValue())
          && Float.floatToIntBits(this.maxValue) == Float.floatToIntBits(that.getMaxValue())
          && this.valueProvider.equals(that.getValueProvider())
          && this.valueUpdater.equals(that.getValueUpdater());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Uses the same bit patterns as equals, so 0.0f and -0.0f hash differently, just as equals
    // treats them as different.
    h$ ^= Float.floatToIntBits(minValue);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(maxValue);
    h$ *= 1000003;
    h$ ^= valueProvider.hashCode();
    h$ *= 1000003;
    h$ ^= valueUpdater.hashCode();
    return h$;
  }

  public static final class Builder extends FeatureItem.FeatureItemSlider.Builder {
    /**
     * Boxed Float fields let build() detect a range end that was never set. The setters take a
     * primitive float, so a value once set cannot be cleared back to null.
     */
    public Float minValue;
    public Float maxValue;
    public ValueProvider valueProvider;
    public ValueUpdater valueUpdater;
    @Override
    public FeatureItem.FeatureItemSlider.Builder setMinValue(float minValue) {
      this.minValue = minValue;
      return this;
    }
    @Override
    public FeatureItem.FeatureItemSlider.Builder setMaxValue(float maxValue) {
      this.maxValue = maxValue;
      return this;
    }
    /**
     * Rejects null right away; build() separately reports the property if the setter was never
     * called.
     */
    @Override
    public FeatureItem.FeatureItemSlider.Builder setValueProvider(ValueProvider valueProvider) {
      if (valueProvider == null) {
        throw new NullPointerException("Null valueProvider");
      }
      this.valueProvider = valueProvider;
      return this;
    }
    @Override
    public FeatureItem.FeatureItemSlider.Builder setValueUpdater(ValueUpdater valueUpdater) {
      if (valueUpdater == null) {
        throw new NullPointerException("Null valueUpdater");
      }
      this.valueUpdater = valueUpdater;
      return this;
    }
    /**
     * Lists every unset property in one message. A builder with only the range set fails with
     * "Missing required properties: valueProvider valueUpdater".
     */
    @Override
    public FeatureItem.FeatureItemSlider build() {
      String missing = "";
      if (this.minValue == null) {
        missing += " minValue";
      }
      if (this.maxValue == null) {
        missing += " maxValue";
      }
      if (this.valueProvider == null) {
        missing += " valueProvider";
      }
      if (this.valueUpdater == null) {
        missing += " valueUpdater";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The Float fields are unboxed here only after the checks above have proved them non-null.
      return new AutoValue_FeatureItem_FeatureItemSlider(
          this.minValue,
          this.maxValue,
          this.valueProvider,
          this.valueUpdater);
    }
  }

}
