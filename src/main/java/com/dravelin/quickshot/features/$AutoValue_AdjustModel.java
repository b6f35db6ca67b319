/*
 * Stores the eleven AdjustModel values as public final floats and gives AdjustModel value
 * semantics over all eleven; equals, hashCode and toString each walk them in the same order. The
 * Builder keeps each value as a nullable Float so that an unset value can be told apart from 0.0f,
 * and build() creates an AutoValue_AdjustModel only once all eleven are set. toBuilder() copies
 * every value of a model into a new builder, so changing one adjustment means copying, setting
 * that one value, then building, while the original model stays as it was.
 */
package com.dravelin.quickshot.features;

public abstract class $AutoValue_AdjustModel extends AdjustModel {

  /**
   * The fields are final and set only by the constructor, so a model never changes; the getters
   * below return them unchanged.
   */
  public final float light;

  public final float contrast;

  public final float vibrance;

  public final float shadows;

  public final float vignette;

  public final float exposure;

  public final float highlights;

  public final float saturation;

  public final float temperature;

  public final float tint;

  public final float hue;

  /**
   * No range check is made: any float, including NaN, negative or infinite values, is stored as
   * passed.
   */
  public $AutoValue_AdjustModel(
      float light,
      float contrast,
      float vibrance,
      float shadows,
      float vignette,
      float exposure,
      float highlights,
      float saturation,
      float temperature,
      float tint,
      float hue) {
    this.light = light;
    this.contrast = contrast;
    this.vibrance = vibrance;
    this.shadows = shadows;
    this.vignette = vignette;
    this.exposure = exposure;
    this.highlights = highlights;
    this.saturation = saturation;
    this.temperature = temperature;
    this.tint = tint;
    this.hue = hue;
  }

  @Override
  public float getLight() {
    return light;
  }

  @Override
  public float getContrast() {
    return contrast;
  }

  @Override
  public float getVibrance() {
    return vibrance;
  }

  @Override
  public float getShadows() {
    return shadows;
  }

  @Override
  public float getVignette() {
    return vignette;
  }

  @Override
  public float getExposure() {
    return exposure;
  }

  @Override
  public float getHighlights() {
    return highlights;
  }

  @Override
  public float getSaturation() {
    return saturation;
  }

  @Override
  public float getTemperature() {
    return temperature;
  }

  @Override
  public float getTint() {
    return tint;
  }

  @Override
  public float getHue() {
    return hue;
  }

  @Override
  public String toString() {
    // Values are listed in constructor order under the AdjustModel name, for example
    // AdjustModel{light=0.0, contrast=0.5, ...}.
    return "AdjustModel{"
        + "light=" + light + ", "
        + "contrast=" + contrast + ", "
        + "vibrance=" + vibrance + ", "
        + "shadows=" + shadows + ", "
        + "vignette=" + vignette + ", "
        + "exposure=" + exposure + ", "
        + "highlights=" + highlights + ", "
        + "saturation=" + saturation + ", "
        + "temperature=" + temperature + ", "
        + "tint=" + tint + ", "
        + "hue=" + hue
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AdjustModel and reads the other side through its getters, so equality does not
    // depend on the concrete class. Null and other types fail the instanceof check and give false.
    if (o instanceof AdjustModel) {
      AdjustModel that = (AdjustModel) o;
      // Comparing raw bits instead of using == makes NaN equal to NaN and keeps 0.0f and -0.0f
      // apart; for example, light 0.0f against light -0.0f gives false. This matches hashCode,
      // which hashes the same bits.
      return Float.floatToIntBits(this.light) == Float.floatToIntBits(that.getLight())
          && Float.floatToIntBits(this.contrast) == Float.floatToIntBits(that.getContrast())
          && Float.floatToIntBits(this.vibrance) == Float.floatToIntBits(that.getVibrance())
          && Float.floatToIntBits(this.shadows) == Float.floatToIntBits(that.getShadows())
          && Float.floatToIntBits(this.vignette) == Float.floatToIntBits(that.getVignette())
          && Float.floatToIntBits(this.exposure) == Float.floatToIntBits(that.getExposure())
          && Float.floatToIntBits(this.highlights) == Float.floatToIntBits(that.getHighlights())
          && Float.floatToIntBits(this.saturation) == Float.floatToIntBits(that.getSaturation())
          && Float.floatToIntBits(this.temperature) == Float.floatToIntBits(that.getTemperature())
          && Float.floatToIntBits(this.tint) == Float.floatToIntBits(that.getTint())
          && Float.floatToIntBits(this.hue) == Float.floatToIntBits(that.getHue());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each value in field order, multiplies by 1000003 and then XORs in the
    // value's bits, letting int overflow wrap. For example, light 0.0f has bits 0, so after the
    // first pair h$ is still 1000003.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(light);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(contrast);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(vibrance);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(shadows);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(vignette);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(exposure);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(highlights);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(saturation);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(temperature);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(tint);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(hue);
    return h$;
  }

  @Override
  public AdjustModel.Builder toBuilder() {
    // The new builder holds copies of all eleven values, so setters on it leave this model
    // untouched.
    return new Builder(this);
  }

  public static class Builder extends AdjustModel.Builder {
    /**
     * Boxed so that null can mark a value that was never set; build() checks each one.
     */
    private Float light;
    private Float contrast;
    private Float vibrance;
    private Float shadows;
    private Float vignette;
    private Float exposure;
    private Float highlights;
    private Float saturation;
    private Float temperature;
    private Float tint;
    private Float hue;
    Builder() {
    }
    /**
     * Copies every value, boxing each, so a builder from toBuilder() can be built at once without
     * setting anything.
     */
    private Builder(AdjustModel source) {
      this.light = source.getLight();
      this.contrast = source.getContrast();
      this.vibrance = source.getVibrance();
      this.shadows = source.getShadows();
      this.vignette = source.getVignette();
      this.exposure = source.getExposure();
      this.highlights = source.getHighlights();
      this.saturation = source.getSaturation();
      this.temperature = source.getTemperature();
      this.tint = source.getTint();
      this.hue = source.getHue();
    }
    /**
     * Each setter boxes and overwrites its value and returns this builder for chaining; setting
     * the same value twice keeps the last.
     */
    @Override
    public AdjustModel.Builder setLight(float light) {
      this.light = light;
      return this;
    }
    @Override
    public AdjustModel.Builder setContrast(float contrast) {
      this.contrast = contrast;
      return this;
    }
    @Override
    public AdjustModel.Builder setVibrance(float vibrance) {
      this.vibrance = vibrance;
      return this;
    }
    @Override
    public AdjustModel.Builder setShadows(float shadows) {
      this.shadows = shadows;
      return this;
    }
    @Override
    public AdjustModel.Builder setVignette(float vignette) {
      this.vignette = vignette;
      return this;
    }
    @Override
    public AdjustModel.Builder setExposure(float exposure) {
      this.exposure = exposure;
      return this;
    }
    @Override
    public AdjustModel.Builder setHighlights(float highlights) {
      this.highlights = highlights;
      return this;
    }
    @Override
    public AdjustModel.Builder setSaturation(float saturation) {
      this.saturation = saturation;
      return this;
    }
    @Override
    public AdjustModel.Builder setTemperature(float temperature) {
      this.temperature = temperature;
      return this;
    }
    @Override
    public AdjustModel.Builder setTint(float tint) {
      this.tint = tint;
      return this;
    }
    @Override
    public AdjustModel.Builder setHue(float hue) {
      this.hue = hue;
      return this;
    }
    @Override
    public AdjustModel build() {
      // Gathers the name of every unset value, each with a leading space, so one exception reports
      // all of them.
      String missing = "";
      if (this.light == null) {
        missing += " light";
      }
      if (this.contrast == null) {
        missing += " contrast";
      }
      if (this.vibrance == null) {
        missing += " vibrance";
      }
      if (this.shadows == null) {
        missing += " shadows";
      }
      if (this.vignette == null) {
        missing += " vignette";
      }
      if (this.exposure == null) {
        missing += " exposure";
      }
      if (this.highlights == null) {
        missing += " highlights";
      }
      if (this.saturation == null) {
        missing += " saturation";
      }
      if (this.temperature == null) {
        missing += " temperature";
      }
      if (this.tint == null) {
        missing += " tint";
      }
      if (this.hue == null) {
        missing += " hue";
      }
      if (!missing.isEmpty()) {
        // For example, a builder with everything set except tint and hue throws "Missing required
        // properties: tint hue".
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Every Float is non-null at this point, so unboxing into the float constructor parameters
      // cannot throw.
      return new AutoValue_AdjustModel(
          this.light,
          this.contrast,
          this.vibrance,
          this.shadows,
          this.vignette,
          this.exposure,
          this.highlights,
          this.saturation,
          this.temperature,
          this.tint,
          this.hue);
    }
  }
}
