package com.dravelin.quickshot.render;

import android.renderscript.Matrix4f;

import com.google.auto.value.AutoValue;
import com.google.common.base.Preconditions;
import com.dravelin.common.render.ltview.NavigationModel;
import com.dravelin.common.render.types.RectF;
import com.dravelin.common.utils.math.models.IsotropicTransform2D;

import java.util.Optional;

/**
 * This class handles the presentation matrices for a given photo. Given the content window we want
 * to show, the viewport in which we wish to present that window, the presentation rotations and
 * the visible and viewport content, this class computes the projection and model view matrices.
 */
@AutoValue
public abstract class PresentationModel {

  /**
   * The transform starts empty, so the model-view matrix comes from NavigationModel unless
   * setTransform is called.
   */
  public static Builder builder() {
    return new AutoValue_PresentationModel.Builder();
  }

  /**
   * A present transform is used as is and the navigation fields are ignored. Otherwise a new
   * NavigationModel is built on every call.
   */
  public Matrix4f getModelViewMatrix() {
    if (getTransform().isPresent()) {
      return new Matrix4f(getTransform().get().getMatrix4x4());
    }

    NavigationModel navigationModel = new NavigationModel()
        .setContent(getContent().toAndroidRectF())
        .setViewport(getViewport().toAndroidRectF())
        .setNumRotations(getNumRotations())
        .setVisibleContent(getVisibleContent().toAndroidRectF())
        .setViewportContent(getViewportContent().toAndroidRectF());

    return new Matrix4f(navigationModel.getModelViewTransform().getMatrix4x4());
  }

  public Matrix4f getProjectionMatrix() {
    Matrix4f projection = new Matrix4f();
    // An orthographic projection over the viewport rect with depth -1..1, so flat geometry at z 0
    // stays inside the depth range.
    projection.loadOrtho(getViewport().left(),
                         getViewport().right(),
                         getViewport().bottom(),
                         getViewport().top(),
                         -1.0f,
                         1.0f);
    return projection;
  }

  /**
   * The content we want to present.
   */
  public abstract RectF getContent();

  /**
   * The viewport in which we wish to present the content window.
   */
  public abstract RectF getViewport();

  /**
   * The rotation count reaches the matrices only through NavigationModel, so it has no effect when
   * a transform is present.
   */
  public abstract int getNumRotations();

  public abstract RectF getVisibleContent();

  public abstract RectF getViewportContent();

  /**
   * An optional transform, if present the presentation model will apply it instead of creating the
   * model matrix itself.
   */
  public abstract Optional<IsotropicTransform2D> getTransform();

  public abstract Builder toBuilder();

  @AutoValue.Builder
  public abstract static class Builder {

    public Builder() {

    }

    public abstract Builder setContent(RectF content);

    public abstract Builder setViewport(RectF window);

    public abstract Builder setNumRotations(int numRotations);

    public abstract Builder setVisibleContent(RectF visibleContent);

    public abstract Builder setViewportContent(RectF viewportContent);

    public abstract Builder setTransform(Optional<IsotropicTransform2D> transform);

    public abstract PresentationModel autoBuild();

    /**
     * Callers should use build rather than autoBuild so the checks below are applied. The content
     * rect is not among the checked sizes.
     */
    public PresentationModel build() {
      // Check that the viewport and content rects have positive sizes
      var presentationModel = autoBuild();
      Preconditions.checkState(presentationModel.getViewport().width() > 0);
      Preconditions.checkState(presentationModel.getViewport().height() > 0);
      Preconditions.checkState(presentationModel.getViewportContent().width() > 0);
      Preconditions.checkState(presentationModel.getViewportContent().height() > 0);
      Preconditions.checkState(presentationModel.getVisibleContent().width() > 0);
      Preconditions.checkState(presentationModel.getVisibleContent().height() > 0);
      return presentationModel;
    }
  }
}
