/*
 * Sets the wasMagicFixUsed UI flag when the session's magic fix amount is above zero and otherwise
 * returns the state as it is. This action only ever sets the flag and never clears it.
 */
package com.dravelin.quickshot.state_manager.actions;

import com.dravelin.quickshot.state_manager.EditStateManager;

public class UpdateWasMagicFixUsedAction implements StateChangeAction {
  public void execute(EditStateManager stateManager) {
    stateManager.applyEdit(
        state -> {
          var magicFixIntensity = state.sessionState().magicFixModel().getAmount();
          if (magicFixIntensity > 0.0F) {
            var newUiState = state.uiState().toBuilder().setWasMagicFixUsed(true).build();
            return state.toBuilder().setUiState(newUiState).build();
          }
          return state;
        });
  }
}
