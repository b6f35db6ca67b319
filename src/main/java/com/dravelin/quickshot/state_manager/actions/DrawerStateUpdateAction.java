/*
 * Passes a drawer type, together with the session state, to the current toolbar state's
 * handleAction. It then stores the returned toolbar state in the UI state and leaves the session
 * state as it is.
 */
package com.dravelin.quickshot.state_manager.actions;

import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state.UiState;
import com.dravelin.quickshot.state_manager.EditStateManager;

public class DrawerStateUpdateAction implements StateChangeAction
{
	public final int drawerType;

	public DrawerStateUpdateAction(int drawerType)
	{
		this.drawerType = drawerType;
	}

	public void execute(EditStateManager stateManager)
	{
		stateManager.applyEdit(editState -> {
			ToolbarState toolbarState = editState.uiState().toolbarState().handleAction(drawerType,
					editState.sessionState());
			return editState.toBuilder().setUiState(editState.uiState().toBuilder()
					.setToolbarState(toolbarState).build()).build();
		});
	}
}
