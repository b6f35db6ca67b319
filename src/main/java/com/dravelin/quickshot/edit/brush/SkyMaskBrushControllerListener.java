/*
 * Routes brush strokes to the sky model of the session state while the sky tool is open and a
 * selection other than sky_none is made.
 */
package com.dravelin.quickshot.edit.brush;

import com.dravelin.quickshot.features.BrushStrokeModel;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.ToolbarState;

public class SkyMaskBrushControllerListener implements BrushController.MaskBrushControllerListener {

    @Override
    public SessionState applyBrushStroke(SessionState sessionState, BrushStrokeModel strokeModel,
                                         boolean isNewStroke) {
        final var builder = sessionState.toBuilder();
        // isNewStroke is passed on as given, so the sky model decides whether to start or extend a
        // stroke.
        builder.setSkyModel(sessionState.skyModel().withBrushStroke(strokeModel, isNewStroke));
        return builder.build();
    }

    @Override
    public boolean isActive(ToolbarState toolbarState) {
        return "sky".equals(toolbarState.activeItemId()) &&
                !"sky_none".equals(toolbarState.selectedItemId());
    }

    @Override
    public ActiveMask getActiveMask() {
        return ActiveMask.SKY_MASK;
    }
}
