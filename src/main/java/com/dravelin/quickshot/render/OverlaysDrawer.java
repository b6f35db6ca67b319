/*
 * Draws picture elements and at most one overlay image onto the current frame with GL. drawAll
 * turns an ElementModel into one Overlay record per item and an OverlayModel into at most one
 * more, then drawOverlays renders each as a quad with its own blend mode inside a scissor rect
 * taken from the PresentationModel. Element images are cached as textures by asset name and kept
 * in step with the model's item names by loadTextures, while the overlay image is loaded into the
 * single placeholderTexture. Two lazily created MaskPainters turn brush strokes into mask
 * textures, and the sky and saliency provider textures are bound as further shader inputs.
 */
package com.dravelin.quickshot.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.renderscript.Matrix4f;
import android.util.Pair;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.dravelin.common.render.DisposableObject;
import com.dravelin.common.render.gpu.Buffer;
import com.dravelin.common.render.gpu.DynamicDrawer;
import com.dravelin.common.render.gpu.EmptyTextureFactory;
import com.dravelin.common.render.gpu.Shader;
import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.render.types.Size;
import com.dravelin.common.utils.math.models.IsotropicTransform2D;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.quickshot.features.OverlayModel;
import com.dravelin.quickshot.render.maskPainter.MaskPainter;
import com.dravelin.quickshot.render.maskPainter.MaskPainterParams;
import com.dravelin.quickshot.render.nn.NeuralNetworkResultProvider;
import com.dravelin.quickshot.render.util.AssetLoader;
import com.dravelin.quickshot.gpu.BufferUtils;
import com.dravelin.quickshot.render.util.GLStructsRepository;
import com.dravelin.quickshot.render.util.GLUtils;
import com.dravelin.quickshot.render.util.TextureUtils;
import com.dravelin.quickshot.utils.RectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/**
 * Draw overlays and elements of a photo based on the ElementModel and AssetLoader. In
 * addition, this renderer also takes care of loading all the images needed and holds
 * a cache of them in map.
 */
public class OverlaysDrawer implements DisposableObject {
    public final AssetLoader assetLoader;
    public final Size size;
    public final DynamicDrawer drawer;
    public final Buffer buffer;
    /**
     * Element textures keyed by asset name; owned by this drawer and disposed when their name
     * leaves the model or in dispose.
     */
    public Map<String, Texture> textures = new HashMap<>();
    public final Context context;
    public final NeuralNetworkResultProvider skyMaskProvider;
    public final NeuralNetworkResultProvider saliencyMaskProvider;
    /**
     * Created by the first updateMaskPainter call, which only happens for an element model with
     * items; until then getMaskTexture returns null.
     */
    @Nullable
    public MaskPainter elementMaskPainter = null;
    public OverlayModel overlayModel = OverlayModel.builder().build();
    /**
     * One shared texture that receives the overlay bitmap, so only one overlay image is ever held.
     */
    public Texture placeholderTexture;
    @Nullable public MaskPainter overlayMaskPainter = null;

    public OverlaysDrawer(Context context,
                          AssetLoader assetLoader,
                          Size size,
                          NeuralNetworkResultProvider skyMaskProvider,
                          NeuralNetworkResultProvider saliencyMaskProvider) {
        ElementModel.builder().build();
        placeholderTexture = new EmptyTextureFactory(Texture.Type.RGBA8Unorm).create();
        this.assetLoader = assetLoader;
        this.size = size;
        this.context = context;
        this.skyMaskProvider = skyMaskProvider;
        this.saliencyMaskProvider = saliencyMaskProvider;
        placeholderTexture.setFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR);
        buffer = BufferUtils.createQuadBuffer();
        String vertex = ShaderLoader.readShaderSource("OverlayDrawer.vsh");
        String fragment = ShaderLoader.readShaderSource("OverlayDrawer.fsh");
        Shader shader = new Shader(vertex, fragment);

        drawer = new DynamicDrawer(shader,
                                   Lists.newArrayList(GLStructsRepository.PASS_THROUGH_STRUCT),
                                   Lists.newArrayList(buffer));
    }

    /**
     * Only names not already cached are loaded, each through loadTexture, so cached entries are
     * never reloaded.
     */
    public final void loadMissingTextures(Set<String> names) {
        Set<String> filtered = names.stream().filter(i -> !textures.containsKey(i)).collect(Collectors.toSet());
        filtered.forEach(name -> {
            Texture texture = loadTexture(name);
            textures.put(name, texture);
        });
    }

    // these matrices place the overlays in the right position over the model .
    public final Matrix4f createMaskTransform(RectF windowRect, float rotation, Size size) {
        var transformation = new IsotropicTransform2D();
        transformation.translate(-0.5f, -0.5f);
        transformation.scaleXY(windowRect.width(), windowRect.height());
        transformation.rotate(rotation, 0, 0);
        transformation.scaleXY(1.0f/size.width(), 1.0f/size.height());
        transformation.translate(0.5f, 0.5f);
        float halfWidth = size.width() / 2f;
        float halfHeight = size.height() / 2f;
        float diffX = windowRect.centerX() - halfWidth;
        float diffY = windowRect.centerY() - halfHeight;
        transformation.translate(diffX / size.width(), diffY / size.height());

        return new Matrix4f(transformation.getMatrix4x4());
    }

    /**
     * Maps the unit quad to the rect in pixel space, rotated about the rect centre; for the rect
     * (100,100)-(300,200), corner (1,1) scales to (200,100) and moves to (300,200).
     */
    public final Matrix4f createOverlayTransform(RectF windowRect, float rotation) {
        var transformation = new IsotropicTransform2D();
        transformation.scaleXY(windowRect.width(), windowRect.height());
        transformation.translate(windowRect.left, windowRect.top);
        transformation.rotate(rotation, windowRect.centerX(), windowRect.centerY());
        return new Matrix4f(transformation.getMatrix4x4());
    }

    public final Texture loadTexture(final String name) {
        Bitmap bitmap = assetLoader.loadBitmap(name);
        Texture texture = new Texture(bitmap);
        texture.setFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR);
        // The bitmap is recycled right after the upload, so the texture must not rely on it
        // afterwards.
        bitmap.recycle();
        float maxSize = Math.max(texture.width(), texture.height());
        // Textures whose longer side exceeds 1080 are scaled down by 1080/max and the full-size
        // one is disposed; for example 2160×1440 gives a factor of 0.5 and a 1080×720 texture.
        if (maxSize > 1080) {
            var resized = TextureUtils.resizeTexture(texture,  1080f / maxSize);
            texture.dispose();
            texture = resized;
        }
        return texture;
    }

    @Override
    public void dispose() {
        drawer.dispose();
        buffer.dispose();
        // The sky and saliency providers are passed in from outside and are not disposed here.
        textures.values().forEach(Texture::dispose);
        textures.clear();
        placeholderTexture.dispose();
        if (elementMaskPainter != null) {
            elementMaskPainter.dispose();
        }
        if (overlayMaskPainter != null) {
            overlayMaskPainter.dispose();
        }
    }

    /**
     * Everything one overlay draw call needs; the assetName constructor argument is not stored.
     */
    public static class Overlay {
        public final Texture texture;
        public final Texture maskTexture;
        public final RectF bounds;
        public final float rotation;
        public final float overlayOpacity;
        public final BlendMode blendMode;
        public final float foregroundOpacity;
        public final float portraitOpacity;
        public final float fadeBorderPercent;

        public Overlay(String assetName,
                       Texture texture,
                       Texture maskTexture,
                       float overlayOpacity,
                       RectF bounds,
                       float rotation,
                       BlendMode blendMode,
                       float foregroundOpacity,
                       float portraitOpacity,
                       float fadeBorderPercent) {
            this.texture = texture;
            this.maskTexture = maskTexture;
            this.overlayOpacity = overlayOpacity;
            this.bounds = bounds;
            this.rotation = rotation;
            this.blendMode = blendMode;
            this.foregroundOpacity = foregroundOpacity;
            this.portraitOpacity = portraitOpacity;
            this.fadeBorderPercent = fadeBorderPercent;
        }
    }

    public final List<Overlay> createElementOverlays(ElementModel model) {
        // Runs before the empty check, so when the model has no items every cached element texture
        // is released.
        loadTextures(model);

        if (!model.hasItems()) {
            return new ArrayList<>();
        }
        // The mask painter is created and updated only when there are items to draw.
        updateMaskPainter(model);
        List<Overlay> overlays = new ArrayList<>();

        for (int index = 0; index < model.getItems().size(); index++) {
            OverlayItem item = model.getItems().get(index);
            // Bounds come from the model, based on the item image's natural size and the canvas
            // size.
            RectF itemBounds = model.getItemBounds(index, assetLoader.getImageSize(item.getName()), size)
                                           .toAndroidRectF();

            overlays.add(new Overlay(item.getName(),
                                     textures.get(item.getName()),
                                     elementMaskPainter.getTexture(),
                                     item.getOpacity(),
                                     itemBounds,
                                     item.getRotation(),
                                     model.getBlendMode(index),
                                     item.getForegroundOpacity(),
                                     item.getPortraitOpacity(),
                                     0 //always disable fade border mode when using elements
                                     ));
        }
        return overlays;
    }

    /**
     * Returns null when the model has no overlay, so drawAll then draws elements only.
     */
    @Nullable
    public final Overlay createOverlay(OverlayModel overlayModel, RectF contentRect) {
        if (!overlayModel.hasOverlays()) {
            return null;
        }

        // Built with the same parameters as the element mask painter, on first use.
        if (overlayMaskPainter == null) {
            var params = new MaskPainterParams(size,
                                               0.25f,
                                               null,
                                               true,
                                                    false);
            overlayMaskPainter = new MaskPainter(context, params);
        }

        // Strokes are replaced on every call, so the mask always reflects the current model.
        overlayMaskPainter.setStrokes(overlayModel.getBrushStrokes());

        String overlayName = overlayModel.getOverlayName().get();
        String previousOverlayName = this.overlayModel.hasOverlays()
                                             ? this.overlayModel.getOverlayName().get() : null;
        if (!overlayName.equals(previousOverlayName)) {
            Bitmap bitmap = assetLoader.loadBitmap(overlayName);
            placeholderTexture.load(bitmap);
            bitmap.recycle();
        }

        OverlayItem item = overlayModel.getFirstItem().get();
        com.dravelin.common.render.types.RectF overlayRect =
                overlayModel.getOverlayRect(assetLoader.getImageSize(overlayName),
                                            size,
                                            com.dravelin.common.render.types.RectF
                                                    .fromAndroidRectF(contentRect)).get();

        RectF bounds = RectUtil.scaleRect(overlayRect.toAndroidRectF(), 1.04f);
        return new Overlay(overlayName,
                           placeholderTexture,
                           overlayMaskPainter.getTexture(),
                           item.getOpacity(),
                           bounds,
                           item.getRotation(),
                           overlayModel.getBlendMode().get(),
                           item.getForegroundOpacity(),
                           item.getPortraitOpacity(),
                           0.02f);
    }
    /**
     * Draw all the overlays in the elementModel and overlayModel. This method will draw only a
     * single overlay from the OverlayModel.
     *
     * @param elementModel The element to draw.
     * @param overlayModel The overlay model to draw.
     * @param presentationModel The presentation model to pass to the shader.
     */
    public void drawAll(ElementModel elementModel,
                        OverlayModel overlayModel,
                        PresentationModel presentationModel) {
            // Element overlays come first and the model overlay is appended last, so it is drawn
            // on top.
            List<Overlay> overlays = createElementOverlays(elementModel);
            Overlay overlay = createOverlay(overlayModel, presentationModel.getContent().toAndroidRectF());
            if (overlay != null) {
                overlays.add(overlay);
            }
            drawOverlays(overlays, presentationModel);
    }

    /**
     * Expects GL_BLEND already on, as drawOverlays sets it. toModel places the quad in pixels and
     * maskTransform maps the same quad into mask space. The blend Runnable runs before each draw
     * because each overlay may use a different mode, and its id also goes to the shader as a
     * uniform.
     */
    public final void drawOverlay(Overlay overlay, PresentationModel presentationModel) {
        Matrix4f model = createOverlayTransform(overlay.bounds, overlay.rotation);
        Matrix4f mask = createMaskTransform(overlay.bounds, overlay.rotation, size);

        List<Pair<String, Object>> matrices = Lists.newArrayList(
                Pair.create("projection", presentationModel.getProjectionMatrix()),
                Pair.create("toModel", model),
                Pair.create("modelView", presentationModel.getModelViewMatrix()),
                Pair.create("maskTransform", mask),
                Pair.create("overlayOpacity", overlay.overlayOpacity),
                Pair.create("foregroundOpacity", overlay.foregroundOpacity),
                Pair.create("portraitOpacity", overlay.portraitOpacity),
                Pair.create("blendMode", overlay.blendMode.id),
                Pair.create("fadeBorderPercent", overlay.fadeBorderPercent)
        );
        Map<String, Texture> textures = Maps.newHashMap();
        textures.put("overlayTexture", overlay.texture);
        textures.put("overlayMaskTexture", overlay.maskTexture);
        textures.put("skyMaskTexture", skyMaskProvider.getTexture());
        textures.put("saliencyMaskTexture", saliencyMaskProvider.getTexture());
        overlay.blendMode.action.run();
        drawer.draw(GLES20.GL_TRIANGLE_STRIP, 4, matrices, textures);
    }

    /**
     * Draw the overlays provided as argument.
     */
    public void drawOverlays(List<Overlay> overlays, PresentationModel presentationModel) {
        // An empty list returns before any GL state is changed.
        if (overlays.isEmpty()) {
            return;
        }
        // Enable blending and scissor test
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // One scissor rect from the presentation model clips every overlay in the list.
        GLUtils.applyScissor(presentationModel);
        overlays.forEach(o -> drawOverlay(o, presentationModel));
        // Disable scissor test and blending
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Nullable
    public Texture getMaskTexture() {
        // Null until the first element model with items has been drawn.
        return elementMaskPainter != null ? elementMaskPainter.getTexture() : null;
    }

    @Nullable
    public Texture getOverlayMaskTexture() {
        return overlayMaskPainter != null ? overlayMaskPainter.getTexture() : null;
    }

    public final void removeStaleTextures(Set<String> names) {
        // Stale names are collected into a separate set first, since removing from the map while
        // streaming over its keySet would throw ConcurrentModificationException.
        Set<String> filtered = textures.keySet().stream().filter(i -> !names.contains(i))
                                       .collect(Collectors.toSet());
        filtered.forEach(name -> {
            Texture texture = textures.get(name);
            texture.dispose();
            textures.remove(name);
        });
    }

    public final void loadTextures(ElementModel model) {
        Set<String> names = model.getItems().stream()
                                    .map(OverlayItem::getName).collect(Collectors.toSet());
        // Removing before loading leaves the cache holding exactly the current item names.
        removeStaleTextures(names);
        loadMissingTextures(names);
    }

    public final void updateMaskPainter(ElementModel model) {
        if (elementMaskPainter == null) {
            var params = new MaskPainterParams(size,
                                               0.25f,
                                               null,
                                               true,
                                               false);
            elementMaskPainter = new MaskPainter(context, params);
        }
        // Strokes are pushed on every call, even when the painter was just created.
        elementMaskPainter.setStrokes(model.getStrokes());
    }
}
