/*
 * Holds a crop setting as an immutable value: an optional crop rectangle, a float scale and an int
 * rotation, compared and hashed field by field. The nested Builder keeps scale and rotation boxed
 * so that unset fields are detectable. build then requires all three fields, and toBuilder seeds a
 * Builder from an existing value.
 */
package com.dravelin.quickshot.features;

import com.dravelin.common.render.types.RectF;
import java.util.Optional;

public abstract class $AutoValue_CropModel extends CropModel {

  public final Optional<RectF> cropRect;

  public final float scale;

  public final int rotation;

  public $AutoValue_CropModel(
      Optional<RectF> cropRect,
      float scale,
      int rotation) {
    // Absence of a crop rectangle is expressed by an empty Optional, never by null, which is
    // rejected here.
    if (cropRect == null) {
      throw new NullPointerException("Null cropRect");
    }
    this.cropRect = cropRect;
    this.scale = scale;
    this.rotation = rotation;
  }

  @Override
  public Optional<RectF> getCropRect() {
    return cropRect;
  }

  @Override
  public float getScale() {
    return scale;
  }

  @Override
  public int getRotation() {
    return rotation;
  }

  @Override
  public String toString() {
    return "CropModel{"
        + "cropRect=" + cropRect + ", "
        + "scale=" + scale + ", "
        + "rotation=" + rotation
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CropModel) {
      CropModel that = (CropModel) o;
      // Scale compares by floatToIntBits, so NaN equals NaN and 0.0f differs from -0.0f; rotation
      // compares as a plain int.
      return this.cropRect.equals(that.getCropRect())
          && Float.floatToIntBits(this.scale) == Float.floatToIntBits(that.getScale())
          && this.rotation == that.getRotation();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= cropRect.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(scale);
    h$ *= 1000003;
    h$ ^= rotation;
    return h$;
  }

  @Override
  public CropModel.Builder toBuilder() {
    return new Builder(this);
  }

  public static class Builder extends CropModel.Builder {
    private Optional<RectF> cropRect;
    /**
     * Boxed so null marks a field never set; setScale and setRotation autobox their primitive
     * arguments.
     */
    private Float scale;
    private Integer rotation;
    Builder() {
    }
    private Builder(CropModel source) {
      this.cropRect = source.getCropRect();
      this.scale = source.getScale();
      this.rotation = source.getRotation();
    }
    @Override
    public CropModel.Builder setCropRect(Optional<RectF> cropRect) {
      if (cropRect == null) {
        throw new NullPointerException("Null cropRect");
      }
      this.cropRect = cropRect;
      return this;
    }
    @Override
    public CropModel.Builder setScale(float scale) {
      this.scale = scale;
      return this;
    }
    @Override
    public CropModel.Builder setRotation(int rotation) {
      this.rotation = rotation;
      return this;
    }
    @Override
    public CropModel build() {
      // Missing names are appended in field order, e.g. a builder given only a scale throws
      // "Missing required properties: cropRect rotation".
      String missing = "";
      if (this.cropRect == null) {
        missing += " cropRect";
      }
      if (this.scale == null) {
        missing += " scale";
      }
      if (this.rotation == null) {
        missing += " rotation";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_CropModel(
          this.cropRect,
          this.scale,
          this.rotation);
    }
  }
}
