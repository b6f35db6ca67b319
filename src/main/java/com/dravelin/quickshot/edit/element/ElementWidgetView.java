/*
 * Draws the selected element's outline as a rotated rounded rectangle in the primary color;
 * setModel stores a new ElementWidgetUIModel, switches visibility and requests a redraw, and
 * onDraw paints from that stored model.
 */
package com.dravelin.quickshot.edit.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.dravelin.quickshot.R;

public class ElementWidgetView extends View {

    public Paint paint;
    public ElementWidgetUIModel model;
    public float radius;

    public ElementWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        int color = getResources().getColor(R.color.colorPrimary, null);

        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.element_view_stroke_width));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        radius = getResources().getDimension(R.dimen.element_view_rect_radius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (model == null) {
            return;
        }
        // save and restore bracket the rotation so it does not carry into later drawing on this
        // canvas.
        canvas.save();
        // The canvas turns about the rect's own center. The angle keeps its fractional part, so
        // 12.7 degrees draws as 12.7.
        canvas.rotate(
                model.getAngle(),
                model.getRect().centerX(),
                model.getRect().centerY());
        canvas.drawRoundRect(model.getRect(), radius, radius, paint);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST and the suggested minimum
        // only for UNSPECIFIED, so the view usually fills the space its parent offers.
        int width = getDefaultSize(desiredWidth, widthMeasureSpec);
        int height = getDefaultSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setModel(@NonNull ElementWidgetUIModel model) {
        // Equal models return early to skip a redundant invalidate; on the first call the stored
        // model is null, equals returns false and the model is applied.
        if (model.equals(this.model)) {
            return;
        }

        this.model = model;
        setVisibility(model.isVisible() ? VISIBLE: GONE);

        invalidate();
    }
}
