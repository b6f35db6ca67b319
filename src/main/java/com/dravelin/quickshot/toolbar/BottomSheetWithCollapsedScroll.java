package com.dravelin.quickshot.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;

/**
 * A {@link BottomSheetBehavior} that is aware of a scroll view inside of it.
 * While the sheet is collapsed, nested scrolls and flings coming from that view
 * are left to the {@link CoordinatorLayout} instead of scrolling the view.
 */
public class BottomSheetWithCollapsedScroll<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Held weakly so this behavior does not keep the scroll view alive. Once the view is
     * collected, getScrollView() returns null and the checks below never match.
     */
    @Nullable
    public WeakReference<View> scrollViewRef;

    public BottomSheetWithCollapsedScroll() {
        super();
    }

    public BottomSheetWithCollapsedScroll(Context context,
                                          AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public final View getScrollView() {
        if (scrollViewRef == null) return null;
        return scrollViewRef.get();
    }

    public void setScrollView(View scrollView) {
        scrollViewRef = new WeakReference<>(scrollView);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        // The target is matched by identity. A null scroll view never equals a target, so flings
        // always reach super in that case.
        if(getScrollView() == target && getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            // Ignore onNestedPreFling, don't allow child to scroll, only coordinatorLayout
            return false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                  @NonNull V child,
                                  @NonNull View target,
                                  int dx,
                                  int dy,
                                  @NonNull int[] consumed,
                                  int type) {
        // Only a non-negative dy is dropped. A negative dy, or any scroll while getState() is not
        // STATE_COLLAPSED, still goes to super. Returning early leaves consumed untouched.
        if(getScrollView() == target && getState() == BottomSheetBehavior.STATE_COLLAPSED && dy >= 0) {
            // Ignore this dy, don't allow child to scroll, only coordinatorLayout
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
