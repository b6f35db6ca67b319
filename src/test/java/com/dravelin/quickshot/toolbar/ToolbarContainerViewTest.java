/*
 * Shows an edit_fragment layout in a Robolectric activity and points both toolbar listeners at one
 * list, so a single assertion checks what each callback passed and in what order. The test sets a
 * two-item model and drains the main looper so the adapter has the items. It then lays out the
 * RecyclerView at a fixed size so a child view exists, and clicks the first item, accept and
 * reject in turn.
 */
package com.dravelin.quickshot.toolbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelin.quickshot.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolbarContainerViewTest {
  private ToolbarContainerView toolbar;
  private final List<Object> clicks = new ArrayList<>();

  @Before
  public void setUp() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Material widgets check for a MaterialComponents theme when they are inflated, so the theme
    // is set before setContentView.
    activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents);
    activity.setContentView(R.layout.edit_fragment);
    toolbar = activity.findViewById(R.id.edit_toolbar);
    // Both listeners append to the same list, which keeps the calls of the two in order.
    toolbar.setToolbarItemClickListener(clicks::add);
    toolbar.setAcceptOrRejectFeatureClickListener(clicks::add);
  }

  private static ToolbarItem item(String id, String title) {
    // The first argument becomes the item's title and the second its subtitle.
    return ToolbarItem.newBuilder().setTitle(id).setSubtitle(title)
        .setStyle(ToolbarItemStyle.TITLE).build();
  }

  @Test
  public void modelItemsAreShownAndTheirClicksAndTheFeatureMenuReachTheListeners() {
    ToolbarItem sky = item("sky", "Sky");
    toolbar.setToolbarModel(ToolbarModel.newBuilder()
        .setItems(List.of(sky, item("crop", "Crop")))
        .setDrawer(ToolbarDrawerModel.newBuilder().setState(ToolbarDrawerState.EDIT_MODE).build())
        .setVisible(true)
        .build());
    // Runs the work posted to the main looper so the model reaches the adapter before it is
    // counted.
    shadowOf(Looper.getMainLooper()).idle();

    RecyclerView items = toolbar.findViewById(R.id.toolbar_view).findViewById(R.id.toolbar_recycler_view);
    // A RecyclerView creates no child views until it is measured and laid out, and getChildAt(0)
    // would then be null.
    items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    items.layout(0, 0, 1080, 200);
    assertEquals(2, items.getAdapter().getItemCount());

    items.getChildAt(0).performClick();
    toolbar.findViewById(R.id.feature_accept).performClick();
    toolbar.findViewById(R.id.feature_reject).performClick();

    // The item click passes the item itself, accept passes true and reject passes false.
    assertEquals(List.of(sky, true, false), clicks);
  }
}
