/*
 * Immutable implementation of AnalyticsFeatureState holding a required feature id, feature name
 * and start time plus an optional sub-feature id and name. The start time is stored in a field
 * named openedTimestamp but read and written through getStartTime and setStartTime. Objects are
 * made only through Builder, which starts empty or copies an existing state via toBuilder, and
 * build checks that every required property was set before calling the private constructor.
 */
package com.dravelin.quickshot.analytics;

import androidx.annotation.Nullable;

import com.dravelin.common.utils.ULID;

public final class AutoValue_AnalyticsFeatureState extends AnalyticsFeatureState {

  private final ULID featureId;

  private final String featureName;

  /**
   * May be null, unlike featureId and featureName, which the builder never lets through as null.
   */
  @Nullable
  private final ULID subFeatureId;

  @Nullable
  private final String subFeatureName;

  private final long openedTimestamp;

  @Override
  public ULID getFeatureId() {
    return featureId;
  }

  @Override
  public String getFeatureName() {
    return featureName;
  }

  @Override
  @Nullable
  public ULID getSubFeatureId() {
    return subFeatureId;
  }

  @Override
  @Nullable
  public String getSubFeatureName() {
    return subFeatureName;
  }

  @Override
  public long getStartTime() {
    return openedTimestamp;
  }

  @Override
  public AnalyticsFeatureState.Builder toBuilder() {
    return new Builder(this);
  }

  @Override
  public String toString() {
    return "AnalyticsFeatureState{"
        + "featureId=" + featureId + ", "
        + "featureName=" + featureName + ", "
        + "subFeatureId=" + subFeatureId + ", "
        + "subFeatureName=" + subFeatureName + ", "
        + "openedTimestamp=" + openedTimestamp
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any AnalyticsFeatureState through its getters, not only this class, and
    // treats two null sub-feature values as equal.
    if (o instanceof AnalyticsFeatureState) {
      AnalyticsFeatureState that = (AnalyticsFeatureState) o;
      return this.featureId.equals(that.getFeatureId())
          && this.featureName.equals(that.getFeatureName())
          && (this.subFeatureId == null ? that.getSubFeatureId() == null : this.subFeatureId.equals(that.getSubFeatureId()))
          && (this.subFeatureName == null ? that.getSubFeatureName() == null : this.subFeatureName.equals(that.getSubFeatureName()))
          && this.openedTimestamp == that.getStartTime();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value by a fixed constant and XOR-ing the
    // field's hash, so the same values in different fields give different results; null
    // sub-feature fields count as 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.featureId.hashCode();
    h$ *= 1000003;
    h$ ^= this.featureName.hashCode();
    h$ *= 1000003;
    h$ ^= (subFeatureId == null) ? 0 : this.subFeatureId.hashCode();
    h$ *= 1000003;
    h$ ^= (subFeatureName == null) ? 0 : this.subFeatureName.hashCode();
    h$ *= 1000003;
    // Folds the 64-bit time into an int by XOR-ing its high and low halves; for 0x100000002 the
    // halves are 1 and 2, giving 3.
    h$ ^= (int) ((openedTimestamp >>> 32) ^ openedTimestamp);
    return h$;
  }

  private AutoValue_AnalyticsFeatureState(
      ULID featureId,
      String featureName,
      @Nullable ULID subFeatureId,
      @Nullable String subFeatureName,
      long openedTimestamp) {
    this.featureId = featureId;
    this.featureName = featureName;
    this.subFeatureId = subFeatureId;
    this.subFeatureName = subFeatureName;
    this.openedTimestamp = openedTimestamp;
  }


  static final class Builder extends AnalyticsFeatureState.Builder {
    private ULID featureId;
    private String featureName;
    private ULID subFeatureId;
    private String subFeatureName;
    /**
     * Boxed so that an unset time (null) can be told apart from a time of 0.
     */
    private Long openedTimestamp;
    Builder() {
    }
    private Builder(AnalyticsFeatureState source) {
      this.featureId = source.getFeatureId();
      this.featureName = source.getFeatureName();
      this.subFeatureId = source.getSubFeatureId();
      this.subFeatureName = source.getSubFeatureName();
      this.openedTimestamp = source.getStartTime();
    }
    @Override
    public AnalyticsFeatureState.Builder setFeatureId(ULID featureId) {
      // Required setters reject null at once; the optional sub-feature setters accept it.
      if (featureId == null) {
        throw new NullPointerException("Null featureId");
      }
      this.featureId = featureId;
      return this;
    }
    @Override
    public AnalyticsFeatureState.Builder setFeatureName(String featureName) {
      if (featureName == null) {
        throw new NullPointerException("Null featureName");
      }
      this.featureName = featureName;
      return this;
    }
    @Override
    public AnalyticsFeatureState.Builder setSubFeatureId(ULID subFeatureId) {
      this.subFeatureId = subFeatureId;
      return this;
    }
    @Override
    public AnalyticsFeatureState.Builder setSubFeatureName(String subFeatureName) {
      this.subFeatureName = subFeatureName;
      return this;
    }
    @Override
    public AnalyticsFeatureState.Builder setStartTime(long openedTimestamp) {
      this.openedTimestamp = openedTimestamp;
      return this;
    }
    @Override
    public AnalyticsFeatureState build() {
      // Collects the names of every unset required property so one exception reports them all; for
      // a builder with only featureId set the message is "Missing required properties: featureName
      // openedTimestamp". The optional sub-feature fields are never checked.
      String missing = "";
      if (this.featureId == null) {
        missing += " featureId";
      }
      if (this.featureName == null) {
        missing += " featureName";
      }
      if (this.openedTimestamp == null) {
        missing += " openedTimestamp";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AnalyticsFeatureState(
          this.featureId,
          this.featureName,
          this.subFeatureId,
          this.subFeatureName,
          this.openedTimestamp);
    }
  }

}
