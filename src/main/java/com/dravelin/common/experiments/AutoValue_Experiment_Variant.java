/*
 * Immutable value holding one experiment variant's name, weight and optional config. Instances are
 * created only through the nested Builder, because the constructor is private. The Builder
 * collects values in nullable fields, and build() rejects a missing name or weight. Equality and
 * hashing use the same three fields.
 */
package com.dravelin.common.experiments;

import androidx.annotation.Nullable;

public final class AutoValue_Experiment_Variant<T> extends Experiment.Variant<T> {

  public final String name;

  public final int weight;

  @Nullable
  public final T config;

  @Override
  @Nullable
  public T getConfig() {
    return config;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public int getWeight() {
    return weight;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Fields are read through the getters of any Experiment.Variant, not only this class, so two
    // variants are equal when their values match.
    if (o instanceof Experiment.Variant) {
      Experiment.Variant<?> that = (Experiment.Variant<?>) o;
      return (this.name.equals(that.getName()))
           && (this.weight == that.getWeight())
           && (this.config == null ? that.getConfig() == null : this.config.equals(that.getConfig()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each step multiplies by 1000003 and then XORs in the next field, wrapping on overflow. For
    // example, 1 becomes 1000003 before the name's hash is mixed in.
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= weight;
    h$ *= 1000003;
    h$ ^= (config == null) ? 0 : config.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "Variant{"
        + "name=" + name + ", "
        + "weight=" + weight + ", "
        + "config=" + config
        + "}";
  }

  private AutoValue_Experiment_Variant(
      String name,
      int weight,
      @Nullable T config) {
    this.name = name;
    this.weight = weight;
    this.config = config;
  }

  public static final class Builder<T> extends Experiment.Variant.Builder<T> {
    public String name;
    /**
     * Boxed so that null means "never set". Variant.builder() presets it to 1.
     */
    public Integer weight;
    public T config;
    public Builder() {
    }
    @Override
    public Experiment.Variant.Builder<T> setName(String name) {
      // A null name fails here, when it is set, rather than later in build().
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public Experiment.Variant.Builder<T> setWeight(int weight) {
      this.weight = weight;
      return this;
    }
    @Override
    public Experiment.Variant.Builder<T> setConfig(@Nullable T config) {
      this.config = config;
      return this;
    }
    @Override
    public Experiment.Variant<T> build() {
      // Names of unset properties gather with a leading space, so a builder with neither set
      // throws "Missing required properties: name weight".
      String missing = "";
      if (name == null) {
        missing += " name";
      }
      if (weight == null) {
        missing += " weight";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // weight is unboxed here, and the check above has ruled out null.
      return new AutoValue_Experiment_Variant<T>(
          name,
          weight,
          config);
    }
  }

}
