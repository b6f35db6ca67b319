/*
 * Converts touch gestures into moves and resizes of a crop rectangle kept in image coordinates. A
 * combined stream of navigation models, edit states and the decoded bitmap bounds feeds
 * initBounds, updateNavigation and applyEditState in that order. These set the image size, the
 * zoom-dependent minimum crop size, and the rectangle from the session's crop model. onDown picks
 * which edges a gesture controls; scroll and scale gestures then move or resize the rectangle
 * within the fixed aspect ratio, if any, and the image bounds. Each change is emitted on
 * cropRectSubject, while resultConsumer receives the crop model's saved rectangle in view space.
 */
package com.dravelin.quickshot.edit.crop;

import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.dravelin.common.render.ltview.NavigationModel;
import com.dravelin.common.render.types.SizeF;
import com.dravelin.common.utils.math.MathUtils;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.edit.gestures.EditGestureListener;
import com.dravelin.quickshot.edit.gestures.ScrollMotionData;
import com.dravelin.quickshot.edit.ui_model.CropUiModel;
import com.dravelin.quickshot.features.CropModel;
import com.dravelin.quickshot.state.EditState;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.function.Consumer;

import timber.log.Timber;

/**
 * This class converts UI gestures to crop operations.
 *
 * The crop rectangle is kept in sync with the {@link CropModel} of the {@link EditState}, and the
 * resulting crop UI model is passed to the result consumer.
 */
public class CropController implements EditGestureListener {
    public final Consumer<CropUiModel> resultConsumer;
    public final BehaviorSubject<RectF> cropRectSubject;
    public final CompositeDisposable disposables;
    /**
     * Minimum crop side in view pixels from resources; updateMinSize converts it to image units.
     */
    public final float minSize;
    /**
     * Edges chosen by the last onDown; moveCrop uses them to translate, resize a corner or edge,
     * or ignore the scroll.
     */
    public final Edges edges = new Edges();

    /**
     * Image size taken once from the first decoded bounds; translations and resizes are clamped to
     * the range 0 to these values.
     */
    public float imageWidth;
    public float imageHeight;

    /**
     * Minimum crop size in image units, recomputed on zoom and ratio changes.
     */
    @Nullable
    public SizeF cropSize;
    @Nullable
    public RectF imageBounds;
    @Nullable
    public NavigationModel navigationModel;

    /**
     * Set by applyEditState from whether the crop tool is active; gestures are accepted only while
     * it is true.
     */
    public boolean isCropActive = false;
    /**
     * The crop rectangle in image coordinates, mutated in place by every gesture.
     */
    public final RectF cropRect = new RectF();

    /**
     * Fixed width-to-height ratio, or 0 for free-form cropping.
     */
    public float aspectRatio;
    /**
     * Rotation of the last applied crop model, kept to detect rotation changes.
     */
    public int rotation;

    public CropController(Observable<NavigationModel> navigationModelObservable,
                          Observable<EditState> editStateObservable,
                          Single<RectF> decodedBitmapBounds,
                          Consumer<CropUiModel> resultConsumer,
                          Resources resources) {
        disposables = new CompositeDisposable();
        cropRectSubject = BehaviorSubject.create();
        minSize = resources.getDimension(R.dimen.crop_min_size);

        this.resultConsumer = resultConsumer;

        // Runs once a valid navigation model, an edit state and the decoded bounds are all
        // available, then again on each new navigation model or edit state; navigation models that
        // fail isValid are dropped.
        disposables.add(Observable.combineLatest(
                navigationModelObservable.filter(NavigationModel::isValid),
                editStateObservable,
                decodedBitmapBounds.toObservable(),
                CropUpdatingInputs::new)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(u ->
                {
                    var navigationModel = u.navigationModel;
                    var editState = u.editState;
                    // Bounds come first so that updateNavigation can compare against them and
                    // centering can use the image size. Navigation comes next, so the minimum crop
                    // size exists before applyEditState uses it.
                    initBounds(u.cropRect);
                    updateNavigation(navigationModel);
                    applyEditState(editState);
                }));
    }

    @Override
    public void clear() {
        disposables.dispose();
    }

    @Override
    public boolean isEnabled() {
        return this.isCropActive;
    }

    @Override
    public void onDown(PointF currentPoint) {
        selectEdges(currentPoint.x, currentPoint.y);
    }

    @Override
    public void onScale(float factor) {
        scaleCrop(factor);
    }

    @Override
    public void onScrollMotion(ScrollMotionData scrollMotionData) {
        moveCrop(-scrollMotionData.getDistanceX(),
                -scrollMotionData.getDistanceY());
    }

    public Observable<RectF> observeCropRect() {
        return cropRectSubject;
    }

    /**
     * Rounds the rectangle's coordinates down.
     */
    public final RectF floorRect(RectF rect) {
        // Each coordinate is floored on its own; for example, 10.7 becomes 10 and -0.5 becomes -1.
        return new RectF((float) Math.floor(rect.left), (float) Math.floor(rect.top),
                (float) Math.floor(rect.right), (float) Math.floor(rect.bottom));
    }

    /**
     * Selects the crop edges to manipulate, based on a touch point in view coordinates:
     * a corner, a single edge, all edges when touching inside the crop rectangle, or none.
     */
    public void selectEdges(float x, float y) {
        var c = new PointF();
        navigationModel.viewToImage(x, y, c);
        // The grab zone is a third of the smaller side of the minimum crop size, for example 20
        // for a 90 by 60 minimum; corners are tested first, so they win where zones overlap.
        final var thickness = Math.min(cropSize.height(), cropSize.width()) * (1.0f / 3);

        // Corners
        if (chebyshevDistance(c, cropRect.left, cropRect.top) < thickness) {
            // Chebyshev distance makes each corner zone a square of half-side thickness around the
            // corner.
            edges.setEdges(true, true, false, false);
        } else if (chebyshevDistance(c, cropRect.right, cropRect.top) < thickness) {
            edges.setEdges(false, true, true, false);
        } else if (chebyshevDistance(c, cropRect.left, cropRect.bottom) < thickness) {
            edges.setEdges(true, false, false, true);
        } else if (chebyshevDistance(c, cropRect.right, cropRect.bottom) < thickness) {
            edges.setEdges(false, false, true, true);
        } else if (horizontalDistance(c, cropRect.left) < thickness) {
            // Edge bands test one axis only, so the left band covers every y, even beyond the
            // rectangle's top and bottom.
            edges.setEdges(true, false, false, false);
        } else if (horizontalDistance(c, cropRect.right) < thickness) {
            edges.setEdges(false, false, true, false);
        } else if (verticalDistance(c, cropRect.top) < thickness) {
            edges.setEdges(false, true, false, false);
        } else if (verticalDistance(c, cropRect.bottom) < thickness) {
            edges.setEdges(false, false, false, true);
        } else if (cropRect.contains(c.x, c.y)) {
            // Center
            edges.setEdges(true, true, true, true);
        } else {
            // A touch outside every zone and outside the rectangle selects nothing, so the
            // following scrolls do nothing.
            edges.setEdges(false, false, false, false);
        }
    }

    public final double chebyshevDistance(PointF c, float x, float y) {
        return Math.max(Math.abs(c.x - x), Math.abs(c.y - y));
    }

    public final double horizontalDistance(PointF c, float left) {
        return Math.abs(c.x - left);
    }

    public final double verticalDistance(PointF c, float bottom) {
        return Math.abs(c.y - bottom);
    }

    /**
     * Moves or resizes the crop window by a scrolled number of pixels in screen coordinates.
     *
     * @param dx x distance in pixels
     * @param dy y distance in pixels
     */
    public void moveCrop(float dx, float dy) {
        if (edges.isNone()) {
            return;
        }

        // Under a fixed ratio, one edge cannot move alone without changing the ratio, so such
        // drags are ignored.
        if (edges.isSingleEdge() && aspectRatio != 0) {
            return;
        }

        // Counter-rotate the scroll movement to match with the image rotation.
        for (int i = 0; i < navigationModel.rotation; ++i) {
            // Each pass turns the delta a quarter turn, from (dx, dy) to (dy, -dx), once per unit
            // of navigationModel.rotation; one pass maps (5, 0) to (0, -5).
            final var t = dx;
            dx = dy;
            dy = -t;
        }

        // Convert the canvas delta into image delta
        dx = dx / navigationModel.scale();
        // At scale 2, a 10-pixel drag moves the rectangle 5 image pixels.
        dy = dy / navigationModel.scale();

        float left;
        float top;
        float right;
        float bottom;

        if (edges.allEdges()) {
            // this is a movement
            left = MathUtils.clampFloat(dx, -cropRect.left, imageWidth - cropRect.right);
            top = MathUtils.clampFloat(dy, -cropRect.top, imageHeight - cropRect.bottom);
            right = left;
            bottom = top;
        } else if (aspectRatio != 0) {
            // Only corners can reach here, because none and single edges returned earlier and all
            // edges were handled above.
            Preconditions.checkState(edges.isCorner());

            final var d = new PointF(dx, dy);
            // u is +1 for a dragged left or top edge and -1 for a right or bottom one, so a
            // positive projected drag moves the corner inward; v scales the vertical part by
            // 1/aspectRatio to keep the ratio.
            final var u = new PointF(edges.left ? 1 : -1, edges.top ? 1 : -1);
            final var v = new PointF(u.x, u.y / aspectRatio);
            // L1max limits growth to the room between the dragged sides and the image border, with
            // vertical room converted to width units; L2max limits shrinking so the rectangle
            // stays at least cropSize.
            float L1max =
                    Math.min(edges.left ? cropRect.left : imageWidth - cropRect.right,
                            aspectRatio * (edges.top ? cropRect.top : imageHeight - cropRect.bottom));
            float L2max =
                    Math.min(cropRect.width() - cropSize.width(),
                            aspectRatio * (cropRect.height() - cropSize.height()));
            // Clip the L2 norm
            final var dragDeltaNorm =
                    MathUtils.clampFloat((float) (Math.signum((Math.abs(dx) > Math.abs(dy) ? u.x : u.y) * (Math.abs(dx) > Math.abs(dy) ? d.x : d.y)) * Math.hypot(d.x, d.y)), -L1max, L2max);
            // dragDeltaNorm is the drag length, signed by the dominant axis. For the top-left
            // corner with ratio 2, a drag of (6, -8) gives -10, so left moves by -10 and top by
            // -5, growing the width by 10 and the height by 5.
            left = edges.left ? (dragDeltaNorm * v.x) : 0;
            top = edges.top ? (dragDeltaNorm * v.y) : 0;
            right = edges.right ? (dragDeltaNorm * v.x) : 0;
            bottom = edges.bottom ? (dragDeltaNorm * v.y) : 0;
        } else {
            // Free-form resizing only limits shrinking to the minimum: with width 100 and minimum
            // 40, the left edge can move right by at most 60; growth past the image is trimmed by
            // the intersect below.
            var maxDelta = new PointF(cropRect.width() - cropSize.width(),
                    cropRect.height() - cropSize.height());
            if (edges.left) dx = Math.min(dx, maxDelta.x);
            if (edges.top) dy = Math.min(dy, maxDelta.y);
            if (edges.right) dx = Math.max(dx, -maxDelta.x);
            if (edges.bottom) dy = Math.max(dy, -maxDelta.y);
            left = edges.left ? dx : 0;
            top = edges.top ? dy : 0;
            right = edges.right ? dx : 0;
            bottom = edges.bottom ? dy : 0;
        }

        cropRect.left += left;
        cropRect.top += top;
        cropRect.right += right;
        cropRect.bottom += bottom;

        // RectF.intersect trims the rectangle to the image bounds, and leaves it unchanged when
        // they do not overlap.
        cropRect.intersect(imageBounds);
        publishCropRect();
    }

    /**
     * Resizes the crop rectangle around its center.
     *
     * @param factor The scale factor. Any number above 1.0 enlarges the crop rectangle.
     */
    public void scaleCrop(float factor) {
        // dw and dh are per-side changes: factor 1.2 on a 100-wide rectangle gives dw 10, growing
        // it to 120.
        float dw = cropRect.width() * 0.5f * (factor - 1.0f);
        float dh = cropRect.height() * 0.5f * (factor - 1.0f);

        // The minimums are negative shrink limits down to cropSize, and the maximums are the room
        // to the nearer image border on each axis.
        float dwMin = (cropSize.width() - cropRect.width()) * 0.5f;
        float dhMin = (cropSize.height() - cropRect.height()) * 0.5f;
        float dwMax = Math.min(cropRect.left, imageWidth - cropRect.right);
        float dhMax = Math.min(cropRect.top, imageHeight - cropRect.bottom);

        if (aspectRatio != 0) {
            // When a bound is violated, clamp one dimension and derive the other from the aspect ratio.
            if (dw < dwMin || dw > dwMax) {
                // Swap to use dw as the source, disregard dh updates
                dw = MathUtils.clampFloat(dw, dwMin, dwMax);
                // For example, with ratio 2, width 100 and left 5 in a 200-wide image, factor 1.2
                // gives dw 10, which is clamped to 5, so dh becomes 2.5.
                dh = dw / aspectRatio;
            }
            if (dh < dhMin || dh > dhMax) {
                // Swap to use dh as the source, disregard dw updates
                dh = MathUtils.clampFloat(dh, dhMin, dhMax);
                // The height check runs second, so when the derived dh breaks its own bounds, the
                // clamped dh decides both sizes.
                dw = dh * aspectRatio;
            }
        } else {
            // If there is no aspect ratio, we do a saturate-clamp
            dw = Math.max(dw, dwMin);
            // Without a ratio, only the minimum is enforced; growth beyond the image is cut by the
            // intersect.
            dh = Math.max(dh, dhMin);
        }

        // Negative insets widen each side by dw and dh, keeping the center fixed.
        cropRect.inset(-dw, -dh);

        cropRect.intersect(imageBounds);
        publishCropRect();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The minimum size depends on the ratio, so it is refreshed before any recentering.
        updateMinSize();
        if (aspectRatio != 0) {
            // A fixed ratio replaces the rectangle with the centered largest fit; a switch to
            // free-form keeps the current rectangle.
            centerCropRect();
        }
    }

    public void setCropRect(@Nullable RectF rectF) {
        if (rectF == null) {
            Timber.tag("CropController").i("skipping setting cropRect because of null " +
                    "rect");
            return;
        }
        this.cropRect.set(rectF);
        // Grows a rectangle smaller than cropSize around its center: width 30 with a minimum of 40
        // is inset by -5 per side to reach 40; min(0, ...) leaves larger rectangles untouched.
        this.cropRect.inset(Math.min(0, (cropRect.width() - cropSize.width()) * 0.5f),
                Math.min(0, (cropRect.height() - cropSize.height()) * 0.5f));
        publishCropRect();
    }

    public final void centerCropRect() {
        float cropWidth;
        float cropHeight;

        if (aspectRatio == 0) {
            cropWidth = imageWidth * 1.0f;
            cropHeight = imageHeight * 1.0f;
        } else {
            // The largest rectangle of the ratio that fits: a 400 by 300 image with ratio 2 gives
            // 400 by 200, inset 50 from the top and the bottom.
            cropHeight = Math.min(imageWidth * 1.0f / aspectRatio, imageHeight * 1.0f);
            cropWidth = cropHeight * aspectRatio;
        }

        float dx = (imageWidth - cropWidth) * 0.5f;
        float dy = (imageHeight - cropHeight) * 0.5f;
        cropRect.set(imageBounds);
        cropRect.inset(dx, dy);
        publishCropRect();
    }

    public final void updateMinSize() {
        // Converts the pixel minimum to image units, capped by the image size. For example, 120
        // pixels at scale 2 gives 60, which is a 60 by 30 minimum for ratio 2 and a 30 by 60
        // minimum for ratio 0.5; the longer side equals the size.
        float size = Math.min(
                minSize / navigationModel.scale(), Math.min(imageWidth, imageHeight));
        if (aspectRatio == 0) {
            cropSize = SizeF.of(size, size);
        } else if (aspectRatio >= 1) {
            float h = size / aspectRatio;
            cropSize = SizeF.of(h * aspectRatio, h);
        } else {
            float w = size * aspectRatio;
            cropSize = SizeF.of(w, w / aspectRatio);
        }
    }

    public final void publishCropRect() {
        // A copy is emitted because cropRect keeps being mutated afterwards.
        cropRectSubject.onNext(new RectF(cropRect));
    }

    public final boolean isCropEnabled(EditState editState) {
        return editState.uiState().isItemActive("crop");
    }

    public final void updateNavigation(NavigationModel navigationModel) {
        Preconditions.checkNotNull(navigationModel);
        // The scale must be positive because it divides pixel values in updateMinSize and
        // moveCrop.
        Preconditions.checkState(navigationModel.scale() > 0);
        final var imageSizeChanged = !navigationModel.contentBounds().equals(this.imageBounds);
        // The first model is always taken; later ones are taken only if their content bounds equal
        // the stored image bounds, otherwise the previous navigation and minimum size stay.
        if (!imageSizeChanged || this.navigationModel == null) {
            this.navigationModel = navigationModel;
            updateMinSize();
        }
    }

    public final void initBounds(RectF bitmapDecodedBounds) {
        // Only the first decoded bounds are used; later emissions leave the image size and bounds
        // unchanged.
        if (imageBounds == null) {
            imageWidth = bitmapDecodedBounds.width();
            imageHeight = bitmapDecodedBounds.height();
            imageBounds = new RectF(bitmapDecodedBounds);
        }
    }

    /**
     * Applies the crop model of the specified edit state to the crop rectangle.
     */
    public final void applyEditState(EditState editState) {
        var cropModel = editState.sessionState().cropModel();
        final var cropEnabled = isCropEnabled(editState);

        // When crop first becomes enabled, read the ratio, restore the saved rectangle or center a
        // new one, and record the rotation; while crop stays disabled, nothing happens.
        if (!isCropActive) {
            if (!cropEnabled) {
                return;
            }

            // The crop model's getScale value is used as the aspect ratio.
            setAspectRatio(cropModel.getScale());

            if (cropModel.getCropRect().isPresent()) {
                setCropRect(cropModel.getCropRect().get().toAndroidRectF());
            } else {
                centerCropRect();
            }
            rotation = cropModel.getRotation();
        }

        // Later edit states can change the ratio, which recenters the rectangle when the ratio is
        // non-zero.
        if (cropModel.getScale() != aspectRatio) {
            setAspectRatio(cropModel.getScale());
        }

        if (cropModel.getRotation() != rotation) {
            // After a rotation change, only a fixed-ratio rectangle is recentered; a free-form one
            // is kept.
            if (aspectRatio != 0) {
                centerCropRect();
            }
        }

        // This is set after the checks above, so disabling the crop tool turns isCropActive off
        // and stops gestures, and enabling it again reruns the setup branch.
        isCropActive = cropEnabled;
        rotation = cropModel.getRotation();

        // Only a crop model with a saved rectangle produces a UI model for the consumer.
        cropModel.getCropRect().ifPresent(r -> publishUiModel(r.toAndroidRectF()));
    }

    public final void publishUiModel(RectF cropRect) {
        final var viewSpaceCropRect = new RectF();
        // The image-space rectangle is mapped into view space and floored to whole pixels before
        // it reaches the consumer.
        navigationModel.imageToView(cropRect, viewSpaceCropRect);
        resultConsumer.accept(CropUiModel.create(isCropActive, floorRect(viewSpaceCropRect)));
    }

    /**
     * Holds one combined emission; its cropRect field carries the decoded bitmap bounds, not the
     * crop rectangle.
     */
    public static class CropUpdatingInputs {
        public EditState editState;
        public RectF cropRect;
        public NavigationModel navigationModel;

        public CropUpdatingInputs(NavigationModel navigationModel, EditState editState, RectF cropRect) {
            this.editState = editState;
            this.cropRect = cropRect;
            this.navigationModel = navigationModel;
        }
    }

    /**
     * The crop edges that are manipulated by the current gesture.
     */
    public static class Edges {
        public boolean left, top, right, bottom;
        public int edgeCount;

        /**
         * The constructor is private, so only the enclosing CropController creates instances.
         */
        private Edges() {

        }

        public boolean allEdges() {
            return edgeCount == 4;
        }

        public boolean isCorner() {
            return edgeCount == 2;
        }

        public boolean isSingleEdge() {
            return edgeCount == 1;
        }

        public boolean isNone() {
            return edgeCount == 0;
        }

        /**
         * Selects the edges that should be moved.
         * @param left includes the left edge
         * @param top   includes the top edge
         * @param right     includes the right edge
         * @param bottom    includes the bottom edge
         */
        public void setEdges(boolean left, boolean top, boolean right, boolean bottom) {
            int count = (left ? 1 : 0) + (top ? 1 : 0) + (right ? 1 : 0) + (bottom ? 1 : 0);
            // Three edges are rejected, and two must be one horizontal and one vertical edge (a
            // corner), so left with right or top with bottom fails with IllegalArgumentException.
            Preconditions.checkArgument(count == 0 || count == 1 || count == 2 || count == 4);
            if (count == 2) {
                Preconditions.checkArgument(left ^ right);
                Preconditions.checkArgument(top ^ bottom);
            }

            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.edgeCount = count;
        }
    }
}
