// Stand-in for the maker's renderer (com.dravelin.common.render.painter.PainterParams), which is not
// in the project: what a Painter paints on and with.
package com.dravelin.common.render.painter;

import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.render.gpu.Vector4;

public class PainterParams {
  int canvasWidth;
  int canvasHeight;
  float paintBrushSize = 1f;
  float eraseBrushSize = 1f;
  Brush paintBrush;
  Brush eraseBrush;
  Vector4 paintColor = Vector4.ONES;
  Vector4 eraseColor = Vector4.ONES;
  float minOpacity;
  float maxOpacity = 1f;
  boolean accumulate;
  Painter.Mode mode = Painter.Mode.PAINT;
  Texture canvasTexture;

  /** Size of the space the segment points are given in. */
  public void setCanvasSize(int width, int height) {
    canvasWidth = width;
    canvasHeight = height;
  }

  /** Brush diameter, in canvas units, at brush width 1. */
  public void setPaintBrushSize(float size) {
    paintBrushSize = size;
  }

  public void setEraseBrushSize(float size) {
    eraseBrushSize = size;
  }

  public void setPaintBrush(Brush brush) {
    paintBrush = brush;
  }

  public void setEraseBrush(Brush brush) {
    eraseBrush = brush;
  }

  public void setColors(Vector4 paintColor, Vector4 eraseColor) {
    this.paintColor = paintColor;
    this.eraseColor = eraseColor;
  }

  public void setOpacityRange(float min, float max) {
    minOpacity = min;
    maxOpacity = max;
  }

  public void setAccumulate(boolean accumulate) {
    this.accumulate = accumulate;
  }

  public void setMode(Painter.Mode mode) {
    this.mode = mode;
  }

  /** The texture painted on; the painter's output. */
  public void setCanvasTexture(Texture texture) {
    canvasTexture = texture;
  }
}
