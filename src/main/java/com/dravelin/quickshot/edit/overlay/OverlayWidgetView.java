/*
 * Draws the overlay handle as two stroked circles around the model's centre: a fixed ring sized
 * from a dimension resource and one using the model's radius. setModel stores a new model only
 * when it differs, sets visibility from its flag and requests a redraw.
 */
package com.dravelin.quickshot.edit.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dravelin.quickshot.R;

public class OverlayWidgetView extends View {
  public Paint paint;
  public float defaultRadius;
  public OverlayWidgetUIModel model = null;

  public OverlayWidgetView(Context context,
                           @Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public final void initPaint() {
    paint = new Paint();
    paint.setColor(getResources().getColor(R.color.colorPrimary, null));
    paint.setStrokeWidth(getResources().getDimension(R.dimen.overaly_view_stroke_width));
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);
    defaultRadius = getResources().getDimension(R.dimen.overaly_view_default_radius);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Nothing is drawn until a first model has been set.
    if (model == null) {
      return;
    }
    canvas.drawCircle(model.getCenterX(), model.getCenterY(), defaultRadius, paint);
    canvas.drawCircle(model.getCenterX(), model.getCenterY(), model.getRadius(), paint);
  }

  public void setModel(OverlayWidgetUIModel model) {
    // A null model is ignored, leaving the last one in place.
    if (model == null) {
      return;
    }
    if (!model.equals(this.model)) {
      this.model = model;
      // A hidden model makes the view GONE, so it takes no space and nothing is drawn.
      setVisibility(this.model.isVisible() ? VISIBLE : GONE);
      invalidate();
    }
  }
}
