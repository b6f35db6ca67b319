/*
 * Routes brush strokes to the overlay model of the session state while the overlays tool is open
 * with an overlay selected.
 */
package com.dravelin.quickshot.edit.brush;

import com.dravelin.quickshot.features.BrushStrokeModel;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.ToolbarState;

public class OverlayMaskBrushControllerListener implements BrushController.MaskBrushControllerListener {
    @Override
    public SessionState applyBrushStroke(SessionState sessionState, BrushStrokeModel strokeModel,
                                         boolean isNewStroke) {
        // Only the overlay model is replaced in the rebuilt state; isNewStroke is passed on
        // unchanged.
        final var builder = sessionState.toBuilder();
        builder.setOverlayModel(sessionState.overlayModel().withBrushStroke(strokeModel, isNewStroke));
        return builder.build();
    }

    @Override
    public boolean isActive(ToolbarState toolbarState) {
        return "overlays".equals(toolbarState.activeItemId()) &&
                !"overlays_none".equals(toolbarState.selectedItemId());
    }

    @Override
    public ActiveMask getActiveMask() {
        return ActiveMask.OVERLAY_MASK;
    }
}
