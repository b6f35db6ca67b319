/*
 * Immutable value holding the feature currently tracked by the analytics manager: its start time,
 * ids and names. Changes are made by copying through toBuilder.
 */
package com.dravelin.quickshot.analytics;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dravelin.common.utils.ULID;

@AutoValue
public abstract class AnalyticsFeatureState {
  public abstract long getStartTime();

  public abstract ULID getFeatureId();

  public abstract @Nullable ULID getSubFeatureId();

  public abstract String getFeatureName();

  public abstract @Nullable String getSubFeatureName();

  public abstract Builder toBuilder();

  public static AnalyticsFeatureState create(long startTime, String featureName) {
    Builder builder = builder();
    builder.setFeatureId(ULID.generate());
    builder.setFeatureName(featureName);
    builder.setStartTime(startTime);
    builder.setSubFeatureId(null);
    return builder.build();
  }

  public static Builder builder() {
    return new AutoValue_AnalyticsFeatureState.Builder();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setStartTime(long startTime);

    public abstract Builder setFeatureId(ULID featureId);

    public abstract Builder setSubFeatureId(ULID featureId);

    public abstract Builder setFeatureName(String featureName);

    public abstract Builder setSubFeatureName(String featureName);

    public abstract AnalyticsFeatureState build();
  }
}
