/*
 * Plain JUnit tests, with no Robolectric runner, on the feature models. They check that brush
 * strokes round-trip through protobuf bytes, that each SkyModel builder setter lands in its own
 * getter, and that a sparkle preset is handed out as a copy. They also check that looks
 * interpolate every changed detail value and that ProFeaturesDetector flags locked filters and
 * heal.
 */
package com.dravelin.quickshot.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.render.types.PointF;
import com.dravelin.quickshot.edit.features.FeaturesIds;
import com.dravelin.quickshot.edit.features.LooksSessionStateUpdater;
import com.dravelin.quickshot.state.SessionState;

import java.io.File;
import java.util.Optional;

import org.junit.Test;

import quickshot.proto.BrushStrokesStorageOuterClass.BrushStrokesStorage;

public class FeatureModelsTest {
  /**
   * Builds a vertical two-point stroke at x, from y 0 to 1, with width 2.5.
   */
  private static BrushStrokeModel stroke(PainterMode mode, float x) {
    return BrushStrokeModel.defaultBuilder().setMode(mode).setWidth(2.5f)
        .setPoints(ImmutableList.of(PointF.of(x, 0), PointF.of(x, 1))).buildChecked();
  }

  @Test
  public void brushStrokesSurviveTheProtobufBytes() throws Exception {
    ImmutableList<BrushStrokeModel> strokes =
        ImmutableList.of(stroke(PainterMode.PAINT, 0.1f), stroke(PainterMode.ERASE, 0.7f));
    // Serializes to raw bytes and parses back with the generated parser, so the comparison covers
    // the full wire round trip, not just the builder.
    byte[] bytes = BrushStrokeModel.toStorageList(strokes).toByteArray();
    assertEquals(strokes, BrushStrokeModel.fromStorageList(BrushStrokesStorage.parseFrom(bytes)));
  }

  @Test
  public void skyBuilderWritesTheFieldItsCallersMean() {
    SkyModel sky = SkyModel.createForSky("RMN01.jpg").build();
    assertEquals(1f, sky.getOpacity(), 0f);  // opacity: a new sky shows
    assertEquals(0f, sky.getFeather(), 0f);
    // Each field gets a distinct value, so two swapped setters would show up as a mismatch.
    SkyModel set = sky.toBuilder().setSeed(0.1f).setFeather(0.2f).setShift(0.3f)
        .setDetails(0.4f).setOpacity(0.5f).build();
    // seed, feather, shift, details, opacity as the sky tree and the JSON reader name them
    assertEquals(0.1f, set.getSeed(), 0f);
    assertEquals(0.2f, set.getFeather(), 0f);
    assertEquals(0.3f, set.getShift(), 0f);
    assertEquals(0.4f, set.getDetails(), 0f);
    assertEquals(0.5f, set.getOpacity(), 0f);
  }

  @Test
  public void aSparklePackHandsOutACopyOfItsPreset() {
    // Sets strokes on the builder for SP02 without building it.
    SparklesModel.presetBuilder("SP02")
        .setStrokes(ImmutableList.of(stroke(PainterMode.PAINT, 0.5f)));
    // A later lookup of SP02 must still have no strokes, so the change above did not reach the
    // stored preset.
    assertTrue(SparklesModel.fromSparkleId("SP02").getStrokes().isEmpty());
  }

  @Test
  public void looksBlendEveryChangedValue() {
    SessionState empty = SessionState.builder().build();
    SessionState look = empty.toBuilder().setDetailsModel(
        DetailsModel.builder().setHighlights(0.4f).setExposure(0.2f).build()).build();
    // Halfway between empty and the look, highlights 0.4 and exposure 0.2 are expected to blend to
    // 0.2 and 0.1.
    SessionState half = LooksSessionStateUpdater.interpolateSession(empty, look, 0.5f);
    assertEquals(0.2f, half.detailsModel().getHighlights(), 1e-6);
    assertEquals(0.1f, half.detailsModel().getExposure(), 1e-6);
  }

  @Test
  public void proFeaturesFollowTheConfiguredIds() throws Exception {
    ProFeaturesDetector detector =
        new ProFeaturesDetector(ProFeaturesConfiguration.defaultConfiguration);
    SessionState empty = SessionState.builder().build();
    // Takes any one locked filter name from the configured set.
    String locked = FeaturesIds.lockedFilterNames.iterator().next();
    assertTrue(detector.hasAnyProFeature(empty.toBuilder().setFiltersModel(
        FiltersModel.builder().setFilterName(Optional.of(locked)).build()).build()));
    // BW1 is expected to be a free filter, and an empty session has no pro feature.
    assertFalse(detector.hasAnyProFeature(empty.toBuilder().setFiltersModel(
        FiltersModel.builder().setFilterName(Optional.of("BW1")).build()).build()));
    assertFalse(detector.hasAnyProFeature(empty));
    // Heal is brush work, which is pro.
    File mask = File.createTempFile("mask", ".png");
    // A temp file as the inpainted image is enough to make the heal model non-empty.
    assertTrue(detector.hasAnyProFeature(empty.toBuilder()
        .setHealModel(HealModel.builder().setInpaintedImage(mask).build()).build()));
  }
}
