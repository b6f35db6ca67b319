package com.dravelin.common.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravelin.common.render.types.TimeRange;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimelineViewTest {
  private final TimelineView view = new TimelineView(RuntimeEnvironment.getApplication(), null);
  private final List<TimeChangedEvent> events = new ArrayList<>();

  @Test
  public void maxRangeShowsAllThenKeepsTheCenterInside() {
    view.setOnTimeChangedListener(events::add);

    view.setMaxTimeRange(TimeRange.of(0, 100));
    assertEquals(TimeRange.of(0, 100), view.getVisibleTimeRange());
    assertNull(events.get(0).getPreviousTimelineModel().getVisibleTimeRange());

    view.setVisibleTimeRange(TimeRange.of(40, 20));
    view.setMaxTimeRange(TimeRange.of(0, 45));

    // The old center, 50, lies outside the new range, so the view centers on the new end.
    assertEquals(TimeRange.of(35, 20), view.getVisibleTimeRange());
    assertEquals(3, events.size());
  }

  @Test
  public void visibleRangeIsClampedToTheMaxRange() {
    view.setMaxTimeRange(TimeRange.of(0, 100));

    view.setVisibleTimeRange(TimeRange.of(-30, 200));

    assertEquals(TimeRange.of(0, 100), view.getVisibleTimeRange());
  }
}
