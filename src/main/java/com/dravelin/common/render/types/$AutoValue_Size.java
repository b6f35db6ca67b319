/*
 * Immutable integer width and height pair with value-based equality, plus a builder that must
 * receive both values before it creates an AutoValue_Size. Equality and hash use only the two
 * ints, so any Size with the same width and height compares equal.
 */
package com.dravelin.common.render.types;

abstract class $AutoValue_Size extends Size {

  private final int width;
  private final int height;

  $AutoValue_Size(
      int width,
      int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public int width() {
    return width;
  }

  @Override
  public int height() {
    return height;
  }

  @Override
  public String toString() {
    return "Size{"
        + "width=" + width + ", "
        + "height=" + height
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Size) {
      Size that = (Size) o;
      // Reads the other object through its accessors rather than its fields, so any Size subclass
      // with the same two values is equal.
      return this.width == that.width()
          && this.height == that.height();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each field in order by multiplying and xoring, so swapping width and height usually
    // changes the hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= width;
    h$ *= 1000003;
    h$ ^= height;
    return h$;
  }

  static final class Builder extends Size.Builder {
    /**
     * Boxed so that null marks a value not yet set; build() reports every missing name at once,
     * e.g. " width height" when neither was set.
     */
    private Integer width;
    private Integer height;
    Builder() {
    }
    @Override
    public Size.Builder setWidth(int width) {
      this.width = width;
      return this;
    }
    @Override
    public Size.Builder setHeight(int height) {
      this.height = height;
      return this;
    }
    @Override
    public Size build() {
      String missing = "";
      if (this.width == null) {
        missing += " width";
      }
      if (this.height == null) {
        missing += " height";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Size(
          this.width,
          this.height);
    }
  }
}
