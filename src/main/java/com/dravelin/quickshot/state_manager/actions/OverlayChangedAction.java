/*
 * Applies an overlay-model update delivered as a pair of model and description. When the pair
 * holds a model, it replaces the session's overlay model, and the description is forwarded in
 * every case.
 */
package com.dravelin.quickshot.state_manager.actions;

import android.util.Pair;

import com.dravelin.quickshot.features.OverlayModel;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.EditStateChange;
import com.dravelin.quickshot.state_manager.EditStateManager;

public class OverlayChangedAction implements StateChangeAction
{
	public Pair<OverlayModel, String> overlayChange;

	public OverlayChangedAction(Pair<OverlayModel, String> overlayChange)
	{
		this.overlayChange = overlayChange;
	}

	public void execute(EditStateManager stateManager)
	{
		stateManager.applyChange(editState ->
		{
			// With no model in the pair this stays null, so only the description travels in the
			// change.
			EditState nextState = null;

			if (overlayChange.first != null)
			{
				EditState.Builder stateBuilder = editState.toBuilder();
				SessionState.Builder sessionBuilder = editState.sessionState().toBuilder();
				sessionBuilder.setOverlayModel(overlayChange.first);
				nextState = stateBuilder.setSessionState(sessionBuilder.build()).build();
			}

			return EditStateChange.builder().setNextState(nextState)
					.setActionDescription(overlayChange.second).build();
		});
	}
}
