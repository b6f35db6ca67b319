/*
 * Lists the editing features in use in a SessionState, for analytics. One extension function
 * checks each feature model in a fixed order and appends an AnalyticsActiveFeature for each active
 * one, so the list order follows the checks. The preset comes from the model when it has one, and
 * an empty Optional becomes a null preset. The JvmName makes Java callers see the function as a
 * static method of AnalyticsUtilsKt.
 */
@file:JvmName("AnalyticsUtilsKt")

package com.dravelin.quickshot.analytics

import com.google.common.collect.ImmutableList
import com.dravelin.quickshot.state.SessionState

fun SessionState.getAnalyticsActiveFeatureList(): ImmutableList<AnalyticsActiveFeature> {
  /* New features can be added by adding a new AnalyticsActiveFeature entry
   * to the list.
   */
  val activeFeatureList = mutableListOf<AnalyticsActiveFeature>()

  if (looksModel().hasLook()) {
    activeFeatureList.add(
      AnalyticsActiveFeature(
        feature = "looks",
        featurePreset = looksModel().look.orElse(null)
      )
    )
  }

  if (skyModel().hasSky()) {
    activeFeatureList.add(
      AnalyticsActiveFeature(
        feature = "sky",
        featurePreset = skyModel().name.orElse(null)
      )
    )
  }

  if (filtersModel().hasFilter()) {
    activeFeatureList.add(
      AnalyticsActiveFeature(
        feature = "filters", featurePreset = filtersModel()
          .filterName.orElse(null)
      )
    )
  }

  if (overlayModel().hasOverlays()) {
    activeFeatureList.add(
      AnalyticsActiveFeature(
        feature = "overlays",
        featurePreset = overlayModel().overlayName.orElse(null)
      )
    )
  }

  // Unlike the other features, elements add one entry per item, so three items give three
  // "element" entries, each named after its item.
  if (elementModel().hasItems()) {
    for (item in elementModel().items)
      activeFeatureList.add(AnalyticsActiveFeature(feature = "element", featurePreset = item.name))
  }

  // Adjust, details and crop record only that they changed, with a null preset.
  if (adjustModel().isModified) {
    activeFeatureList.add(AnalyticsActiveFeature("adjust", null))
  }

  if (detailsModel().isChanged) {
    activeFeatureList.add(AnalyticsActiveFeature("details", null))
  }

  if (sparklesModel().hasSparkle()) {
    activeFeatureList.add(
      AnalyticsActiveFeature("sparkles", sparklesModel().sparkleId.orElse(null))
    )
  }

  if (cropModel().isChanged) {
    activeFeatureList.add(AnalyticsActiveFeature("crop", null))
  }

  // The result is an immutable copy, and a session with nothing active gives an empty list.
  return ImmutableList.copyOf(activeFeatureList)
}
