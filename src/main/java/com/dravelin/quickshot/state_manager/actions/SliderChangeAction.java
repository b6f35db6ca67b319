/*
 * Feeds a slider value to the value updater of the toolbar's selected item and wraps the updated
 * session in an edit-state change. The item and its slider are looked up on the state the manager
 * passes in, so the value goes to whatever is selected when the change runs. A caption from the
 * updater becomes the description only when reportsMessage is set.
 */
package com.dravelin.quickshot.state_manager.actions;

import com.dravelin.quickshot.edit.features.FeatureItem;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.EditStateChange;
import com.dravelin.quickshot.state_manager.EditStateManager;

public class SliderChangeAction implements StateChangeAction
{
	public final float sliderValue;
	/**
	 * When false, the change carries a null action description.
	 */
	public boolean reportsMessage;

	public SliderChangeAction(float sliderValue, boolean reportsMessage)
	{
		this.sliderValue = sliderValue;
		this.reportsMessage = reportsMessage;
	}

	public void execute(EditStateManager stateManager)
	{
		stateManager.applyChange(this::computeChange);
	}

	/**
	 * Only reads the updater's caption for the given session; it changes no state.
	 */
	public final String updateValue(FeatureItem.FeatureItemSlider.ValueUpdater updater,
							   SessionState sessionState)
	{
		return updater.getCaption(sessionState);
	}

	/**
	 * Returns an empty change when nothing is selected or the selected item has no slider, so the
	 * value is dropped in those cases.
	 */
	public final EditStateChange computeChange(EditState editState)
	{
		SessionState sessionState = editState.sessionState();

		FeatureItem selectedItem =
				editState.uiState().toolbarState().selectedItem();

		if (selectedItem == null)
		{
			return EditStateChange.empty();
		}

		FeatureItem.FeatureItemSlider slider = selectedItem.getFeatureItemSlider();

		if (slider == null)
		{
			return EditStateChange.empty();
		}

		FeatureItem.FeatureItemSlider.ValueUpdater updater = slider.getValueUpdater();
		SessionState nextSessionState =
				updater.updateValue(sliderValue, sessionState);

		// A null result from the updater keeps the current session, but a change holding that
		// unchanged state is still returned.
		if (nextSessionState == null)
		{
			nextSessionState = editState.sessionState();
		}

		EditState nextEditState = editState.toBuilder().setSessionState(nextSessionState).build();

		// The caption is read from the updated session, so it reflects the new value rather than
		// the old one.
		String actionDescription =
				reportsMessage
						? updateValue(updater, nextSessionState)
						: null;

		return EditStateChange.builder()
				.setNextState(nextEditState)
				.setActionDescription(actionDescription)
				.build();
	}
}
