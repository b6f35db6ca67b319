/*
 * Abstract value for the element widget's on-screen state, with factories for an explicit state
 * and for a hidden default.
 */
package com.dravelin.quickshot.edit.element;

import android.graphics.RectF;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ElementWidgetUIModel {

    public abstract RectF getRect();
    public abstract float getAngle();
    public abstract boolean isVisible();

    public static ElementWidgetUIModel create(RectF rect, float angle, boolean visible) {
        return new AutoValue_ElementWidgetUIModel(rect, angle, visible);
    }

    public static ElementWidgetUIModel createDefault() {
        // The default has an empty rect, angle -1 and visible false, which ElementWidgetView turns
        // into GONE.
        return new AutoValue_ElementWidgetUIModel(new RectF(), -1, false);
    }
}
