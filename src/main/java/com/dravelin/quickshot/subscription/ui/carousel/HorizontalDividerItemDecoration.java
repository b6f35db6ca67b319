package com.dravelin.quickshot.subscription.ui.carousel;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
  public int spacing;
  public int lastPosition;

  public HorizontalDividerItemDecoration(int spacing, int lastPosition) {
    this.spacing = spacing;
    this.lastPosition = lastPosition;
  }

  @Override
  public void getItemOffsets(
      @NonNull Rect outRect,
      @NonNull View view,
      @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    // Example with spacing 8: inner items get 8 on each side, so neighbours sit 16 apart. The view
    // whose adapter position equals lastPosition gets no right gap, and the one whose value is 0 gets no
    // left gap.
    outRect.top = outRect.bottom = spacing;
    outRect.right = parent.getChildAdapterPosition(view) == lastPosition ? 0 : spacing;
    outRect.left = parent.getChildAdapterPosition(view) != 0 ? spacing : 0;
  }
}
