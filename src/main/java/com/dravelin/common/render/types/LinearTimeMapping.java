package com.dravelin.common.render.types;

import com.google.auto.value.AutoValue;

/** A class that represent a mapping between two timespans: source and target. */
@AutoValue
public abstract class LinearTimeMapping {

  /** The corresponding source time range */
  public abstract TimeRange sourceRange();

  /** The corresponding target time range. */
  public abstract TimeRange targetRange();

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setSourceRange(TimeRange sourceRange);

    public abstract Builder setTargetRange(TimeRange targetRange);

    public abstract LinearTimeMapping build();
  }
}
