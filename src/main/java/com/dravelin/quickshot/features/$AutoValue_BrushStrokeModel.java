/*
 * Holds one brush stroke as an immutable value: its point list, its PainterMode and its width,
 * with equals, hashCode and toString built from those three fields. The nested Builder collects
 * the fields and falls back to an empty point list when none was given. It then requires mode and
 * width and constructs AutoValue_BrushStrokeModel. toBuilder goes the other way, seeding a Builder
 * from an existing value so a copy can be changed.
 */
package com.dravelin.quickshot.features;

import com.dravelin.common.render.types.PointF;
import com.google.common.collect.ImmutableList;

public abstract class $AutoValue_BrushStrokeModel extends BrushStrokeModel {

  public final ImmutableList<PointF> points;

  public final PainterMode mode;

  public final float width;

  public $AutoValue_BrushStrokeModel(
      ImmutableList<PointF> points,
      PainterMode mode,
      float width) {
    // Null points or mode are rejected here, so the getters, equals and hashCode can use both
    // fields without further checks; width is primitive and needs none.
    if (points == null) {
      throw new NullPointerException("Null points");
    }
    this.points = points;
    if (mode == null) {
      throw new NullPointerException("Null mode");
    }
    this.mode = mode;
    this.width = width;
  }

  @Override
  public ImmutableList<PointF> getPoints() {
    return points;
  }

  @Override
  public PainterMode getMode() {
    return mode;
  }

  @Override
  public float getWidth() {
    return width;
  }

  @Override
  public String toString() {
    return "BrushStrokeModel{"
        + "points=" + points + ", "
        + "mode=" + mode + ", "
        + "width=" + width
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BrushStrokeModel) {
      BrushStrokeModel that = (BrushStrokeModel) o;
      // Any BrushStrokeModel can compare equal, since the other side is read through its getters.
      // Widths compare by floatToIntBits, so two NaN widths are equal while 0.0f and -0.0f are
      // not.
      return this.points.equals(that.getPoints())
          && this.mode.equals(that.getMode())
          && Float.floatToIntBits(this.width) == Float.floatToIntBits(that.getWidth());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XOR-ing in its hash; after the
    // first step h$ is 1000003 ^ points.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= points.hashCode();
    h$ *= 1000003;
    h$ ^= mode.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(width);
    return h$;
  }

  @Override
  public BrushStrokeModel.Builder toBuilder() {
    return new Builder(this);
  }

  public static class Builder extends BrushStrokeModel.Builder {
    private ImmutableList<PointF> points;
    private ImmutableList.Builder<PointF> pointsBuilder$;
    private PainterMode mode;
    /**
     * Boxed so that null means the width was never set, which autoBuild reports as missing.
     */
    private Float width;
    Builder() {
    }
    private Builder(BrushStrokeModel source) {
      this.points = source.getPoints();
      this.mode = source.getMode();
      this.width = source.getWidth();
    }
    @Override
    public BrushStrokeModel.Builder setPoints(ImmutableList<PointF> points) {
      if (points == null) {
        throw new NullPointerException("Null points");
      }
      // Once pointsBuilder() owns the list, autoBuild reads only pointsBuilder$, so a list set
      // here would be ignored; it is refused instead.
      if (pointsBuilder$ != null) {
        throw new IllegalStateException("Cannot set points after calling pointsBuilder()");
      }
      this.points = points;
      return this;
    }
    @Override
    public ImmutableList.Builder<PointF> pointsBuilder() {
      // Created on the first call and returned again on later calls. Any list set earlier is
      // copied in and points is cleared, e.g. setPoints([a, b]) then pointsBuilder().add(c) builds
      // [a, b, c].
      if (pointsBuilder$ == null) {
        if (points == null) {
          pointsBuilder$ = ImmutableList.builder();
        } else {
          pointsBuilder$ = ImmutableList.builder();
          pointsBuilder$.addAll(points);
          points = null;
        }
      }
      return pointsBuilder$;
    }
    @Override
    public BrushStrokeModel.Builder setMode(PainterMode mode) {
      if (mode == null) {
        throw new NullPointerException("Null mode");
      }
      this.mode = mode;
      return this;
    }
    @Override
    public BrushStrokeModel.Builder setWidth(float width) {
      this.width = width;
      return this;
    }
    @Override
    public BrushStrokeModel autoBuild() {
      // With no list given either way, points becomes empty here, so a builder given only a width
      // throws "Missing required properties: mode".
      if (pointsBuilder$ != null) {
        this.points = pointsBuilder$.build();
      } else if (this.points == null) {
        this.points = ImmutableList.of();
      }
      String missing = "";
      if (this.points == null) {
        missing += " points";
      }
      if (this.mode == null) {
        missing += " mode";
      }
      if (this.width == null) {
        missing += " width";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_BrushStrokeModel(
          this.points,
          this.mode,
          this.width);
    }
  }
}
