/*
 * Draws additive glitter particles over an image on the GPU. On each draw, updateFromModel lazily
 * builds a downscaled mask from the image with face regions applied, and a MaskPainter seeded from
 * that mask. It reloads the shard texture when the sparkle id changes, and it regenerates
 * candidate sparkles from the painted mask when the configuration changes or the preview is not
 * playing. setModel then rebuilds the vertex buffer from a density-filtered subset when density or
 * visibility changed, and drawSparkles renders six vertices per kept sparkle. Both generation and
 * filtering reseed the shared random generator, so the results can be repeated.
 */
package com.dravelin.quickshot.render.sparkles;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.renderscript.Matrix4f;
import android.util.Pair;
import android.util.SizeF;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.dravelin.common.render.DisposableObject;
import com.dravelin.common.render.gpu.Buffer;
import com.dravelin.common.render.gpu.DynamicDrawer;
import com.dravelin.common.render.gpu.Fbo;
import com.dravelin.common.render.gpu.GpuStruct;
import com.dravelin.common.render.gpu.GpuStructField;
import com.dravelin.common.render.gpu.Shader;
import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.render.types.Size;
import com.dravelin.common.render.utils.AssetUtils;
import com.dravelin.quickshot.edit.brush.ActiveMask;
import com.dravelin.quickshot.features.SparklesModel;
import com.dravelin.quickshot.render.BlendMode;
import com.dravelin.quickshot.render.PresentationModel;
import com.dravelin.quickshot.render.ResizeProcessor;
import com.dravelin.quickshot.render.ShaderLoader;
import com.dravelin.quickshot.render.face_detection.FaceMaskProvider;
import com.dravelin.quickshot.render.maskPainter.MaskPainter;
import com.dravelin.quickshot.render.maskPainter.MaskPainterParams;
import com.dravelin.quickshot.render.util.GLUtils;
import com.dravelin.quickshot.render.util.ParticlesUtil;
import com.dravelin.quickshot.utils.RandomNumbersGenerator;
import com.dravelin.quickshot.utils.RectUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import timber.log.Timber;

/**
 * Draw the sparkles (glitteringness)
 */
public class SparklesDrawer implements DisposableObject {
    /**
     * Shared by generateSparkles and filterVisibleSparkles. Each reseeds it to 0, so the same
     * inputs always give the same sparkles and the same kept subset.
     */
    public final RandomNumbersGenerator random;
    public Context context;
    public Texture texture;
    public FaceMaskProvider faceMaskProvider;

    public SparklesConfiguration configuration;
    public SparklesModel model;
    public Texture shardTexture;
    public final Shader shader;
    public final DynamicDrawer drawer;

    public final Buffer vertexBuffer = Buffer.create(GLES20.GL_DYNAMIC_DRAW);
    /**
     * Every candidate sparkle, with positions normalized to 0..1 over the mask; rebuildVertices
     * draws only a subset of these.
     */
    public final List<Sparkle> sparkles = new ArrayList<>();
    /**
     * The center around which the unit quad corners are rotated.
     */
    public final PointF origin = new PointF(0.f, 0.f);
    /**
     * Number of sparkles currently in vertexBuffer; the draw uses six times this many vertices.
     * Zero means nothing is drawn.
     */
    public int sparkleCount;

    /**
     * Three 2-float fields per vertex, written by rebuildVertices in exactly this order.
     */
    public static final GpuStruct vertexStruct = new GpuStruct("SPARKLES_VERTEX", Lists.newArrayList(
            new GpuStructField("positionInSource", 2, GLES20.GL_FLOAT, false),
            new GpuStructField("positionInSourceCenter", 2, GLES20.GL_FLOAT, false),
            new GpuStructField("positionInShard", 2, GLES20.GL_FLOAT, false)
    ));

    /**
     * Mask built once from the image by prepareSourceMat and handed to the MaskPainter; it is
     * released in dispose.
     */
    public Mat sourceMat;

    /**
     * Created on the first model that has a sparkle; until then getMaskTexture returns null.
     */
    @Nullable
    public MaskPainter maskPainter = null;

    public SparklesDrawer(Context context, Texture texture, FaceMaskProvider faceMaskProvider) {
        this(new RandomNumbersGenerator(), context, texture, faceMaskProvider);
    }

    /**
     * Loads and compiles both shader sources, then wires the dynamic drawer to vertexBuffer using
     * the vertexStruct layout.
     */
    public SparklesDrawer(@NonNull RandomNumbersGenerator random, Context context, Texture texture,
                          FaceMaskProvider faceMaskProvider)
    {
        Preconditions.checkNotNull(random);
        this.context = context;
        this.texture = texture;
        this.faceMaskProvider = faceMaskProvider;
        String vertexShader = ShaderLoader.readShaderSource("SparklesDrawer.vsh");
        String fragmentShader = ShaderLoader.readShaderSource("SparklesDrawer.fsh");
        shader = new Shader(vertexShader, fragmentShader);
        this.random = random;

        // 1x1 placeholder until a shard asset is loaded into it
        shardTexture = new Texture(1, 1, Texture.Type.RGBA8Unorm, false);

        drawer = new DynamicDrawer(shader, Lists.newArrayList(vertexStruct), Lists.newArrayList(vertexBuffer));
    }

    /**
     * position is in normalized mask coordinates. size is a per-axis fraction. type selects a cell
     * of the shard texture strip. rotation is in radians from the range 0 to 2π.
     */
    public static class Sparkle {
        public final PointF position;
        public final SizeF size;
        public final int type;
        public final float rotation;

        public Sparkle(PointF position, SizeF size, int type, float rotation) {
            this.position = position;
            this.size = size;
            this.type = type;
            this.rotation = rotation;
        }
    }

    /**
     * Each mask pixel independently spawns a sparkle with a probability proportional to its value.
     * Each pixel uses one random draw, plus three more when it spawns, so the sequence depends on
     * the whole mask.
     */
    public void generateSparkles(SparklesConfiguration configuration, Mat mask,
                                 float densityScale) {
        sparkles.clear();

        final int width = mask.width();
        final int height = mask.height();

        // Reads one byte per pixel, which relies on the single-channel 8-bit type that
        // setConfiguration checks.
        final byte[] maskBytes = new byte[width * height];
        mask.get(0, 0, maskBytes);
        final float maxDim = Math.max(width, height);
        // Per-axis factors from dividing by the longer side. For example, a 400x200 mask gives
        // SizeF(0.5, 1.0).
        final SizeF widthHeight = new SizeF(height / maxDim, width / maxDim);

        densityScale *= configuration.getDensity();

        random.setSeed(0);

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // In order to avoid generating sparkles based on the native mask's value,
                // This check should be made against the scaled-to-UI value.
                final int maskValue = Byte.toUnsignedInt(maskBytes[y * width + x]);
                // The test passes when the scaled value exceeds a uniform integer from 0 to 255.
                // With maskValue 255 and densityScale 0.5, the product 127.5 beats the draws 0 to
                // 127, a 50% chance. A zero pixel never spawns.
                if (maskValue * densityScale > random.nextInt(256)) {
                    // Pixel (x, y) maps to its top-left corner in 0..1 space, so pixel (0, 0)
                    // gives (0, 0).
                    final PointF position = new PointF(x / (float) width, y / (float) height);

                    final float size = random.nextFloatInRange(
                            configuration.getMinSize(), configuration.getMaxSize());
                    final SizeF scaledWidthHeight = new SizeF(
                            widthHeight.getWidth() * size, widthHeight.getHeight() * size);

                    // A type index from 0 to typeCount - 1, used by rebuildVertices to pick the
                    // texture cell.
                    final int type = random.nextInt(configuration.getTypeCount());
                    final float rotation = random.nextFloatInRange(0f, (float) (2 * Math.PI));

                    sparkles.add(new Sparkle(position, scaledWidthHeight, type, rotation));
                }
            }
        }
    }

    /**
     * Mask type 0 is OpenCV's CV_8UC1. The density scale, computed by ParticlesUtil from the mask
     * size and texture size, is combined with the configured density. The vertex rebuild stays
     * empty until a model with a sparkle is set.
     */
    public final void setConfiguration(@NonNull SparklesConfiguration configuration,
                                       Mat mask, Size textureSize) {
        Preconditions.checkNotNull(configuration);
        Preconditions.checkNotNull(mask);
        Preconditions.checkArgument(mask.type() == 0);

        this.configuration = configuration;
        generateSparkles(configuration, mask,
                ParticlesUtil.computeDensityScale(
                        Size.of(mask.width(), mask.height()), textureSize));
        rebuildVertices();
    }

    /**
     * The key must match the sampler name in the sparkles shader.
     */
    public final Map<String, Texture> createTextureMap(Texture shardTexture) {
        Map<String, Texture> textures = Maps.newHashMap();
        textures.put("shardTexture", shardTexture);
        return textures;
    }

    public final List<Pair<String, Object>> createUniforms
            (PresentationModel presentationModel, ActiveMask activeMask) {
        // Scales by the image size in pixels so that the normalized 0..1 vertex positions land on
        // image pixels before modelView and projection apply.
        Matrix4f scaleMatrix = new Matrix4f();
        scaleMatrix.loadScale(
                texture.getSize().width(), texture.getSize().height(), 1);

        return Lists.newArrayList(
                new Pair<>("scale", scaleMatrix),
                new Pair<String, Object>("modelView", presentationModel.getModelViewMatrix()),
                new Pair<String, Object>("projection", presentationModel.getProjectionMatrix()),
                new Pair<String, Object>("size", model.getSize()),
                new Pair<String, Object>("opacity", model.getOpacity()));
    }

    @Override
    public void dispose() {
        // GPU objects are always released, while sourceMat and maskPainter exist only if a sparkle
        // model was ever applied.
        vertexBuffer.dispose();
        shader.dispose();

        if (sourceMat != null) {
            sourceMat.release();
        }

        shardTexture.dispose();
        drawer.dispose();

        if (maskPainter != null) {
            maskPainter.dispose();
        }
    }

    public final void rebuildVertices() {
        // Reset first, so an early return leaves nothing to draw instead of stale vertices.
        sparkleCount = 0;

        if (!isReady()) {
            return;
        }

        final List<Sparkle> filteredSparkles = filterVisibleSparkles();
        sparkleCount = filteredSparkles.size();

        if (sparkleCount == 0) {
            return;
        }

        // Six vertices per sparkle times the floats per vertex. For example, with a 24-byte struct
        // and 10 sparkles, that is 6 × 10 × 6 = 360 floats.
        final float[] vertices = new float[
                vertexStruct.getSizeInBytes() / Float.BYTES * sparkleCount * 6];
        // The shard texture is treated as typeCount equal cells along v. With typeCount 4,
        // typeSize is 0.25, and type 2 starts at left 0.5.
        final float typeSize = 1.f / configuration.getTypeCount();

        int cursor = 0;
        for (Sparkle sparkle : filteredSparkles) {
            // offset of this particle type's area within the shard texture
            final float left = sparkle.type * typeSize;

            // Two triangles per quad: corners 0, 1, 2 are bottom left, bottom right, top right,
            // and corners 3, 4, 5 are bottom left, top right, top left.
            for (int i = 0; i < 6; ++i) {
                PointF destination = new PointF();
                switch (i % 6) {
                    case 0:
                    case 3:
                        // bottom left
                        destination = new PointF(-0.5f, -0.5f);
                        break;
                    case 1:
                        // bottom right
                        destination = new PointF(0.5f, -0.5f);
                        break;
                    case 2:
                    case 4:
                        // top right
                        destination = new PointF(0.5f, 0.5f);
                        break;
                    case 5:
                        // top left
                        destination = new PointF(-0.5f, 0.5f);
                        break;
                }

                // Rotate corner around shard's center by the shard's rotation
                PointF rotatedDestination = RectUtil.rotatePoint(destination, origin, sparkle.rotation);

                // Scale and translate
                float targetX = sparkle.position.x + rotatedDestination.x * sparkle.size.getWidth();
                // The rotated unit corner is stretched by the sparkle's per-axis size and then
                // offset to its position.
                float targetY = sparkle.position.y + rotatedDestination.y * sparkle.size.getHeight();

                vertices[cursor++] = targetX;
                vertices[cursor++] = targetY;
                // All six vertices carry the same center, filling the positionInSourceCenter
                // field.
                vertices[cursor++] = sparkle.position.x;
                vertices[cursor++] = sparkle.position.y;
                // Texture coordinates use the unrotated corner, so the image turns with the quad.
                // u spans 0..1, and v is squeezed into the type's cell: a top corner with type 2
                // of 4 gives 1 × 0.25 + 0.5 = 0.75.
                vertices[cursor++] = destination.x + 0.5f;
                vertices[cursor++] = (destination.y + 0.5f) * typeSize + left;
            }

        }

        vertexBuffer.setData(vertices);
    }

    /**
     * Turns blending and scissoring on, clipped to the presentation model, and sets additive
     * blending. Both are disabled again afterwards, whatever their state was before.
     */
    public final void drawSparkles(Texture shardTexture,
                                   PresentationModel presentationModel, ActiveMask activeMask) {
        List<Pair<String, Object>> uniforms = createUniforms
                (presentationModel, activeMask);
        Map<String, Texture> textures = createTextureMap(shardTexture);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLUtils.applyScissor(presentationModel);

        BlendMode.ADD.action.run();

        drawer.draw(GLES20.GL_TRIANGLES, 6 * sparkleCount, uniforms,
                textures);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void draw(PresentationModel presentationModel, SparklesModel model, ActiveMask activeMask, boolean isPreviewPlaying) {
        // Runs first so the buffers reflect this model before the readiness and count checks.
        updateFromModel(model, isPreviewPlaying);
        if (!isReady() || sparkleCount == 0) {
            return;
        }
        drawSparkles(shardTexture, presentationModel, activeMask);
    }

    /**
     * Each sparkle is kept when the model density beats its random draw. Reseeding gives each list
     * index the same draw every time, so raising the density from 0.3 to 0.6 keeps every sparkle
     * that was kept before and adds more.
     */
    public final List<Sparkle> filterVisibleSparkles() {
        /*
         * Reseed so that the inclusion of each particle is predictably pseudo-random
         */
        random.setSeed(0L);
        return sparkles.stream()
                .filter(sparkle -> model.getDensity() > random.nextFloatInRange(0.f, 1.f))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @Nullable
    public Texture getMaskTexture() {
        if (maskPainter != null) {
            return maskPainter.getTexture();
        }
        return null;
    }

    /**
     * Builds the particle mask from the downscaled image and applies each detected face mask at
     * value 127.5 within its face box. The downscaled image is released, and only the mask is
     * kept.
     */
    public final void prepareSourceMat(Texture texture) {
        final Mat sourceMatDownscaled = getDownscaledMat(texture);

        Mat mask = ParticlesUtil.createMaskFromImage(sourceMatDownscaled);
        List<FaceMaskProvider.FaceMask> faceMasks = faceMaskProvider.detectFaceMasks(sourceMatDownscaled);
        for (FaceMaskProvider.FaceMask faceMask : faceMasks) {
            ParticlesUtil.applyParticleMask(mask, faceMask.getFaceMat(),
                    127.5F, faceMask.getFaceBox());
        }
        sourceMat = mask;

        sourceMatDownscaled.release();
    }

    public final Mat getDownscaledMat(Texture texture) {
        final Mat sourceMatDownscaled;
        // Downscales only when both sides exceed 500: a 2000x1000 image becomes 500x250, while a
        // 2000x400 image is read at full size. The temporary GPU objects are disposed here, and
        // the caller owns the returned Mat.
        if (texture.getSize().width() > 500
                && texture.getSize().height() > 500) {
            final int width = texture.getSize().width() / 4;
            final int height = texture.getSize().height() / 4;

            final ResizeProcessor processor = new ResizeProcessor(texture);
            final Texture textureDownscaled = new Texture(width, height, texture.getType(), true);
            final Fbo fbo = new Fbo(textureDownscaled);
            fbo.bind();
            processor.draw();
            fbo.unbind();
            sourceMatDownscaled = textureDownscaled.toMat();

            processor.dispose();
            textureDownscaled.dispose();
            fbo.dispose();
        } else {
            sourceMatDownscaled = texture.toMat();
        }
        return sourceMatDownscaled;
    }

    public final void ensureMaskPainter() {
        // Relies on sourceMat already being set, which updateFromModel guarantees by calling
        // ensureSourceMat first.
        if (maskPainter == null) {
            final MaskPainterParams params = new MaskPainterParams(
                    texture.getSize(), 0.25F,
                    sourceMat, false,
                    true);

            maskPainter = new MaskPainter(context, params);
        }
    }

    public final void ensureSourceMat() {
        if (sourceMat == null) {
            prepareSourceMat(texture);
        }
    }

    public final boolean hasConfigChanged(SparklesModel model, SparklesModel prevModel) {
        // A missing previous model counts as a change, so the first model always generates
        // sparkles.
        return prevModel == null || !Objects.equals(prevModel.getConfiguration(),
                model.getConfiguration());
    }

    public final boolean isReady() {
        // Needs both a generated configuration and a current model that has a sparkle.
        return this.configuration != null && model != null && model.hasSparkle();
    }

    public final boolean hasAssetChanged(SparklesModel model, SparklesModel prevModel) {
        // A missing previous model counts as a change, so the first model always loads its shard.
        return prevModel == null || !Objects.equals(prevModel.getSparkleId(), model.getSparkleId());
    }

    /**
     * The order matters here. The source mask must exist before the painter, strokes are set
     * before the painted mask is read back, and prevModel is captured before setModel replaces it.
     * While the preview plays, sparkles are regenerated only on configuration changes; otherwise
     * they are regenerated on every call.
     */
    public final void updateFromModel(SparklesModel model, boolean isPreviewPlaying) {
        if (model.hasSparkle()) {
            ensureSourceMat();
            ensureMaskPainter();

            maskPainter.setStrokes(model.getStrokes());

            final SparklesModel prevModel = this.model;
            if (hasAssetChanged(model, prevModel)) {
                loadShardTexture(model);
            }
            if (hasConfigChanged(model, prevModel) || !isPreviewPlaying) {
                final Mat mask = maskPainter.getTexture().toMat();
                try {
                    setConfiguration(model.getConfiguration(), mask,
                            texture.getSize());
                } finally {
                    // The read-back Mat is released even if setConfiguration throws.
                    mask.release();
                }
            }
        }

        // Called even when the model has no sparkle, so a visibility change still triggers a
        // rebuild, which then leaves sparkleCount at 0.
        setModel(model);
    }

    /**
     * The asset is converted from BGRA to RGBA before upload, and the previous contents are
     * replaced once the asset decodes.
     */
    public final void loadShardTexture(@NonNull SparklesModel model) {
        // If decoding throws IOException, the failure is logged and the previous shard contents
        // stay in place; before the first successful load, that is the 1x1 texture.
        Mat rawShardMat = null;
        try {
            rawShardMat = AssetUtils.decodeImage(context, model.getAssetPath());
        } catch (IOException e) {
            Timber.d(e, "sparkle asset load failed.");
            return;
        }

        Mat bufferMat = new Mat();
        Imgproc.cvtColor(rawShardMat, bufferMat, Imgproc.COLOR_BGRA2RGBA);

        shardTexture.loadFromMat(bufferMat);
        rawShardMat.release();
        bufferMat.release();

        // Mipmaps are generated after every upload so that the mipmapped minification filter
        // samples the new contents.
        shardTexture.generateMipmaps();
        shardTexture.setMinMagFilters(GLES20.GL_NEAREST_MIPMAP_LINEAR, GLES20.GL_LINEAR);
    }

    public void setModel(@NonNull SparklesModel model) {
        Preconditions.checkNotNull(model);

        SparklesModel prevModel = this.model;

        // The first model counts as changed for both flags. A density change alters the kept
        // subset, and a visibility change alters isReady, so either one needs rebuilt vertices.
        boolean densityChanged = !(prevModel != null &&
                Objects.equals(prevModel.getDensity(), model.getDensity()));
        boolean visibilityChanged = !(prevModel != null &&
                Objects.equals(prevModel.hasSparkle(), model.hasSparkle()));

        this.model = model;

        if (densityChanged || visibilityChanged) {
            rebuildVertices();
        }
    }
}
