/*
 * Custom view that pans a timeline horizontally. It keeps an immutable TimelineModel holding the
 * max time range and the visible window, replaces it on each change, and reports the old and new
 * models to an optional OnTimeChangedListener. Drags reach the inner gesture listener, which
 * shifts the visible start. Flings run in an OverScroller in pixel units, and computeScroll()
 * converts the scroller position back into a time on each frame. Time and pixels meet on a virtual
 * scroll surface as wide as the max range at the current zoom, plus a margin on each side.
 * EdgeEffects glow at those margins, and SavedState keeps both ranges across recreation.
 */
package com.dravelin.common.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import com.dravelin.common.render.types.TimeRange;

import java.util.ArrayList;
import java.util.List;

import static java.lang.Math.max;
import static java.lang.Math.min;

/**
 * A simple {@link View} subclass that allows panning of the timeline in a horizontal manner
 */
public class TimelineView extends View {

    /**
     * Initialized at its declaration, so it already exists when the constructor passes it to the
     * GestureDetector.
     */
    private final ScrollGestureListener scrollGestureListener = new ScrollGestureListener();
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    private final Rect contentRect = new Rect();
    private final EdgeEffect leftEdgeEffect;
    private final EdgeEffect rightEdgeEffect;
    private final List<TimelineLayer> timelineLayers = new ArrayList<>();
    /**
     * Never null after construction. Each change replaces the whole instance, so the previous one
     * can be sent unchanged in a TimeChangedEvent.
     */
    private TimelineModel timelineModel;
    @Nullable
    private OnTimeChangedListener timeChangedListener;
    @Nullable
    private OnTouchEventListener touchEventListener;
    /**
     * Marks that a glow was already started for that edge. computeScroll checks it so it does not
     * absorb again on later frames; releaseEdgeEffects clears it.
     */
    private boolean leftEdgeAbsorbed;
    private boolean rightEdgeAbsorbed;
    private boolean drawEdges = true;
    /**
     * True from fling() until stopScroll(), which relies on it to report onScrollStop once per
     * fling.
     */
    private boolean isFlinging = false;
    /**
     * Extra scrollable space beyond each end of the max range, as a fraction of the content width.
     * A non-null marginPx overrides it with a fixed pixel count.
     */
    private float marginPercent = 0;
    @Nullable
    private Integer marginPx;

    public TimelineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        gestureDetector = new GestureDetector(context, scrollGestureListener);
        // With long press disabled, a finger held still and then dragged still produces onScroll
        // calls.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new OverScroller(context);
        TimelineModel.Builder timelineModelBuilder = TimelineModel.newBuilder();
        // build() requires a max range, so the view starts with an empty range at 0 and no visible
        // range. The first setMaxTimeRange then makes the visible range equal to the whole max
        // range.
        timelineModelBuilder.setMaxTimeRange(TimeRange.of(0, 0));
        timelineModel = timelineModelBuilder.build();
        leftEdgeEffect = new EdgeEffect(context);
        rightEdgeEffect = new EdgeEffect(context);

    }

    public void setDrawEdges(boolean drawEdges) {
        this.drawEdges = drawEdges;
    }

    public void setMarginPercent(float marginPercent) {
        this.marginPercent = marginPercent;
        invalidate();
    }

    public void setMarginPx(@Nullable Integer px) {
        this.marginPx = px;
        invalidate();
    }

    /**
     * Keeps the visible window's center and length where it can. The length is capped at the new
     * max duration, and a center outside the new range moves to the range's end. For example, a
     * visible 40..60 window (center 50, length 20) with a new max of 0..30 becomes
     * TimeRange.ofCenter(30, 20).
     */
    public void setMaxTimeRange(TimeRange newMaxTimeRange) {
        TimelineModel prevModel = timelineModel;

        TimelineModel.Builder modelBuilder = timelineModel.toBuilder();
        modelBuilder.setMaxTimeRange(newMaxTimeRange);

        if (prevModel.getVisibleTimeRange() == null) {
            modelBuilder.setVisibleTimeRange(newMaxTimeRange);
        } else {
            long centerOfVisibleTimeRange = prevModel.getVisibleTimeRange().center();
            long duration = min(prevModel.getVisibleTimeRange().duration(), newMaxTimeRange.duration());
            if (!newMaxTimeRange.contains(centerOfVisibleTimeRange)) {
                centerOfVisibleTimeRange = newMaxTimeRange.end();
            }
            modelBuilder.setVisibleTimeRange(TimeRange.ofCenter(centerOfVisibleTimeRange, duration));
        }
        timelineModel = modelBuilder.build();
        // Listeners hear about the replaced model even when only the max range changed.
        notifyTimeChanged(prevModel, timelineModel);
    }

    public TimeRange getMaxTimeRange() {
        return timelineModel.getMaxTimeRange();
    }

    @Nullable
    public TimeRange getVisibleTimeRange() {
        return timelineModel.getVisibleTimeRange();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        timeChangedListener = onTimeChangedListener;
    }

    public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
        touchEventListener = onTouchEventListener;
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list do not
     * affect drawing.
     */
    public void setTimelineLayers(List<TimelineLayer> timelineLayers) {
        this.timelineLayers.clear();
        this.timelineLayers.addAll(timelineLayers);
    }

    /**
     * Converts the pixel margin into time at the zoom of the given range: duration times margin
     * pixels over content width. For example, a 1000 ms range on a 500 px content width with a 50
     * px margin gives 100 ms. It returns 0 before layout, while the width is still 0, which avoids
     * dividing by zero.
     */
    private long getMarginTimeOffset(@Nullable TimeRange timeRange) {
        if (timeRange == null || contentRect.width() <= 0) {
            return 0L;
        }
        return (long) (timeRange.duration() * getMarginWidthPx() / contentRect.width());
    }

    /**
     * Maps a time onto the scroll surface. The time is shifted by the visible start's offset from
     * the max start plus one margin, then scaled by the surface width over the max duration
     * widened by two margins. timeToPx(0) is therefore the pixel position of the visible start.
     */
    private float timeToPx(long time) {
        if (getVisibleTimeRange() == null) {
            return 0.0f;
        } else {
            long timeInScrollSurface =
                    time + (getVisibleTimeRange().start() - getMaxTimeRange().start() + getMarginTimeOffset(getVisibleTimeRange()));
            long scrollSurfaceDuration = getMaxTimeRange().duration() + getMarginTimeOffset(getVisibleTimeRange()) * 2;
            return getScrollSurfaceWidth() * timeInScrollSurface / scrollSurfaceDuration;
        }
    }

    /**
     * For example, a 400 px content width with marginPercent 0.1 and no marginPx gives 40 px.
     */
    private float getMarginWidthPx() {
        return marginPx != null ? marginPx :  contentRect.width() * marginPercent;
    }

    /**
     * Pixel width of everything that can be scrolled: the content width scaled by how many visible
     * windows fit in the max range, plus a margin on each side. The scaled part uses integer
     * division. For example, 500 px of content, a 10000 ms max, a 1000 ms window and a 50 px
     * margin give 5000 + 100 = 5100 px. It returns 0 for a missing or empty window, which avoids
     * dividing by zero.
     */
    private float getScrollSurfaceWidth() {
        if (timelineModel.getVisibleTimeRange() == null || timelineModel.getVisibleTimeRange().duration() <= 0) {
            return 0.0f;
        }
        return contentRect.width() * timelineModel.getMaxTimeRange().duration() / timelineModel.getVisibleTimeRange().duration() + getMarginWidthPx() * 2;
    }

    /**
     * Upper pixel bound for flings and the right-edge threshold in computeScroll and onScroll.
     * With the numbers above it is 5100 − 500 + 100 = 4700.
     */
    private float getMaxStartPositionInScrollSurface() {
        return getScrollSurfaceWidth() - contentRect.width() + getMarginWidthPx() * 2;
    }

    /**
     * Moves the window without changing its length. The start is clamped so the window extends at
     * most one margin past either end of the max range. For example, with a max of 0..10000, a
     * 1000 ms length and a 100 ms margin, starts are held within −100..9100. It throws when no
     * visible range is set.
     */
    private void setVisibleStart(long time) {
        if (getVisibleTimeRange() == null) {
            throw new RuntimeException("visible time range is unset");
        }
        long maxStartTime = getMaxTimeRange().end() - getVisibleTimeRange().duration() + getMarginTimeOffset(getVisibleTimeRange());
        long minStartTime = getMaxTimeRange().start() - getMarginTimeOffset(getVisibleTimeRange());

        time = max(minStartTime, min(time, maxStartTime));
        setVisibleTimeRange(TimeRange.of(time, getVisibleTimeRange().duration()));
    }

    /**
     * Clamps the start and end separately to the max range widened by one margin, with the margin
     * measured at the zoom of the requested range. A window that sticks out is therefore
     * shortened, not shifted. For example, with a max of 0..10000, a request for 9500..10500 and a
     * 100 ms margin gives 9500..10100, a length of 600. The listener is notified even when nothing
     * changed.
     */
    public void setVisibleTimeRange(TimeRange newVisibleTimeRange) {
        TimelineModel previousModel = timelineModel;
        long clampedVisibleStart = max(getMaxTimeRange().start() - getMarginTimeOffset(newVisibleTimeRange),
                newVisibleTimeRange.start());
        long clampedVisibleEnd =
                min(getMaxTimeRange().end() + getMarginTimeOffset(newVisibleTimeRange), newVisibleTimeRange.end());

        TimelineModel.Builder timelineModelBuilder = timelineModel.toBuilder();
        timelineModelBuilder.setVisibleTimeRange(TimeRange.of(clampedVisibleStart, clampedVisibleEnd - clampedVisibleStart));
        timelineModel = timelineModelBuilder.build();
        notifyTimeChanged(previousModel, timelineModel);
    }

    /**
     * Both models are non-null here, so the event's build() cannot fail on missing properties.
     */
    private void notifyTimeChanged(TimelineModel previousModel, TimelineModel newModel) {
        if (timeChangedListener != null) {
            TimeChangedEvent.Builder eventBuilder = TimeChangedEvent.newBuilder();
            eventBuilder.setPreviousTimelineModel(previousModel);
            eventBuilder.setTimelineModel(newModel);
            timeChangedListener.onTimeChanged(eventBuilder.build());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every pixel and margin calculation reads this rectangle, which stays empty until the
        // first size change.
        contentRect.set(
                getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers are offset by the top padding only, and they are skipped entirely while no
        // visible range is set.
        canvas.translate(0, getPaddingTop());

        if (getVisibleTimeRange() != null) {
            for (TimelineLayer layer : timelineLayers) {
                layer.draw(canvas, getVisibleTimeRange(), getMaxTimeRange());
            }
        }

        if (drawEdges) {
            // The save/restore pair keeps the clip to the content area from affecting anything
            // drawn after the edge glows.
            int clipRestoreCount = canvas.save();
            canvas.clipRect(contentRect);
            drawEdgeEffects(canvas);
            canvas.restoreToCount(clipRestoreCount);
        }
    }

    /**
     * Lets any active glow fade and re-arms absorption for both edges. It does nothing while edges
     * are turned off.
     */
    private void releaseEdgeEffects() {
        if (!drawEdges) {
            return;
        }
        leftEdgeAbsorbed = rightEdgeAbsorbed = false;
        leftEdgeEffect.onRelease();
        rightEdgeEffect.onRelease();
    }

    private void drawEdgeEffects(Canvas canvas) {
        if (!drawEdges) {
            return;
        }
        boolean invalidate = false;
        // EdgeEffect draws along the top of its own coordinates. Moving the origin to the
        // bottom-left corner and rotating −90° makes the glow run up the left side; the right edge
        // uses the top-right corner and +90°.
        if (!leftEdgeEffect.isFinished()) {
            int restoreCount = canvas.save();
            canvas.translate(contentRect.left, contentRect.bottom);
            canvas.rotate(-90, 0, 0);
            leftEdgeEffect.setSize(contentRect.width(), contentRect.height());
            invalidate |= leftEdgeEffect.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }
        if (!rightEdgeEffect.isFinished()) {
            int restoreCount = canvas.save();
            canvas.translate(contentRect.right, contentRect.top);
            canvas.rotate(90, 0, 0);
            rightEdgeEffect.setSize(contentRect.width(), contentRect.height());
            invalidate |= rightEdgeEffect.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }

        // draw() returns true while an effect is still animating, so frames keep being requested
        // until both glows finish.
        if (invalidate) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; super only runs when the detector did not handle
        // it. The touch-up callback fires on every ACTION_UP, whichever handler took the event.
        boolean retVal = gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
        if (touchEventListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchEventListener.onTouchUp();
        }
        return retVal;
    }

    /**
     * Acts only during a fling, so onScrollStop is reported once per fling even though
     * computeScroll calls this on every idle frame.
     */
    private void stopScroll() {
        if (this.isFlinging) {
            scroller.forceFinished(true);
            if (touchEventListener != null) {
                touchEventListener.onScrollStop();
            }
            this.isFlinging = false;
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Maps the scroller's x back to a time, the inverse of timeToPx. Pixel 0 is the max start
        // minus one margin, and the full surface width spans the max duration plus two margins.
        // For example, with a max of 0..10000, a 100 ms margin, a 5100 px surface and x = 2550,
        // the start becomes −100 + 10200·2550/5100 = 5000.
        if (scroller.computeScrollOffset()) {
            float scrollSurfaceWidth = getScrollSurfaceWidth();
            int currentScroll = scroller.getCurrX();
            long marginTimeOffset = getMarginTimeOffset(getVisibleTimeRange());
            long offsetTimeInScrollSurface = (long) (getMaxTimeRange().start() - marginTimeOffset
                    + (getMaxTimeRange().duration() + marginTimeOffset * 2) * currentScroll / scrollSurfaceWidth);
            setVisibleStart(offsetTimeInScrollSurface);
            postInvalidateOnAnimation();
            // Reaching either margin ends the fling at once. If that edge has not been absorbed
            // since the last release, a glow starts, sized by the scroller's current velocity.
            if (isOverScrolled()) {
                if (currentScroll < 0) {
                    stopScroll();
                    if (drawEdges && leftEdgeEffect.isFinished() && !leftEdgeAbsorbed) {
                        leftEdgeEffect.onAbsorb((int) scroller.getCurrVelocity());
                        leftEdgeAbsorbed = true;
                    }
                } else if (currentScroll > getMaxStartPositionInScrollSurface()) {
                    stopScroll();
                    if (drawEdges && rightEdgeEffect.isFinished() && !rightEdgeAbsorbed) {
                        rightEdgeEffect.onAbsorb((int) scroller.getCurrVelocity());
                        rightEdgeAbsorbed = true;
                    }
                }
            }
        } else {
            // After the scroller finishes, this reports the end of a fling that was still marked
            // as running.
            stopScroll();
        }
    }

    /**
     * Uses <= and >=, so a window that setVisibleStart clamped exactly onto a margin boundary
     * counts as overscrolled.
     */
    private boolean isOverScrolled() {
        if (getVisibleTimeRange() == null) {
            return false;
        }
        long minMarginStartTime = getMaxTimeRange().start() - getMarginTimeOffset(getVisibleTimeRange());
        long maxMarginEndTime = getMaxTimeRange().end() + getMarginTimeOffset(getVisibleTimeRange());
        return getVisibleTimeRange().start() <= minMarginStartTime || getVisibleTimeRange().end() >= maxMarginEndTime;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The max range is restored first because setMaxTimeRange recomputes the visible range.
        // The saved visible range is then applied over it, and each step notifies the time
        // listener.
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            setMaxTimeRange(ss.maxTimeRange);
            if (ss.visibleTimeRange != null) {
                setVisibleTimeRange(ss.visibleTimeRange);
            }
            super.onRestoreInstanceState(ss.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), getVisibleTimeRange(), getMaxTimeRange());
    }

    public static final class SavedState extends BaseSavedState {
        /**
         * Parcelable requires this to rebuild instances from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        private final TimeRange maxTimeRange;
        @Nullable
        private final TimeRange visibleTimeRange;

        /**
         * Constructor called from {@link TimelineView#onSaveInstanceState()}.
         */
        SavedState(Parcelable superState, @Nullable TimeRange visibleTimeRange, TimeRange timeRange) {
            super(superState);
            this.visibleTimeRange = visibleTimeRange;
            maxTimeRange = timeRange;
        }

        /**
         * Constructor called from {@link #CREATOR}.
         */
        private SavedState(Parcel in) {
            super(in);
            // Values are read in the order writeToParcel writes them: max start and duration, then
            // a flag and, if it is set, the visible start and duration.
            maxTimeRange = TimeRange.of(in.readLong(), in.readLong());
            if (in.readInt() != 0) {
                visibleTimeRange = TimeRange.of(in.readLong(), in.readLong());
            } else {
                visibleTimeRange = null;
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The parent state is written first, matching super(in) in the Parcel constructor.
            // Ranges are stored as start and duration, the same arguments TimeRange.of takes.
            super.writeToParcel(out, flags);
            out.writeLong(maxTimeRange.start());
            out.writeLong(maxTimeRange.duration());
            out.writeInt(visibleTimeRange != null ? 1 : 0);
            if (visibleTimeRange != null) {
                out.writeLong(visibleTimeRange.start());
                out.writeLong(visibleTimeRange.duration());
            }
        }
    }

    private final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any running fling and releases the glows. For a disabled view,
            // returning false tells the detector the down was not handled.
            releaseEdgeEffects();
            scroller.forceFinished(true);
            postInvalidateOnAnimation();
            if (touchEventListener != null) {
                touchEventListener.onTouchDown();
            }
            return TimelineView.this.isEnabled();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getVisibleTimeRange() == null || getVisibleTimeRange().duration() <= 0) {
                return false;
            }
            // distanceX is the finger movement since the last callback and is positive when the
            // finger moves left. It is converted to time at the current zoom: 50 px on a 500 px
            // content width with a 1000 ms window moves the start 100 ms later.
            float timeDelta = distanceX * getVisibleTimeRange().duration() / contentRect.width();
            setVisibleStart(getVisibleTimeRange().start() + (long) timeDelta);
            postInvalidateOnAnimation();
            // Glows are pulled only while the clamped window sits on a margin. The pulled edge is
            // marked as absorbed.
            if (drawEdges) {
                float surfaceSize = getScrollSurfaceWidth();
                float scrollPxDelta = timeToPx((long) timeDelta);
                boolean overScrolled = isOverScrolled();
                if (overScrolled && scrollPxDelta < 0) {
                    leftEdgeEffect.onPull(scrollPxDelta / contentRect.width());
                    leftEdgeAbsorbed = true;
                }
                if (overScrolled && scrollPxDelta > getMaxStartPositionInScrollSurface()) {
                    rightEdgeEffect.onPull((scrollPxDelta - surfaceSize + contentRect.width()) / contentRect.width());
                    rightEdgeAbsorbed = true;
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (getVisibleTimeRange() == null || getVisibleTimeRange().duration() <= 0) {
                return false;
            }
            // The velocity is negated because the scroller's x grows as the window moves later in
            // time, which is opposite to the finger's direction.
            fling((int) -velocityX);
            if (touchEventListener != null) {
                touchEventListener.onFlingStart();
            }
            return true;
        }

        /**
         * Starts the scroller at the pixel position of the current visible start, bounded by 0 and
         * the maximum start position, with horizontal overscroll of half the content width.
         * computeScroll then drives the view on each frame.
         */
        private void fling(int velocityX) {
            isFlinging = true;
            releaseEdgeEffects();
            float timeStart = timeToPx(0);
            scroller.forceFinished(true);
            scroller.fling((int) timeStart, 0, velocityX, 0,
                    0, (int) getMaxStartPositionInScrollSurface(), 0, 0, contentRect.width() / 2, 0);
            postInvalidateOnAnimation();
        }
    }
}
