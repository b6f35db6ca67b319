/*
 * Prepares the uniforms and textures a sky-replacement shader reads for one input texture.
 * createShaderInput runs each step in order: it builds a mask painter from the network's sky mask
 * on first use, applies brush strokes, recomputes the horizon from the painted mask, renders the
 * generated sky into a half-size texture, and rebuilds a color-transfer lookup table when the sky
 * asset changes. The last model and stroke list are kept between calls so the costly steps are
 * skipped when nothing relevant changed. When no mask or lookup table exists, a shared empty
 * texture is bound instead.
 */
package com.dravelin.quickshot.render.sky

import android.content.Context
import android.opengl.GLES20
import android.util.Pair
import androidx.core.math.MathUtils
import com.google.common.collect.ImmutableList
import com.dravelin.common.render.DisposableObject
import com.dravelin.common.render.gpu.EmptyTextureFactory
import com.dravelin.common.render.gpu.Fbo
import com.dravelin.common.render.gpu.Texture
import com.dravelin.common.render.gpu.Vector3
import com.dravelin.quickshot.features.BrushStrokeModel
import com.dravelin.quickshot.features.SkyModel
import com.dravelin.quickshot.render.ResizeProcessor
import com.dravelin.quickshot.render.ShaderInput
import com.dravelin.quickshot.render.maskPainter.MaskPainter
import com.dravelin.quickshot.render.maskPainter.MaskPainterParams
import com.dravelin.quickshot.render.nn.NeuralNetworkResultProvider
import com.dravelin.quickshot.render.util.AssetLoader
import com.dravelin.tech_transfer.color_transfer.ColorTransferProcessor
import java.util.Collections
import java.util.PriorityQueue
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class SkyPreProcessor(
  private val input: Texture,
  private val context: Context,
  assetLoader: AssetLoader,
  private val skyMaskProvider: NeuralNetworkResultProvider
) : DisposableObject {

  private var maskPainter: MaskPainter? = null
  /**
   * Half the input resolution; mirrored wrapping makes samples past an edge reflect back into the
   * image.
   */
  private val skyTexture = Texture(input.width / 2, input.height / 2,
      input.type, true)
      .apply {
        setMinMagFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR)
        setWrapMode(GLES20.GL_MIRRORED_REPEAT)
      }
  private val emptyTexture = EmptyTextureFactory(Texture.Type.R8Unorm).create()

  /**
   * -1 marks that no horizon has been computed yet, which forces updateHorizon to compute one.
   */
  private var horizon = -1f
  /**
   * The model from the previous createShaderInput call; updateColorTransfer compares its name
   * against the new model before it is replaced.
   */
  private var model: SkyModel = SkyModel.builder().build()
  private var strokes = ImmutableList.of<BrushStrokeModel>()
  private val skyFbo = Fbo(skyTexture)
  private val skyGenerationProcessor = SkyGenerationProcessor(skyFbo, assetLoader)
  private var lutTexture: Texture? = null

  /**
   * Scales the mask to 256 rows in place, takes the lowest masked row of each column, averages the
   * largest 20% of those rows, and returns the distance from the bottom as a fraction, e.g. an
   * average row of 192 of 256 gives 1 - 192/256 = 0.25, clamped to [0.001, 0.999].
   */
  private fun computeHorizon(mat: Mat): Float {
    val matScale = 256.0 / mat.height()
    Imgproc.resize(mat, mat, Size(mat.width() * matScale,
        mat.height() * matScale))

    // priorityQueue is in decreasing order, and since for a perfect mask - the horizon is continuous,
    // when sorted it gets the shape of a camel hump which allow us to examine only the maximal 20%
    // horizon point.
    val priorityQueue = PriorityQueue(mat.cols(), Collections.reverseOrder<Int>())
    val w = mat.rows()
    val c = mat.cols()
    // Reads the pixels row-major as one byte each, so element (row, col) sits at row * c + col.
    val data = ByteArray(w * c)
    mat.get(0, 0, data)

    // For each column, the lowest row whose mask value reaches 127 is collected.
    for (col in 0 until c) {
      var row = w - 1
      while (row >= 0) {

        val index = row * c + col
        val value = data[index].toInt() and 0xFF
        if (value < 127) {
          row--
          continue
        }

        priorityQueue.add(row)
        break
      }
    }

    // With fewer than 5 columns this is 0, the sum stays 0, and the result clamps to 0.999.
    val selectedPoints = Math.floor(priorityQueue.size * 0.2).toInt()
    var sum = 0.0
    for (i in 0 until selectedPoints) sum += priorityQueue.poll()!!

    // coerceAtLeast(1) keeps the division defined when no point was selected.
    val newHorizonLine = (sum / selectedPoints.coerceAtLeast(1)).toFloat()
    val newDnsValue = 1 - newHorizonLine / w
    return MathUtils.clamp(newDnsValue, 0.001f, 0.999f)
  }

  // Creates Look up table for sky color-tone transfer
  private fun updateColorTransfer(model: SkyModel) {

    // This check depends on this.model still holding the previous model, so it must run before
    // createShaderInput overwrites it.
    if (model.hasSky() && this.model.name != model.name) {

      // Both images are shrunk to 100x100 before computing the transfer, which keeps its cost
      // independent of the input size.
      val colorTransferMatrix = ColorTransferProcessor.computeColorTransfer(
          resizeTexture(input),
          resizeTexture(skyGenerationProcessor.sourceTexture), 0.2f)

      // The lookup texture is allocated once and reloaded in place on later changes.
      if (lutTexture == null) {
        lutTexture = Texture(Texture.Type.RGBA8Unorm, colorTransferMatrix)
        lutTexture?.setMinMagFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR)
      } else {
        lutTexture!!.loadMat(colorTransferMatrix)
      }
    }
  }

  private fun updateSkyTexture(model: SkyModel, retraceId: Float) {
    // The model check is performed before the parameters are queried, so there wouldn't be a crash
    // when attempting to access them.
    if (!usesSky(model)) return

    val modelToRender = createGenerationModel(model, retraceId)
    skyGenerationProcessor.renderModel(modelToRender)
  }

  override fun dispose() {
    skyTexture.dispose()
    skyFbo.dispose()

    maskPainter?.dispose()
    emptyTexture.dispose()
    skyGenerationProcessor.dispose()
    lutTexture?.dispose()
  }

  val lutTex: Texture
    get() = lutTexture ?: emptyTexture

  val skyMask: Texture
    get() = maskPainter?.texture ?: emptyTexture

  /**
   * Order matters here: the mask painter must exist before strokes and horizon are applied, and
   * the horizon must be current before the sky is rendered because createGenerationModel reads it.
   */
  fun createShaderInput(
    model: SkyModel,
    retraceId: Float,
    skipHorizonCalc: Boolean
  ): ShaderInput {
    ensureMaskPainter(model)

    maskPainter?.setStrokes(model.brushStrokes)

    updateHorizon(model, skipHorizonCalc)

    updateSkyTexture(model, retraceId)

    updateColorTransfer(model)

    this.model = model

    val internalLut = lutTex
    // The lookup table width is sent for all three color axes.
    val parameters = listOf<Pair<String, Any>>(
        Pair("usesSky", usesSky(model)),
        Pair("skyOpacity", model.opacity),
        Pair("skyHorizon", horizon),
        Pair("skyFeathering", computeFeathering(model.feather)),
        Pair("skyHaze", model.horizon),
        Pair("skyRgbDimensionSizes", Vector3(
            internalLut.width.toFloat(),
            internalLut.width.toFloat(),
            internalLut.width.toFloat())),
        Pair("skyAmbient", computeAmbient(model.ambient)))

    val textures = mapOf("skyMaskTexture" to skyMask,
        "skyTexture" to skyTexture,
        "skyLUT" to internalLut)

    return ShaderInput(parameters, textures)
  }

  /**
   * Draws the texture into a temporary width-by-height framebuffer, reads the result back into a
   * Mat, then frees every temporary GPU object.
   */
  private fun resizeTexture(texture: Texture, width: Int = 100, height: Int = 100): Mat {
    val processor = ResizeProcessor(texture)
    val textureToRender = Texture(width, height, texture.type, true)
    val fbo = Fbo(textureToRender)
    fbo.bind()
    processor.draw()
    fbo.unbind()
    val res = textureToRender.saveMat()
    processor.dispose()
    textureToRender.dispose()
    fbo.dispose()
    return res
  }

  private fun updateHorizon(model: SkyModel, skipHorizonCalc: Boolean) {
    // Recomputes only when strokes changed or no horizon exists; ensureMaskPainter, called first
    // under the same hasSky check, has created the mask painter by then.
    if (model.hasSky() && !skipHorizonCalc &&
        (horizon == -1f || model.brushStrokes != strokes)) {
      val skyMaskAsMat = maskPainter!!.texture.saveMat()
      horizon = computeHorizon(skyMaskAsMat)
      strokes = model.brushStrokes
    }
  }

  private fun ensureMaskPainter(model: SkyModel) {
    if (model.hasSky() && maskPainter == null) {
      val size = input.size
      maskPainter = MaskPainter(context, MaskPainterParams(size, 0.5f,
          skyMaskProvider.getResultMat()))
    }
  }

  /**
   * A mask one pixel wide or less counts as having no sky.
   */
  private fun usesSky(model: SkyModel) = model.hasSky() && skyMask.size.width() > 1

  private fun createGenerationModel(model: SkyModel, retraceId: Float) = SkyTextureGenerationModel(
      assetId = model.name.get(),
      shift = model.shift,
      horizon = horizon,
      seed = model.seed,
      details = MathUtils.clamp(model.details + retraceId, -1f, 1f),
      isOverlay = model.isKnownSky())

  private fun computeFeathering(feather: Float): Float {
    // A feather of 1 gives 0.3, and -1 gives -0.15.
    val maxValue = if (feather > 0) 0.3f else 0.15f
    return feather * maxValue
  }

  /**
   * Maps ambient from [-1, 1] onto [0, 0.8], e.g. 0 gives 0.4.
   */
  private fun computeAmbient(ambient: Float) =
      ambient * 0.4f + 0.4f
}
