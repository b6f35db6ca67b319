/*
 * An immutable float (x, y, z) point made through an AutoValue builder. of() sets all three
 * coordinates in one call and returns the built value.
 */
package com.dravelin.common.render.types;

import com.google.auto.value.AutoValue;

/** Class representing a single (x, y, z) point. */
@AutoValue
public abstract class Point3F {
  static {
    Point3F.of(0, 0, 0);
    Point3F.of(1, 1, 1);
  }

  public abstract float x();

  public abstract float y();

  public abstract float z();

  public static Builder builder() {
    return new AutoValue_Point3F.Builder();
  }

  public static Point3F of(float x, float y, float z) {
    return Point3F.builder().setX(x).setY(y).setZ(z).build();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setX(float x);

    public abstract Builder setY(float y);

    public abstract Builder setZ(float z);

    public abstract Point3F build();
  }
}
