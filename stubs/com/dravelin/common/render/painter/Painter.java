// Stand-in for the maker's renderer (com.dravelin.common.render.painter.Painter), which is not in
// the project. The real class paints brush strokes with a shader. This one paints them on the
// canvas texture's pixels with OpenCV: PAINT sets the covered pixels to full (255 in every
// channel), ERASE to 0, along a round-capped line as wide as the brush. Points come in canvas-size
// units and are scaled to the texture; brush width w makes the brush (brush size / w) wide, so a
// stroke begun at zoom w keeps its size on screen. Softness, colours and opacity are not drawn.
package com.dravelin.common.render.painter;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.dravelin.common.render.DisposableObject;
import com.dravelin.common.render.gpu.Texture;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class Painter implements DisposableObject {

  public enum Mode {
    PAINT,
    ERASE
  }

  private final PainterParams params;
  private final Texture canvas;
  private final boolean ownsCanvas;
  private Mode mode;
  private float brushWidth = 1f;

  public Painter(PainterParams params) {
    this.params = params;
    this.mode = params.mode;
    ownsCanvas = params.canvasTexture == null;
    canvas = ownsCanvas
        ? new Texture(params.canvasWidth, params.canvasHeight, Texture.Type.R8Unorm, true)
        : params.canvasTexture;
  }

  public Texture getOutputTexture() {
    return canvas;
  }

  public void setBrushMode(Mode mode) {
    this.mode = mode;
  }

  public void setBrushWidth(float width) {
    brushWidth = width;
  }

  /** Paints the segment from start to end. Callers pass null as the third argument. */
  public void drawSegment(PointF start, PointF end, @Nullable Object unused) {
    float scale = params.canvasWidth > 0 ? (float) canvas.getWidth() / params.canvasWidth : 1f;
    float size = mode == Mode.PAINT ? params.paintBrushSize : params.eraseBrushSize;
    float diameter = (brushWidth > 0 ? size / brushWidth : size) * scale;
    Scalar value = mode == Mode.PAINT ? Scalar.all(255) : Scalar.all(0);

    Mat pixels = canvas.toMat();
    Imgproc.line(pixels, new Point(start.x * scale, start.y * scale),
        new Point(end.x * scale, end.y * scale), value,
        Math.max(1, Math.round(diameter)), Imgproc.LINE_8);
    canvas.load(pixels);
    pixels.release();
  }

  /** Ends the current stroke; the next segment starts a new one. */
  public void endStroke() {
  }

  /** Forgets the stroke under way; the canvas pixels stay as they are. */
  public void reset() {
  }

  @Override
  public void dispose() {
    if (ownsCanvas) {
      canvas.dispose();
    }
  }
}
