/*
 * Sets the magic-fix amount to 0.5 and marks magic fix as used in the UI state, both inside one
 * edit recorded under a localized caption. The caption is loaded before the edit runs, and the
 * session and UI updates go into the same returned EditState, so they land together.
 */
package com.dravelin.quickshot.state_manager.actions;

import android.content.res.Resources;

import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.MagicFixModel;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.UiState;
import com.dravelin.quickshot.state_manager.EditStateManager;

public class ApplyMagicFixForFirstUsageAction implements StateChangeAction
{
	public final Resources resources;

	public ApplyMagicFixForFirstUsageAction(Resources resources)
	{
		this.resources = resources;
	}

	public void execute(EditStateManager stateManager)
	{
		String caption = resources.getString(R.string.caption_magicfix_initial);
		stateManager.applyEditWithCaption(editState -> {
			SessionState sessionState = editState.sessionState();

			MagicFixModel model = sessionState.magicFixModel();

			SessionState.Builder sessionBuilder = sessionState.toBuilder();

			MagicFixModel.Builder magicFixBuilder = model.toBuilder();
			// Only the amount changes; starting from the existing model's builder keeps its other
			// values.
			magicFixBuilder.setAmount(0.5f);
			sessionBuilder.setMagicFixModel(magicFixBuilder.build());
			sessionState = sessionBuilder.build();

			EditState.Builder builder = editState.toBuilder();
			UiState.Builder uiStateBuilder = editState.uiState().toBuilder();
			uiStateBuilder.setWasMagicFixUsed(true);
			builder.setUiState(uiStateBuilder.build());
			return builder.setSessionState(sessionState).build();
		}, caption);
	}
}
