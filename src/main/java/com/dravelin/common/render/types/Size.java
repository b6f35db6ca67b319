/*
 * An immutable integer width and height with a Moshi JSON adapter factory and conversions to the
 * float SizeF. of() calls the generated constructor directly, without using the builder.
 */
package com.dravelin.common.render.types;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/** Class representing a integer size in 2D space. */
@AutoValue
public abstract class Size {

  public abstract int width();

  public abstract int height();

  public static Builder builder() {
    return new $AutoValue_Size.Builder();
  }

  public static Size of(int width, int height) {
    return new AutoValue_Size(width, height);
  }

  public static JsonAdapter<Size> jsonAdapter(Moshi moshi) {
    return new AutoValue_Size.MoshiJsonAdapter(moshi);
  }

  public SizeF toSizeF() {
    return SizeF.of(width(), height());
  }

  /**
   * The result stays in floats and is not rounded, so 3x5 scaled by 0.5 gives 1.5x2.5.
   */
  public SizeF scaled(float rhs) {
    return SizeF.of(width() * rhs, height() * rhs);
  }

  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setWidth(int width);

    public abstract Builder setHeight(int height);

    public abstract Size build();
  }
}
