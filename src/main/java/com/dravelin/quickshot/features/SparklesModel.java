/*
 * Describes a sparkle effect setting as an immutable value: an optional sparkle id, density, size,
 * opacity and a list of brush strokes. Three static tables share the same nine ids and map each
 * one to an asset path, a render configuration and a preset builder. Callers get a model from
 * fromSparkleId or presetBuilder, where null or "sparkles_none" gives the defaults. getAssetPath
 * and getConfiguration then look the stored id back up in the tables. withBrushStroke returns a
 * changed copy, so an instance is not modified after it is built.
 */
package com.dravelin.quickshot.features;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.dravelin.quickshot.render.sparkles.SparklesConfiguration;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Optional;

/**
 * Immutable value type: equality and toBuilder copies come from AutoValue, and JSON conversion
 * goes through jsonAdapter.
 */
@AutoValue
public abstract class SparklesModel {
  /**
   * Maps each sparkle id to its image asset path for getAssetPath; an id outside these nine keys
   * has no path.
   */
  public static final ImmutableMap<String, String> sparkleAssetPaths =
      ImmutableMap.<String, String>builder()
          .put("SP01", "sparkle/SP01.png")
          .put("SP02", "sparkle/SP02.png")
          .put("SP03", "sparkle/SP03.png")
          .put("SP04", "sparkle/SP04.png")
          .put("SP05", "sparkle/SP05.png")
          .put("SP06", "sparkle/SP06.png")
          .put("SP07", "sparkle/SP07.png")
          .put("SP08", "sparkle/SP08.png")
          .put("SP09", "sparkle/SP09.png")
          .build();

  /**
   * Empty means no sparkle is shown; hasSparkle, getAssetPath and getConfiguration all branch on
   * this.
   */
  public abstract Optional<String> getSparkleId();

  public abstract float getDensity();

  public abstract float getSize();

  public abstract float getOpacity();

  /**
   * The annotation marks the list as never null; defaultBuilder starts it empty and
   * withBrushStroke swaps it through the builder.
   */
  @NonNull
  public abstract ImmutableList<BrushStrokeModel> getStrokes();

  /**
   * Create a builder only if a sparkle Id is present (not "sparkles_none" or null), otherwise
   * create a builder with some default values.
   */
  public static Builder presetBuilder(@Nullable String sparkleId) {
    if (sparkleId == null || sparkleId.equals("sparkles_none")) {
      return defaultBuilder();
    }
    // An id not in presets returns null. Each call returns a new Builder copied from the preset,
    // so changing it leaves the preset table untouched.
    Builder preset = presets.get(sparkleId);
    return preset == null ? null : preset.build().toBuilder();
  }

  /**
   * Each call creates a new builder with all five properties set, so it can be built as it stands
   * and every preset entry holds its own builder.
   */
  public static Builder defaultBuilder() {
    // Defaults are no sparkle, density 0.3, size 0.5, full opacity and no strokes. Every preset
    // starts from these.
    return new $AutoValue_SparklesModel.Builder()
        .setSparkleId(Optional.empty())
        .setDensity(0.3f)
        .setSize(0.5f)
        .setOpacity(1.0f)
        .setStrokes(ImmutableList.of());
  }

  /**
   * Wraps the given Moshi instance in a JSON adapter for this type; a new adapter is made on each
   * call.
   */
  public static JsonAdapter<SparklesModel> jsonAdapter(Moshi moshi) {
    return new AutoValue_SparklesModel.MoshiJsonAdapter(moshi);
  }

  /**
   * @return a preset configuration using the config supplied from sparkleId, if sparkleId is null
   *     or "sparkles_none", return a configuration with no visible sparkles.
   */
  public static SparklesModel fromSparkleId(@Nullable String sparkleId) {
    if (sparkleId == null || sparkleId.equals("sparkles_none")) {
      return defaultBuilder().build();
    }
    // Unlike presetBuilder, an id missing from presets is not turned into null: get returns null
    // and calling build on it throws NullPointerException, so callers must pass a known id.
    return presets.get(sparkleId).build();
  }

  @Nullable
  public String getAssetPath() {
    // An empty id returns null before any lookup; a present id that is not one of the nine keys
    // also gives null, because ImmutableMap.get returns null for an absent key.
    if (!getSparkleId().isPresent()) {
      return null;
    }
    return sparkleAssetPaths.get(getSparkleId().get());
  }

  @Nullable
  public SparklesConfiguration getConfiguration() {
    // Same two null cases as getAssetPath, using sparkleConfigurations; for example, an SP06 model
    // returns the entry with typeCount 10.
    if (!getSparkleId().isPresent()) {
      return null;
    }
    return sparkleConfigurations.get(getSparkleId().get());
  }

  public boolean hasSparkle() {
    return getSparkleId().isPresent();
  }

  public abstract Builder toBuilder();

  /**
   * Copies this model through toBuilder and sets the list returned by
   * BrushStrokeModel.replaceOrAppendStroke for the current strokes, the new stroke and
   * isPartOfAction; id, density, size and opacity carry over, and this instance keeps its old
   * list.
   */
  public SparklesModel withBrushStroke(BrushStrokeModel brushStroke, boolean isPartOfAction) {
    Builder builder = this.toBuilder();
    builder.setStrokes(
        BrushStrokeModel.replaceOrAppendStroke(this.getStrokes(), brushStroke, isPartOfAction));

    return builder.build();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setSparkleId(Optional<String> value);

    public abstract Builder setDensity(float value);

    public abstract Builder setSize(float value);

    public abstract Builder setOpacity(float value);

    public abstract Builder setStrokes(@NonNull ImmutableList<BrushStrokeModel> value);

    public abstract SparklesModel build();
  }

  /**
   * Render settings per sparkle id, read by getConfiguration. All nine entries share minSize 0.05,
   * maxSize 0.25 and density 0.1, and differ only in typeCount, which is 5 except for SP06 at 10.
   * This density is separate from the model's own density property.
   */
  public static final ImmutableMap<String, SparklesConfiguration> sparkleConfigurations =
      ImmutableMap.<String, SparklesConfiguration>builder()
          .put(
              "SP01",
              SparklesConfiguration.builder()
                  .setTypeCount(5)
                  .setMinSize(0.05f)
                  .setMaxSize(0.25f)
                  .setDensity(0.1f)
                  .build())
          .put(
              "SP02",
              SparklesConfiguration.builder()
                  .setTypeCount(5)
                  .setMinSize(0.05f)
                  .setMaxSize(0.25f)
                  .setDensity(0.1f)
                  .build())
          .put(
              "SP03",
              SparklesConfiguration.builder()
                  .setTypeCount(5)
                  .setMinSize(0.05f)
                  .setMaxSize(0.25f)
                  .setDensity(0.1f)
                  .build())
          .put(
              "SP04",
              SparklesConfiguration.builder()
                  .setTypeCount(5)
                  .setMinSize(0.05f)
                  .setMaxSize(0.25f)
                  .setDensity(0.1f)
                  .build())
          .put(
              "SP05",
              SparklesConfiguration.builder()
                  .setTypeCount(5)
                  .setMinSize(0.05f)
                  .setMaxSize(0.25f)
                  .setDensity(0.1f)
                  .build())
          .put(
              "SP06",
              SparklesConfiguration.builder()
                  .setTypeCount(10)
                  .setMinSize(0.05f)
                  .setMaxSize(0.25f)
                  .setDensity(0.1f)
                  .build())
          .put(
              "SP07",
              SparklesConfiguration.builder()
                  .setTypeCount(5)
                  .setMinSize(0.05f)
                  .setMaxSize(0.25f)
                  .setDensity(0.1f)
                  .build())
          .put(
              "SP08",
              SparklesConfiguration.builder()
                  .setTypeCount(5)
                  .setMinSize(0.05f)
                  .setMaxSize(0.25f)
                  .setDensity(0.1f)
                  .build())
          .put(
              "SP09",
              SparklesConfiguration.builder()
                  .setTypeCount(5)
                  .setMinSize(0.05f)
                  .setMaxSize(0.25f)
                  .setDensity(0.1f)
                  .build())
          .build();

  /**
   * Each preset overrides only id, density and size. Opacity 1.0 and the empty stroke list come
   * from defaultBuilder, so SP05 builds density 0.8, size 0.2, opacity 1.0.
   */
  public static final ImmutableMap<String, Builder> presets =
      ImmutableMap.<String, Builder>builder()
          .put("SP01", defaultBuilder().setSparkleId(Optional.of("SP01")).setDensity(0.3f).setSize(0.3f))
          .put("SP02", defaultBuilder().setSparkleId(Optional.of("SP02")).setDensity(0.45f).setSize(0.3f))
          .put("SP03", defaultBuilder().setSparkleId(Optional.of("SP03")).setDensity(0.5f).setSize(0.2f))
          .put("SP04", defaultBuilder().setSparkleId(Optional.of("SP04")).setDensity(0.3f).setSize(0.3f))
          .put("SP05", defaultBuilder().setSparkleId(Optional.of("SP05")).setDensity(0.8f).setSize(0.2f))
          .put("SP06", defaultBuilder().setSparkleId(Optional.of("SP06")).setDensity(0.8f).setSize(0.25f))
          .put("SP07", defaultBuilder().setSparkleId(Optional.of("SP07")).setDensity(0.1f).setSize(0.7f))
          .put("SP08", defaultBuilder().setSparkleId(Optional.of("SP08")).setDensity(0.5f).setSize(0.4f))
          .put("SP09", defaultBuilder().setSparkleId(Optional.of("SP09")).setDensity(0.2f).setSize(0.5f))
          .build();
}
