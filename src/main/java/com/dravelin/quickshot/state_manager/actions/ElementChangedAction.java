/*
 * Applies an element-model update delivered as a pair of new model and description. When the pair
 * holds a model, it replaces the session's element model. In both cases the description is passed
 * on as the action description.
 */
package com.dravelin.quickshot.state_manager.actions;

import android.util.Pair;

import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.EditStateChange;
import com.dravelin.quickshot.state_manager.EditStateManager;

public class ElementChangedAction implements StateChangeAction
{
	public Pair<ElementModel, String> elementChange;

	public ElementChangedAction(Pair<ElementModel, String> elementChange)
	{
		this.elementChange = elementChange;
	}

	public void execute(EditStateManager stateManager)
	{
		stateManager.applyChange(editState ->
		{
			// Stays null when no model arrived, so the returned change carries only the
			// description and no next state.
			EditState nextState = null;

			if (elementChange.first != null)
			{
				EditState.Builder stateBuilder = editState.toBuilder();
				SessionState.Builder sessionBuilder = editState.sessionState().toBuilder();
				sessionBuilder.setElementModel(elementChange.first);
				nextState = stateBuilder.setSessionState(sessionBuilder.build()).build();
			}

			return EditStateChange.builder().setNextState(nextState)
					.setActionDescription(elementChange.second).build();
		});
	}
}
