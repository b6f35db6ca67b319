// Stand-in for the maker's renderer (com.dravelin.common.render.ltview.NavigationModel), which is
// not in the project: where the content (the image, in image pixels) shows in a view.
//
// Rects: content = the image's bounds; viewport = the whole view; visible content = the part of the
// view the content may use (the view less the bars over it); viewport content = where the content
// shows in the view. Unless it is set, the viewport content is the content, turned by the quarter
// turns, fitted into the visible rect (or the viewport while that is empty) and centred.
// The content-to-view transform turns the content about its centre by numRotations quarter turns
// (clockwise on screen) and maps it onto the viewport content rect; scale is view pixels per
// content pixel. Values are immutable: every setter returns a changed copy.
package com.dravelin.common.render.ltview;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.dravelin.common.utils.math.models.IsotropicTransform2D;

import java.util.Objects;

public final class NavigationModel {
  /** Quarter turns of the content, 0..3; the three names are the same value. */
  public final int numRotations;
  public final int quarterTurns;
  public final int rotation;

  private final RectF contentRect;
  private final RectF viewportRect;
  private final RectF visibleContentRect;
  @Nullable private final RectF viewportContentRect;
  private final int frameIndex;

  /** A model with nothing in it yet: all rects empty. */
  public NavigationModel() {
    this(new RectF(), new RectF(), new RectF(), null, 0, 0);
  }

  private NavigationModel(RectF contentRect, RectF viewportRect, RectF visibleContentRect,
      @Nullable RectF viewportContentRect, int numRotations, int frameIndex) {
    this.contentRect = new RectF(contentRect);
    this.viewportRect = new RectF(viewportRect);
    this.visibleContentRect = new RectF(visibleContentRect);
    this.viewportContentRect = viewportContentRect == null ? null : new RectF(viewportContentRect);
    int turns = ((numRotations % 4) + 4) % 4;
    this.numRotations = turns;
    this.quarterTurns = turns;
    this.rotation = turns;
    this.frameIndex = frameIndex;
  }

  public NavigationModel setContent(RectF content) {
    return new NavigationModel(content, viewportRect, visibleContentRect, viewportContentRect,
        numRotations, frameIndex);
  }

  public NavigationModel setContentRect(RectF content) {
    return setContent(content);
  }

  public NavigationModel withContentRect(RectF content) {
    return setContent(content);
  }

  public NavigationModel setViewport(RectF viewport) {
    return new NavigationModel(contentRect, viewport, visibleContentRect, viewportContentRect,
        numRotations, frameIndex);
  }

  public NavigationModel setViewportRect(RectF viewport) {
    return setViewport(viewport);
  }

  public NavigationModel setVisibleContent(RectF visibleContent) {
    return new NavigationModel(contentRect, viewportRect, visibleContent, viewportContentRect,
        numRotations, frameIndex);
  }

  public NavigationModel setVisibleContentRect(RectF visibleContent) {
    return setVisibleContent(visibleContent);
  }

  public NavigationModel withVisibleRect(RectF visibleContent) {
    return setVisibleContent(visibleContent);
  }

  public NavigationModel setViewportContent(RectF viewportContent) {
    return new NavigationModel(contentRect, viewportRect, visibleContentRect, viewportContent,
        numRotations, frameIndex);
  }

  public NavigationModel setViewportContentRect(RectF viewportContent) {
    return setViewportContent(viewportContent);
  }

  public NavigationModel setNumRotations(int numRotations) {
    return new NavigationModel(contentRect, viewportRect, visibleContentRect, viewportContentRect,
        numRotations, frameIndex);
  }

  public NavigationModel withFrameIndex(int frameIndex) {
    return new NavigationModel(contentRect, viewportRect, visibleContentRect, viewportContentRect,
        numRotations, frameIndex);
  }

  public RectF getContentRect() {
    return new RectF(contentRect);
  }

  public RectF getImageRect() {
    return getContentRect();
  }

  public RectF contentBounds() {
    return getContentRect();
  }

  public RectF getViewportRect() {
    return new RectF(viewportRect);
  }

  public RectF getVisibleContentRect() {
    return new RectF(visibleContentRect);
  }

  public RectF getVisibleRect() {
    return getVisibleContentRect();
  }

  public RectF getViewportContentRect() {
    if (viewportContentRect != null) {
      return new RectF(viewportContentRect);
    }
    RectF area = visibleContentRect.isEmpty() ? viewportRect : visibleContentRect;
    RectF turned = turnedContent();
    float scale = fitScale(turned, area);
    float width = turned.width() * scale;
    float height = turned.height() * scale;
    return new RectF(area.centerX() - width / 2, area.centerY() - height / 2,
        area.centerX() + width / 2, area.centerY() + height / 2);
  }

  public IsotropicTransform2D getTransform() {
    Matrix matrix = new Matrix();
    matrix.setRotate(90f * numRotations, contentRect.centerX(), contentRect.centerY());
    RectF turned = turnedContent();
    RectF target = getViewportContentRect();
    float scale = fitScale(turned, target);
    matrix.postTranslate(-turned.centerX(), -turned.centerY());
    matrix.postScale(scale, scale);
    matrix.postTranslate(target.centerX(), target.centerY());
    return new IsotropicTransform2D(matrix);
  }

  public IsotropicTransform2D getContentToViewTransform() {
    return getTransform();
  }

  public IsotropicTransform2D getModelViewTransform() {
    return getTransform();
  }

  /** View pixels per content pixel; 0 while there is no content or no room for it. */
  public float getScale() {
    return fitScale(turnedContent(), getViewportContentRect());
  }

  public float scale() {
    return getScale();
  }

  public float getZoomScale() {
    return getScale();
  }

  /** Sets contentPoint to the content point shown at view point (x, y). */
  public void mapViewToContent(float x, float y, PointF contentPoint) {
    getTransform().invert().mapPointInto(x, y, contentPoint);
  }

  public void viewToImage(float x, float y, PointF imagePoint) {
    mapViewToContent(x, y, imagePoint);
  }

  /** Sets viewRect to the view bounds of the image rect. */
  public void imageToView(RectF imageRect, RectF viewRect) {
    getTransform().mapRectInto(imageRect, viewRect);
  }

  public boolean hasContent() {
    return !contentRect.isEmpty();
  }

  /** The view has a size and there is content to show in it. */
  public boolean isInitialized() {
    return hasContent() && !viewportRect.isEmpty();
  }

  /** Initialized, and the content shows at a size above zero. */
  public boolean isValid() {
    return isInitialized() && getScale() > 0;
  }

  private RectF turnedContent() {
    if (numRotations % 2 == 0) {
      return new RectF(contentRect);
    }
    float halfWidth = contentRect.height() / 2;
    float halfHeight = contentRect.width() / 2;
    return new RectF(contentRect.centerX() - halfWidth, contentRect.centerY() - halfHeight,
        contentRect.centerX() + halfWidth, contentRect.centerY() + halfHeight);
  }

  private static float fitScale(RectF content, RectF area) {
    if (content.isEmpty() || area.isEmpty()) {
      return 0f;
    }
    return Math.min(area.width() / content.width(), area.height() / content.height());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof NavigationModel)) {
      return false;
    }
    NavigationModel that = (NavigationModel) o;
    return numRotations == that.numRotations
        && frameIndex == that.frameIndex
        && contentRect.equals(that.contentRect)
        && viewportRect.equals(that.viewportRect)
        && visibleContentRect.equals(that.visibleContentRect)
        && Objects.equals(viewportContentRect, that.viewportContentRect);
  }

  @Override
  public int hashCode() {
    return Objects.hash(contentRect, viewportRect, visibleContentRect, viewportContentRect,
        numRotations, frameIndex);
  }

  @Override
  public String toString() {
    return "NavigationModel{content=" + contentRect + ", viewport=" + viewportRect
        + ", visibleContent=" + visibleContentRect + ", viewportContent="
        + getViewportContentRect() + ", numRotations=" + numRotations + ", frameIndex="
        + frameIndex + "}";
  }
}
