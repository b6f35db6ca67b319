/*
 * Stores a newly produced heal image as the heal model's inpainted image, but only while heal is
 * still the active toolbar item. The change is described with the heal tool's localized name. If
 * another tool is active by the time the image arrives, a warning is logged and the state is not
 * changed.
 */
package com.dravelin.quickshot.state_manager.actions;

import android.content.Context;

import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.HealModel;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.EditStateChange;
import com.dravelin.quickshot.state_manager.EditStateManager;

import java.io.File;

import timber.log.Timber;

public class HealChangeAction implements StateChangeAction
{

	public final Context context;
	public final File healImage;

	public HealChangeAction(File healImage, Context context)
	{
		this.healImage = healImage;
		this.context = context;
	}

	public void execute(EditStateManager stateManager)
	{
		stateManager.applyChange(editState ->
		{
			// activeItem() is dereferenced without a null check, so some toolbar item must be
			// active when the image arrives.
			String selectedItemId = editState.uiState().toolbarState().activeItem().getId();
			if (!selectedItemId.equals("heal"))
			{
				Timber.tag("HealChangeAction").w("published new heal image but heal is not active anymore");
				// Drops an image that arrives after heal stopped being the active item, leaving
				// the heal model unchanged.
				return EditStateChange.empty();
			}

			SessionState sessionState = editState.sessionState();
			HealModel healModel = sessionState.healModel();
			EditState.Builder stateBuilder = editState.toBuilder();

			HealModel.Builder healModelBuilder = healModel.toBuilder();
			healModelBuilder.setInpaintedImage(healImage);
			stateBuilder.setSessionState(
					sessionState.toBuilder().setHealModel(healModelBuilder.build()).build());

			editState = stateBuilder.build();

			return EditStateChange.builder().setNextState(editState).setActionDescription(context.getString(R.string.toolbar_item_heal)).build();
		});
	}
}
