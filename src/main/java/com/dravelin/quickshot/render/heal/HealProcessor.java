/*
 * Turns heal and restore strokes into new textures over a fixed source texture, using a stroke
 * mask held by the mask painter. applyStroke is the entry point: it first paints the stroke into
 * the mask, and mix, inpaint and createResizedMask all read that mask afterwards. Restore strokes
 * blend the source back in through the mask, while finished heal strokes run inpainting on a copy
 * that may be scaled down, then blend the result back in at full size. draw renders the healed
 * texture, or the source, on a quad whose vertices are rebuilt only when the content rect changes.
 * processingSubject reports true while inpaint runs and false once it returns.
 */
package com.dravelin.quickshot.render.heal;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Pair;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.dravelin.common.render.DisposableResource;
import com.dravelin.common.render.gpu.Buffer;
import com.dravelin.common.render.gpu.DynamicDrawer;
import com.dravelin.common.render.gpu.Fbo;
import com.dravelin.common.render.gpu.Shader;
import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.render.types.RectF;
import com.dravelin.quickshot.edit.heal.HealStroke;
import com.dravelin.quickshot.edit.heal.Mode;
import com.dravelin.quickshot.render.PresentationModel;
import com.dravelin.quickshot.render.ResizeProcessor;
import com.dravelin.quickshot.render.ShaderLoader;
import com.dravelin.quickshot.render.maskPainter.MaskPainter;
import com.dravelin.quickshot.render.maskPainter.MaskPainterParams;
import com.dravelin.quickshot.render.nn.inpainting.InpaintingProcessor;
import com.dravelin.quickshot.render.nn.inpainting.InpaintingProcessorWrapper;
import com.dravelin.quickshot.render.util.GLStructsRepository;
import com.dravelin.quickshot.render.util.GLUtils;
import com.dravelin.quickshot.render.util.MixerProcessor;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nullable;

import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Manage and apply the heal/restore algorithms and rendering the final texture
 * while it saves the state of the brush strokes until it is finish.
 */
public class HealProcessor implements DisposableResource {

  public final Texture sourceTexture;
  public final MaskPainter maskPainter;
  public final Buffer vertexBuffer;
  public final DynamicDrawer drawer;
  public final InpaintingProcessorWrapper inpaintingWrapper;
  /**
   * Starts at a rect of -1 values, so the first real content rect differs from it and the first
   * draw uploads the quad vertices.
   */
  public RectF lastRect = RectF.of(-1f, -1f, -1f, -1f);
  /**
   * A BehaviorSubject hands its current value to each new subscriber, so observers learn at once
   * whether inpainting is running.
   */
  public final BehaviorSubject<Boolean> processingSubject = BehaviorSubject.createDefault(false);

  public HealProcessor(Texture textureToHeal, Context context) {
    sourceTexture = textureToHeal;
    final var maskPainterParams = new MaskPainterParams(
        textureToHeal.getSize(),
        0.25f,
        null,
        false,
        false);
    maskPainter = new MaskPainter(context, maskPainterParams);
    final var drawerShaderFragment = ShaderLoader.readShaderSource("HealDrawer.fsh");
    final var drawerShaderVertex = ShaderLoader.readShaderSource("HealDrawer.vsh");
    final var drawerShader = new Shader(drawerShaderVertex, drawerShaderFragment);
    vertexBuffer = Buffer.create(GLES20.GL_STATIC_DRAW);
    drawer = new DynamicDrawer(
        drawerShader,
        Lists.newArrayList(GLStructsRepository.PASS_THROUGH_STRUCT),
        Lists.newArrayList(vertexBuffer));
    inpaintingWrapper = new InpaintingProcessorWrapper(new InpaintingProcessor(context));
  }

  /**
   * The mask and the strokes texture are scaled to the same size so the inpainting inputs match,
   * and the result is mixed back into the full-size texture.
   */
  public final Texture inpaint(Texture appliedStrokesTexture) {
    processingSubject.onNext(true);
    final var resizeRatio = computeScale(sourceTexture.getSize());
    final var textureSize = new Size(sourceTexture.getWidth() * resizeRatio, sourceTexture.getHeight() * resizeRatio);
    // The int casts truncate, so a 4033-pixel width at scale 0.5 gives 2016.
    final var mask = createResizedMask((int) textureSize.width, (int) textureSize.height);
    final var textureMat = resizeToMat(
        appliedStrokesTexture,
        (int) textureSize.width,
        (int) textureSize.height
    );
    // The Mats are released as soon as they are used, because OpenCV Mats hold native memory.
    final var healedMat = inpaintingWrapper.inpaint(textureMat, mask);
    mask.release();
    textureMat.release();
    final var healedTexture = applyMask(appliedStrokesTexture, healedMat);
    healedMat.release();
    processingSubject.onNext(false);
    return healedTexture;
  }

  public void draw(Texture healedTexture, PresentationModel presentationModel, @Nullable HealStroke stroke) {
    if (!lastRect.equals(presentationModel.getContent())) {
      GLUtils.putQuadVertices(vertexBuffer, presentationModel.getContent().toAndroidRectF(), sourceTexture.getSize());
      lastRect = presentationModel.getContent();
    }
    final var staticUniform = Lists.newArrayList(
        Pair.create("projection", presentationModel.getProjectionMatrix()),
        Pair.create("modelView", presentationModel.getModelViewMatrix()),
        Pair.create("drawMask",
            stroke != null && stroke.getMode() == Mode.HEAL && stroke.isStrokeInProgress()));
    final Map<String, Texture> textureUniforms = Maps.newHashMap();
    // With no healed texture yet, or after one was cleared, the unchanged source is drawn.
    textureUniforms.put("sourceTexture", healedTexture != null ? healedTexture : sourceTexture);
    textureUniforms.put("maskTexture", maskPainter.getTexture());
    drawer.draw(GLES20.GL_TRIANGLE_STRIP, 4, staticUniform, textureUniforms);
  }

  public final Mat createResizedMask(int width, int height) {
    final var maskMat = new Mat();
    final var textureMat = maskPainter.getTexture().toMat();
    Imgproc.resize(textureMat, maskMat, new Size(width, height));
    // THRESH_BINARY sets pixels above 2 to 255 and the rest to 0, so even faint blurred mask edges
    // count fully for inpainting.
    Imgproc.threshold(maskMat, maskMat, 2, 255.0, Imgproc.THRESH_BINARY);
    textureMat.release();
    return maskMat;
  }

  public final Mat resizeToMat(Texture textureToResize, int width, int height) {
    // Only a smaller target width triggers the GPU resize; at scale 1.0 the widths match and the
    // texture is read at its own size.
    final var doResize = width < textureToResize.getWidth();
    if (!doResize) {
      return textureToResize.toMat();
    }
    final Mat resizedMat;
    try (final var resizer = new ResizeProcessor(textureToResize);
         final var resizedTexture = new Texture(width, height, sourceTexture.getFormat(), true);
         final var fbo = new Fbo(resizedTexture)) {
        fbo.bind();
        resizer.draw();
        fbo.unbind();
        // The Mat is read before the block closes the resizer, the temporary texture and the FBO.
        resizedMat = resizedTexture.toMat();
    }
    return resizedMat;
  }

  @Override
  public void dispose() {
    inpaintingWrapper.close();
    maskPainter.dispose();
    vertexBuffer.dispose();
    drawer.dispose();
  }

  /**
   * Halves images whose longer side is over 2016: 3000x2000 gives 0.5, while 2016x1512 keeps 1.0,
   * since the test is strictly greater.
   */
  public final float computeScale(com.dravelin.common.render.types.Size size) {
    final var maxSize = Math.max(size.width(), size.height());
    return maxSize > 2016.0f ? 0.5f : 1.0f;
  }

  public Observable<Boolean> getProcessing() {
    return processingSubject;
  }

  public void prepareInpainting() {
    inpaintingWrapper.initialize();
  }

  /**
   * Draws base and overlay into a new texture of base's size and format, blended through the
   * stroke mask; the caller owns the returned texture.
   */
  public final Texture mix(Texture base, Texture overlay) {
    try (final var mixerProcessor = new MixerProcessor(base, overlay, maskPainter.getTexture())) {
      final var mixerTexture = new Texture(
          base.getWidth(),
          base.getHeight(),
          base.getFormat(),
          true);
      mixerTexture.setMinMagFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR);
      try (final var fbo = new Fbo(mixerTexture)) {
        fbo.bind();
        mixerProcessor.draw();
        fbo.unbind();
      }
      return mixerTexture;
    }
  }

  public final Texture applyMask(Texture source, Mat mask) {
    try (final var maskTexture = new Texture(sourceTexture.getFormat(), mask)) {
      // Linear filtering makes a half-size inpainted result scale up smoothly when it is mixed
      // into the full-size texture.
      maskTexture.setMinMagFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR);
      return mix(source, maskTexture);
    }
  }

  /**
   * A threshold at 127 makes the mask hard 0 or 255, then a 5x5 box blur softens its edge by about
   * two pixels before it is written back.
   */
  public final void refineMask() {
    final var mat = maskPainter.getTexture().toMat();
    Imgproc.threshold(
        mat,
        mat,
        127.0f,
        255.0f,
        Imgproc.THRESH_BINARY
    );
    Imgproc.blur(mat, mat, new Size(5, 5));
    maskPainter.getTexture().updateFromMat(mat);
    mat.release();
  }

  @Nullable
  public Texture applyStroke(@Nullable Texture textureToHeal, @Nullable HealStroke stroke) {
    if (stroke == null || stroke.getStroke().getPoints().isEmpty()) {
      return null;
    }
    updateMask(stroke);
    final var strokesTexture = textureToHeal != null ? textureToHeal : sourceTexture;
    if (stroke.getMode() == Mode.RESTORE && textureToHeal != null) {
      // Restore blends the original source over the healed texture wherever the mask is painted.
      return mix(textureToHeal, sourceTexture);
    } else if (stroke.getMode() == Mode.HEAL && !stroke.isStrokeInProgress()) {
      return inpaint(strokesTexture);
    }
    return null;
  }

  public final void updateMask(HealStroke stroke) {
    maskPainter.updateStrokes(Collections.singletonList(stroke.getStroke()), true);
    if (stroke.getMode() == Mode.HEAL) {
      refineMask();
    }
  }
}
