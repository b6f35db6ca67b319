/*
 * Immutable value implementation of PresentationModel: six fields set once by the private
 * constructor, with equals, hashCode and toString built from all of them. Its nested Builder is
 * the only way to create one. The setters reject null, transform defaults to an empty Optional,
 * and autoBuild fails if any of the other five properties was never set. toBuilder copies an
 * existing model into a new Builder, so one property can be changed and the rest carried over.
 */
package com.dravelin.quickshot.render;

import com.dravelin.common.render.types.RectF;
import com.dravelin.common.utils.math.models.IsotropicTransform2D;

import java.util.Optional;

public final class AutoValue_PresentationModel extends PresentationModel {

  public final RectF content;
  public final RectF viewport;
  public final int numRotations;
  public final RectF viewportContent;
  public final RectF visibleContent;
  public final Optional<IsotropicTransform2D> transform;

  /**
   * Private, so every instance comes through Builder.autoBuild, after its required-property check.
   */
  private AutoValue_PresentationModel(RectF content,
                                      RectF viewport,
                                      int numRotations,
                                      RectF viewportContent,
                                      RectF visibleContent,
                                      Optional<IsotropicTransform2D> transform) {
    this.content = content;
    this.viewport = viewport;
    this.numRotations = numRotations;
    this.viewportContent = viewportContent;
    this.visibleContent = visibleContent;
    this.transform = transform;
  }

  @Override
  public RectF getContent() {
    return content;
  }

  @Override
  public RectF getViewport() {
    return viewport;
  }

  @Override
  public int getNumRotations() {
    return numRotations;
  }

  @Override
  public RectF getViewportContent() {
    return viewportContent;
  }

  @Override
  public RectF getVisibleContent() {
    return visibleContent;
  }

  @Override
  public Optional<IsotropicTransform2D> getTransform() {
    return transform;
  }

  @Override
  public String toString() {
    return "PresentationModel{content=" + content
        + ", viewport=" + viewport
        + ", numRotations=" + numRotations
        + ", viewportContent=" + viewportContent
        + ", visibleContent=" + visibleContent
        + ", transform=" + transform
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any PresentationModel, comparing through its getters rather than its fields, so two
    // implementations holding equal values are equal.
    if (o instanceof PresentationModel) {
      PresentationModel that = (PresentationModel) o;
      return content.equals(that.getContent())
          && viewport.equals(that.getViewport())
          && numRotations == that.getNumRotations()
          && viewportContent.equals(that.getViewportContent())
          && visibleContent.equals(that.getVisibleContent())
          && transform.equals(that.getTransform());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in the next field's hash, so field order matters
    // and the result covers exactly the fields equals compares; numRotations is XORed in directly
    // as its int value.
    int h = 1;
    h *= 1000003;
    h ^= content.hashCode();
    h *= 1000003;
    h ^= viewport.hashCode();
    h *= 1000003;
    h ^= numRotations;
    h *= 1000003;
    h ^= viewportContent.hashCode();
    h *= 1000003;
    h ^= visibleContent.hashCode();
    h *= 1000003;
    h ^= transform.hashCode();
    return h;
  }

  @Override
  public PresentationModel.Builder toBuilder() {
    return new AutoValue_PresentationModel.Builder(this);
  }

  public static final class Builder extends PresentationModel.Builder {
    /**
     * The only property autoBuild does not require; left unset, the model carries an empty
     * Optional.
     */
    public Optional<IsotropicTransform2D> transform = Optional.empty();
    public RectF content;
    public RectF viewport;
    /**
     * Boxed so autoBuild can tell "never set" (null) apart from a real zero rotation count.
     */
    public Integer numRotations;
    public RectF viewportContent;
    public RectF visibleContent;

    public Builder() {
    }

    /**
     * Fields are copied directly without the setter null checks; the source values already passed
     * them when the source was built.
     */
    private Builder(PresentationModel source) {
      this.content = source.getContent();
      this.viewport = source.getViewport();
      this.numRotations = source.getNumRotations();
      this.viewportContent = source.getViewportContent();
      this.visibleContent = source.getVisibleContent();
      this.transform = source.getTransform();
    }

    @Override
    public PresentationModel.Builder setContent(RectF content) {
      if (content == null) {
        throw new NullPointerException("Null content");
      }
      this.content = content;
      return this;
    }

    @Override
    public PresentationModel.Builder setViewport(RectF viewport) {
      if (viewport == null) {
        throw new NullPointerException("Null viewport");
      }
      this.viewport = viewport;
      return this;
    }

    @Override
    public PresentationModel.Builder setNumRotations(int numRotations) {
      this.numRotations = numRotations;
      return this;
    }

    @Override
    public PresentationModel.Builder setVisibleContent(RectF visibleContent) {
      if (visibleContent == null) {
        throw new NullPointerException("Null visibleContent");
      }
      this.visibleContent = visibleContent;
      return this;
    }

    @Override
    public PresentationModel.Builder setViewportContent(RectF viewportContent) {
      if (viewportContent == null) {
        throw new NullPointerException("Null viewportContent");
      }
      this.viewportContent = viewportContent;
      return this;
    }

    @Override
    public PresentationModel.Builder setTransform(Optional<IsotropicTransform2D> transform) {
      if (transform == null) {
        throw new NullPointerException("Null transform");
      }
      this.transform = transform;
      return this;
    }

    @Override
    public PresentationModel autoBuild() {
      // Names are collected with a leading space each; for example, with content and viewport
      // unset the message reads "Missing required properties: content viewport".
      String missing = "";
      if (this.content == null) {
        missing += " content";
      }
      if (this.viewport == null) {
        missing += " viewport";
      }
      if (this.numRotations == null) {
        missing += " numRotations";
      }
      if (this.viewportContent == null) {
        missing += " viewportContent";
      }
      if (this.visibleContent == null) {
        missing += " visibleContent";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // numRotations is unboxed here, which is safe because the null check above has already
      // thrown for it.
      return new AutoValue_PresentationModel(
          this.content,
          this.viewport,
          this.numRotations,
          this.viewportContent,
          this.visibleContent,
          this.transform);
    }
  }
}
