/*
 * Ends the active toolbar feature as accepted or rejected. apply logs the outcome, then runs two
 * edits in order. The first may drop the selected look when accepting a feature other than looks
 * or crop has left the session no longer matching that look. The second passes the feature's
 * localized name to switchToAppLevel and resets the toolbar. Both edits read the active item id
 * first and return early when no tool is entered.
 */
package com.dravelin.quickshot.state_manager.actions;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.common.collect.ImmutableMap;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.edit.features.LooksRepository;
import com.dravelin.quickshot.edit.features.LooksSessionStateUpdater;
import com.dravelin.quickshot.features.LooksModel;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.UiState;
import com.dravelin.quickshot.state_manager.EditStateChange;
import com.dravelin.quickshot.state_manager.EditStateManager;

import java.util.Locale;

public class FeatureAcceptedOrRejectedAction implements StateChangeAction
{
	/**
	 * Maps toolbar feature ids to their string resources; getFeatureStringRes throws for any
	 * active id missing from this map.
	 */
	public static final ImmutableMap<String, Integer> featureStringIds =
			ImmutableMap.<String, Integer>builder()
					.put("adjust", R.string.toolbar_item_adjust)
					.put("element", R.string.toolbar_item_element)
					.put("details", R.string.toolbar_item_details)
					.put("crop", R.string.toolbar_item_crop)
					.put("overlays", R.string.toolbar_item_overlay)
					.put("filters", R.string.toolbar_item_filters)
					.put("looks", R.string.toolbar_item_looks)
					.put("sky", R.string.toolbar_item_sky)
					.put("heal", R.string.toolbar_item_heal)
					.put("sparkles", R.string.toolbar_item_sparkle)
					.build();

	public final boolean accepted;
	public final Context context;
	public final AnalyticsEventManager analytics;
	public final Resources resources;


	public FeatureAcceptedOrRejectedAction(boolean accepted, Context context,
										   AnalyticsEventManager analytics)
	{
		this.accepted = accepted;
		this.context = context;
		this.resources = context.getResources();
		this.analytics = analytics;
	}

	@StringRes
	public static int getFeatureStringRes(String featureId)
	{
		// With a null default, an unknown id comes back as null instead of throwing, so the check
		// below can raise an error that names the id.
		Integer stringResId = featureStringIds.getOrDefault(featureId, null);
		if (stringResId == null)
		{
			String error = String.format(Locale.US, "no description for featureId : %s ", featureId);
			throw new RuntimeException(error);
		}
		return stringResId;
	}

	/**
	 * Rebuilds the session by interpolating toward the look's stored session at the model's
	 * strength, then compares it with the given session. The look counts as stable only if every
	 * value equals what that interpolation gives. A look must be set, because getLook().get() is
	 * unchecked.
	 */
	public final boolean isLooksStateStable(SessionState sessionState)
	{
		LooksModel looksModel = sessionState.looksModel();
		String lookName = looksModel.getLook().get();
		SessionState lookSessionState =
				LooksRepository.loadSession(lookName, context);
		SessionState interpolatedSession = LooksSessionStateUpdater.interpolateSession(
				sessionState, lookSessionState, looksModel.getStrength());
		// The original looks model is restored before comparing, so only the rest of the session
		// decides equality.
		SessionState resultSessionState = interpolatedSession.toBuilder()
				.setLooksModel(looksModel)
				.build();
		return resultSessionState.equals(sessionState);
	}

	public void apply(EditStateManager stateManager)
	{
		// Logged before either edit runs, so the outcome is recorded even when no tool is active.
		analytics.logFeatureEnded(accepted);
		stateManager.applyEdit(editState ->
		{
			String selectedId = editState.uiState().toolbarState().activeItemId();
			// With no tool entered, the state is returned unchanged.
			if (selectedId == null)
			{
				return editState;
			}

			// ensureLooksFeature can only change the session when the feature is accepted.
			SessionState nextSessionState = ensureLooksFeature(editState, selectedId);
			return editState.toBuilder().setSessionState(nextSessionState).build();
		});

		// Runs after the looks edit and sees its result; it reads the active id again instead of
		// reusing the first one.
		stateManager.applyEdit(editState -> {
			String selectedId = editState.uiState().toolbarState().activeItemId();
			if (selectedId == null)
			{
				return EditStateChange.empty().getNextState();
			}

			// getFeatureStringRes throws here if the active id has no entry in featureStringIds.
			String featureDescription = resources.getString(getFeatureStringRes(selectedId));
			// switchToAppLevel is called from inside the edit function, before the reset toolbar
			// state is returned.
			stateManager.switchToAppLevel(accepted, featureDescription);
			EditState nextState;
			// Resetting toolbar state should only affect the ui toolbar state.
			UiState uiState = editState.uiState();
			nextState = editState.toBuilder().setUiState(uiState.toBuilder().setToolbarState(
					uiState.toolbarState().reset()).build()).build();
			return nextState;
		});
	}

	/**
	 * The look is kept when the tool being left is looks or crop, when the feature is rejected,
	 * when no look is set, or when the session still matches the look. Otherwise the looks model
	 * is replaced by an empty one.
	 */
	public final SessionState ensureLooksFeature(EditState state, @NonNull String lastEnteredToolbarId)
	{
		SessionState sessionState = state.sessionState();

		boolean shouldResetLooks = !(
				lastEnteredToolbarId.equals("looks") ||
						lastEnteredToolbarId.equals("crop"));

		// Order matters: hasLook is tested before isLooksStateStable, so the unchecked
		// getLook().get() and the repository load run only when a look exists.
		if (shouldResetLooks && accepted && sessionState.looksModel().hasLook() &&
				!isLooksStateStable(sessionState))
		{
			// Removing the look if the state is not stable.
			LooksModel resultLooksModel = LooksModel.builder().build();
			SessionState.Builder resultSessionBuilder = sessionState.toBuilder();
			resultSessionBuilder.setLooksModel(resultLooksModel);
			sessionState = resultSessionBuilder.build();
		}

		return sessionState;
	}
}
