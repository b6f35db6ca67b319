/*
 * Provides ten tone-curve images decoded from app assets as OpenCV Mats. Each curve is decoded on
 * first access and cached after that, so an unused curve is never loaded. Since lazy(NONE) adds no
 * synchronization, every access should come from one thread. Each lambda keeps the context until
 * its curve has been loaded.
 */
package com.dravelin.quickshot.render

import android.content.Context
import com.dravelin.common.render.utils.AssetUtils
import kotlin.LazyThreadSafetyMode.NONE
import org.opencv.core.Mat

class TonalCurvesProvider(context: Context) {

    val identity: Mat by lazy(NONE) {
        AssetUtils.decodeImage(context, "adjust/identity_curve.png") }
    val positiveHighlights: Mat by lazy(NONE) {
        AssetUtils.decodeImage(context, "adjust/positive_highlights_curve.png") }
    val negativeHighlights: Mat by lazy(NONE) {
        AssetUtils.decodeImage(context, "adjust/negative_highlights_curve.png") }
    val fillLight: Mat by lazy(NONE) {
        AssetUtils.decodeImage(context, "adjust/fill_light_curve.png") }
    val positiveShadows: Mat by lazy(NONE) {
        AssetUtils.decodeImage(context, "adjust/positive_shadows_curve.png") }
    val negativeShadows: Mat by lazy(NONE) {
        AssetUtils.decodeImage(context, "adjust/negative_shadows_curve.png") }
    val positiveBrightness: Mat by lazy(NONE) {
        AssetUtils.decodeImage(context, "adjust/positive_brightness_curve.png") }
    val negativeBrightness: Mat by lazy(NONE) {
        AssetUtils.decodeImage(context, "adjust/negative_brightness_curve.png")
    }
    val positiveContrast: Mat by lazy(NONE) {
        AssetUtils.decodeImage(context, "adjust/positive_contrast_curve.png")
    }
    val negativeContrast: Mat by lazy(NONE) {
        AssetUtils.decodeImage(context, "adjust/negative_contrast_curve.png")
    }
}
