/*
 * Holds an immutable pair of values: an optional filter name and a float read back as the
 * intensity. The class gives them value equality, hashing and a text form. Its builder can start
 * blank or from any FiltersModel via toBuilder. Its build step checks that the intensity was set,
 * then passes both fields to AutoValue_FiltersModel.
 */
package com.dravelin.quickshot.features;

import java.util.Optional;

public abstract class $AutoValue_FiltersModel extends FiltersModel {

  /**
   * Never null, because the constructor throws first. A missing name is held as Optional.empty().
   */
  public final Optional<String> name;

  public final float opacity;

  public $AutoValue_FiltersModel(
      Optional<String> name,
      float opacity) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.opacity = opacity;
  }

  @Override
  public Optional<String> getFilterName() {
    return name;
  }

  @Override
  public float getIntensity() {
    return opacity;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any FiltersModel can be equal, whatever its class, since the other side is read through its
    // getters. Floats are compared by bit pattern, so two NaN intensities are equal, while 0.0f
    // and -0.0f are not.
    if (o instanceof FiltersModel) {
      FiltersModel that = (FiltersModel) o;
      return this.name.equals(that.getFilterName())
          && Float.floatToIntBits(this.opacity) == Float.floatToIntBits(that.getIntensity());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XOR-ing. This covers the same two
    // fields equals uses, so equal models hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(opacity);
    return h$;
  }

  @Override
  public String toString() {
    return "FiltersModel{"
        + "name=" + name + ", "
        + "opacity=" + opacity
        + "}";
  }

  @Override
  public FiltersModel.Builder toBuilder() {
    return new $AutoValue_FiltersModel.Builder(this);
  }

  public static class Builder extends FiltersModel.Builder {
    public Optional<String> name;
    /**
     * Boxed so that null marks an intensity never set. The name needs no such marker, because the
     * blank constructor starts it at Optional.empty().
     */
    public Float opacity;
    public Builder() {
      name = Optional.empty();
    }
    public Builder(FiltersModel source) {
      this.name = source.getFilterName();
      this.opacity = source.getIntensity();
    }

    @Override
    public FiltersModel.Builder setFilterName(Optional<String> name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }

    @Override
    public FiltersModel.Builder setIntensity(float opacity) {
      this.opacity = opacity;
      return this;
    }

    @Override
    public FiltersModel build() {
      // Only the intensity can be missing. For example, new Builder().build() throws "Missing
      // required properties: opacity".
      String missing = "";
      if (this.opacity == null) {
        missing += " opacity";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_FiltersModel(
          this.name,
          this.opacity);
    }
  }

}
