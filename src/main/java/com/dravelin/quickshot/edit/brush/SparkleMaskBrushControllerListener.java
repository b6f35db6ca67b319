/*
 * Routes brush strokes to the sparkles model of the session state while the sparkles tool is
 * active with a selection other than sparkles_none.
 */
package com.dravelin.quickshot.edit.brush;

import com.dravelin.quickshot.features.BrushStrokeModel;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.ToolbarState;

public class SparkleMaskBrushControllerListener implements BrushController.MaskBrushControllerListener {
    @Override
    public SessionState applyBrushStroke(SessionState sessionState, BrushStrokeModel strokeModel,
                                         boolean isNewStroke) {
        final var builder = sessionState.toBuilder();
        final var sparklesModel = sessionState.sparklesModel().withBrushStroke(strokeModel, isNewStroke);
        builder.setSparklesModel(sparklesModel);
        return builder.build();
    }

    @Override
    public boolean isActive(ToolbarState toolbarState) {
        // The tool must be the active item, and sparkles_none as the selected item leaves the mask
        // inactive.
        return "sparkles".equals(toolbarState.activeItemId()) &&
                !"sparkles_none".equals(toolbarState.selectedItemId());
    }

    @Override
    public ActiveMask getActiveMask() {
        return ActiveMask.SPARKLE_MASK;
    }
}
