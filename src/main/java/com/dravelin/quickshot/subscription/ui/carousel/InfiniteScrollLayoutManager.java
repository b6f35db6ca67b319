/*
 * Linear layout manager that replaces smoothScrollToPosition with a scroller set to a fixed speed
 * per pixel. It keeps only the application context.
 */
package com.dravelin.quickshot.subscription.ui.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link LinearLayoutManager} whose smooth scrolling uses its own fixed scroll speed.
 */
public class InfiniteScrollLayoutManager extends LinearLayoutManager {
  public final Context context;
  public InfiniteScrollLayoutManager(
      Context context,
      @RecyclerView.Orientation int orientation,
      boolean reverseLayout) {
    super(context, orientation, reverseLayout);
    // Keeping the application context avoids holding a reference to the activity for as long as
    // this manager lives.
    this.context = context.getApplicationContext();
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    // A new scroller is made on each call. Starting it replaces any smooth scroll that is already
    // running.
    RecyclerView.SmoothScroller linearSmoothScroller = createSmoothScroller(context);
    linearSmoothScroller.setTargetPosition(position);
    startSmoothScroll(linearSmoothScroller);
  }

  public final LinearSmoothScroller createSmoothScroller(Context context) {
    return new LinearSmoothScroller(context) {
      @Override
      public PointF computeScrollVectorForPosition(int targetPosition) {
        return InfiniteScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
      }

      @Override
      public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // This returns milliseconds per pixel. At 400 dpi that is 10 ms per pixel, so a 1000-pixel
        // scroll takes about 10 seconds; a higher density gives less time per pixel.
        return 4000f / displayMetrics.densityDpi;
      }
    };
  }
}
