package com.dravelin.quickshot.edit;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravelin.common.render.ltview.NavigationModel;
import com.dravelin.common.render.ltview.RenderView;
import com.dravelin.common.utils.math.MathUtils;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.toolbar.ToolbarContainerView;

/**
 * Handles the sliding of the bottom sheet drawer. It resizes the spacer between the state bar and
 * the toolbar, shrinks the render view's visible area accordingly and asks the render view to
 * render.
 */
public class DrawerListener implements ToolbarContainerView.DrawerListener {

    @Nullable
    public View rootView;
    public final View stateBar;
    public final View toolbarStateBarSpacer;
    public final RenderView renderView;
    public final ToolbarContainerView toolbar;
    public final int collapsedHeight;
    public final EditViewModel viewModel;
    private int appliedHeightDelta;

    public DrawerListener(@NonNull View rootView,
                          EditViewModel viewModel) {
        this.rootView = rootView;
        stateBar = rootView.findViewById(R.id.edit_state_bar);
        toolbarStateBarSpacer = rootView.findViewById(R.id.edit_toolbar_state_bar_spacer);
        renderView = rootView.findViewById(R.id.edit_render_view);
        toolbar = rootView.findViewById(R.id.edit_toolbar);
        this.viewModel = viewModel;
        collapsedHeight = toolbar.getDrawerCollapsedHeight();
    }

    @Override
    public void onDrawerStateChanged(int state) {
        viewModel.onDrawerStateChanged(state);
    }

    @Override
    public void onDrawerSlide(float slideOffset) {
        // Slides are ignored once rootView is cleared.
        if (rootView == null) {
            return;
        }

        // slideOffset is treated as a y position. Example: height 2000, collapsedHeight 600,
        // toolbar height 300, slideOffset 1500 gives clamp(1500, 1400, 1700) = 1500, so newHeight
        // = 500.
        int height = rootView.getHeight();
        float drawerBottom = slideOffset;
        float stateBarBottom = stateBar.getBottom();
        float yDelta = drawerBottom - stateBarBottom;
        float expandedHeight = height - toolbar.getToolbarHeight();
        float currentHeight = height - collapsedHeight;
        float targetHeight = stateBarBottom + yDelta;
        // The clamp keeps the spacer height between the toolbar height and the collapsed height.
        float fixedHeight = MathUtils.clampFloat(targetHeight, currentHeight, expandedHeight);
        int newHeight = (int) (height - fixedHeight);

        toolbarStateBarSpacer.getLayoutParams().height = newHeight;
        toolbarStateBarSpacer.requestLayout();

        // Shrink the render view's visible area by the spacer's extra height.

        int heightDelta = newHeight - toolbar.getToolbarHeight() - appliedHeightDelta;
        // With no delta, the spacer's extra height is already applied, so the visible area needs
        // no change.
        if (heightDelta == 0) {
            return;
        }
        NavigationModel navModel = renderView.getCurrentFrameNavigationModel();
        if (navModel.getVisibleRect().height() <= 1f) {
            // Skip while the visible area is still empty.
            return;
        }

        RectF qrect = navModel.getVisibleRect();
        // Only the bottom edge moves, so the top stays fixed as the drawer rises.
        qrect.bottom -= heightDelta;
        appliedHeightDelta += heightDelta;
        navModel = navModel.withVisibleRect(new RectF(qrect.left, qrect.top, qrect.right, qrect.bottom));

        // The new rect takes effect only on the next frame, so a render is requested right after.
        renderView.setNextFrameNavigationModel(navModel);
        renderView.requestRender();
    }
}
