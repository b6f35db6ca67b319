package com.dravelin.quickshot.edit.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravelin.common.render.types.RectF;
import com.dravelin.quickshot.R;

/** Dims everything outside the crop rect and positions the crop rect view. */
public class CropWidgetView extends FrameLayout {

  @NonNull public final Paint clearPaint = new Paint();

  /**
   * Alpha 0x80 gives a half-transparent black dim over everything outside the crop rect.
   */
  @ColorInt public final int overlayColor = Color.parseColor("#80000000");
  public View cropRectView;

  @NonNull public Rect cropRect = new Rect();

  public CropWidgetView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setupViews(context);
  }

  public CropWidgetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupViews(context);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // The order matters. The dim is painted first and the crop rect is cleared afterwards; the
    // other way round would paint the dim over the hole.
    canvas.drawColor(overlayColor);
    canvas.drawRect(cropRect, clearPaint);
  }

  /**
   * Sets the absolute position of the crop rect and redraws the mask over the view
   *
   * @param cropRectF is a rectangle within the view bounds that represents the crop rect
   */
  public void setCropRectPosition(RectF cropRectF) {
    // The child stays laid out at the frame's origin. Translation moves it into place, and the
    // layout params only carry the size.
    cropRect = cropRectF.toAndroidRect();
    cropRectView.setTranslationX(cropRect.left);
    cropRectView.setTranslationY(cropRect.top);
    LayoutParams layoutParams = new LayoutParams(cropRect.width(), cropRect.height());
    cropRectView.setLayoutParams(layoutParams);
    invalidate();
  }

  public final void setupViews(Context context) {
    setVisibility(View.GONE);
    // This keeps the translated crop rect view from being clipped by this frame's bounds.
    setClipChildren(false);
    LayoutInflater inflater = LayoutInflater.from(context);
    View rootView = inflater.inflate(R.layout.crop_widget_layout, this);
    cropRectView = rootView.findViewById(R.id.crop_rect);

    // FrameLayout skips onDraw by default. Without this call the overlay would never be painted.
    setWillNotDraw(false);
    // CLEAR needs an offscreen layer so it erases only this view's own pixels.
    setLayerType(LAYER_TYPE_HARDWARE, null);
    // CLEAR punches the crop rect out of the dimmed overlay.
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }
}
