/*
 * Turns a brush SessionStateChange into an edit-state change: the session state is replaced when
 * the change carries one, and the change's message becomes the action description.
 */
package com.dravelin.quickshot.state_manager.actions;

import androidx.arch.core.util.Function;

import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state_manager.EditStateChange;
import com.dravelin.quickshot.state_manager.EditStateManager;
import com.dravelin.quickshot.state_manager.SessionStateChange;

public class BrushChangedAction implements StateChangeAction
{
	public SessionStateChange change;

	public BrushChangedAction(SessionStateChange change)
	{
		this.change = change;
	}

	public void execute(EditStateManager stateManager)
	{
		stateManager.applyChange(new Function<EditState, EditStateChange>() {
			@Override
			public EditStateChange apply(EditState editState)
			{
				// A null state means the brush produced no new session, so the current edit state
				// passes through and only the message is reported.
				EditState nextState = change.getState() == null ? editState : editState.toBuilder()
						.setSessionState(change.getState()).build();

				return EditStateChange.builder()
						.setNextState(nextState)
						.setActionDescription(change.getMessage())
						.build();
			}
		});
	}
}
