/*
 * Draws a mask texture as one alpha-blended quad, using a PresentationModel's projection and
 * model-view matrices to place it. The constructor builds the shader, drawer and vertex buffer, so
 * it and draw both need a current GL context. The quad's vertices are cached in buffer and rebuilt
 * only when the model's content rect differs from the last one used, and dispose releases the GL
 * objects.
 */
package com.dravelin.quickshot.render;

import android.opengl.GLES20;
import android.util.Pair;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.dravelin.common.render.DisposableObject;
import com.dravelin.common.render.gpu.Buffer;
import com.dravelin.common.render.gpu.DynamicDrawer;
import com.dravelin.common.render.gpu.Shader;
import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.render.types.Size;
import com.dravelin.quickshot.render.util.GLStructsRepository;
import com.dravelin.quickshot.render.util.GLUtils;

import java.util.List;
import java.util.Map;

/**
 * Draw a mask according to a PresentationModel to determine how to project and scale the mask
 */
public class MaskDrawer implements DisposableObject {
    public final DynamicDrawer drawer;
    public final Buffer buffer;
    /**
     * The model whose content rect last filled buffer; null until the first draw, which forces the
     * first upload.
     */
    public PresentationModel previousModel = null;
    public final Size size;

    public MaskDrawer(Size size) {
        this.size = size;
        buffer = Buffer.create(GLES20.GL_STATIC_DRAW);

        String vertex = ShaderLoader.readShaderSource("MaskDrawer.vsh");
        String fragment = ShaderLoader.readShaderSource("MaskDrawer.fsh");
        Shader shader = new Shader(vertex, fragment);

        drawer = new DynamicDrawer(
                shader,
                Lists.newArrayList(GLStructsRepository.PASS_THROUGH_STRUCT),
                Lists.newArrayList(buffer));
    }

    public void draw(Texture texture, PresentationModel model) {

        List<Pair<String, Object>> matrices = Lists.newArrayList(
                Pair.create("projection", model.getProjectionMatrix()),
                Pair.create("modelView", model.getModelViewMatrix()));

        Map<String, Texture> textures = Maps.newHashMap();
        textures.put("maskTexture", texture);

        // Vertices are rebuilt only when the content rect changes
        if (previousModel == null || !previousModel.getContent().equals(model.getContent())) {
            GLUtils.putQuadVertices(buffer, model.getContent().toAndroidRectF(), size);
            // Only this model is kept, so a later model with the same content rect but different
            // matrices reuses the vertices; the matrices themselves are read fresh on every draw.
            previousModel = model;
        }
        // GL_BLEND is enabled just for this draw and disabled afterwards, whatever its state was
        // before.
        GLES20.glEnable(GLES20.GL_BLEND);
        BlendMode.ALPHA.action.run();
        // Four vertices in a triangle strip form the quad written by putQuadVertices.
        drawer.draw(GLES20.GL_TRIANGLE_STRIP, 4, matrices, textures);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void dispose() {
        drawer.dispose();
        buffer.dispose();
    }
}
