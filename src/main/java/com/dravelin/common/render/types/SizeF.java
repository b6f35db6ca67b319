/*
 * An immutable float width and height. toBuilder() lets scaled() copy the value and overwrite both
 * dimensions, and toSize() converts back to the integer Size.
 */
package com.dravelin.common.render.types;

import com.google.auto.value.AutoValue;

/** Class representing a float size in 2D space */
@AutoValue
public abstract class SizeF {
  public abstract float width();

  public abstract float height();

  public static SizeF of(float width, float height) {
    return builder().setWidth(width).setHeight(height).build();
  }

  /**
   * Math.round rounds each dimension half up on its own, so 2.5x1.4 becomes 3x1.
   */
  public Size toSize() {
    return Size.of(Math.round(width()), Math.round(height()));
  }

  public SizeF scaled(float rhs) {
    return this.toBuilder().setWidth(width() * rhs).setHeight(height() * rhs).build();
  }

  public abstract Builder toBuilder();

  public static Builder builder() {
    return new AutoValue_SizeF.Builder();
  }

  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setWidth(float width);

    public abstract Builder setHeight(float height);

    public abstract SizeF build();
  }
}
