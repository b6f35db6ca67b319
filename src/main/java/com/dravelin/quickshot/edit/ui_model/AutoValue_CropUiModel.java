/*
 * Holds a crop overlay's visibility flag and an optional crop rectangle as final fields, and
 * instances are built only through the nested Builder. There is no toBuilder, so a changed copy
 * must be built from a fresh Builder. equals and hashCode compare and hash the two members in
 * declaration order.
 */
package com.dravelin.quickshot.edit.ui_model;

import com.dravelin.common.render.types.RectF;

import java.util.Optional;

public final class AutoValue_CropUiModel extends CropUiModel {

  public final boolean visible;

  public final Optional<RectF> cropRect;

  private AutoValue_CropUiModel(
      boolean visible,
      Optional<RectF> cropRect) {
    this.visible = visible;
    this.cropRect = cropRect;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  @Override
  public Optional<RectF> getCropRect() {
    return cropRect;
  }

  @Override
  public String toString() {
    return "CropUiModel{"
        + "isVisible=" + visible + ", "
        + "cropRect=" + cropRect
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // cropRect equality falls to Optional.equals, which matches two empties and otherwise compares
    // the contained rectangles with RectF.equals.
    if (o instanceof CropUiModel) {
      CropUiModel that = (CropUiModel) o;
      return (this.visible == that.isVisible())
          && (this.cropRect.equals(that.getCropRect()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= visible ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= cropRect.hashCode();
    return h$;
  }

  public static final class Builder extends CropUiModel.Builder {
    public Boolean visible;
    /**
     * Defaults to empty, which is why build() never reports cropRect missing; only visible is
     * required.
     */
    public Optional<RectF> cropRect = Optional.empty();
    public Builder() {
    }
    @Override
    public CropUiModel.Builder setVisible(boolean isVisible) {
      this.visible = isVisible;
      return this;
    }
    @Override
    public CropUiModel.Builder setCropRect(Optional<RectF> cropRect) {
      if (cropRect == null) {
        throw new NullPointerException("Null cropRect");
      }
      this.cropRect = cropRect;
      return this;
    }
    @Override
    public CropUiModel build() {
      String missing = "";
      if (this.visible == null) {
        // The reported name is isVisible, matching toString's label and the setter's parameter
        // rather than the field name.
        missing += " isVisible";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_CropUiModel(
          this.visible,
          this.cropRect);
    }
  }

}
