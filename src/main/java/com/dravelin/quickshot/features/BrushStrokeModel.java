/*
 * Immutable brush stroke holding points, width and a paint or erase mode, with static helpers that
 * convert strokes to and from protobuf storage messages and that grow a list of strokes. A stroke
 * list is extended through replaceOrAppendStroke, which asks continues whether the new stroke is a
 * longer version of the last one and, if so, replaces that stroke instead of adding. Storage keeps
 * points as parallel x and y lists. fromStorage rebuilds strokes through buildChecked, so an odd
 * point count fails when loading.
 */
package com.dravelin.quickshot.features;

import com.google.auto.value.AutoValue;
import com.google.common.base.Preconditions;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.dravelin.common.render.types.PointF;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.List;

import quickshot.proto.BrushModeStorageOuterClass.BrushModeStorage;
import quickshot.proto.BrushStrokeStorageOuterClass.BrushStrokeStorage;
import quickshot.proto.BrushStrokesStorageOuterClass.BrushStrokesStorage;

/**
 * Holds a single brush stroke.
 */
@AutoValue
public abstract class BrushStrokeModel {

  /**
   * Each storage mode pairs with exactly one painter mode, so one table serves both directions:
   * toStorage reads its inverse and fromStorage reads it forward.
   */
  public static final BiMap<BrushModeStorage, PainterMode> MODE_BY_STORAGE_MODE =
      new ImmutableBiMap.Builder<BrushModeStorage, PainterMode>()
          .put(BrushModeStorage.PAINT, PainterMode.PAINT)
          .put(BrushModeStorage.ERASE, PainterMode.ERASE)
          .build();

  public static ImmutableList<BrushStrokeModel> replaceOrAppendStroke(
      List<BrushStrokeModel> strokes, BrushStrokeModel stroke, boolean append) {
    // Appends unless append is false and the new stroke continues the last one, in which case the
    // last stroke is dropped and the new one takes its place. Example: for [A, B] and a stroke B2
    // that starts with B's points and has B's width and mode, append false gives [A, B2] and
    // append true gives [A, B, B2].
    if (append || !continuesLastStroke(strokes, stroke)) {
      final ImmutableList.Builder<BrushStrokeModel> builder = ImmutableList.builder();
      builder.addAll(strokes);
      builder.add(stroke);
      return builder.build();
    } else {
      // The list is non-empty here, because continuesLastStroke returns false for an empty list;
      // the max guard still keeps the subList end from going negative.
      final ArrayList<BrushStrokeModel> copy =
          new ArrayList<>(strokes.subList(0, Math.max(strokes.size() - 1, 0)));
      copy.add(stroke);
      return ImmutableList.copyOf(copy);
    }
  }

  /**
   * Starts with no points and width 1. Mode has no default, so it must be set before building.
   */
  public static Builder defaultBuilder() {
    return new AutoValue_BrushStrokeModel.Builder()
        .setPoints(ImmutableList.of())
        .setWidth(1.0f);
  }

  public static BrushStrokeStorage toStorage(BrushStrokeModel stroke) {
    // Point i is split into xs[i] and ys[i], so both lists keep the same order and length.
    List<Float> xs = new ArrayList<>();
    List<Float> ys = new ArrayList<>();

    stroke.getPoints().forEach(
        p -> {
          xs.add(p.x());
          ys.add(p.y());
        }
    );

    return BrushStrokeStorage.newBuilder()
        .addAllX(xs)
        .addAllY(ys)
        .setMode(MODE_BY_STORAGE_MODE.inverse().get(stroke.getMode()))
        .setWidth(stroke.getWidth())
        .build();
  }

  public static BrushStrokesStorage toStorageList(List<BrushStrokeModel> list) {
    final BrushStrokesStorage.Builder builder = BrushStrokesStorage.newBuilder();
    list.forEach(item -> builder.addStrokes(toStorage(item)));
    return builder.build();
  }

  public static BrushStrokeModel fromStorage(BrushStrokeStorage brushStrokeStorage) {
    final ImmutableList.Builder<PointF> listBuilder = ImmutableList.builder();
    // Loops over the x count and reads getY(i) for each index, so the y list must be at least as
    // long as the x list.
    for (int i = 0; i < brushStrokeStorage.getXCount(); i++) {
      listBuilder.add(PointF.of(brushStrokeStorage.getX(i), brushStrokeStorage.getY(i)));
    }
    return defaultBuilder()
        .setWidth(brushStrokeStorage.getWidth())
        .setMode(MODE_BY_STORAGE_MODE.get(brushStrokeStorage.getMode()))
        .setPoints(listBuilder.build()).buildChecked();
  }

  public static ImmutableList<BrushStrokeModel> fromStorageList(BrushStrokesStorage list) {
    final ImmutableList.Builder<BrushStrokeModel> builder = ImmutableList.builder();

    for (int i = 0; i < list.getStrokesCount(); i++) {
      builder.add(fromStorage(list.getStrokes(i)));
    }

    return builder.build();
  }

  public static JsonAdapter<BrushStrokeModel> jsonAdapter(Moshi moshi) {
    return new AutoValue_BrushStrokeModel.MoshiJsonAdapter(moshi);
  }

  /**
   * The new stroke is compared only with the last stroke in the list; earlier strokes are never
   * checked.
   */
  public static boolean continuesLastStroke(List<BrushStrokeModel> list,
      BrushStrokeModel newStroke) {
    if (list.size() == 0) {
      return false;
    }

    final BrushStrokeModel lastStroke = list.get(list.size() - 1);
    return newStroke.continues(lastStroke);
  }

  /**
   * True when this stroke begins with all of previous's points and has an equal width and mode. A
   * copy cut to previous's point count is compared with previous by value. Example: previous has 2
   * points and this one has 4; the first 2 are kept and compared. buildChecked on the cut copy
   * throws if that count is odd.
   */
  public boolean continues(BrushStrokeModel previous) {
    if (getPoints().size() < previous.getPoints().size()) {
      return false;
    }

    final Builder copy = toBuilder()
        .setPoints(getPoints().subList(0, previous.getPoints().size()));
    return copy.buildChecked().equals(previous);
  }

  /**
   * Holds an ordered list of points.
   */
  public abstract ImmutableList<PointF> getPoints();

  public abstract Builder toBuilder();

  public abstract float getWidth();

  public abstract PainterMode getMode();

  /**
   * Create a stroke instance. Use {@link Builder#addPoint(PointF)} to add more points.
   */
  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setPoints(ImmutableList<PointF> points);

    public abstract Builder setWidth(float width);

    public abstract Builder setMode(PainterMode mode);

    /**
     * Add a single point to the stroke. Points are expected to be added in pairs.
     */
    public Builder addPoint(PointF point) {

      pointsBuilder().add(point);

      return this;
    }

    /**
     * The only check added to autoBuild is an even point count; an odd count throws
     * IllegalStateException.
     */
    public BrushStrokeModel buildChecked() {
      final BrushStrokeModel stroke = autoBuild();

      Preconditions.checkState(stroke.getPoints().size() % 2 == 0, "Points must be added in pairs");

      return stroke;
    }

    public abstract BrushStrokeModel autoBuild();

    /**
     * Backs addPoint; the points collected here become the stroke's point list at build time.
     */
    public abstract ImmutableList.Builder<PointF> pointsBuilder();
  }
}
