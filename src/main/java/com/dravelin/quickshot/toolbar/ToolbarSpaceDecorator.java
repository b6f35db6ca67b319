/*
 * Gives each RecyclerView child a leading gap whose size the adapter interface chooses for its
 * adapter position; the gap goes on the left in LTR and on the right in RTL.
 */
package com.dravelin.quickshot.toolbar;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Toolbar space decorator. Adds space to a view based on decoration adaptor space. */
public class ToolbarSpaceDecorator extends RecyclerView.ItemDecoration {

  public final SpaceDecorationAdapter adapter;

  public ToolbarSpaceDecorator(SpaceDecorationAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void getItemOffsets(
      @NonNull Rect outRect,
      @NonNull View view,
      @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int itemPosition = parent.getChildAdapterPosition(view);
    // A child with no adapter position (-1) keeps whatever offsets super set.
    if (itemPosition < 0) {
      return;
    }
    int space = adapter.getSpace(itemPosition);

    // Only the start side is set; the other sides stay as super left them.
    if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      outRect.right = space;
    } else {
      outRect.left = space;
    }
  }

  public interface SpaceDecorationAdapter {

    int getSpace(int position);
  }
}
