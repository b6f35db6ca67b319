/*
 * Records a crop rectangle on the session's crop model in a single edit, leaving every other part
 * of the edit and session state as it was.
 */
package com.dravelin.quickshot.state_manager.actions;

import com.dravelin.common.render.types.RectF;
import com.dravelin.quickshot.features.CropModel;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.EditStateManager;

import java.util.Optional;

public class CropChangedAction implements StateChangeAction
{
	public final RectF cropRect;

	/**
	 * The Android rectangle is converted to the render RectF type here, so execute only has to
	 * build the new state.
	 */
	public CropChangedAction(android.graphics.RectF toFaceCropRect)
	{
		cropRect = RectF.fromAndroidRectF(toFaceCropRect);
	}

	public void execute(EditStateManager stateManager)
	{
		stateManager.applyEdit( editState -> {
			EditState.Builder editStateBuilder = editState.toBuilder();
			SessionState.Builder sessionStateBuilder = editState.sessionState().toBuilder();
			CropModel.Builder cropModelBuilder = editState.sessionState().cropModel().toBuilder();
			// Optional.of throws on null, so after this edit the crop model always holds a
			// rectangle.
			cropModelBuilder.setCropRect(Optional.of(cropRect));
			sessionStateBuilder.setCropModel(cropModelBuilder.build());
			editStateBuilder.setSessionState(sessionStateBuilder.build());
			return editStateBuilder.build();
		});
	}
}
