/*
 * Scroll listener that keeps the carousel drifting toward one end. It records the last horizontal
 * direction. When scrolling goes idle, or a scroll step moves less than 2 pixels, it
 * smooth-scrolls to the last adapter position or to position 0, following that direction.
 */
package com.dravelin.quickshot.subscription.ui.carousel;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollListener extends RecyclerView.OnScrollListener {

  public final LinearLayoutManager layoutManager;
  public boolean scrollingDown = true;

  public InfiniteScrollListener(LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  @Override
  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      scrollToEdge(recyclerView);
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    // A dx of 0 counts as forward, so the direction starts out toward the end.
    scrollingDown = dx >= 0;
    if (Math.abs(dx) < 2) {
      scrollToEdge(recyclerView);
    }
  }

  public final void scrollToEdge(RecyclerView recyclerView) {
    // With the adapter's Integer.MAX_VALUE count, the forward target is position Integer.MAX_VALUE
    // - 1.
    int position = scrollingDown ? recyclerView.getAdapter().getItemCount() - 1 : 0;
    layoutManager.smoothScrollToPosition(recyclerView, null, position);
  }
}
