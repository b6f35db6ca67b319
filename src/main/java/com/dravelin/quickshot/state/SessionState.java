/*
 * Groups the eleven per-feature models of an edit session into one immutable value and gives ways
 * to create, serialize and combine it. builder() presets every model to its own default, so
 * callers only override what they change. mergeModels builds a new state from two existing ones.
 * It takes the crop and heal models and the brush strokes from one state and everything else from
 * the other.
 */
package com.dravelin.quickshot.state;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.features.AdjustModel;
import com.dravelin.quickshot.features.BrushStrokeModel;
import com.dravelin.quickshot.features.CropModel;
import com.dravelin.quickshot.features.DetailsModel;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.FiltersModel;
import com.dravelin.quickshot.features.HealModel;
import com.dravelin.quickshot.features.LooksModel;
import com.dravelin.quickshot.features.MagicFixModel;
import com.dravelin.quickshot.features.OverlayModel;
import com.dravelin.quickshot.features.SkyModel;
import com.dravelin.quickshot.features.SparklesModel;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * Holds the feature models of the edit session.
 */
@AutoValue
public abstract class SessionState {
  public abstract DetailsModel detailsModel();

  public abstract AdjustModel adjustModel();

  public abstract SkyModel skyModel();

  public abstract CropModel cropModel();

  public abstract FiltersModel filtersModel();

  public abstract LooksModel looksModel();

  public abstract OverlayModel overlayModel();

  public abstract MagicFixModel magicFixModel();

  public abstract HealModel healModel();

  public abstract SparklesModel sparklesModel();

  public abstract ElementModel elementModel();


  /**
   * Starts a builder for a {@link SessionState} object.
   *
   * <p>The builder will be initialized with default values where needed, so unlike
   * {@link com.google.auto.value.AutoValue.Builder} the build method is guaranteed to succeed.
   */
  public static Builder builder() {
    // Each feature model starts from its builder's defaults, and sparkles is the only one taken
    // from defaultBuilder rather than builder. A property added to SessionState needs a matching
    // setter call here, or build() throws for that unset property.
    Builder builder = new $AutoValue_SessionState.Builder()
        .setDetailsModel(DetailsModel.builder().build())
        .setAdjustModel(AdjustModel.builder().build())
        .setSkyModel(SkyModel.builder().build())
        .setCropModel(CropModel.builder().build())
        .setFiltersModel(FiltersModel.builder().build())
        .setLooksModel(LooksModel.builder().build())
        .setOverlayModel(OverlayModel.builder().build())
        .setMagicFixModel(MagicFixModel.builder().build())
        .setHealModel(HealModel.builder().build())
        .setSparklesModel(SparklesModel.defaultBuilder().build())
        .setElementModel(ElementModel.builder().build());
    return builder;
  }

  public static JsonAdapter<SessionState> jsonAdapter(Moshi moshi) {
    return new AutoValue_SessionState.MoshiJsonAdapter(moshi);
  }

  /**
   * The result starts as a copy of toModel. Crop and heal come over from fromModel whole. For sky,
   * overlay and element only the stroke lists come over, so their other settings stay those of
   * toModel. Details, adjust, filters, looks, magic fix and sparkles stay as in toModel. Example:
   * fromModel with crop C1 and sky strokes S1, and toModel with crop C2 and sky settings X with
   * strokes S2, give crop C1 and sky X with strokes S1.
   */
  public static SessionState mergeModels(SessionState fromModel,
                                         SessionState toModel) {
    CropModel cropModel = fromModel.cropModel();
    HealModel healModel = fromModel.healModel();
    ImmutableList<BrushStrokeModel> skyStrokes = fromModel.skyModel().getBrushStrokes();
    ImmutableList<BrushStrokeModel> overlayStrokes = fromModel.overlayModel().getBrushStrokes();
    ImmutableList<BrushStrokeModel> elementStrokes = fromModel.elementModel().getStrokes();

    SessionState.Builder builder = toModel.toBuilder();
    builder.setCropModel(cropModel);

    builder.setHealModel(healModel);

    // Rebuilding from toModel's own sky model keeps its non-stroke settings, which setting
    // fromModel's whole sky model would drop. The overlay and element blocks below follow the same
    // pattern, though the element setter is named setStrokes.
    SkyModel.Builder skyModelBuilder = toModel.skyModel().toBuilder();
    skyModelBuilder.setBrushStrokes(skyStrokes);
    builder.setSkyModel(skyModelBuilder.build());

    OverlayModel.Builder overlayModelBuilder = toModel.overlayModel().toBuilder();
    overlayModelBuilder.setBrushStrokes(overlayStrokes);
    builder.setOverlayModel(overlayModelBuilder.build());

    ElementModel.Builder elementModelBuilder = toModel.elementModel().toBuilder();
    elementModelBuilder.setStrokes(elementStrokes);
    builder.setElementModel(elementModelBuilder.build());

    return builder.build();
  }

  /** Starts a builder for modifying the object. */
  public abstract Builder toBuilder();

  /**
   * Has no defaults of its own, so start from builder() or toBuilder() to have every model set
   * before build.
   */
  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setDetailsModel(DetailsModel detailsModel);

    public abstract Builder setAdjustModel(AdjustModel adjustModel);

    public abstract Builder setSkyModel(SkyModel skyModel);

    public abstract Builder setCropModel(CropModel cropModel);

    public abstract Builder setFiltersModel(FiltersModel filtersModel);

    public abstract Builder setLooksModel(LooksModel looksModel);

    public abstract Builder setOverlayModel(OverlayModel overlayModel);

    public abstract Builder setMagicFixModel(MagicFixModel magicFixModel);

    public abstract Builder setHealModel(HealModel healModel);

    public abstract Builder setSparklesModel(SparklesModel sparklesModel);

    public abstract Builder setElementModel(ElementModel elementModel);


    public abstract SessionState build();
  }
}
