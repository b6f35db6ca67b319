/*
 * Holds an immutable look: an optional look name plus a float strength, with value equality,
 * hashing and text form. The builder starts blank with an empty name, or copies every field from
 * an existing LooksModel through toBuilder. Its build step insists only that a strength was set,
 * then passes both fields to AutoValue_LooksModel.
 */
package com.dravelin.quickshot.features;

import java.util.Optional;

public abstract class $AutoValue_LooksModel extends LooksModel {

  /**
   * Never null, because the constructor rejects null. No look is written as Optional.empty().
   */
  public final Optional<String> name;

  public final float intensity;

  public $AutoValue_LooksModel(
      Optional<String> name,
      float intensity) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.intensity = intensity;
  }

  @Override
  public Optional<String> getLook() {
    return name;
  }

  @Override
  public float getStrength() {
    return intensity;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LooksModel) {
      LooksModel that = (LooksModel) o;
      // Compares through the other side's getters, so any LooksModel subclass can match. Strength
      // is compared bitwise, so 0.0f and -0.0f count as different.
      return this.name.equals(that.getLook())
          && Float.floatToIntBits(this.intensity) == Float.floatToIntBits(that.getStrength());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR fold over name and strength, in the order equals
    // checks them.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(intensity);
    return h$;
  }

  @Override
  public String toString() {
    return "LooksModel{"
        + "name=" + name + ", "
        + "intensity=" + intensity
        + "}";
  }

  @Override
  public LooksModel.Builder toBuilder() {
    return new $AutoValue_LooksModel.Builder(this);
  }

  public static class Builder extends LooksModel.Builder {
    public Optional<String> name;
    /**
     * Null until setStrength or the copying constructor runs. build relies on that to spot an
     * unset strength.
     */
    public Float intensity;
    public Builder() {
      name = Optional.empty();
    }
    public Builder(LooksModel source) {
      this.name = source.getLook();
      this.intensity = source.getStrength();
    }

    @Override
    public LooksModel.Builder setLook(Optional<String> name) {
      // Rejects null at once, so the builder's name can never be null when build runs.
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }

    @Override
    public LooksModel.Builder setStrength(float intensity) {
      this.intensity = intensity;
      return this;
    }

    @Override
    public LooksModel build() {
      // With no strength set, build throws "Missing required properties: intensity".
      String missing = "";
      if (this.intensity == null) {
        missing += " intensity";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_LooksModel(
          this.name,
          this.intensity);
    }
  }

}
