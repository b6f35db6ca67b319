/*
 * Holds three heal-tool flags as final fields: editing mode, an active stroke, and whether
 * navigation should be blocked. Values are made through the nested Builder, either fresh or copied
 * from an existing model by toBuilder, and build() requires all three flags to be set. equals
 * accepts any HealUIModel and compares the flags through its getters, and hashCode folds them in
 * the same order.
 */
package com.dravelin.quickshot.edit.ui_model;

public final class AutoValue_HealUIModel extends HealUIModel {

  public final boolean inEditingMode;

  public final boolean strokeInProgress;

  public final boolean shouldBlockNavigation;

  private AutoValue_HealUIModel(
      boolean inEditingMode,
      boolean strokeInProgress,
      boolean shouldBlockNavigation) {
    this.inEditingMode = inEditingMode;
    this.strokeInProgress = strokeInProgress;
    this.shouldBlockNavigation = shouldBlockNavigation;
  }

  @Override
  public boolean isInEditingMode() {
    return inEditingMode;
  }

  @Override
  public boolean isStrokeInProgress() {
    return strokeInProgress;
  }

  @Override
  public boolean isShouldBlockNavigation() {
    return shouldBlockNavigation;
  }

  @Override
  public String toString() {
    return "HealUIModel{"
        + "inEditingMode=" + inEditingMode + ", "
        + "strokeInProgress=" + strokeInProgress + ", "
        + "shouldBlockNavigation=" + shouldBlockNavigation
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof HealUIModel) {
      HealUIModel that = (HealUIModel) o;
      return (this.inEditingMode == that.isInEditingMode())
          && (this.strokeInProgress == that.isStrokeInProgress())
          && (this.shouldBlockNavigation == that.isShouldBlockNavigation());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With all three flags false, the first step gives 1 * 1000003 = 1000003, and 1000003 ^ 1237 =
    // 1001110. Each later step multiplies again, letting int overflow wrap, before XORing in 1231
    // for true or 1237 for false.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= inEditingMode ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= strokeInProgress ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= shouldBlockNavigation ? 1231 : 1237;
    return h$;
  }

  @Override
  public HealUIModel.Builder toBuilder() {
    return new Builder(this);
  }

  public static final class Builder extends HealUIModel.Builder {
    /**
     * Boxed so that null can mean not yet set; build() rejects any flag that stays null.
     */
    public Boolean inEditingMode;
    public Boolean strokeInProgress;
    public Boolean shouldBlockNavigation;
    public Builder() {
    }
    private Builder(HealUIModel source) {
      this.inEditingMode = source.isInEditingMode();
      this.strokeInProgress = source.isStrokeInProgress();
      this.shouldBlockNavigation = source.isShouldBlockNavigation();
    }
    @Override
    public HealUIModel.Builder setInEditingMode(boolean inEditingHealMode) {
      this.inEditingMode = inEditingHealMode;
      return this;
    }
    @Override
    public HealUIModel.Builder setStrokeInProgress(boolean strokeInProgress) {
      this.strokeInProgress = strokeInProgress;
      return this;
    }
    @Override
    public HealUIModel.Builder setShouldBlockNavigation(boolean shouldBlockNavigation) {
      this.shouldBlockNavigation = shouldBlockNavigation;
      return this;
    }
    @Override
    public HealUIModel build() {
      // Lists every unset flag before throwing; for example, when only setInEditingMode was
      // called, the names appended are " strokeInProgress shouldBlockNavigation".
      String missing = "";
      if (this.inEditingMode == null) {
        missing += " inEditingMode";
      }
      if (this.strokeInProgress == null) {
        missing += " strokeInProgress";
      }
      if (this.shouldBlockNavigation == null) {
        missing += " shouldBlockNavigation";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_HealUIModel(
          this.inEditingMode,
          this.strokeInProgress,
          this.shouldBlockNavigation);
    }
  }

}
