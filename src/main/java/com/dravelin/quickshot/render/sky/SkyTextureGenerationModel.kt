/*
 * Holds the values SkyPreProcessor passes to render one generated sky.
 */
package com.dravelin.quickshot.render.sky

data class SkyTextureGenerationModel(
  val assetId: String,
  val shift: Float,
  val horizon: Float,
  val seed: Float,
  val details: Float,
  val isOverlay: Boolean
)
