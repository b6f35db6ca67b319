/*
 * Carries five members as final fields: optional bounds of the rendered image, an optional crop
 * rectangle, a rotation count, which rectangle is in use, and the navigation mode. The two
 * Optional members default to empty in the Builder and are never reported missing. numRotations,
 * rectInUse and navigationMode must be set before build() succeeds. toBuilder seeds a Builder from
 * an existing model so a caller can change single fields, and equals and hashCode cover all five
 * members in declaration order.
 */
package com.dravelin.quickshot.edit.ui_model;

import com.dravelin.common.render.ltview.NavigationMode;
import com.dravelin.common.render.types.RectF;

import java.util.Optional;

public final class AutoValue_RenderUiModel extends RenderUiModel {

  public final Optional<RectF> originalRenderedImageBounds;

  public final Optional<RectF> cropRect;

  /**
   * Stored as given, with no range or modulo applied, so 4 and 0 are different values for equals
   * and hashCode.
   */
  public final int numRotations;

  public final RectInUse rectInUse;

  public final NavigationMode navigationMode;

  private AutoValue_RenderUiModel(
      Optional<RectF> originalRenderedImageBounds,
      Optional<RectF> cropRect,
      int numRotations,
      RectInUse rectInUse,
      NavigationMode navigationMode) {
    this.originalRenderedImageBounds = originalRenderedImageBounds;
    this.cropRect = cropRect;
    this.numRotations = numRotations;
    this.rectInUse = rectInUse;
    this.navigationMode = navigationMode;
  }

  @Override
  public Optional<RectF> getOriginalRenderedImageBounds() {
    return originalRenderedImageBounds;
  }

  @Override
  public Optional<RectF> getCropRect() {
    return cropRect;
  }

  @Override
  public int getNumRotations() {
    return numRotations;
  }

  @Override
  public RectInUse getRectInUse() {
    return rectInUse;
  }

  @Override
  public NavigationMode getNavigationMode() {
    return navigationMode;
  }

  @Override
  public String toString() {
    return "RenderUiModel{"
        + "originalRenderedImageBounds=" + originalRenderedImageBounds + ", "
        + "cropRect=" + cropRect + ", "
        + "numRotations=" + numRotations + ", "
        + "rectInUse=" + rectInUse + ", "
        + "navigationMode=" + navigationMode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RenderUiModel) {
      RenderUiModel that = (RenderUiModel) o;
      // Optional.equals makes two empty values match and otherwise defers to RectF.equals;
      // numRotations is compared with ==.
      return this.originalRenderedImageBounds.equals(that.getOriginalRenderedImageBounds())
          && this.cropRect.equals(that.getCropRect())
          && this.numRotations == that.getNumRotations()
          && this.rectInUse.equals(that.getRectInUse())
          && this.navigationMode.equals(that.getNavigationMode());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= originalRenderedImageBounds.hashCode();
    h$ *= 1000003;
    h$ ^= cropRect.hashCode();
    h$ *= 1000003;
    // The int is XORed in directly as its own hash, the same value Integer.hashCode gives.
    h$ ^= numRotations;
    h$ *= 1000003;
    h$ ^= rectInUse.hashCode();
    h$ *= 1000003;
    h$ ^= navigationMode.hashCode();
    return h$;
  }

  @Override
  public RenderUiModel.Builder toBuilder() {
    return new Builder(this);
  }

  public static final class Builder extends RenderUiModel.Builder {
    /**
     * Empty by default, so build() accepts a builder that never set these two members.
     */
    public Optional<RectF> originalRenderedImageBounds = Optional.empty();
    public Optional<RectF> cropRect = Optional.empty();
    public Integer numRotations;
    public RectInUse rectInUse;
    public NavigationMode navigationMode;
    public Builder() {
    }
    /**
     * Copies all five values through the getters; the Optional and RectF objects are shared, not
     * duplicated.
     */
    private Builder(RenderUiModel source) {
      this.originalRenderedImageBounds = source.getOriginalRenderedImageBounds();
      this.cropRect = source.getCropRect();
      this.numRotations = source.getNumRotations();
      this.rectInUse = source.getRectInUse();
      this.navigationMode = source.getNavigationMode();
    }
    @Override
    public RenderUiModel.Builder setOriginalRenderedImageBounds(Optional<RectF> originalRenderedImageBounds) {
      // Null is rejected; pass Optional.empty() to mean no bounds.
      if (originalRenderedImageBounds == null) {
        throw new NullPointerException("Null originalRenderedImageBounds");
      }
      this.originalRenderedImageBounds = originalRenderedImageBounds;
      return this;
    }
    @Override
    public RenderUiModel.Builder setCropRect(Optional<RectF> cropRect) {
      if (cropRect == null) {
        throw new NullPointerException("Null cropRect");
      }
      this.cropRect = cropRect;
      return this;
    }
    @Override
    public RenderUiModel.Builder setNumRotations(int numRotations) {
      this.numRotations = numRotations;
      return this;
    }
    @Override
    public RenderUiModel.Builder setRectInUse(RectInUse rectInUse) {
      if (rectInUse == null) {
        throw new NullPointerException("Null rectInUse");
      }
      this.rectInUse = rectInUse;
      return this;
    }
    @Override
    public RenderUiModel.Builder setNavigationMode(NavigationMode navigationMode) {
      if (navigationMode == null) {
        throw new NullPointerException("Null navigationMode");
      }
      this.navigationMode = navigationMode;
      return this;
    }
    @Override
    public RenderUiModel build() {
      String missing = "";
      // Only the three members without defaults are checked; for example, a builder with just
      // setNumRotations(1) fails with "Missing required properties: rectInUse navigationMode".
      if (this.numRotations == null) {
        missing += " numRotations";
      }
      if (this.rectInUse == null) {
        missing += " rectInUse";
      }
      if (this.navigationMode == null) {
        missing += " navigationMode";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // numRotations is unboxed here, and the null check above ensures that unboxing raises no
      // NullPointerException.
      return new AutoValue_RenderUiModel(
          this.originalRenderedImageBounds,
          this.cropRect,
          this.numRotations,
          this.rectInUse,
          this.navigationMode);
    }
  }

}
