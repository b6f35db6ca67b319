/*
 * Draws a watermark image as one textured quad in a corner of the content, turned to match the
 * content's rotation count. draw loads or disposes the texture according to the draw data. It
 * rebuilds the quad only when the presentation model or size function changed, then blends the
 * quad over what is already drawn. The texture, last model, size function and hasValidPositions
 * persist across draw calls. computePositioning, computeWatermarkRect and rotateTexCoords feed
 * updateVertices, which skips the quad when it does not fit.
 */
package com.dravelin.quickshot.render.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.dravelin.common.render.DisposableObject;
import com.dravelin.common.render.gpu.Buffer;
import com.dravelin.common.render.gpu.DynamicDrawer;
import com.dravelin.common.render.gpu.GpuStruct;
import com.dravelin.common.render.gpu.Shader;
import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.render.ltview.NavigationModel;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.render.BlendMode;
import com.dravelin.quickshot.render.PresentationModel;
import com.dravelin.quickshot.render.ShaderLoader;
import com.dravelin.quickshot.render.util.GLStructsRepository;
import com.dravelin.quickshot.utils.StorageUtils;
import com.dravelin.quickshot.utils.UiUtils;

import java.util.Map;

import timber.log.Timber;

public class WatermarkDrawer implements DisposableObject {

  public final Context context;
  public final Buffer vertexBuffer;
  public final DynamicDrawer drawer;
  @Nullable public Texture watermarkTexture;
  @Nullable public PresentationModel presentationModel;
  /**
   * Stays false after a failed fit check, which keeps the watermark hidden until a later rebuild
   * succeeds.
   */
  public boolean hasValidPositions;
  @Nullable public WatermarkSizeProvider.WatermarkSizeFunction sizeFunction;
  /**
   * Five dp in pixels; computePositioning scales it together with the watermark size.
   */
  public final float margin;

  public WatermarkDrawer(Context context) {
    this.context = context;
    presentationModel = null;
    sizeFunction = null;
    margin = UiUtils.dpToPx(5f, context);

    vertexBuffer = Buffer.create(GLES20.GL_STATIC_DRAW);

    final var vertexShader = ShaderLoader.readShaderSource("WatermarkDrawer.vsh");
    final var fragmentShader = ShaderLoader.readShaderSource("WatermarkDrawer.fsh");

    final var shader = new Shader(vertexShader, fragmentShader);

    final var renderState =
        Lists.newArrayList(new GpuStruct[] {GLStructsRepository.PASS_THROUGH_STRUCT});
    final var buffers = Lists.newArrayList(new Buffer[] {vertexBuffer});

    drawer = new DynamicDrawer(shader, renderState, buffers);
  }

  /**
   * True when rect, grown by margin on every side, still lies inside bounds. The rect already sits
   * one margin from its corner edges, so the content must span the watermark plus two margins.
   * With a box 200 wide, margin 10 and width 190, left is 0, and 0 - 10 < 0 fails.
   */
  public final boolean isRectInside(RectF rect, RectF bounds, float margin) {
    return (rect.left - margin >= bounds.left && rect.right + margin <= bounds.right)
        && (rect.top - margin >= bounds.top && rect.bottom + margin <= bounds.bottom);
  }

  /**
   * The texture is reconciled before the flag check, so turning the watermark off frees it at
   * once.
   */
  public void draw(PresentationModel presentationModel, WatermarkDrawData watermarkDrawData) {
    updateTexture(watermarkDrawData.shouldApplyWatermark());

    if (!watermarkDrawData.shouldApplyWatermark()) {
      return;
    }

    // Null here means the bitmap failed to decode; updateTexture tries to load it again on the
    // next call.
    if (watermarkTexture == null) {
      return;
    }

    // `sizeFunction` is set together with `presentationModel`, so the null check on
    // `presentationModel` also covers `sizeFunction.equals`. Only a change of content, viewport,
    // visible or viewport content, rotation count or size-function instance rebuilds the vertices.
    if (this.presentationModel == null
        || !this.presentationModel.getContent().equals(presentationModel.getContent())
        || !this.presentationModel.getViewport().equals(presentationModel.getViewport())
        || !this.presentationModel.getVisibleContent().equals(presentationModel.getVisibleContent())
        || !this.presentationModel
            .getViewportContent()
            .equals(presentationModel.getViewportContent())
        || this.presentationModel.getNumRotations() != presentationModel.getNumRotations()
        || !sizeFunction.equals(watermarkDrawData.getSizeFunction())) {
      // The cache is updated even when the fit check fails, so an unchanged model is not retried
      // until something differs.
      hasValidPositions =
          updateVertices(
              vertexBuffer, presentationModel, watermarkDrawData.getSizeFunction());
      sizeFunction = watermarkDrawData.getSizeFunction();
      this.presentationModel = presentationModel;
    }

    if (hasValidPositions) drawWatermark(presentationModel);
  }

  /**
   * Blending is enabled with alpha blending only around this draw, so transparent parts of the
   * texture show the content beneath and later draws are left unblended.
   */
  public final void drawWatermark(PresentationModel presentationModel) {
    final var matrices =
        Lists.newArrayList(
            new Pair[] {
              Pair.create("projection", presentationModel.getProjectionMatrix()),
              Pair.create("modelView", presentationModel.getModelViewMatrix())
            });

    final Map<String, Texture> textures = Maps.newHashMap();
    textures.put("watermarkTexture", watermarkTexture);

    GLES20.glEnable(GLES20.GL_BLEND);
    BlendMode.ALPHA.action.run();
    drawer.draw(GLES20.GL_TRIANGLE_STRIP, 4, matrices, textures);
    GLES20.glDisable(GLES20.GL_BLEND);
  }

  /**
   * Sizes the watermark for the viewport, then divides by the zoom scale of a NavigationModel
   * built from the same rectangles and rotation count. This puts the sizes in the units of the
   * content rectangle that computeWatermarkRect lays them against. Requires a non-null
   * watermarkTexture. A 400 by 100 texture at width 150 gets height 37.5, and zoom scale 2 makes
   * that 75 by 18.75.
   */
  public final WatermarkPositioning computePositioning(
      PresentationModel presentationModel, WatermarkSizeProvider.WatermarkSizeFunction sizeFunction) {
    final float watermarkWidth = sizeFunction.computeSize(presentationModel.getViewport().width(), presentationModel.getViewport().height());

    final float watermarkHeight =
        watermarkWidth * watermarkTexture.getHeight() / watermarkTexture.getWidth();

    final NavigationModel rtcNavigation =
        new NavigationModel()
            .setContentRect(presentationModel.getContent().toAndroidRectF())
            .setViewportRect(presentationModel.getViewport().toAndroidRectF())
            .setNumRotations(presentationModel.getNumRotations())
            .setVisibleContentRect(presentationModel.getVisibleContent().toAndroidRectF())
            .setViewportContentRect(presentationModel.getViewportContent().toAndroidRectF());

    final float watermarkWidthRtc = watermarkWidth / rtcNavigation.getZoomScale();

    final float watermarkHeightRtc = watermarkHeight / rtcNavigation.getZoomScale();

    final float marginRtc = margin / rtcNavigation.getZoomScale();

    return new WatermarkPositioning(watermarkWidthRtc, watermarkHeightRtc, marginRtc);
  }

  @Override
  public void dispose() {
    // Only the texture can be null, because it exists only while the watermark is on.
    if (watermarkTexture != null) watermarkTexture.dispose();
    drawer.dispose();
    vertexBuffer.dispose();
  }

  /**
   * Anchors the quad one margin inside a corner chosen by rotation count: 0 bottom right, 1 top
   * right, 2 top left, 3 bottom left. For 1 and 3 width and height are swapped because the image
   * is turned a quarter turn. Any other count leaves the rect at all zeros.
   */
  public final RectF computeWatermarkRect(
          RectF displayRtcBox, int numRotations, WatermarkPositioning positioning) {
    final float watermarkWidth = positioning.width;
    final float watermarkHeight = positioning.height;
    final float margin = positioning.margin;
    RectF watermark = new RectF();

    if (numRotations == 0) {
      // Box right 500, bottom 400, width 150, height 40 and margin 10 give left 340, right 490,
      // top 350, bottom 390.
      watermark.left = displayRtcBox.right - watermarkWidth - margin;
      watermark.right = displayRtcBox.right - margin;
      watermark.top = displayRtcBox.bottom - watermarkHeight - margin;
      watermark.bottom = displayRtcBox.bottom - margin;
    }

    if (numRotations == 1) {
      watermark.left = displayRtcBox.right - watermarkHeight - margin;
      watermark.right = displayRtcBox.right - margin;
      watermark.top = displayRtcBox.top + margin;
      watermark.bottom = displayRtcBox.top + watermarkWidth + margin;
    }

    if (numRotations == 2) {
      watermark.left = displayRtcBox.left + margin;
      watermark.right = displayRtcBox.left + watermarkWidth + margin;
      watermark.top = displayRtcBox.top + margin;
      watermark.bottom = displayRtcBox.top + watermarkHeight + margin;
    }

    if (numRotations == 3) {
      watermark.left = displayRtcBox.left + margin;
      watermark.right = displayRtcBox.left + watermarkHeight + margin;
      watermark.top = displayRtcBox.bottom - watermarkWidth - margin;
      watermark.bottom = displayRtcBox.bottom - margin;
    }

    return watermark;
  }

  /**
   * Returns texture coordinates for the quad's top-left, top-right, bottom-right and bottom-left
   * corners. After one rotation they read (1,0), (1,1), (0,1), (0,0), so top-left samples the
   * texture's top-right.
   */
  public final PointF[] rotateTexCoords(int numRotations) {
    PointF[] texCoords =
        new PointF[] {
          new PointF(0f, 0f),
          new PointF(1f, 0f),
          new PointF(1f, 1f),
          new PointF(0f, 1f),
        };

    // Each rotation shifts the corners by one position.
    for (int i = 0; i < numRotations; i++) {
      float firstX = texCoords[0].x;
      float firstY = texCoords[0].y;
      int j = 0;

      for (j = 0; j < 3; j++) {
        texCoords[j].x = texCoords[j + 1].x;
        texCoords[j].y = texCoords[j + 1].y;
      }

      texCoords[3].x = firstX;
      texCoords[3].y = firstY;
    }
    return texCoords;
  }

  /**
   * Keeps the texture loaded exactly while the watermark is wanted; if loading fails, it retries
   * on each call.
   */
  public final void updateTexture(boolean shouldApplyWatermark) {
    if (!shouldApplyWatermark && watermarkTexture != null) {
      watermarkTexture.dispose();
      watermarkTexture = null;
    }

    if (shouldApplyWatermark && watermarkTexture == null) loadTexture();
  }

  public final void loadTexture() {
    @Nullable
    final Bitmap bitmap = StorageUtils.decodeBitmapResource(context.getResources(), R.drawable.watermark);
    if (bitmap == null) {
      // Could not decode bitmap. Sadness.
      watermarkTexture = null;
      Timber.tag("WatermarkDrawer").i("Bitmap failed to decode or open.");
      return;
    }

    watermarkTexture = new Texture(bitmap);
  }

  /**
   * Rebuilds the quad and reports whether it fits. The rotation count is taken modulo 4, so 5
   * rotations place the watermark like 1.
   */
  public final boolean updateVertices(
          Buffer vertexBuffer,
          PresentationModel presentationModel, WatermarkSizeProvider.WatermarkSizeFunction sizeFunction) {
    RectF displayRtcBox = presentationModel.getContent().toAndroidRectF();
    final int numRotations = presentationModel.getNumRotations() % 4;
    final WatermarkPositioning positioning = computePositioning(presentationModel, sizeFunction);
    RectF watermarkRect = computeWatermarkRect(displayRtcBox, numRotations, positioning);

    // Returning before setData leaves the old vertices in the buffer; hasValidPositions being
    // false keeps them from being drawn.
    if (!isRectInside(watermarkRect, displayRtcBox, positioning.margin)) return false;

    final PointF[] texCoords = rotateTexCoords(numRotations);
    // Four vertices of x, y, u, v in triangle-strip order top-left, top-right, bottom-left,
    // bottom-right, which is why texture corners are taken as 0, 1, 3, 2.
    float[] vertices = new float[4 * 4];
    vertices[0] = watermarkRect.left;
    vertices[1] = watermarkRect.top;
    vertices[2] = texCoords[0].x;
    vertices[3] = texCoords[0].y;
    vertices[4] = watermarkRect.right;
    vertices[5] = watermarkRect.top;
    vertices[6] = texCoords[1].x;
    vertices[7] = texCoords[1].y;
    vertices[8] = watermarkRect.left;
    vertices[9] = watermarkRect.bottom;
    vertices[10] = texCoords[3].x;
    vertices[11] = texCoords[3].y;
    vertices[12] = watermarkRect.right;
    vertices[13] = watermarkRect.bottom;
    vertices[14] = texCoords[2].x;
    vertices[15] = texCoords[2].y;

    vertexBuffer.setData(vertices);
    return true;
  }

  /**
   * Watermark width, height and margin in content units, as produced by computePositioning.
   */
  public class WatermarkPositioning {
    public final float width;
    public final float height;
    public final float margin;

    public WatermarkPositioning(final float width, final float height, final float margin) {
      this.width = width;
      this.height = height;
      this.margin = margin;
    }
  }
}
