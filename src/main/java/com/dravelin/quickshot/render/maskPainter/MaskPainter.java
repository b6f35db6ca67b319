/*
 * Keeps a single-channel mask texture in step with a list of brush strokes by painting them
 * through a Painter whose canvas is that texture. The mask starts either from an optional base
 * mask, resized or copied into the mask Mat, or from a cleared texture, and resetPainter returns
 * to that start. updateStrokes is the entry point: it either resets and replays every stroke or,
 * through computeAddedStrokes, paints only what was appended since the last call, then remembers
 * the new list.
 */
package com.dravelin.quickshot.render.maskPainter;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES30;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.render.DisposableResource;
import com.dravelin.common.render.gpu.Fbo;
import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.render.gpu.Vector4;
import com.dravelin.common.render.painter.Brush;
import com.dravelin.common.render.painter.Painter;
import com.dravelin.common.render.painter.PainterParams;
import com.dravelin.common.render.types.PointF;
import com.dravelin.common.render.types.Size;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.BrushStrokeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * DisposableResource that has the task of managing the mask drawing
 */
public class MaskPainter implements DisposableResource {

    public final MaskPainterParams params;
    public final Texture texture;
    /**
     * Owned copy of the base mask at texture size; null when no base mask was given, in which case
     * resets clear the texture instead of reloading it.
     */
    @Nullable public Mat mask;
    /**
     * Last list given to updateStrokes, compared with the next list to find what is new.
     */
    public List<BrushStrokeModel> strokes;
    public Painter painter;
    public final Context context;

    public MaskPainter(@NonNull Context context, @NonNull MaskPainterParams params)
    {
        this.mask = null;
        this.strokes = new ArrayList<>();
        this.context = context;
        // params must be set before createTexture runs, because clearTexture reads this.params to
        // pick the clear colour.
        this.params = params;
        texture = createTexture(params, params.getSourceSize().scaled(params.getMaskRequestedScale()).toSize());
        PainterParams thisParams;
        // The gentle brush uses an outer softness of 0.15 × radius instead of 0.35 × radius; with
        // a 100 px radius that is 15 px against 35 px.
        if (params.isGentleBrush()) {
            thisParams = createPainterParams(0.15f);
        } else {
            thisParams = createPainterParams(0.35f);
        }
        // texture must already be assigned here, since createPainterParams hands it to the painter
        // as its canvas.
        painter = new Painter(thisParams);
    }

    /**
     * Besides returning the texture, this fills the mask field when a base mask exists, so that
     * loadMask can restore it later.
     */
    public final Texture createTexture(@NonNull MaskPainterParams params, Size maskSize) {
        Texture mTexture;
        if (params.getBaseMask() != null) {
            // A base mask of a different size is resized into a new Mat and one of equal size is
            // cloned, so the Mat kept here is separate from the one in params and can be released
            // in dispose.
            if (!Size.of(params.getBaseMask().width(),
                    params.getBaseMask().height())
                    .equals(
                            maskSize)) {
                mask = new Mat();
                Imgproc.resize(params.getBaseMask(),
                        mask,
                        new org.opencv.core.Size(maskSize.width(),
                                maskSize.height()));
            } else {
                mask = params.getBaseMask().clone();
            }
            mTexture = new Texture(Texture.Type.R8Unorm, mask);
        } else {
            // With no base mask the texture starts blank and is cleared to all ones or all zeros,
            // depending on getResetToWhite.
            mTexture = new Texture(maskSize.width(), maskSize.height(), Texture.Type.R8Unorm, true);
            clearTexture(mTexture);
        }
        mTexture.setMinMagFilters(GLES30.GL_LINEAR, GLES30.GL_LINEAR);
        return mTexture;

    }

    public final PainterParams createPainterParams(float brushSizeDiff) {
        Resources res = context.getResources();
        PainterParams painterParams = new PainterParams();
        int radius = res.getDimensionPixelSize(R.dimen.brush_texture_radius);
        float softnessIn = 1.0f;
        // The radius is a pixel dimension resource; the inner softness stays 1 while the outer
        // softness scales with the radius.
        float softnessOut = brushSizeDiff * radius;
        Brush brush = Brush.create(radius, softnessOut, softnessIn);

        // The canvas uses the full source size, while the texture itself may be at the scaled mask
        // size.
        painterParams.setCanvasSize(params.getSourceSize().width(),
                params.getSourceSize().height());
        painterParams.setPaintBrushSize(142.5f);
        painterParams.setEraseBrushSize(142.5f);
        painterParams.setPaintBrush(brush);
        painterParams.setEraseBrush(brush);
        Vector4 opacity = new Vector4(9.0f / 16.0f, 0.0f, 0.0f, 0.0f);

        painterParams.setColors(opacity, new Vector4(9.0f / 16.0f, 0.0f, 0.0f, 0.0f));
        painterParams.setOpacityRange(0.0f, 1.0f);
        painterParams.setAccumulate(false);
        painterParams.setMode(Painter.Mode.PAINT);
        painterParams.setCanvasTexture(texture);

        return painterParams;
    }


    /**
     * Finds what updatedStrokes adds beyond strokes and needs updatedStrokes to be at least as
     * long. For example, with strokes [A, B] and updated [A, B2, C], where B2 is B grown from 4 to
     * 6 points, firstExisting is 1 and the result is [B with points 4..6, C].
     */
    @Nullable
    public final List<BrushStrokeModel> computeAddedStrokes(List<BrushStrokeModel> updatedStrokes) {
        int firstExisting = 0;

        while (firstExisting < strokes.size() && strokes.get(firstExisting).equals(updatedStrokes.get(firstExisting))) {
            firstExisting += 1;
        }

        // Every updated stroke matches a stored one, so null tells updateStrokes to draw nothing.
        if (firstExisting == updatedStrokes.size()) {
            return null;
        }

        List<BrushStrokeModel> addedStrokes = new ArrayList<>();

        int firstNonExisting;
        // The first differing stroke may be the stored one extended with more points; in that case
        // only its new tail is drawn, built from the stored stroke's other settings.
        if (firstExisting < strokes.size() && updatedStrokes.get(firstExisting).continues(strokes.get(firstExisting))) {
            ImmutableList<PointF> partialStroke = updatedStrokes.get(firstExisting).getPoints().subList(strokes.get(firstExisting).getPoints().size(), updatedStrokes.get(firstExisting).getPoints().size());

            BrushStrokeModel.Builder partialStrokeBuilder = strokes.get(firstExisting).toBuilder();

            partialStrokeBuilder.setPoints(partialStroke);

            addedStrokes.add(partialStrokeBuilder.buildChecked());

            firstNonExisting = firstExisting + 1;
        } else {
            firstNonExisting = firstExisting;
        }

        if (firstNonExisting < updatedStrokes.size()) {
            addedStrokes.addAll(updatedStrokes.subList(firstNonExisting, updatedStrokes.size()));
        }
        return addedStrokes;
    }

    public Texture getTexture() {
        // Returns the painter's output rather than the canvas texture field.
        return painter.getOutputTexture();
    }

    @Override
    public void dispose() {
        painter.dispose();
        texture.dispose();
        if (mask != null) {
            mask.release();
        }
    }

    public final void drawStrokes(List<BrushStrokeModel> strokes) {
        for (BrushStrokeModel stroke : strokes) {
            // Each stroke sets its own mode and width, its points are drawn as consecutive
            // start/end pairs, and endStroke closes it before the next stroke.
            painter.setBrushMode(stroke.getMode().getMode());
            painter.setBrushWidth(stroke.getWidth());
            List<PointF> points = stroke.getPoints();
            for (int i = 0; i < points.size(); i+= 2) {

                PointF startPoint = points.get(i);
                PointF endPoint = points.get(i + 1);
                painter.drawSegment(startPoint.toAndroidPointF(), endPoint.toAndroidPointF(), null);
            }
            painter.endStroke();
        }
    }

    public final void resetPainter() {
        // With a base mask, a reset reloads it; without one, it clears the canvas.
        if (mask == null) {
            painter.reset();
            clearTexture(texture);
        } else {
            loadMask();
        }
    }

    public final void clearTexture(Texture texture) {
        // try-with-resources closes the Fbo right after the clear.
        try (Fbo fbo = new Fbo(texture)) {
            fbo.clear(params.getResetToWhite() ? Vector4.ONES : Vector4.ZEROS);
        }
    }

    public final void loadMask() {
        painter.reset();
        // Only reached when a mask exists; requireNonNull makes a missing mask fail here rather
        // than inside load.
        texture.load(Objects.requireNonNull(mask));
    }

    public void setStrokes(@NonNull List<BrushStrokeModel> strokes) {
        updateStrokes(strokes, false);
    }

    public void updateStrokes(@NonNull List<BrushStrokeModel> updatedStrokes, boolean isInvert) {
        List<BrushStrokeModel> addedStrokes;
        // A full replay is needed when nothing was drawn yet, when the list shrank, or when
        // inverting; otherwise only the added part is painted.
        if (strokes.size() == 0 || updatedStrokes.size() < strokes.size() || isInvert) {
            resetPainter();
            addedStrokes = updatedStrokes;
        } else {
            addedStrokes = computeAddedStrokes(updatedStrokes);
        }

        if (addedStrokes != null) {
            drawStrokes(addedStrokes);
        }
        // Keeps the caller's list itself as the base for the next comparison.
        strokes = updatedStrokes;
    }
}
