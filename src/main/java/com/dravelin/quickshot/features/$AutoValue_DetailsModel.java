/*
 * Holds four float adjustments (highlights, exposure, shadows, contrast) as an immutable value
 * with field-wise equals, hashCode and toString. The nested Builder records each value in a boxed
 * Float, so an adjustment that was never set stays null. build refuses to construct
 * AutoValue_DetailsModel until all four are present. toBuilder copies an existing value into a
 * Builder so single adjustments can be changed.
 */
package com.dravelin.quickshot.features;

public abstract class $AutoValue_DetailsModel extends DetailsModel {

  public final float highlights;

  public final float exposure;

  public final float shadows;

  public final float contrast;

  public $AutoValue_DetailsModel(
      float highlights,
      float exposure,
      float shadows,
      float contrast) {
    this.highlights = highlights;
    this.exposure = exposure;
    this.shadows = shadows;
    this.contrast = contrast;
  }

  @Override
  public float getHighlights() {
    return highlights;
  }

  @Override
  public float getExposure() {
    return exposure;
  }

  @Override
  public float getShadows() {
    return shadows;
  }

  @Override
  public float getContrast() {
    return contrast;
  }

  @Override
  public String toString() {
    return "DetailsModel{"
        + "highlights=" + highlights + ", "
        + "exposure=" + exposure + ", "
        + "shadows=" + shadows + ", "
        + "contrast=" + contrast
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DetailsModel) {
      DetailsModel that = (DetailsModel) o;
      // Each float compares by floatToIntBits rather than ==, so NaN equals NaN and 0.0f differs
      // from -0.0f, keeping equals consistent with hashCode.
      return Float.floatToIntBits(this.highlights) == Float.floatToIntBits(that.getHighlights())
          && Float.floatToIntBits(this.exposure) == Float.floatToIntBits(that.getExposure())
          && Float.floatToIntBits(this.shadows) == Float.floatToIntBits(that.getShadows())
          && Float.floatToIntBits(this.contrast) == Float.floatToIntBits(that.getContrast());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the four bit patterns in order, multiplying by 1000003 before each XOR, so swapping
    // two values usually changes the hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(highlights);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(exposure);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(shadows);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(contrast);
    return h$;
  }

  @Override
  public DetailsModel.Builder toBuilder() {
    return new Builder(this);
  }

  public static class Builder extends DetailsModel.Builder {
    /**
     * Boxed so null means unset; every setter autoboxes its float.
     */
    private Float highlights;
    private Float exposure;
    private Float shadows;
    private Float contrast;
    Builder() {
    }
    private Builder(DetailsModel source) {
      this.highlights = source.getHighlights();
      this.exposure = source.getExposure();
      this.shadows = source.getShadows();
      this.contrast = source.getContrast();
    }
    @Override
    public DetailsModel.Builder setHighlights(float highlights) {
      this.highlights = highlights;
      return this;
    }
    @Override
    public DetailsModel.Builder setExposure(float exposure) {
      this.exposure = exposure;
      return this;
    }
    @Override
    public DetailsModel.Builder setShadows(float shadows) {
      this.shadows = shadows;
      return this;
    }
    @Override
    public DetailsModel.Builder setContrast(float contrast) {
      this.contrast = contrast;
      return this;
    }
    @Override
    public DetailsModel build() {
      // A zero value counts as set; only null is missing. A builder given just highlights throws
      // "Missing required properties: exposure shadows contrast".
      String missing = "";
      if (this.highlights == null) {
        missing += " highlights";
      }
      if (this.exposure == null) {
        missing += " exposure";
      }
      if (this.shadows == null) {
        missing += " shadows";
      }
      if (this.contrast == null) {
        missing += " contrast";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_DetailsModel(
          this.highlights,
          this.exposure,
          this.shadows,
          this.contrast);
    }
  }
}
