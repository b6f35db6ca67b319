/*
 * Draws one edited frame. The main GPU pass combines the source image with the uniforms and
 * textures from the adjust, details, sky, filters and magic-fix pre-processors. Sparkles,
 * overlays, an optional mask and a watermark are then drawn on top. render is the per-frame entry
 * point: it first swaps in the inpainted image from the heal model if that file changed since the
 * stored state, then rebuilds the derived blur and detail textures from whichever image is now the
 * source. lastState carries the earlier state between calls for that comparison. The constructor
 * allocates the GPU resources and starts both network result providers, and dispose releases them.
 */
package com.dravelin.quickshot.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES30;
import android.util.Pair;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.dravelin.common.render.DisposableResource;
import com.dravelin.common.render.gpu.Buffer;
import com.dravelin.common.render.gpu.DynamicDrawer;
import com.dravelin.common.render.gpu.GpuStruct;
import com.dravelin.common.render.gpu.GpuStructField;
import com.dravelin.common.render.gpu.Shader;
import com.dravelin.common.render.gpu.Texture;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.edit.brush.ActiveMask;
import com.dravelin.quickshot.render.adjust.AdjustPreProcessor;
import com.dravelin.quickshot.render.details.DetailsPreProcessor;
import com.dravelin.quickshot.render.face_detection.FaceMaskProvider;
import com.dravelin.quickshot.render.filters.FiltersPreProcessor;
import com.dravelin.quickshot.render.magicfix.MagicFixPreProcessor;
import com.dravelin.quickshot.render.nn.NeuralNetworkResultProvider;
import com.dravelin.quickshot.render.nn.SaliencyNNBuilder;
import com.dravelin.quickshot.render.nn.SkyNetworkModelBuilder;
import com.dravelin.quickshot.render.sky.SkyPreProcessor;
import com.dravelin.quickshot.render.sparkles.SparklesDrawer;
import com.dravelin.quickshot.render.util.AssetLoader;
import com.dravelin.quickshot.render.watermark.WatermarkDrawData;
import com.dravelin.quickshot.render.watermark.WatermarkDrawer;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Class responsible for rendering the {@link PresentationModel}.
 */
public class Renderer implements DisposableResource {
  /**
   * Draws the quad with the main shader. Its only vertex layout is vertexStruct, and its data
   * comes from vertexBuffer, which updateVertices refills on every main pass.
   */
  public final DynamicDrawer drawer;
  public final Buffer vertexBuffer;
  public final NeuralNetworkResultProvider saliencyResultProvider = new NeuralNetworkResultProvider();
  public final SkyPreProcessor skyPreProcessor;
  public final NeuralNetworkResultProvider skyResultProvider = new NeuralNetworkResultProvider();
  public final FiltersPreProcessor filtersPreProcessor;
  // Used to determine if the user image texture needs an update.
  // Must be initialized to a non null SessionState for a correct render at startup,
  // even when the user doesn't choose an image as one.
  public SessionState lastState = SessionState.builder().build();
  public final OverlaysDrawer overlaysDrawer;
  public final MagicFixPreProcessor magicFixPreProcessor;
  /**
   * Not final because updateUserImage disposes and replaces it whenever the source image changes,
   * so its textures always derive from getSourceTexture().
   */
  public InputDerivedTextureGenerator derivedTextureGenerator;
  public final Texture inputTexture;
  /**
   * Null while no inpainted image is in use; getSourceTexture then falls back to inputTexture.
   */
  public Texture userImageTexture;
  public final FaceMaskProvider faceMaskProvider;
  public final DetailsPreProcessor detailsPreProcessor;
  public final WatermarkDrawer watermarkDrawer;
  public final SparklesDrawer sparklesDrawer;
  public final AdjustPreProcessor adjustPreProcessor;
  public final MaskDrawer maskDrawer;

  public Renderer(Context context, Texture inputTexture, AssetLoader assetLoader,
      AnalyticsEventManager analyticsEventManager) {
    this.inputTexture = inputTexture;

    // Both providers are started here with the input texture and a supplier of their network
    // builder. This happens before the sky pre-processor and overlays drawer that receive these
    // providers are built.
    saliencyResultProvider.start(inputTexture, () -> new SaliencyNNBuilder(context));
    skyResultProvider.start(this.inputTexture, () -> new SkyNetworkModelBuilder(context));

    TonalCurvesProvider tonalCurvesProvider = new TonalCurvesProvider(context);
    detailsPreProcessor = new DetailsPreProcessor(this.inputTexture, context);
    adjustPreProcessor = new AdjustPreProcessor(tonalCurvesProvider);
    derivedTextureGenerator = new InputDerivedTextureGenerator(this.inputTexture);
    magicFixPreProcessor = new MagicFixPreProcessor(this.inputTexture);
    Shader shader = new Shader(ShaderLoader.readShaderSource("mainProcessor.vsh"),
        ShaderLoader.readShaderSource("mainProcessor.fsh"));
    vertexBuffer = Buffer.create(GLES30.GL_STATIC_DRAW);
    drawer = new DynamicDrawer(shader, Lists.newArrayList(vertexStruct),
        Lists.newArrayList(vertexBuffer));
    skyPreProcessor = new SkyPreProcessor(this.inputTexture, context, assetLoader, skyResultProvider);
    filtersPreProcessor = new FiltersPreProcessor(assetLoader);
    overlaysDrawer = new OverlaysDrawer(context, assetLoader, this.inputTexture.getSize(),
        skyResultProvider, saliencyResultProvider);
    faceMaskProvider = new FaceMaskProvider(context, analyticsEventManager);
    sparklesDrawer = new SparklesDrawer(context, this.inputTexture, faceMaskProvider);
    maskDrawer = new MaskDrawer(this.inputTexture.getSize());
    watermarkDrawer = new WatermarkDrawer(context);
  }

  /**
   * Renders the content of the given state on the currently bound frame buffer.
   */
  public void render(PresentationModel presentationModel, SessionState state,
      ActiveMask activeMask, boolean shouldDisablePreview, boolean isLongTaskRunning, WatermarkDrawData watermarkDrawData) {
    // Must run before the main pass so that the source texture and derived textures reflect the
    // current heal model.
    updateUserImage(state);
    drawMainPass(presentationModel, state, shouldDisablePreview, isLongTaskRunning);
    // With preview disabled, only the unedited main pass is drawn, and sparkles, overlays, mask
    // and watermark are skipped.
    if (shouldDisablePreview) {
      return;
    }
    sparklesDrawer.draw(presentationModel, state.sparklesModel(), activeMask, isLongTaskRunning);
    overlaysDrawer.drawAll(state.elementModel(), state.overlayModel(), presentationModel);

    drawMask(presentationModel, activeMask);
    watermarkDrawer.draw(presentationModel, watermarkDrawData);
    // Recorded only after a full render; updateUserImage compares the next state's inpainted image
    // against this one.
    lastState = state;
  }

  public final void drawMainPass(PresentationModel presentationModel, SessionState state,
      boolean shouldDisablePreview, boolean isLongTaskRunning) {
    updateVertices(presentationModel.getContent().toAndroidRectF());

    // Uniforms are name-value pairs, and each shader input appends its own after these three.
    List<Object> uniforms = Lists.newArrayList(
        Pair.create("projection", presentationModel.getProjectionMatrix()),
        Pair.create("modelView", presentationModel.getModelViewMatrix()),
        Pair.create("doNotApplyEdits", shouldDisablePreview));

    Map<String, Texture> textures = Maps.newHashMap();
    // Disabling preview samples the original input texture instead of the inpainted one, in line
    // with doNotApplyEdits.
    textures.put("sourceTexture", shouldDisablePreview ? inputTexture : getSourceTexture());
    textures.put("coarseGaussianTexture", derivedTextureGenerator.getGaussianTexture());
    textures.put("coarseGuidedTexture", derivedTextureGenerator.getFilteredTexture());
    textures.put("fineGuidedTexture", derivedTextureGenerator.getLargeScaleTexture());
    textures.put("detailsTexture", derivedTextureGenerator.getContrastTexture());
    List<ShaderInput> shaderInputs = new ArrayList<>();
    shaderInputs.add(
        adjustPreProcessor.createShaderInput(state.adjustModel(), state.magicFixModel().getAmount()));
    // AdjustModel holds no clarity and DetailsModel no sky details (neither is in their saved
    // fields), so both extra amounts are 0.
    shaderInputs.add(detailsPreProcessor.createShaderInput(state.detailsModel(),
        0f, state.magicFixModel().getAmount()));
    shaderInputs.add(
        skyPreProcessor.createShaderInput(state.skyModel(), 0f, isLongTaskRunning));
    shaderInputs.add(filtersPreProcessor.createShaderInput(state.filtersModel()));
    shaderInputs.add(magicFixPreProcessor.createShaderInput(state.magicFixModel()));

    // Inputs are merged in the order they were added, so when two inputs supply a texture under
    // the same name, the later one replaces the earlier in the map.
    shaderInputs.forEach(shaderInput -> {
          uniforms.addAll(shaderInput.getUniforms());
          textures.putAll(shaderInput.getTextures());
        }
    );

    // The four vertices drawn as a triangle strip form the quad written by updateVertices.
    drawer.draw(GLES30.GL_TRIANGLE_STRIP, 4, uniforms, textures);
  }

  /**
   * Draws at most one mask, picked by activeMask. A value without a case, or a provider returning
   * a null texture, draws nothing.
   */
  public final void drawMask(PresentationModel presentationModel, ActiveMask activeMask) {
    Texture maskTexture = null;
    switch (activeMask) {
      case SKY_MASK:
        maskTexture = skyPreProcessor.getSkyMask();
        break;
      case ELEMENT_MASK:
        maskTexture = overlaysDrawer.getMaskTexture();
        break;
      case OVERLAY_MASK:
        maskTexture = overlaysDrawer.getOverlayMaskTexture();
        break;
      case SPARKLE_MASK:
        maskTexture = sparklesDrawer.getMaskTexture();
        break;
      default:
        break;
    }
    if (maskTexture != null) {
      maskDrawer.draw(maskTexture, presentationModel);
    }
  }

  public final void updateUserImage(SessionState state) {
    File userImageFile = state.healModel().getInpaintedImage();
    // An unchanged file, including both being null, means the current textures are still valid, so
    // nothing is decoded or rebuilt.
    if (Objects.equals(userImageFile, lastState.healModel().getInpaintedImage())) {
      return;
    }
    Bitmap userImageBitmap = null;
    if (userImageFile != null) {
      userImageBitmap = StorageUtils.decodeBitmapFile(userImageFile);
      // A file that fails to decode leaves the current texture and derived textures untouched.
      if (userImageBitmap == null) {
        return;
      }
    }

    // Reached either with a freshly decoded bitmap or with the file cleared to null, and in both
    // cases the old texture is released first. A null file leaves the source as inputTexture.
    if (userImageTexture != null) {
      userImageTexture.dispose();
      userImageTexture = null;
    }

    if (userImageBitmap != null) {
      userImageTexture = new Texture(userImageBitmap);
      // The bitmap is recycled once its pixels are in the texture. Mipmaps are generated so the
      // trilinear min filter has levels to sample.
      userImageBitmap.recycle();
      userImageTexture.generateMipmaps();
      userImageTexture.setMinMagFilters(GLES30.GL_LINEAR_MIPMAP_LINEAR, GLES30.GL_LINEAR);
    }

    // The derived textures are rebuilt from the new source so that their blur and detail inputs
    // match the image shown.
    derivedTextureGenerator.dispose();
    derivedTextureGenerator = new InputDerivedTextureGenerator(getSourceTexture());
  }

  /**
   * @return Input texture, or user image texture if user chose one.
   */
  public final Texture getSourceTexture() {
    return userImageTexture == null ? inputTexture : userImageTexture;
  }

  public final void updateVertices(RectF rect) {
    // Holds four vertices of six floats each, in vertexStruct order: position, texcoord,
    // vignetteTexcoord. The vertices go top-left, top-right, bottom-left, bottom-right, the order
    // a triangle strip needs for a quad. Texcoords are positions divided by the input texture
    // size: a rect 0,0,1000,500 over a 2000x1000 input gives texcoords up to 0.5, 0.5. Vignette
    // texcoords span the rect's corners from 0 to 1.
    float[] vertexData = new float[24];
    float left = rect.left;
    float right = rect.right;
    float top = rect.top;
    float bottom = rect.bottom;

    vertexData[0] = left;
    vertexData[1] = top;
    vertexData[2] = left / inputTexture.getWidth();
    vertexData[3] = top / inputTexture.getHeight();
    vertexData[4] = 0.0f;
    vertexData[5] = 0.0f;

    vertexData[6] = right;
    vertexData[7] = top;
    vertexData[8] = right / inputTexture.getWidth();
    vertexData[9] = top / inputTexture.getHeight();
    vertexData[10] = 1.0f;
    vertexData[11] = 0.0f;

    vertexData[12] = left;
    vertexData[13] = bottom;
    vertexData[14] = left / inputTexture.getWidth();
    vertexData[15] = bottom / inputTexture.getHeight();
    vertexData[16] = 0.0f;
    vertexData[17] = 1.0f;

    vertexData[18] = right;
    vertexData[19] = bottom;
    vertexData[20] = right / inputTexture.getWidth();
    vertexData[21] = bottom / inputTexture.getHeight();
    vertexData[22] = 1.0f;
    vertexData[23] = 1.0f;

    vertexBuffer.setData(vertexData);
  }

  @Override
  public void dispose() {
    // The network result providers are released rather than disposed, and the user image texture
    // is freed only when one was created.
    vertexBuffer.dispose();
    drawer.dispose();
    adjustPreProcessor.dispose();
    detailsPreProcessor.dispose();
    derivedTextureGenerator.dispose();
    skyPreProcessor.dispose();
    filtersPreProcessor.dispose();
    overlaysDrawer.dispose();
    maskDrawer.dispose();
    saliencyResultProvider.release();
    skyResultProvider.release();
    sparklesDrawer.dispose();
    watermarkDrawer.dispose();
    if (userImageTexture != null) {
      userImageTexture.dispose();
    }
    faceMaskProvider.dispose();
  }

  /**
   * Three two-float fields make each vertex six floats, matching the 24-float array in
   * updateVertices. Being static, it exists before the constructor builds the drawer.
   */
  public static final GpuStruct vertexStruct = new GpuStruct("vertex",
      Lists.newArrayList(new GpuStructField("position", 2, GLES30.GL_FLOAT, true),
          new GpuStructField("texcoord", 2, GLES30.GL_FLOAT, true),
          new GpuStructField("vignetteTexcoord", 2, GLES30.GL_FLOAT, true)));
}
