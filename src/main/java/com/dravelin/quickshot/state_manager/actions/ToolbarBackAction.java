/*
 * Handles a toolbar back press by asking the toolbar state for its parent, and reports through
 * backState whether there was one: FALSE when there is none, TRUE otherwise. Leaving a level that
 * needs refresh for one that does not ends the feature as rejected through
 * FeatureAcceptedOrRejectedAction. Any other move just installs the parent toolbar state.
 */
package com.dravelin.quickshot.state_manager.actions;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state.UiState;
import com.dravelin.quickshot.state_manager.EditStateChange;
import com.dravelin.quickshot.state_manager.EditStateManager;

public class ToolbarBackAction implements StateChangeAction
{
	public final AnalyticsEventManager analytics;
	public final MutableLiveData<Boolean> backState;
	public Context context;

	public ToolbarBackAction(MutableLiveData<Boolean> backState, Context context,
							 AnalyticsEventManager analytics)
	{
		this.backState = backState;
		this.context = context;
		context.getResources();
		this.analytics = analytics;
	}

	public void execute(EditStateManager stateManager)
	{
		stateManager.applyChange(state ->
		{
			ToolbarState rootState = state.uiState().toolbarState();
			ToolbarState parentState =
					state.uiState().toolbarState().goBack(state.sessionState());

			// No parent level exists, so backState gets FALSE and the state is left unchanged.
			if (parentState == null)
			{
				backState.postValue(Boolean.FALSE);
				return EditStateChange.empty();
			}

			// Crossing from a level that needs refresh to one that does not ends the feature as
			// rejected. That action applies its own edits, including the toolbar reset, so this
			// change returns empty.
			if (rootState.needsRefresh() && !parentState.needsRefresh())
			{
				FeatureAcceptedOrRejectedAction featureAction =
						new FeatureAcceptedOrRejectedAction(false, context, analytics);
				featureAction.apply(stateManager);
				// postValue delivers on the main thread asynchronously, so observers see TRUE
				// after this change returns.
				backState.postValue(Boolean.TRUE);
				return EditStateChange.empty();
			}

			backState.postValue(Boolean.TRUE);
			UiState nextUiState = state.uiState().toBuilder().setToolbarState(parentState).build();
			EditState nextState = state.toBuilder().setUiState(nextUiState).build();
			return EditStateChange.createWithState(nextState);
		});
	}
}
