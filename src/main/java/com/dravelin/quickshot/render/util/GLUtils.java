/*
 * GL helpers: one fills a buffer with a textured quad for a pixel rectangle, the other sets the
 * scissor box to the presentation model's content area.
 */
package com.dravelin.quickshot.render.util;

import android.graphics.RectF;
import android.opengl.GLES20;

import com.dravelin.common.render.gpu.Buffer;
import com.dravelin.common.render.types.Size;
import com.dravelin.quickshot.render.PresentationModel;

public class GLUtils {

    /**
     * Writes four vertices of four floats (x, y, u, v); texture coordinates are positions divided
     * by the pixel size, so left 100 in a 400-wide size gives u 0.25.
     */
    public static void putQuadVertices(Buffer buffer, RectF rect, Size sizeInPx) {
        float left = rect.left, right = rect.right;
        float top = rect.top, bottom = rect.bottom;
        float[] values = {
                // Position (x, y)        TexCoords (u, v)
                left, top, left / sizeInPx.width(), top / sizeInPx.height(),
                right, top, right / sizeInPx.width(), top / sizeInPx.height(),
                left, bottom, left / sizeInPx.width(), bottom / sizeInPx.height(),
                right, bottom, right / sizeInPx.width(), bottom / sizeInPx.height()
        };
        buffer.setData(values);
    }

    public static void applyScissor(PresentationModel presentationModel) {
        final RectF rect = presentationModel.getViewportContent().toAndroidRectF();
        // GL window coordinates start at the bottom left, so the rectangle is flipped: viewport
        // height 1000 and rect bottom 800 give y 200.
        final int top = Math.round(presentationModel.getViewport().height() - rect.bottom);
        GLES20.glScissor(
                Math.round(rect.left),
                top,
                Math.round(rect.width()),
                Math.round(rect.height())
        );
    }
}
