/*
 * Draws a horizontal slider whose fill runs from a pivot value to the current value, with a thumb
 * and an optional value label and bubble above it. Construction calls initPaints, which builds the
 * paints and then calls readAttributes to load styled attributes and measure labels. Those label
 * measurements feed the track margins, the bubble geometry and the measured height.
 * valueToPosition and positionToValue map between slider units and x pixels over the span from
 * getTrackStart to getTrackEnd. onDraw paints the empty track, fill, thumb and label in that
 * order, and onTouchEvent reports a computed value to the listener without changing value itself.
 */
package com.dravelin.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Size;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.math.MathUtils;

import com.dravelin.common.R;

/*
    Horizontal slider.

    Attributes:
    trackThickness: default 0dp
    emptyTrackColor (the color of the background and of the empty part of the track): default 0
    fullTrackColor (the color of the full, progress indication part of the track): default 0
    thumbColor: default 0
    minValue: default 0
    maxValue: default 0
    pivotValue: default is minValue
            pivotValue is the value in which the path displays will start filling from:
            E.g. if pivotValue is 10, and current value is 5 - the track from 5 to 10 will be drawn
            with fullTrackColor.
    pivotSnapArea: default 0
            Snap current value to slider to pivotValue within the given snap area.
            The value is an ABSOLUTE value in SLIDER's units (could be any given value range).
            The user will not be able to set a value inside the given snap area other than
            pivotValue (if it is higher than 0).
   thumbWidth: default 0dp
   thumbHeight: default 0dp
   valueTextSize: default 0
   valueTextColor: default is 0
   valueTextBottomOffset: default 0
   initialValue: the value which will be visually set to the slider, default is minValue
   bubbleColor: default 0
   android:fontFamily: the font family of the bubble text
   android:fontFeatureSettings: the font feature settings of the bubble text (if supported)
   bubbleRadius: default 0
   bubblePadding: default 0
   showBubble: whether the bubble is displayed, default false
   enum valueLabelDisplayPolicy: whether the value label should be displayed,
        if it is displayed on touch it will only be displayed while the user is dragging the slider.
        default: on touch
*/
public class Slider extends View {
  /**
   * Stored as an integer in the layout attribute and turned into a constant by ordinal in
   * readValueLabelPolicy, so the declaration order here decides which integer selects which
   * policy.
   */
  public enum ValueLabelDisplayPolicy {
    ALWAYS,
    ON_TOUCH,
    NEVER
  }

  /**
   * Turns a value into label text. That text is both drawn and measured, so the formatter sets the
   * label and bubble sizes and, through them, the track margins.
   */
  public interface ValueFormatter {
    String format(float value);
  }

  /**
   * onValueChange fires for every touch event with the value under the finger, and the start and
   * stop callbacks bracket a gesture; none of them moves the thumb.
   */
  public interface OnChangeListener {
    void onValueChange(float value);

    default void onStartTrackingTouch() {};

    default void onStopTrackingTouch() {};
  }

  /**
   * Mid gray at alpha 76 of 255, used as the border paints' color and as the end color of their
   * gradients.
   */
  public static final int TRANSLUCENT_GRAY = Color.argb(76, 127, 127, 127);
  public static final ValueLabelDisplayPolicy DEFAULT_LABEL_POLICY =
      ValueLabelDisplayPolicy.ON_TOUCH;

  /**
   * Geometry rectangles reused on every draw so onDraw allocates none; thumbRect is filled by
   * drawThumb and then read by drawBubble.
   */
  public final RectF bubbleRect = new RectF();
  public final Rect valueTextBounds = new Rect();
  public final RectF thumbRect = new RectF();
  public final RectF fullTrackRect = new RectF();
  public final RectF emptyTrackRect = new RectF();
  /**
   * Half of trackThickness, kept in step by readAttributes and setTrackThickness; it is both the
   * corner radius and the distance from the track center to its top edge.
   */
  public float trackRadius;
  public float trackThickness;
  public Paint emptyTrackPaint;
  public Paint emptyTrackBorderPaint;
  public Paint fullTrackPaint;
  public Paint thumbPaint;
  public Paint thumbBorderPaint;
  /**
   * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; under ON_TOUCH it decides whether the
   * label is drawn.
   */
  public boolean touched = false;
  @Nullable public OnChangeListener onChangeListener = null;
  /**
   * The default formatter reads values as fractions and shows whole percent, truncating: 0.257
   * becomes "25".
   */
  public ValueFormatter valueFormatter = value -> String.valueOf((int) (value * 100));
  public ValueLabelDisplayPolicy valueLabelDisplayPolicy = DEFAULT_LABEL_POLICY;
  /**
   * setValue clamps this to minValue..maxValue and remeasures the label whenever it changes.
   */
  public float value;
  public float minValue;
  public float maxValue;
  /**
   * Thumb width and height in pixels; half of the width is reserved at each track end so the thumb
   * stays inside the view at the extremes.
   */
  public SizeF thumbSize = new SizeF(1.0f, 1.0f);
  public float thumbRadius;
  /**
   * maxValueLabelSize is the wider of the labels for minValue and maxValue and sizes the bubble
   * and track margins; valueLabelSize belongs to the current value and centers the text over the
   * thumb.
   */
  public Size maxValueLabelSize = new Size(0, 0);
  public Size valueLabelSize = new Size(0, 0);
  public Paint valueTextPaint;
  public float valueTextBottomOffset;
  public float bubbleRadius;
  public float bubblePadding;
  public boolean showBubble;
  public Paint bubblePaint;
  public float pivotValue;
  /**
   * Snap distance in slider units, not pixels: positionToValue returns pivotValue for any value
   * closer than this to the pivot, and 0 disables snapping.
   */
  public float pivotSnapArea = 0;

  /**
   * Uses R.attr.sliderStyle as the default style attribute; readAttributes falls back to
   * R.style.SliderStyle when the theme does not set that attribute.
   */
  public Slider(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaints(context, attrs, R.attr.sliderStyle);
  }

  public Slider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints(context, attrs, defStyleAttr);
  }

  private float getThumbXPos() {
    return valueToPosition(value);
  }

  private float getTrackPivot() {
    return valueToPosition(pivotValue);
  }

  /**
   * Builds the bubble around the widest possible label plus bubblePadding on each side, with its
   * bottom bubblePadding below the text baseline. It then shifts the bubble left by half the width
   * surplus so it is centered on the current label. Example: max width 40 and current width 20
   * give an offset of -10, so the bubble spans thumb x ±(20 + padding).
   */
  public final void updateBubbleRect() {
    float left = getValueLabelLeft() - bubblePadding;
    float top =
        thumbRect.top - valueTextBottomOffset - maxValueLabelSize.getHeight() - bubblePadding;
    float right = getValueLabelLeft() + maxValueLabelSize.getWidth() + bubblePadding;
    float bottom = thumbRect.top - valueTextBottomOffset + bubblePadding;
    bubbleRect.set(left, top, right, bottom);
    float leftOffset = -(maxValueLabelSize.getWidth() - valueLabelSize.getWidth()) / 2.0f;
    bubbleRect.offset(leftOffset, 0);
  }

  /**
   * Measures only the labels of the two range ends, so the widest label is taken to be at one end.
   * The height comes from valueTextBounds, so setValue must have measured a label first;
   * readAttributes ensures this by calling setValue before this method.
   */
  public final void updateMaxValueLabelSize() {
    int widthMin = Math.round(valueTextPaint.measureText(valueFormatter.format(minValue)));
    int widthMax = Math.round(valueTextPaint.measureText(valueFormatter.format(maxValue)));
    maxValueLabelSize = new Size(Math.max(widthMin, widthMax), valueTextBounds.height());
  }

  /**
   * The track is centered vertically on the thumb's center and spans the inset width between the
   * track ends; the border paint is stroked over the fill.
   */
  public final void drawEmptyTrack(Canvas canvas) {
    float top = getTrackCenterY() - trackRadius;
    emptyTrackRect.top = top;
    emptyTrackRect.bottom = top + trackThickness;
    emptyTrackRect.left = getTrackStart();
    emptyTrackRect.right = getTrackEnd();
    canvas.drawRoundRect(emptyTrackRect, trackRadius, trackRadius, emptyTrackPaint);
    canvas.drawRoundRect(emptyTrackRect, trackRadius, trackRadius, emptyTrackBorderPaint);
  }

  /**
   * Fills between the thumb and the pivot, whichever lies further left; when value is below the
   * pivot, the fill runs from the thumb rightward to the pivot.
   */
  public final void drawFullTrack(Canvas canvas) {
    float top = getTrackCenterY() - trackRadius;
    fullTrackRect.top = top;
    fullTrackRect.bottom = top + trackThickness;
    fullTrackRect.left = Math.min(getThumbXPos(), getTrackPivot());
    fullTrackRect.right = Math.max(getThumbXPos(), getTrackPivot());

    // Only an end pivot gets rounded corners. Widening by half the thickness first places the
    // curved cap beyond the pivot point, so the straight fill still reaches it; a mid-range pivot
    // is drawn square so the fill starts flush at the pivot.
    if (pivotValue == minValue || pivotValue == maxValue) {
      // Provide rounded corners for min or max values
      float radius = fullTrackRect.height() / 2.0f;
      if (pivotValue == minValue) {
        fullTrackRect.left -= radius;
      }
      if (pivotValue == maxValue) {
        fullTrackRect.right += radius;
      }
      canvas.drawRoundRect(fullTrackRect, radius, radius, fullTrackPaint);
    } else {
      canvas.drawRect(fullTrackRect, fullTrackPaint);
    }
  }

  /**
   * Recomputes thumbRect from the current value before drawing; drawBubble relies on this, so it
   * has to run after this method in onDraw.
   */
  public final void drawThumb(Canvas canvas) {
    updateThumbRect();
    canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, thumbPaint);
    canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, thumbBorderPaint);
  }

  /**
   * The text baseline sits valueTextBottomOffset above the thumb top, and the bubble background is
   * drawn first so the text lands on top of it.
   */
  public final void drawBubble(Canvas canvas) {
    if (!isBubbleVisible()) {
      return;
    }

    String text = valueFormatter.format(value);
    if (showBubble) {
      updateBubbleRect();
      canvas.drawRoundRect(bubbleRect, bubbleRadius, bubbleRadius, bubblePaint);
    }
    canvas.drawText(text, getValueLabelLeft(), thumbRect.top - valueTextBottomOffset, valueTextPaint);
  }

  /**
   * Unset colors read as 0, a fully transparent color, so an element with no color attribute draws
   * nothing visible.
   */
  public final int getColorAttr(TypedArray array, int attr) {
    return array.getColor(attr, 0);
  }

  public float getValue() {
    return value;
  }

  /**
   * The paints must exist before readAttributes runs, since it sets their colors, text size and
   * typeface.
   */
  public final void initPaints(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    emptyTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    emptyTrackPaint.setStrokeCap(Paint.Cap.ROUND);
    emptyTrackPaint.setStyle(Paint.Style.FILL);

    emptyTrackBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    emptyTrackBorderPaint.setColor(TRANSLUCENT_GRAY);
    emptyTrackBorderPaint.setStrokeWidth(4.0f);
    emptyTrackBorderPaint.setStyle(Paint.Style.STROKE);
    emptyTrackBorderPaint.setStrokeJoin(Paint.Join.ROUND);
    emptyTrackBorderPaint.setStrokeCap(Paint.Cap.ROUND);
    // The shader overrides the paint color; its gradient runs in canvas coordinates from y 0 to 4,
    // and CLAMP gives every point below that the end color.
    emptyTrackBorderPaint.setShader(new LinearGradient(0, 0, 0, 4,
            Color.BLACK, TRANSLUCENT_GRAY, Shader.TileMode.CLAMP));

    thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    thumbBorderPaint.setColor(TRANSLUCENT_GRAY);
    thumbBorderPaint.setStrokeWidth(2.0f);
    thumbBorderPaint.setStyle(Paint.Style.STROKE);
    thumbBorderPaint.setStrokeJoin(Paint.Join.ROUND);
    thumbBorderPaint.setStrokeCap(Paint.Cap.ROUND);
    // Same scheme as the track border, with the gradient ending at y 2 to match the thinner
    // stroke.
    thumbBorderPaint.setShader(new LinearGradient(0, 0, 0, 2,
            Color.BLACK, TRANSLUCENT_GRAY, Shader.TileMode.CLAMP));

    fullTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fullTrackPaint.setStyle(Paint.Style.FILL);

    thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    valueTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    readAttributes(context, attrs, defStyleAttr);
  }

  /**
   * A missing attribute falls back to ON_TOUCH; otherwise the string is parsed as an integer and
   * used as an ordinal, so a number outside 0..2 throws.
   */
  public final void readValueLabelPolicy(TypedArray array) {
    String policyStr = array.getString(R.styleable.Slider_valueLabelDisplayPolicy);
    if (policyStr == null) {
      valueLabelDisplayPolicy = DEFAULT_LABEL_POLICY;
    } else {
      int valueLabelPolicy = Integer.parseInt(policyStr);
      valueLabelDisplayPolicy = ValueLabelDisplayPolicy.values()[valueLabelPolicy];
    }
  }

  /**
   * Centers a rectangle of thumbSize on the thumb's x position and the track center line.
   */
  public final void updateThumbRect() {
    thumbRect.left = getThumbXPos() - thumbSize.getWidth() / 2.0f;
    thumbRect.top = getTrackCenterY() - thumbSize.getHeight() / 2.0f;
    thumbRect.right = getThumbXPos() + thumbSize.getWidth() / 2.0f;
    thumbRect.bottom = getTrackCenterY() + thumbSize.getHeight() / 2.0f;
  }

  /**
   * Maps x linearly over the track span, clamps to the range, then snaps to the pivot. Example: a
   * track of 40..240 px, range 0..1, pivot 0.5 and snap 0.05; x 148 gives ratio 0.54, which is
   * 0.04 from the pivot and returns 0.5, while x 160 gives 0.6 unchanged. Touches in the margins
   * clamp to the range ends.
   */
  public final float positionToValue(float position) {
    float ratio = (position - getTrackStart()) / (getTrackEnd() - getTrackStart());
    float newValue = minValue + ratio * (maxValue - minValue);
    newValue = MathUtils.clamp(newValue, minValue, maxValue);
    // Snap the new value to the given pivot position if it's within the given snap area
    float valueFromPivot = Math.abs(newValue - pivotValue);
    // The comparison is strict: a value exactly pivotSnapArea away is not snapped, and a zero area
    // never snaps.
    if (valueFromPivot < pivotSnapArea) {
      return pivotValue;
    } else {
      return newValue;
    }
  }

  /**
   * Reads the style, then sets the value and measures the labels. The order matters because
   * pivotValue and the initial value default to minValue, and the max-label height needs a
   * measured value.
   */
  public final void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.Slider, defStyleAttr, R.style.SliderStyle);
    trackThickness = a.getDimension(R.styleable.Slider_trackThickness, 0.0f);
    trackRadius = trackThickness / 2;
    emptyTrackPaint.setColor(getColorAttr(a, R.styleable.Slider_emptyTrackColor));
    fullTrackPaint.setColor(getColorAttr(a, R.styleable.Slider_fullTrackColor));
    thumbPaint.setColor(getColorAttr(a, R.styleable.Slider_thumbColor));
    readValueLabelPolicy(a);
    minValue = a.getFloat(R.styleable.Slider_minValue, 0.0f);
    maxValue = a.getFloat(R.styleable.Slider_maxValue, 0.0f);
    pivotValue = a.getFloat(R.styleable.Slider_pivotValue, minValue);
    thumbSize = new SizeF(a.getDimension(R.styleable.Slider_thumbWidth, 0.0f),
            a.getDimension(R.styleable.Slider_thumbHeight, 0.0f));
    thumbRadius = a.getDimension(R.styleable.Slider_thumbRadius, 0.0f);
    valueTextPaint.setTextSize(a.getDimension(R.styleable.Slider_valueTextSize, 0.0f));
    valueTextPaint.setColor(a.getColor(R.styleable.Slider_valueTextColor, 0));

    // A resource id of 0 means no font was given, leaving the paint's default typeface.
    int fontRes = a.getResourceId(R.styleable.Slider_android_fontFamily, 0);
    if (fontRes > 0) {
      valueTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), fontRes));
    }

    String fontFeatureSettings = a.getString(R.styleable.Slider_android_fontFeatureSettings);
    if (fontFeatureSettings != null) {
      valueTextPaint.setFontFeatureSettings(fontFeatureSettings);
    }

    valueTextBottomOffset = a.getDimension(R.styleable.Slider_valueTextBottomOffset, 0.0f);
    bubblePaint.setColor(a.getColor(R.styleable.Slider_bubbleColor, 0));
    bubbleRadius = a.getDimension(R.styleable.Slider_bubbleRadius, 0.0f);
    bubblePadding = a.getDimension(R.styleable.Slider_bubblePadding, 0.0f);
    showBubble = a.getBoolean(R.styleable.Slider_showBubble, false);
    pivotSnapArea = a.getFloat(R.styleable.Slider_pivotSnapArea, 0.0f);
    // NaN never equals the initial value, so setValue always measures the label here.
    value = Float.NaN;
    setValue(a.getFloat(R.styleable.Slider_initialValue, minValue));
    updateMaxValueLabelSize();
    a.recycle();
  }

  /**
   * NEVER falls through to the final false.
   */
  public final boolean isBubbleVisible() {
    switch (valueLabelDisplayPolicy) {
      case ALWAYS:
        return true;
      case ON_TOUCH:
        return touched;
      case NEVER:
    }
    return false;
  }

  /**
   * Example: width 300, end padding 10, thumb width 20, widest label 40 and bubble padding 5 give
   * 300 − 10 − 10 − 20 − 5 = 255.
   */
  public final float getTrackEnd() {
    // Subtract the thumb width and bubble label width to provide room
    // for the thumb/ bubble to get to the highest value without exceeding the view bounds
    return getWidth() - getPaddingEnd() - thumbSize.getWidth() / 2.0f
        - maxValueLabelSize.getWidth() / 2.0f - bubblePadding;
  }

  /**
   * Draw order is significant: the fill goes over the empty track, the thumb over the fill, and
   * drawThumb updates thumbRect before drawBubble reads it.
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawEmptyTrack(canvas);
    drawFullTrack(canvas);
    drawThumb(canvas);
    drawBubble(canvas);
  }

  /**
   * Height stacks the paddings, the thumb height and, unless the label is never shown, the current
   * label's height with its offset and padding. The width is the spec's size whatever its mode.
   * Label space is reserved whether or not the slider is touched, so the height does not change
   * when an ON_TOUCH label appears.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float bubbleHeight =
        valueLabelDisplayPolicy == ValueLabelDisplayPolicy.NEVER
            ? 0.0f
            : valueLabelSize.getHeight() + valueTextBottomOffset + bubblePadding;
    int height = (int) (bubbleHeight + thumbSize.getHeight()
            + getPaddingBottom() + getPaddingTop());
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every action, including moves, goes on to report a value; the value field is left unchanged,
    // so the thumb moves only if the listener calls setValue.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touched = true;
        if (onChangeListener != null) {
          onChangeListener.onStartTrackingTouch();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        touched = false;
        if (onChangeListener != null) {
          onChangeListener.onStopTrackingTouch();
        }
        // Redraws so that an ON_TOUCH label disappears once the gesture ends.
        postInvalidate();
        break;
    }
    if (onChangeListener != null) {
      // event.getX() is relative to this view, matching the coordinates used for the track
      // positions.
      onChangeListener.onValueChange(positionToValue(event.getX()));
    }

    return true;
  }

  public final float getTrackStart() {
    // Add the track start margin to provide room for the thumb/ bubble to get to the lowest
    // value without exceeding the view bounds
    return getPaddingStart() + maxValueLabelSize.getWidth() / 2.0f + thumbSize.getWidth()
            / 2.0f + bubblePadding;
  }

  /**
   * The thumb is bottom-aligned inside the bottom padding and the track runs along its center; the
   * label space reserved by onMeasure lies above.
   */
  public final float getTrackCenterY() {
    return getHeight() - thumbSize.getHeight() / 2.0f - getPaddingBottom();
  }

  /**
   * Skips all work when nothing changed. Otherwise it remeasures the end labels before setting the
   * value, then requests layout because label sizes affect onMeasure and the track margins.
   */
  public void setRange(float min, float max, float pivot, float initialValue) {
    if (min == minValue && max == maxValue && pivot == pivotValue && initialValue == value) {
      return;
    }
    minValue = min;
    maxValue = max;
    pivotValue = pivot;
    updateMaxValueLabelSize();
    setValue(initialValue);
    requestLayout();
  }

  /**
   * Left edge that centers the current label's width over the thumb.
   */
  public final float getValueLabelLeft() {
    return getThumbXPos() - valueLabelSize.getWidth() / 2.0f;
  }

  public void setEmptyTrackColor(@ColorInt int emptyTrackColor) {
    emptyTrackPaint.setColor(emptyTrackColor);
    invalidate();
  }

  public void setFullTrackColor(@ColorInt int fullTrackColor) {
    fullTrackPaint.setColor(fullTrackColor);
    invalidate();
  }

  public void setOnChangeListener(@Nullable OnChangeListener onChangeListener) {
    this.onChangeListener = onChangeListener;
  }

  public void setThumbColor(@ColorInt int thumbColor) {
    thumbPaint.setColor(thumbColor);
    invalidate();
  }

  /**
   * Only invalidates, since onMeasure does not depend on track thickness.
   */
  public void setTrackThickness(float trackThickness) {
    this.trackThickness = trackThickness;
    trackRadius = trackThickness / 2;
    invalidate();
  }

  /**
   * Clamps first, so out-of-range input lands on an end, and an unchanged value returns early
   * without remeasuring. Otherwise the label is measured twice: text bounds give the height and
   * measureText gives the advance width.
   */
  public void setValue(float newValue) {
    newValue = MathUtils.clamp(newValue, minValue, maxValue);
    if (newValue == value) {
      return;
    }
    value = newValue;
    String text = valueFormatter.format(value);
    valueTextPaint.getTextBounds(text, 0, text.length(), valueTextBounds);
    valueLabelSize =
        new Size(Math.round(valueTextPaint.measureText(text)), valueTextBounds.height());
    invalidate();
  }

  /**
   * Does not remeasure or redraw; label sizes change on the next setValue or setRange.
   */
  public void setValueFormatter(@NonNull ValueFormatter valueFormatter) {
    this.valueFormatter = valueFormatter;
  }

  /**
   * Linear inverse of positionToValue, without clamping or snapping. Example: range -1..1 and
   * value 0 give trackStart plus half the span; values outside the range map beyond the track
   * ends.
   */
  public final float valueToPosition(float value) {
    return getTrackStart() + ((getTrackEnd() - getTrackStart()) * ((value - minValue) / (maxValue
            - minValue)));
  }
}
