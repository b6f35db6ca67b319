/*
 * Holds the sparkle settings (an optional identifier, density, size, opacity and an immutable list
 * of brush strokes) as an immutable value with field-by-field equality, hashing and a readable
 * string. The constructor rejects a null identifier or stroke list, so the reference accessors of
 * a constructed instance return non-null values. Changes go through toBuilder(), which copies the
 * current values into a mutable Builder. Its setters chain, and build() checks that every required
 * value was supplied before passing them to the AutoValue_SparklesModel constructor.
 */
package com.dravelin.quickshot.features;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;

import java.util.Optional;

/**
 * Value holder whose field names differ from its accessors: name is read through getSparkleId().
 */
public abstract class $AutoValue_SparklesModel extends SparklesModel {

  public final Optional<String> name;
  public final float density;
  public final float size;
  public final float opacity;
  public final ImmutableList<BrushStrokeModel> strokes;

  public $AutoValue_SparklesModel(
      Optional<String> name,
      float density,
      float size,
      float opacity,
      ImmutableList<BrushStrokeModel> strokes) {
    // Both reference checks throw before the instance can be used; the primitive floats cannot be
    // null and need no check.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.density = density;
    this.size = size;
    this.opacity = opacity;
    if (strokes == null) {
      throw new NullPointerException("Null strokes");
    }
    this.strokes = strokes;
  }

  @Override
  public Optional<String> getSparkleId() {
    return name;
  }

  @Override
  public float getDensity() {
    return density;
  }

  @Override
  public float getSize() {
    return size;
  }

  @Override
  public float getOpacity() {
    return opacity;
  }

  @NonNull
  @Override
  public ImmutableList<BrushStrokeModel> getStrokes() {
    return strokes;
  }

  @Override
  public String toString() {
    return "SparklesModel{"
        + "name=" + name + ", "
        + "density=" + density + ", "
        + "size=" + size + ", "
        + "opacity=" + opacity + ", "
        + "strokes=" + strokes
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any SparklesModel, not only this implementation, and reads the other side through
    // its accessors, so a different subclass holding equal values compares equal.
    if (o instanceof SparklesModel) {
      SparklesModel that = (SparklesModel) o;
      // Floats are compared by bit pattern, so two NaN values count as equal while 0.0f and -0.0f
      // do not; this keeps equals consistent with hashCode.
      return this.name.equals(that.getSparkleId())
          && Float.floatToIntBits(this.density) == Float.floatToIntBits(that.getDensity())
          && Float.floatToIntBits(this.size) == Float.floatToIntBits(that.getSize())
          && Float.floatToIntBits(this.opacity) == Float.floatToIntBits(that.getOpacity())
          && this.strokes.equals(that.getStrokes());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in that
    // field's hash. Int overflow simply wraps, and changing the field order changes every hash.
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= Float.floatToIntBits(this.density);
    h *= 1000003;
    h ^= Float.floatToIntBits(this.size);
    h *= 1000003;
    h ^= Float.floatToIntBits(this.opacity);
    h *= 1000003;
    h ^= this.strokes.hashCode();
    return h;
  }

  @Override
  public SparklesModel.Builder toBuilder() {
    return new Builder(this);
  }

  public static class Builder extends SparklesModel.Builder {
    /**
     * The identifier defaults to empty, so build() never reports it missing. The other fields are
     * boxed so that null can mean not set yet.
     */
    public Optional<String> name = Optional.empty();
    public Float density;
    public Float size;
    public Float opacity;
    public ImmutableList<BrushStrokeModel> strokes;
    public Builder() {
    }
    /**
     * Copies every value from any SparklesModel, so calling build() without changes yields an
     * equal object.
     */
    public Builder(SparklesModel source) {
      this.name = source.getSparkleId();
      this.density = source.getDensity();
      this.size = source.getSize();
      this.opacity = source.getOpacity();
      this.strokes = source.getStrokes();
    }
    @Override
    public SparklesModel.Builder setSparkleId(Optional<String> value) {
      if (value == null) {
        throw new NullPointerException("Null name");
      }
      this.name = value;
      return this;
    }
    @Override
    public SparklesModel.Builder setDensity(float value) {
      this.density = value;
      return this;
    }
    @Override
    public SparklesModel.Builder setSize(float value) {
      this.size = value;
      return this;
    }
    @Override
    public SparklesModel.Builder setOpacity(float value) {
      this.opacity = value;
      return this;
    }
    @Override
    public SparklesModel.Builder setStrokes(ImmutableList<BrushStrokeModel> value) {
      if (value == null) {
        throw new NullPointerException("Null strokes");
      }
      this.strokes = value;
      return this;
    }
    @Override
    public SparklesModel build() {
      // Collects every unset name before failing. For example, setting only density and strokes
      // throws "Missing required properties: size opacity".
      String missing = "";
      if (this.density == null) {
        missing += " density";
      }
      if (this.size == null) {
        missing += " size";
      }
      if (this.opacity == null) {
        missing += " opacity";
      }
      if (this.strokes == null) {
        missing += " strokes";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SparklesModel(
          this.name,
          this.density,
          this.size,
          this.opacity,
          this.strokes);
    }
  }

}
