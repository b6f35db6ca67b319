package com.dravelin.quickshot.analytics

/**
 * Active feature in the current session state.
 *
 * @param feature - the kind of feature.
 * @param featurePreset - the feature's preset name, if any.
 */
data class AnalyticsActiveFeature(val feature: String, val featurePreset: String?)
