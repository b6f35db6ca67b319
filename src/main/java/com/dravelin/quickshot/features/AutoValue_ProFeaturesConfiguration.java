/*
 * Holds which editing features are marked pro: four sets of feature ids for skies, overlays and
 * elements, filters and sparkles, plus five boolean flags. Instances come only from the nested
 * Builder, whose build() checks that every property was set before it calls the private
 * constructor. The accessors, equals, hashCode and toString all read the same nine final fields.
 * Setters and accessors pair by name on the abstract type, while the fields they use have other
 * names. For example, setTextPro stores into isCropPro, which isTextPro() returns.
 */
package com.dravelin.quickshot.features;

import com.google.common.collect.ImmutableSet;

public final class AutoValue_ProFeaturesConfiguration extends ProFeaturesConfiguration {

  public final ImmutableSet<String> proSkies;

  public final ImmutableSet<String> proOverlaysAndElements;

  public final ImmutableSet<String> proFilters;

  public final ImmutableSet<String> proSparkles;

  public final boolean isDetailsPro;

  public final boolean isAdjustPro;

  public final boolean isCropPro;

  public final boolean isHealPro;

  public final boolean isMultipleElementsPro;

  /**
   * The constructor is private, so Builder.build() is the only way to create an instance, and
   * build() has already rejected null sets and unset flags.
   */
  private AutoValue_ProFeaturesConfiguration(
      ImmutableSet<String> proSkies,
      ImmutableSet<String> proOverlaysAndElements,
      ImmutableSet<String> proFilters,
      ImmutableSet<String> proSparkles,
      boolean isDetailsPro,
      boolean isAdjustPro,
      boolean isCropPro,
      boolean isHealPro,
      boolean isMultipleElementsPro) {
    this.proSkies = proSkies;
    this.proOverlaysAndElements = proOverlaysAndElements;
    this.proFilters = proFilters;
    this.proSparkles = proSparkles;
    this.isDetailsPro = isDetailsPro;
    this.isAdjustPro = isAdjustPro;
    this.isCropPro = isCropPro;
    this.isHealPro = isHealPro;
    this.isMultipleElementsPro = isMultipleElementsPro;
  }

  /**
   * Accessors map to fields as follows: isCropPro() reads isDetailsPro, isAdjustmentsPro() reads
   * isAdjustPro, isTextPro() reads isCropPro, isBrushPro() reads isHealPro and isMultiElementPro()
   * reads isMultipleElementsPro. The builder setters with the matching names write those same
   * fields.
   */
  @Override
  public boolean isCropPro() {
    return isDetailsPro;
  }

  @Override
  public boolean isAdjustmentsPro() {
    return isAdjustPro;
  }

  @Override
  public boolean isTextPro() {
    return isCropPro;
  }

  @Override
  public boolean isBrushPro() {
    return isHealPro;
  }

  @Override
  public boolean isMultiElementPro() {
    return isMultipleElementsPro;
  }

  @Override
  public ImmutableSet<String> filterFeatureIds() {
    return proFilters;
  }

  @Override
  public ImmutableSet<String> overlayFeatureIds() {
    return proOverlaysAndElements;
  }

  @Override
  public ImmutableSet<String> skyFeatureIds() {
    return proSkies;
  }

  @Override
  public ImmutableSet<String> sparkleFeatureIds() {
    return proSparkles;
  }

  /**
   * Prints field names rather than accessor names, so the flag shown as isCropPro is the value
   * that isTextPro() returns.
   */
  @Override
  public String toString() {
    return "ProFeaturesConfiguration{"
        + "proSkies=" + proSkies
        + ", proOverlaysAndElements=" + proOverlaysAndElements
        + ", proFilters=" + proFilters
        + ", proSparkles=" + proSparkles
        + ", isDetailsPro=" + isDetailsPro
        + ", isAdjustPro=" + isAdjustPro
        + ", isCropPro=" + isCropPro
        + ", isHealPro=" + isHealPro
        + ", isMultipleElementsPro=" + isMultipleElementsPro
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ProFeaturesConfiguration and reads the other object through its accessors. Each
    // field is paired with the accessor that returns it here, for example isDetailsPro against
    // that.isCropPro().
    if (o instanceof ProFeaturesConfiguration) {
      ProFeaturesConfiguration that = (ProFeaturesConfiguration) o;
      // Set equality ignores element order, so configurations built from the same ids in a
      // different order compare equal.
      return this.proSkies.equals(that.skyFeatureIds())
          && this.proOverlaysAndElements.equals(that.overlayFeatureIds())
          && this.proFilters.equals(that.filterFeatureIds())
          && this.proSparkles.equals(that.sparkleFeatureIds())
          && this.isDetailsPro == that.isCropPro()
          && this.isAdjustPro == that.isAdjustmentsPro()
          && this.isCropPro == that.isTextPro()
          && this.isHealPro == that.isBrushPro()
          && this.isMultipleElementsPro == that.isMultiElementPro();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and then XORs in each field in declaration order. With an empty
    // proSkies set, whose hash is 0, the first steps give 1 * 1000003 = 1000003 and 1000003 ^ 0 =
    // 1000003. Overflow wraps around, which only changes the spread of the hash values.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.proSkies.hashCode();
    h$ *= 1000003;
    h$ ^= this.proOverlaysAndElements.hashCode();
    h$ *= 1000003;
    h$ ^= this.proFilters.hashCode();
    h$ *= 1000003;
    h$ ^= this.proSparkles.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so each flag
    // contributes as its boxed form would.
    h$ ^= isDetailsPro ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isAdjustPro ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isCropPro ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isHealPro ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isMultipleElementsPro ? 1231 : 1237;
    return h$;
  }

  /**
   * Collects properties one setter at a time. Each setter returns this for chaining, and no check
   * across fields happens until build().
   */
  public static final class Builder extends ProFeaturesConfiguration.Builder {
    public ImmutableSet<String> proSkies;
    public ImmutableSet<String> proOverlaysAndElements;
    public ImmutableSet<String> proFilters;
    public ImmutableSet<String> proSparkles;
    /**
     * Boxed Boolean, so an unset flag stays null and build() can tell it apart from an explicit
     * false.
     */
    public Boolean isDetailsPro;
    public Boolean isAdjustPro;
    public Boolean isCropPro;
    public Boolean isHealPro;
    public Boolean isMultipleElementsPro;
    @Override
    public ProFeaturesConfiguration.Builder setSkyFeatureIds(ImmutableSet<String> skyFeatureIds) {
      // A null set is rejected at once with a message naming the field, so build() sees null only
      // for a set that was never assigned.
      if (skyFeatureIds == null) {
        throw new NullPointerException("Null proSkies");
      }
      this.proSkies = skyFeatureIds;
      return this;
    }
    @Override
    public ProFeaturesConfiguration.Builder setOverlayFeatureIds(ImmutableSet<String> overlayFeatureIds) {
      if (overlayFeatureIds == null) {
        throw new NullPointerException("Null proOverlaysAndElements");
      }
      this.proOverlaysAndElements = overlayFeatureIds;
      return this;
    }
    @Override
    public ProFeaturesConfiguration.Builder setFilterFeatureIds(ImmutableSet<String> filterFeatureIds) {
      if (filterFeatureIds == null) {
        throw new NullPointerException("Null proFilters");
      }
      this.proFilters = filterFeatureIds;
      return this;
    }
    @Override
    public ProFeaturesConfiguration.Builder setSparkleFeatureIds(ImmutableSet<String> sparkleFeatureIds) {
      if (sparkleFeatureIds == null) {
        throw new NullPointerException("Null proSparkles");
      }
      this.proSparkles = sparkleFeatureIds;
      return this;
    }
    @Override
    public ProFeaturesConfiguration.Builder setCropPro(boolean isDetailsPro) {
      this.isDetailsPro = isDetailsPro;
      return this;
    }
    @Override
    public ProFeaturesConfiguration.Builder setAdjustmentsPro(boolean isAdjustPro) {
      this.isAdjustPro = isAdjustPro;
      return this;
    }
    @Override
    public ProFeaturesConfiguration.Builder setTextPro(boolean isCropPro) {
      this.isCropPro = isCropPro;
      return this;
    }
    @Override
    public ProFeaturesConfiguration.Builder setBrushPro(boolean isHealPro) {
      this.isHealPro = isHealPro;
      return this;
    }
    @Override
    public ProFeaturesConfiguration.Builder setMultiElementPro(boolean isMultipleElementsPro) {
      this.isMultipleElementsPro = isMultipleElementsPro;
      return this;
    }
    @Override
    public ProFeaturesConfiguration build() {
      // Gathers every unset property into one message, with a space before each name. With only
      // proFilters and isHealPro unset the message is "Missing required properties: proFilters
      // isHealPro".
      String missing = "";
      if (this.proSkies == null) {
        missing += " proSkies";
      }
      if (this.proOverlaysAndElements == null) {
        missing += " proOverlaysAndElements";
      }
      if (this.proFilters == null) {
        missing += " proFilters";
      }
      if (this.proSparkles == null) {
        missing += " proSparkles";
      }
      if (this.isDetailsPro == null) {
        missing += " isDetailsPro";
      }
      if (this.isAdjustPro == null) {
        missing += " isAdjustPro";
      }
      if (this.isCropPro == null) {
        missing += " isCropPro";
      }
      if (this.isHealPro == null) {
        missing += " isHealPro";
      }
      if (this.isMultipleElementsPro == null) {
        missing += " isMultipleElementsPro";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The Boolean fields unbox here and cannot be null, because the checks above threw for any
      // unset flag.
      return new AutoValue_ProFeaturesConfiguration(
          this.proSkies,
          this.proOverlaysAndElements,
          this.proFilters,
          this.proSparkles,
          this.isDetailsPro,
          this.isAdjustPro,
          this.isCropPro,
          this.isHealPro,
          this.isMultipleElementsPro);
    }
  }

}
