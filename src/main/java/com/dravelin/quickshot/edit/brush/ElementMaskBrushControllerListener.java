/*
 * Applies brush strokes to the element model of the session state and reports that mask as active
 * while the element tool is in use.
 */
package com.dravelin.quickshot.edit.brush;

import com.dravelin.quickshot.features.BrushStrokeModel;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.toolbar.ToolbarDrawerState;

public class ElementMaskBrushControllerListener implements BrushController.MaskBrushControllerListener {
    @Override
    public SessionState applyBrushStroke(SessionState sessionState, BrushStrokeModel strokeModel,
                                         boolean isNewStroke) {
        final var builder = sessionState.toBuilder();
        builder.setElementModel(sessionState.elementModel().addStroke(strokeModel, isNewStroke));
        return builder.build();
    }

    @Override
    public boolean isActive(ToolbarState toolbarState) {
        // When the element item opens a drawer, the mask is active only in the drawer's edit mode;
        // otherwise, any selection except element_none counts.
        if (!"element".equals(toolbarState.activeItemId())) {
            return false;
        }
        if (toolbarState.activeItem().isOpensDrawer()) {
            return ToolbarDrawerState.EDIT_MODE.equals(toolbarState.drawerState());
        }
        return !"element_none".equals(toolbarState.selectedItemId());
    }

    @Override
    public ActiveMask getActiveMask() {
        return ActiveMask.ELEMENT_MASK;
    }
}
