/*
 * Draws pack titles and badges on top of a RecyclerView's children. onDrawOver walks the visible
 * children and asks the adapter interface for each position's title and badge. findNextPackItem
 * finds the next pack-start child, which limits where a title may be placed and decides which
 * children the loop skips. Each title TextView is built once per title string, measured against
 * the RecyclerView with measureAndLayout and kept in an LRU cache, while one shared badge view is
 * measured on first use and gets its background set per item. Both are drawn by translating the
 * canvas, drawing the detached view and restoring the canvas.
 */
package com.dravelin.quickshot.toolbar;

import android.graphics.Canvas;
import android.util.LruCache;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ToolbarPackDecorator extends RecyclerView.ItemDecoration {
  public final View badgeView;
  public final int badgeHorizontalOffset;
  public final int badgeVerticalOffset;
  /**
   * sizeOf returns 1, so the limit of 10 counts entries rather than bytes. At most ten title views
   * are kept, keyed by title text, so positions that share a title also share one view.
   */
  public LruCache<String, TextView> titleCache =
      new LruCache<String, TextView>(10) {
        @Override
        public int sizeOf(String key, TextView value) {
          return 1;
        }
      };
  /**
   * Supplies titles, badges and pack-start flags by adapter position, as returned by
   * getChildAdapterPosition.
   */
  public final PackItemsDecorationAdapter adapter;
  public final int titleTopOffset;
  public final int horizontalPadding;

  public ToolbarPackDecorator(
      PackItemsDecorationAdapter adapter,
      int titleTopOffset,
      int horizontalPadding,
      int badgeHorizontalOffset,
      int badgeVerticalOffset,
      View badgeView) {
    this.adapter = adapter;
    this.titleTopOffset = titleTopOffset;
    this.horizontalPadding = horizontalPadding;
    this.badgeVerticalOffset = badgeVerticalOffset;
    this.badgeHorizontalOffset = badgeHorizontalOffset;
    this.badgeView = badgeView;
  }

  @Override
  public void onDrawOver(
      @NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.onDrawOver(c, parent, state);

    // Index of the last child already covered by a findNextPackItem scan; children up to and
    // including it are skipped.
    int visitedIndex = -1;

    for (int i = 0; i < parent.getChildCount(); i++) {
      if (i <= visitedIndex) {
        continue;
      }

      View view = parent.getChildAt(i);
      int adapterPosition = parent.getChildAdapterPosition(view);

      // A child with no adapter position (-1) stops drawing for it and for every later child in
      // this pass, not only for this one.
      if (adapterPosition < 0) {
        return;
      }

      // The scan starts at i itself. If this child is a pack start, index i comes back and the
      // loop goes on with i + 1. Otherwise every child up to the next pack start is skipped, and
      // if there is none, visitedIndex becomes the child count and the loop ends.
      Pair<View, Integer> firstViewAfterPackInfo = findNextPackItem(i, parent);
      visitedIndex = firstViewAfterPackInfo.second;

      drawPackTitle(c, parent, view, firstViewAfterPackInfo.first, adapterPosition);
      drawPackBadge(c, parent, view, adapterPosition);
    }
  }

  public final void drawBadge(Canvas c, View view, View badgeView) {
    c.save();
    int left;

    // In RTL the badge's right edge sits badgeHorizontalOffset past the item's right edge; in LTR
    // its left edge sits that far before the item's left edge. The vertical offset is measured
    // from the canvas top, not from the item.
    if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      left = view.getRight() + badgeHorizontalOffset - badgeView.getWidth();
    } else {
      left = view.getLeft() - badgeHorizontalOffset;
    }

    c.translate(left, badgeVerticalOffset);
    badgeView.draw(c);
    c.restore();
  }

  public final void drawPackBadge(
      @NonNull Canvas c, @NonNull RecyclerView recyclerView, View view, int position) {
    if (badgeView == null || !adapter.hasBadge(position)) {
      return;
    }

    Integer drawable = adapter.getBadgeDrawable(position);
    if (drawable == null) {
      return;
    }

    // A width of zero means the badge has never been laid out, so it is measured once against the
    // RecyclerView and reused after that.
    if (badgeView.getWidth() == 0) {
      measureAndLayout(badgeView, recyclerView);
    }

    // One view serves every item, so its background is set again before each draw.
    badgeView.setBackgroundResource(drawable);
    drawBadge(c, view, badgeView);
  }

  public final void drawTitle(Canvas c, View view, @Nullable View endViewInfo, View title) {
    c.save();
    int translateX;

    int minTranslateX;
    int maxTranslateX;

    // In RTL the left limit is the padding, shifted by the end view's left edge when that edge is
    // past the padding. The right limit keeps the title inside the item's right edge minus
    // padding.
    if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      minTranslateX = horizontalPadding;
      if (endViewInfo != null && endViewInfo.getLeft() > horizontalPadding) {
        minTranslateX += endViewInfo.getLeft();
      }
      maxTranslateX = view.getRight() - title.getRight() - horizontalPadding;
    } else {
      // title.getRight() equals the title's width because measureAndLayout lays it out at x 0. The
      // right limit is the canvas width minus padding, or, when an end view ends inside the
      // canvas, that view's right edge minus the title width and padding.
      maxTranslateX = c.getWidth() - horizontalPadding;
      if (endViewInfo != null && endViewInfo.getRight() < c.getWidth()) {
        maxTranslateX = endViewInfo.getRight() - title.getRight() - horizontalPadding;
      }

      minTranslateX = horizontalPadding + view.getLeft();
    }

    // Center the title on the canvas, clamped between the pack bounds.
    int middleTranslateX = (c.getWidth() - title.getRight()) / 2;
    // The midpoint is checked against the minimum first. Example in LTR with canvas 1000, title
    // 200, padding 16, item left 100 and no end view: min 116, max 984, middle 400, so the title
    // is drawn at 400. With an end view whose right edge is 300, max becomes 84, and since 400 is
    // above 84 the title is drawn at 84.
    if (middleTranslateX < minTranslateX) {
      translateX = minTranslateX;
    } else if (middleTranslateX <= maxTranslateX) {
      translateX = middleTranslateX;
    } else {
      translateX = maxTranslateX;
    }

    c.translate(translateX, titleTopOffset);
    title.draw(c);
    c.restore();
  }

  public final void drawPackTitle(
      @NonNull Canvas c,
      @NonNull RecyclerView parent,
      View view,
      View firstViewAfterPackInfo,
      int viewPosition) {
    TextView title = getPackTitleView(viewPosition, parent);
    if (title == null) {
      return;
    }

    drawTitle(c, view, firstViewAfterPackInfo, title);
  }

  @NonNull
  public final Pair<View, Integer> findNextPackItem(int startIndex, RecyclerView parent) {

    // The search includes startIndex. It returns the first pack-start child with its index, or
    // (null, childCount) when it meets a child with no position or finds none, which makes the
    // caller skip all remaining children.
    for (int i = startIndex; i < parent.getChildCount(); i++) {
      View nextView = parent.getChildAt(i);
      int viewPosition = parent.getChildAdapterPosition(nextView);
      if (viewPosition < 0) {
        return new Pair<>(null, parent.getChildCount());
      }
      if (adapter.isPackStart(viewPosition)) {
        return new Pair<>(nextView, i);
      }
    }

    return new Pair<>(null, parent.getChildCount());
  }

  @Nullable
  public final TextView getPackTitleView(int adapterPosition, RecyclerView parent) {
    String title = adapter.getTitle(adapterPosition);
    if (title == null) {
      return null;
    }
    // On a cache hit the view is returned as it was built for the first position with this title,
    // and createTitleView is not called again.
    TextView titleView = titleCache.get(title);
    if (titleView != null) {
      return titleView;
    }

    titleView = adapter.createTitleView(adapterPosition);
    titleView.setText(title);
    // The view is measured before caching so that drawTitle can read its bounds.
    measureAndLayout(titleView, parent);

    titleCache.put(title, titleView);

    return titleView;
  }

  public final void measureAndLayout(View view, ViewGroup parent) {
    // Width is EXACTLY the parent width and height is UNSPECIFIED. getChildMeasureSpec subtracts
    // the parent padding and applies the view's layout params, so the view must have layout
    // params. A WRAP_CONTENT width becomes AT_MOST (parent width minus padding), while a fixed
    // size becomes EXACTLY that size.
    int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

    int totalPaddingHorizontal = parent.getPaddingLeft() + parent.getPaddingRight();
    int totalPaddingVertical = parent.getPaddingTop() + parent.getPaddingBottom();

    int widthSpecChild =
        ViewGroup.getChildMeasureSpec(widthSpec, totalPaddingHorizontal, view.getLayoutParams().width);

    int heightSpecChild =
        ViewGroup.getChildMeasureSpec(heightSpec, totalPaddingVertical, view.getLayoutParams().height);

    view.measure(widthSpecChild, heightSpecChild);
    // The view is laid out at the origin, so getRight() and getBottom() equal its measured width
    // and height.
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
  }

  /**
   * Per-position data for the pack decorator; positions are adapter positions.
   */
  public interface PackItemsDecorationAdapter {

    boolean hasBadge(int position);

    /**
     * Null means no badge is drawn, even when hasBadge returns true.
     */
    @Nullable
    @DrawableRes
    Integer getBadgeDrawable(int position);

    /**
     * The returned view must carry layout params, because measureAndLayout reads its width and
     * height.
     */
    @NonNull
    TextView createTitleView(int position);

    @Nullable
    String getTitle(int position);

    boolean isPackStart(int position);
  }
}
