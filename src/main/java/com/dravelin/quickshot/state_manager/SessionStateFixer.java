/*
 * Checks a session's sky and element selections against the id tables in FeaturesIds and rebuilds
 * any failing model from its strokes alone. ensureValid is the entry point: it returns the input
 * untouched when both checks pass and otherwise calls fixState, which replaces the sky model, the
 * element model or both.
 */
package com.dravelin.quickshot.state_manager;

import com.dravelin.quickshot.edit.features.FeaturesIds;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.quickshot.features.SkyModel;
import com.dravelin.quickshot.state.SessionState;

import java.util.List;

public class SessionStateFixer
{
	public static SessionState fixState(SessionState initialSessionState)
	{
		// Starts from the input's values so each repair below builds on the previous one, letting
		// one call replace both models.
		SessionState finalSessionState = initialSessionState.toBuilder().build();
		if (!isValidSky(initialSessionState.skyModel()))
		{
			SkyModel skyModel = SkyModel.builderWithBrushStrokes(
					initialSessionState.skyModel().getBrushStrokes()).build();
			SessionState.Builder builder = finalSessionState.toBuilder().setSkyModel(skyModel);
			finalSessionState = builder.build();
		}

		if (!isValidElements(initialSessionState.elementModel()))
		{
			ElementModel elements = ElementModel.builderWithStrokes(
					initialSessionState.elementModel().getStrokes()).build();
			SessionState.Builder builder = finalSessionState.toBuilder().setElementModel(elements);
			finalSessionState = builder.build();
		}

		return finalSessionState;
	}

	public static SessionState ensureValid(SessionState sessionState)
	{
		if (isValid(sessionState))
		{
			return sessionState;
		}
		return fixState(sessionState);
	}

	/**
	 * An element model without items counts as valid; otherwise a single item whose name is in
	 * neither the primary nor the secondary element table fails the whole model.
	 */
	public static Boolean isValidElements(ElementModel elementModel)
	{
		if (!elementModel.hasItems())
		{
			return true;
		}
		List<OverlayItem> items = elementModel.getItems();
		for (OverlayItem item : items)
		{
			String itemId = item.getName();
			if (!FeaturesIds.ELEMENT_IDS.containsKey(itemId)
					&& !FeaturesIds.SECONDARY_ELEMENT_IDS.containsKey(itemId))
			{
				return false;
			}
		}

		return true;
	}

	public static boolean isValid(SessionState sessionState)
	{
		return isValidSky(sessionState.skyModel()) && isValidElements(sessionState.elementModel());
	}

	/**
	 * With no sky selected the model is valid; otherwise getName() must hold a value, since get()
	 * is called on it without a check.
	 */
	public static Boolean isValidSky(SkyModel sky)
	{
		if (!sky.hasSky())
		{
			return true;
		}

		String skyId = sky.getName().get();
		return FeaturesIds.SKY_IDS.containsKey(skyId) || FeaturesIds.SECONDARY_SKY_IDS.containsKey(skyId);
	}
}
