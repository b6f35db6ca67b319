// Stand-in for the maker's renderer (com.dravelin.common.render.painter.Brush), which is not in the
// project: the round brush a Painter paints with.
package com.dravelin.common.render.painter;

public final class Brush {
  final int radius;
  final float softnessOut;
  final float softnessIn;

  private Brush(int radius, float softnessOut, float softnessIn) {
    this.radius = radius;
    this.softnessOut = softnessOut;
    this.softnessIn = softnessIn;
  }

  /** A brush of the radius (px) with its outer and inner edge softness. */
  public static Brush create(int radius, float softnessOut, float softnessIn) {
    return new Brush(radius, softnessOut, softnessIn);
  }
}
