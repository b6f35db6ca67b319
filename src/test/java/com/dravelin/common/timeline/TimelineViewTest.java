/*
 * Checks how TimelineView keeps its visible range inside the maximum range, reports changes, and
 * saves and restores its state. TimeRange.of takes a start and a duration: of(40, 20) spans 40 to
 * 60, centered on 50. Changes reach the listener as TimeChangedEvent objects holding the previous
 * model.
 */
package com.dravelin.common.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.widget.FrameLayout;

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
    // The listener must be set first, or the first change is not recorded.
    view.setOnTimeChangedListener(events::add);

    view.setMaxTimeRange(TimeRange.of(0, 100));
    assertEquals(TimeRange.of(0, 100), view.getVisibleTimeRange());
    // Before the first maximum range, the view has no visible range, so the first event's previous
    // model holds null.
    assertNull(events.get(0).getPreviousTimelineModel().getVisibleTimeRange());

    // Setting both ranges makes two more events, for 3 in all.
    view.setVisibleTimeRange(TimeRange.of(40, 20));
    view.setMaxTimeRange(TimeRange.of(0, 45));

    // The old center, 50, lies outside the new range, so the view centers on the new end.
    assertEquals(TimeRange.of(35, 20), view.getVisibleTimeRange());
    assertEquals(3, events.size());
  }

  @Test
  public void visibleRangeIsClampedToTheMaxRange() {
    view.setMaxTimeRange(TimeRange.of(0, 100));

    // Start -30 and duration 200 are both cut to the maximum range, 0 to 100.
    view.setVisibleTimeRange(TimeRange.of(-30, 200));

    assertEquals(TimeRange.of(0, 100), view.getVisibleTimeRange());
  }

  @Test
  public void savedStateWithoutAVisibleRangeLeavesTheNextViewsStateIntact() {
    // This view never gets a maximum or visible range; it is saved first, ahead of the view with
    // id 2.
    TimelineView unset = new TimelineView(RuntimeEnvironment.getApplication(), null);
    unset.setId(1);
    view.setId(2);
    view.setMaxTimeRange(TimeRange.of(0, 100));
    view.setVisibleTimeRange(TimeRange.of(40, 20));
    FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    parent.addView(unset);
    parent.addView(view);
    SparseArray<Parcelable> states = new SparseArray<>();
    parent.saveHierarchyState(states);
    // Going through a Parcel serializes the saved states and reads them back, so the restore works
    // from parceled data, not the live objects.
    Parcel parcel = Parcel.obtain();
    parcel.writeSparseArray((SparseArray) states);
    parcel.setDataPosition(0);

    TimelineView restored = new TimelineView(RuntimeEnvironment.getApplication(), null);
    restored.setId(2);
    // The class loader is needed so that TimelineView's saved state class can be created from the
    // parcel.
    restored.restoreHierarchyState(parcel.readSparseArray(TimelineView.class.getClassLoader()));

    // Restoring id 2 gets back the range 40 to 60, unaffected by the unset view saved before it.
    assertEquals(TimeRange.of(40, 20), restored.getVisibleTimeRange());
  }
}
