/*
 * Checks how Slider clamps values and turns touches into reported values. Touches are fed directly
 * to onTouchEvent, after a layout gives the track its width.
 */
package com.dravelin.common.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {
  private final Slider slider = new Slider(RuntimeEnvironment.getApplication(), null);
  private final List<Float> reported = new ArrayList<>();

  /**
   * A touch at x, with y fixed at 10, timed at the current uptime.
   */
  private void touch(int action, float x) {
    long now = SystemClock.uptimeMillis();
    slider.onTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
  }

  @Test
  public void valuesAreClampedToTheRangeAndTouchesSnapToThePivot() {
    // SliderStyle: range 0..1, pivot snap area 0.02.
    assertEquals(1f, slider.maxValue, 0f);
    // The range is now -1 to 1 with pivot 0, so setValue(3) is clamped to 1.
    slider.setRange(-1, 1, 0, 0.5f);
    slider.setValue(3);
    assertEquals(1f, slider.getValue(), 0f);

    // Without this layout, the track has no width to map x onto.
    slider.layout(0, 0, 400, 100);
    slider.setOnChangeListener(reported::add);
    float start = slider.getTrackStart();
    float end = slider.getTrackEnd();
    // Left of the track start, so it reports the minimum, -1.
    touch(MotionEvent.ACTION_DOWN, start - 50);
    // 0.505 of the track maps to -1 + 2 × 0.505 = 0.01, close enough to the pivot 0 that it is
    // reported as 0.
    touch(MotionEvent.ACTION_MOVE, start + (end - start) * 0.505f);
    // 0.75 of the track maps to -1 + 2 × 0.75 = 0.5.
    touch(MotionEvent.ACTION_UP, start + (end - start) * 0.75f);

    assertEquals(3, reported.size());
    assertEquals(-1f, reported.get(0), 0f);
    assertEquals(0f, reported.get(1), 0f);
    assertEquals(0.5f, reported.get(2), 1e-4f);
    // The slider reports; only setValue moves it.
    assertEquals(1f, slider.getValue(), 0f);
  }
}
