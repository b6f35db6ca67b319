/*
 * Each constant pairs an integer id, which OverlaysDrawer sends to its shader as the "blendMode"
 * uniform, with a Runnable that sets the GL blend equation and factors. The Runnables don't enable
 * GL_BLEND; callers must do that first. Every mode except ADD sets the alpha factors to ZERO and
 * ONE, so the destination alpha is left unchanged.
 */
package com.dravelin.quickshot.render;

import android.opengl.GLES20;

public enum  BlendMode {
    SCREEN(0, () -> {
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        // Screen: result colour = src + dst × (1 − src).
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE,
                           GLES20.GL_ONE_MINUS_SRC_COLOR,
                           GLES20.GL_ZERO,
                           GLES20.GL_ONE);
    }),
    ALPHA(1, () -> {
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        // Straight-alpha "over": colour = src × srcAlpha + dst × (1 − srcAlpha).
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA,
                           GLES20.GL_ONE_MINUS_SRC_ALPHA,
                           GLES20.GL_ZERO,
                           GLES20.GL_ONE);
    }),
    MULTIPLY(2, () -> {
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        // Multiply: colour = dst × src.
        GLES20.glBlendFuncSeparate(GLES20.GL_ZERO,
                           GLES20.GL_SRC_COLOR,
                           GLES20.GL_ZERO,
                           GLES20.GL_ONE);
    }),
    ADD(3, () -> {
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        // Uses a single blend function for all channels, so here alpha is summed as well as
        // colour.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
    }),
    NORMAL(4, () -> {
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        // Premultiplied-alpha "over": colour = src + dst × (1 − srcAlpha).
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE,
                                   GLES20.GL_ONE_MINUS_SRC_ALPHA,
                                   GLES20.GL_ZERO,
                                   GLES20.GL_ONE);
    });

    public final int id;
    public final Runnable action;

    BlendMode(int id, Runnable action) {
        this.id = id;
        this.action = action;
    }
}
