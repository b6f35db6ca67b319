package com.dravelin.quickshot.state_manager;

import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state.UiState;

import javax.inject.Inject;

/**
 * Reconciles the {@link UiState} of an {@link EditState} with its {@link SessionState} by
 * revalidating the toolbar selection against the session state.
 */
public class EditStateMediator {
  @Inject
  public EditStateMediator() {
  }

  /**
   * Returns a copy in which only the toolbar state changes. All other UI and session fields are
   * carried over unchanged.
   */
  public EditState mediate(EditState editState) {
    SessionState sessionState = editState.sessionState();
    ToolbarState toolbarState = editState.uiState().toolbarState();
    toolbarState = toolbarState.revalidateSelection(sessionState);

    EditState.Builder newEditState = editState.toBuilder();
    UiState.Builder newUiState = editState.uiState().toBuilder();
    
    newUiState.setToolbarState(toolbarState);
    newEditState.setUiState(newUiState.build());
    return newEditState.build();
  }
}
