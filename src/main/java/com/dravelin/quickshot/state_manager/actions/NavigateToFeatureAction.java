/*
 * Moves the toolbar to a feature by name, using the current session state, and stores the
 * resulting toolbar in the UI state. When the new active node is not the root, the manager is
 * switched to feature level before the change is returned.
 */
package com.dravelin.quickshot.state_manager.actions;

import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state.UiState;
import com.dravelin.quickshot.state_manager.EditStateChange;
import com.dravelin.quickshot.state_manager.EditStateManager;

public class NavigateToFeatureAction implements StateChangeAction
{
	public final String featureId;

	public NavigateToFeatureAction(String featureId)
	{
		this.featureId = featureId;
	}

	public void execute(EditStateManager stateManager)
	{
		stateManager.applyChange(state ->
		{
			ToolbarState nextToolbarState = state.uiState().toolbarState()
					.selectByName(featureId, state.sessionState());

			// If the name resolves back to the root, the manager's level is left as it was.
			boolean autoApply = !nextToolbarState.rootNode().equals(nextToolbarState.activeNode());
			if (autoApply)
			{
				stateManager.switchToFeatureLevel();
			}

			UiState nextUiState = state.uiState().toBuilder().setToolbarState(nextToolbarState).build();
			EditState nextState = state.toBuilder().setUiState(nextUiState).build();
			return EditStateChange.createWithState(nextState);
		});
	}
}
