/*
 * Holds the settings for a sky: an optional sky name, seven float parameters and a list of brush
 * strokes, all immutable. The class compares, hashes and prints them field by field. Its builder
 * starts blank with an empty name, or copies everything from an existing SkyModel via toBuilder.
 * Every float and the stroke list must be given before build passes them to AutoValue_SkyModel.
 */
package com.dravelin.quickshot.features;

import com.google.common.collect.ImmutableList;

import java.util.Optional;

public abstract class $AutoValue_SkyModel extends SkyModel {

  /**
   * Never null, because the constructor throws first. No name is held as Optional.empty().
   */
  public final Optional<String> name;

  /**
   * Nothing in this class limits the ranges of the seven floats. Each one is stored exactly as
   * given, and the builder requires every one of them.
   */
  public final float seed;

  public final float feather;

  public final float horizon;

  public final float shift;

  public final float ambient;

  public final float details;

  public final float opacity;

  /**
   * Never null, but it may be empty.
   */
  public final ImmutableList<BrushStrokeModel> strokes;

  public $AutoValue_SkyModel(
      Optional<String> name,
      float seed,
      float feather,
      float horizon,
      float shift,
      float ambient,
      float details,
      float opacity,
      ImmutableList<BrushStrokeModel> strokes) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.seed = seed;
    this.feather = feather;
    this.horizon = horizon;
    this.shift = shift;
    this.ambient = ambient;
    this.details = details;
    this.opacity = opacity;
    // The stroke list is checked only after the other fields are assigned. A null list still makes
    // construction fail as a whole.
    if (strokes == null) {
      throw new NullPointerException("Null strokes");
    }
    this.strokes = strokes;
  }

  @Override
  public Optional<String> getName() {
    return name;
  }

  @Override
  public float getSeed() {
    return seed;
  }

  @Override
  public float getFeather() {
    return feather;
  }

  @Override
  public float getHorizon() {
    return horizon;
  }

  @Override
  public float getShift() {
    return shift;
  }

  @Override
  public float getAmbient() {
    return ambient;
  }

  @Override
  public float getDetails() {
    return details;
  }

  @Override
  public float getOpacity() {
    return opacity;
  }

  @Override
  public ImmutableList<BrushStrokeModel> getBrushStrokes() {
    return strokes;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SkyModel) {
      SkyModel that = (SkyModel) o;
      // Matches any SkyModel through its getters, checking all nine properties. Floats use bit
      // comparison, so for example a shift of 0.0f does not equal a shift of -0.0f.
      return this.name.equals(that.getName())
          && Float.floatToIntBits(this.seed) == Float.floatToIntBits(that.getSeed())
          && Float.floatToIntBits(this.feather) == Float.floatToIntBits(that.getFeather())
          && Float.floatToIntBits(this.horizon) == Float.floatToIntBits(that.getHorizon())
          && Float.floatToIntBits(this.shift) == Float.floatToIntBits(that.getShift())
          && Float.floatToIntBits(this.ambient) == Float.floatToIntBits(that.getAmbient())
          && Float.floatToIntBits(this.details) == Float.floatToIntBits(that.getDetails())
          && Float.floatToIntBits(this.opacity) == Float.floatToIntBits(that.getOpacity())
          && this.strokes.equals(that.getBrushStrokes());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds all nine fields in declaration order, multiplying by 1000003 before each XOR. Equal
    // models therefore always produce equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(seed);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(feather);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(horizon);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(shift);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(ambient);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(details);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(opacity);
    h$ *= 1000003;
    h$ ^= strokes.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    // Lists every field, strokes included, so a model with many strokes makes a long string.
    return "SkyModel{"
        + "name=" + name + ", "
        + "seed=" + seed + ", "
        + "feather=" + feather + ", "
        + "horizon=" + horizon + ", "
        + "shift=" + shift + ", "
        + "ambient=" + ambient + ", "
        + "details=" + details + ", "
        + "opacity=" + opacity + ", "
        + "strokes=" + strokes
        + "}";
  }

  @Override
  public SkyModel.Builder toBuilder() {
    return new $AutoValue_SkyModel.Builder(this);
  }

  public static class Builder extends SkyModel.Builder {
    public Optional<String> name;
    public Float seed;
    public Float feather;
    public Float horizon;
    public Float shift;
    public Float ambient;
    public Float details;
    public Float opacity;
    /**
     * The floats are boxed so that null marks an unset value. The name needs no marker because the
     * blank constructor starts it at Optional.empty().
     */
    public ImmutableList<BrushStrokeModel> strokes;
    public Builder() {
      name = Optional.empty();
    }
    /**
     * Copies all nine properties from any SkyModel, so toBuilder lets one setting change while the
     * rest are kept.
     */
    public Builder(SkyModel source) {
      this.name = source.getName();
      this.seed = source.getSeed();
      this.feather = source.getFeather();
      this.horizon = source.getHorizon();
      this.shift = source.getShift();
      this.ambient = source.getAmbient();
      this.details = source.getDetails();
      this.opacity = source.getOpacity();
      this.strokes = source.getBrushStrokes();
    }

    @Override
    public SkyModel.Builder setName(Optional<String> name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }

    @Override
    public SkyModel.Builder setShift(float shift) {
      this.shift = shift;
      return this;
    }

    @Override
    public SkyModel.Builder setOpacity(float opacity) {
      this.opacity = opacity;
      return this;
    }

    @Override
    public SkyModel.Builder setHorizon(float horizon) {
      this.horizon = horizon;
      return this;
    }

    @Override
    public SkyModel.Builder setDetails(float details) {
      this.details = details;
      return this;
    }

    @Override
    public SkyModel.Builder setAmbient(float ambient) {
      this.ambient = ambient;
      return this;
    }

    @Override
    public SkyModel.Builder setFeather(float feather) {
      this.feather = feather;
      return this;
    }

    @Override
    public SkyModel.Builder setSeed(float seed) {
      this.seed = seed;
      return this;
    }

    @Override
    public SkyModel.Builder setBrushStrokes(ImmutableList<BrushStrokeModel> strokes) {
      // Refuses null at once. Pass an empty ImmutableList to mean no strokes.
      if (strokes == null) {
        throw new NullPointerException("Null strokes");
      }
      this.strokes = strokes;
      return this;
    }

    @Override
    public SkyModel build() {
      // Names are appended in field order, not setter order. For example, new
      // Builder().setSeed(1f).build() throws "Missing required properties: feather horizon shift
      // ambient details opacity strokes".
      String missing = "";
      if (this.seed == null) {
        missing += " seed";
      }
      if (this.feather == null) {
        missing += " feather";
      }
      if (this.horizon == null) {
        missing += " horizon";
      }
      if (this.shift == null) {
        missing += " shift";
      }
      if (this.ambient == null) {
        missing += " ambient";
      }
      if (this.details == null) {
        missing += " details";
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
      // Unboxes each checked Float for the concrete model's constructor. The name is never null
      // here because the builder starts it empty and setName refuses null.
      return new AutoValue_SkyModel(
          this.name,
          this.seed,
          this.feather,
          this.horizon,
          this.shift,
          this.ambient,
          this.details,
          this.opacity,
          this.strokes);
    }
  }

}
