package com.dravelin.common.timeline;

import android.graphics.Canvas;

import com.dravelin.common.render.types.TimeRange;

/** One layer of a {@link TimelineView}; the view draws its layers in list order. */
public interface TimelineLayer {

    void draw(Canvas canvas, TimeRange visibleTimeRange, TimeRange maxTimeRange);
}
