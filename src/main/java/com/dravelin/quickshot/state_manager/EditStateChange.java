package com.dravelin.quickshot.state_manager;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dravelin.quickshot.state.EditState;

/**
 * This POJO is facilitating a small transaction from the user to EditStateManager.
 * The absence of action description means no step is pushed to the Undo buffer.
 * The absence of state means that there was a description and no change.
 */
@AutoValue
public abstract class EditStateChange {
  /**
   * Null means the edit leaves the current state unchanged.
   */
  @Nullable
  public abstract EditState getNextState();

  /**
   * Null means the change is applied but no undo step is recorded.
   */
  @Nullable
  public abstract String getActionDescription();

  public static Builder builder() {
    return new AutoValue_EditStateChange.Builder();
  }

  /**
   * No state and no description, so applyChange does nothing.
   */
  public static EditStateChange empty() {
    return EditStateChange.builder().build();
  }

  /**
   * Changes the state without recording an undo step.
   */
  public static EditStateChange createWithState(EditState state) {
    return EditStateChange.builder().setNextState(state).build();
  }

  /**
   * Changes the state and records an undo step labeled with actionDescription.
   */
  public static EditStateChange createWithAction(EditState state, String actionDescription) {
    return EditStateChange.builder()
        .setNextState(state)
        .setActionDescription(actionDescription).build();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setNextState(EditState nextState);

    public abstract Builder setActionDescription(String actionDescription);

    public abstract EditStateChange build();
  }
}
