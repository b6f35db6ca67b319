/*
 * Turns a long click on a toolbar item into one edit-state change. The item is looked up in the
 * active toolbar node, and its long-click handler decides whether a session step follows. If one
 * does, the step's state replaces the session state, the toolbar state is carried over unchanged,
 * and the step's label becomes the action description. The work runs inside the function passed to
 * EditStateManager.applyChange, which gets the old state and returns an EditStateChange.
 */
package com.dravelin.quickshot.state_manager.actions;

import android.content.res.Resources;

import com.dravelin.quickshot.state_manager.EditStateChange;
import com.dravelin.quickshot.state_manager.EditStateManager;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItem;

import java.util.Optional;

public class ToolbarLongClickAction implements StateChangeAction {

  public final ToolbarItem toolbarItem;
  public final Resources resources;

  public ToolbarLongClickAction(ToolbarItem toolbarItem, Resources resources) {
    this.toolbarItem = toolbarItem;
    this.resources = resources;
  }

  public void apply(EditStateManager stateManager) {
    stateManager.applyChange(
        oldState -> {
          var toolbarState = oldState.uiState().toolbarState();
          var activeNode = toolbarState.activeNode();
          // The lookup key is the item's title, and a title not found in the active node gives an
          // empty change, so the click does nothing.
          var activeNodeItem = activeNode.findById(toolbarItem.getTitle());
          if (activeNodeItem == null) {
            return EditStateChange.empty();
          }

          // Get the session step if long click is applicable.
          Optional<SessionStep> sessionStepOptional =
              activeNodeItem.item().getItemLongClickedHandler().onItemLongClicked(toolbarItem.getTitle(), oldState.sessionState(), resources);
          // An empty Optional means the handler does not treat this long click as an edit, so no
          // state change is made.
          if (!sessionStepOptional.isPresent()) {
            return EditStateChange.empty();
          }
          // Eventual state. Perform the needed changes.
          var nextSessionState = sessionStepOptional.get().getState();
          var nextState = oldState.toBuilder();

          nextState.setSessionState(nextSessionState);
          // Keep the current toolbar state.
          var uiStateBuilder = oldState.uiState().toBuilder();
          // The toolbar state read at the start is written back, so the long click never moves the
          // toolbar to another node or item.
          uiStateBuilder.setToolbarState(toolbarState);
          nextState.setUiState(uiStateBuilder.build());

          var stateChange = EditStateChange.builder();
          stateChange.setNextState(nextState.build());

          // The step is present here, so its label always becomes the action description.
          sessionStepOptional.ifPresent(step -> stateChange.setActionDescription(step.getLabel()));
          return stateChange.build();
        });
  }
}
