package com.dravelin.quickshot.filters;

import android.opengl.GLES20;

import com.google.common.base.Preconditions;
import com.dravelin.common.render.gpu.Fbo;
import com.dravelin.common.render.gpu.Shader;
import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.render.gpu.TexturedRect;
import com.dravelin.common.render.types.Size;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedSet;

/**
 * Performs a shader-based filtering process using a separable filter operation.
 */
public class SeparableFilter {
    public Shader shader;
    public Optional<IterationStartedCallback> iterationCallback = Optional.empty();

    public SeparableFilter(Shader shader) {
        this.shader = shader;
    }

    public SeparableFilter(Shader shader, IterationStartedCallback callback) {
        this.shader = shader;
        this.iterationCallback = Optional.of(callback);
    }

    /**
     * Filters the texture into a square output of {@code sigma} by {@code sigma}.
     *
     * @param texture the input texture.
     * @param sigma side length of the filtered output.
     * @param outputIterationsHint which iterations should be copied to output textures list of
     *                             filtered images.
     * @return filtered images, once per entry in outputIterationsHint.
     */
    public List<Texture> filterByScale(Texture texture,
                                float sigma,
                                SortedSet<Integer> outputIterationsHint) {
        // sigma is truncated toward zero, so 12.7 gives a 12 by 12 output.
        return filterIterations(
                texture,
                Size.of((int)sigma, (int)sigma),
                outputIterationsHint);
    }

    /**
     * Runs alternating horizontal and vertical passes, two per iteration.
     *
     * @param texture the input texture.
     * @param sigmaLike size of the filtered output.
     * @param outputIterationsHint iterations whose result should be returned
     * @return a list of filtered images, once per entry in the outputIterationsHint
     */
    public List<Texture> filterIterations(Texture texture,
                                   Size sigmaLike,
                                   SortedSet<Integer> outputIterationsHint) {
        // Iterations are counted from 1. The set must be non-empty and its smallest entry
        // positive.
        Preconditions.checkArgument(outputIterationsHint.size() > 0,
                "Must provide non-empty outputIterations list");
        Preconditions.checkArgument(outputIterationsHint.first() > 0, "All iterations must be positive");

        // The unprocessed input is bound only when the shader declares an originalTexture uniform.
        boolean useOriginalTexture = shader.getUniformNames().contains("originalTexture");
        // Each iteration is a horizontal pass followed by a vertical pass, so the largest
        // requested iteration sets the pass count. For example, {1, 3} runs 6 passes and returns 2
        // textures.
        int numberOfIterations = outputIterationsHint.last();

        List<Texture> outputIterations = new ArrayList<>();

        Map<String, Texture> outputs = new HashMap<>();
        if (useOriginalTexture)
            outputs.put("originalTexture", texture);

        outputs.put("processedTexture", texture);

        TexturedRect rect = new TexturedRect(outputs, "processedTexture", shader);

        int inputWidth = texture.getWidth();
        int width = sigmaLike.width();
        int height = sigmaLike.height();

        // Both ping-pong targets have the output size, not the input size.
        Texture kernel1 = new Texture(width, height,
                texture.getFormat(), true);
        kernel1.setMinMagFilters(GLES20.GL_NEAREST, GLES20.GL_NEAREST);
        Texture kernel2 = new Texture(width, height,
                texture.getFormat(), true);
        kernel2.setMinMagFilters(GLES20.GL_NEAREST, GLES20.GL_NEAREST);

        Fbo[] iterations = new Fbo[]{new Fbo(kernel1), new Fbo(kernel2)};

        // The last result is handed out as is, so it must not be disposed.
        boolean lastIterationReturned = false;

        for (int i = 0; i < 2 * numberOfIterations; i++) {
            int finalI = i;
            // The callback gets the pass index, 0 to 2N-1, not the iteration number.
            iterationCallback.ifPresent(x -> x.onIterationStarted(
                    shader,
                    finalI,
                    texture.getSize(),
                    sigmaLike));
            boolean horizontalIteration = i % 2 == 0;
            boolean verticalIteration = !horizontalIteration;

            // Ping-pong between the two buffers.
            int old = horizontalIteration ? 1 : 0;
            // Horizontal passes write kernel1 and vertical passes read kernel1 and write kernel2,
            // so every finished iteration ends in kernel2. Pass 0 reads the input instead of a
            // buffer.
            int next = old ^ 1;

            // Only the first pass samples the input texture, so its texel step uses the input
            // width. With an input 1024 wide and an output 64 wide, pass 0 steps 1/1024 and pass 2
            // steps 1/64. Vertical passes always read a buffer, so they use the output height.
            int realRectWidth = i == 0
                    ? inputWidth
                    : width;

            float currentGaussianWidthOffset = horizontalIteration
                    ? 1.0f / realRectWidth
                    : 0;
            float currentGaussianHeightOffset = verticalIteration
                    ? 1.0f / height
                    : 0;

            shader.setUniform("texelWidthOffset", currentGaussianWidthOffset);
            shader.setUniform("texelHeightOffset", currentGaussianHeightOffset);
            outputs.put("processedTexture", i == 0
                    ? texture
                    : iterations[old].getTexture());

            rect.setTextures(outputs, "processedTexture");

            iterations[next].bind();
            // write to the opposite texture.
            rect.draw();
            iterations[next].unbind();

            // i / 2 + 1 is the 1-based iteration just finished; for example, pass 5 completes
            // iteration 3.
            if (verticalIteration && outputIterationsHint.contains(i / 2 + 1)) {
                boolean isLast = i == 2 * numberOfIterations - 1;
                // Later vertical passes overwrite kernel2, so earlier results are copied. The
                // final result is handed over without a copy, and the caller owns every returned
                // texture.
                Texture outputTexture = isLast ? kernel2 : kernel2.copy();
                if (isLast) {
                    lastIterationReturned = true;
                }
                outputIterations.add(outputTexture);
            }
        }
        rect.dispose();
        for (Fbo iteration : iterations) {
            iteration.dispose();
        }
        // kernel1 is only scratch space and is always released here.
        kernel1.dispose();
        if (!lastIterationReturned) kernel2.dispose();

        return outputIterations;
    }

    /**
     * Called before each filter pass.
     */
    public interface IterationStartedCallback {
        /**
         * iteration is the pass index, and even values are horizontal passes.
         */
        void onIterationStarted(Shader shader,
                                int iteration,
                                Size textureSize,
                                Size outputSize);
    }
}
