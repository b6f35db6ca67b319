/*
 * Describes one placed overlay: a name, a position point, an optional height, a rotation and three
 * separate opacities. These are kept as an immutable value with field-by-field equality and
 * hashing. The builder rejects null for name and position as soon as they are set. Its build step
 * then checks every required property at once before passing the values to AutoValue_OverlayItem.
 * toBuilder gives a builder preloaded from this item for making an edited copy.
 */
package com.dravelin.quickshot.features;

import androidx.annotation.Nullable;

import com.dravelin.common.render.types.PointF;

/**
 * getHeight reads the field named scale, as its JSON key. toString prints the field names.
 */
public abstract class $AutoValue_OverlayItem extends OverlayItem {

  /**
   * Never null, because the constructor throws before assigning either this or center.
   */
  public final String name;

  public final PointF center;

  /**
   * The only optional property. equals, hashCode and build all allow it to be absent.
   */
  @Nullable
  public final Float scale;

  public final float rotation;

  public final float opacity;

  public final float foregroundOpacity;

  public final float portraitOpacity;

  public $AutoValue_OverlayItem(
      String name,
      PointF center,
      @Nullable Float scale,
      float rotation,
      float opacity,
      float foregroundOpacity,
      float portraitOpacity) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (center == null) {
      throw new NullPointerException("Null center");
    }
    this.center = center;
    this.scale = scale;
    this.rotation = rotation;
    this.opacity = opacity;
    this.foregroundOpacity = foregroundOpacity;
    this.portraitOpacity = portraitOpacity;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public PointF getPosition() {
    return center;
  }

  @Nullable
  @Override
  public Float getHeight() {
    return scale;
  }

  @Override
  public float getRotation() {
    return rotation;
  }

  @Override
  public float getOpacity() {
    return opacity;
  }

  @Override
  public float getForegroundOpacity() {
    return foregroundOpacity;
  }

  @Override
  public float getPortraitOpacity() {
    return portraitOpacity;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OverlayItem) {
      OverlayItem that = (OverlayItem) o;
      // Compares through the other item's getters. The nullable height uses a null-safe check, and
      // Float.equals there is bit-based like the primitive comparisons, so NaN matches NaN.
      return this.name.equals(that.getName())
          && this.center.equals(that.getPosition())
          && (this.scale == null ? that.getHeight() == null : this.scale.equals(that.getHeight()))
          && Float.floatToIntBits(this.rotation) == Float.floatToIntBits(that.getRotation())
          && Float.floatToIntBits(this.opacity) == Float.floatToIntBits(that.getOpacity())
          && Float.floatToIntBits(this.foregroundOpacity) == Float.floatToIntBits(that.getForegroundOpacity())
          && Float.floatToIntBits(this.portraitOpacity) == Float.floatToIntBits(that.getPortraitOpacity());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= center.hashCode();
    h$ *= 1000003;
    // A null height adds 0 to the fold instead of calling hashCode on null.
    h$ ^= (scale == null) ? 0 : scale.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(rotation);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(opacity);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(foregroundOpacity);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(portraitOpacity);
    return h$;
  }

  @Override
  public String toString() {
    // Prints the field names, so the key shown for getPosition is center and the key for getHeight
    // is scale.
    return "OverlayItem{"
        + "name=" + name + ", "
        + "center=" + center + ", "
        + "scale=" + scale + ", "
        + "rotation=" + rotation + ", "
        + "opacity=" + opacity + ", "
        + "foregroundOpacity=" + foregroundOpacity + ", "
        + "portraitOpacity=" + portraitOpacity
        + "}";
  }

  @Override
  public OverlayItem.Builder toBuilder() {
    return new $AutoValue_OverlayItem.Builder(this);
  }

  public static class Builder extends OverlayItem.Builder {
    public String name;
    public PointF center;
    public Float scale;
    /**
     * The builder's floats are boxed, so null means not yet set. Only scale may stay null at build
     * time.
     */
    public Float rotation;
    public Float opacity;
    public Float foregroundOpacity;
    public Float portraitOpacity;
    public Builder() {
    }
    /**
     * Copies every property from any OverlayItem. A builder made this way passes build's checks as
     * long as the source's name and position are non-null.
     */
    public Builder(OverlayItem source) {
      this.name = source.getName();
      this.center = source.getPosition();
      this.scale = source.getHeight();
      this.rotation = source.getRotation();
      this.opacity = source.getOpacity();
      this.foregroundOpacity = source.getForegroundOpacity();
      this.portraitOpacity = source.getPortraitOpacity();
    }

    @Override
    public OverlayItem.Builder setName(String name) {
      // Because null is refused here and in setPosition, the builder's name and center are null
      // only if never set.
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }

    @Override
    public OverlayItem.Builder setPosition(PointF center) {
      if (center == null) {
        throw new NullPointerException("Null center");
      }
      this.center = center;
      return this;
    }

    @Override
    public OverlayItem.Builder setHeight(@Nullable Float scale) {
      this.scale = scale;
      return this;
    }

    @Override
    public OverlayItem.Builder setRotation(float rotation) {
      this.rotation = rotation;
      return this;
    }

    @Override
    public OverlayItem.Builder setOpacity(float opacity) {
      this.opacity = opacity;
      return this;
    }

    @Override
    public OverlayItem.Builder setForegroundOpacity(float foregroundOpacity) {
      this.foregroundOpacity = foregroundOpacity;
      return this;
    }

    @Override
    public OverlayItem.Builder setPortraitOpacity(float portraitOpacity) {
      this.portraitOpacity = portraitOpacity;
      return this;
    }

    @Override
    public OverlayItem build() {
      // Gathers every missing name before throwing. For example, a builder with only a name fails
      // with "Missing required properties: center rotation opacity foregroundOpacity
      // portraitOpacity".
      String missing = "";
      if (this.name == null) {
        missing += " name";
      }
      if (this.center == null) {
        missing += " center";
      }
      if (this.rotation == null) {
        missing += " rotation";
      }
      if (this.opacity == null) {
        missing += " opacity";
      }
      if (this.foregroundOpacity == null) {
        missing += " foregroundOpacity";
      }
      if (this.portraitOpacity == null) {
        missing += " portraitOpacity";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The required Floats are unboxed here, which is why build checks them first. scale goes
      // through still boxed and possibly null.
      return new AutoValue_OverlayItem(
          this.name,
          this.center,
          this.scale,
          this.rotation,
          this.opacity,
          this.foregroundOpacity,
          this.portraitOpacity);
    }
  }

}
