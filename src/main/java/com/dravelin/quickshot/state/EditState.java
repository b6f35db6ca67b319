package com.dravelin.quickshot.state;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * A view model class which encapsulates the entire edit state.
 *
 * <p>Edit state contains both session state model objects, and UI specific states.
 */
@AutoValue
public abstract class EditState {

  /** A top level state containing all session models for the duration of edit. */
  public abstract SessionState sessionState();

  /** Holds the current UI state. */
  public abstract UiState uiState();

  /**
   * Defaults to false through builder(), so callers may leave it unset.
   */
  public abstract boolean isTransientState();

  /**
   * Use for copy/modification initialization only!
   */
  public abstract Builder toBuilder();

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract EditState build();

    public abstract Builder setSessionState(SessionState sessionState);

    public abstract Builder setUiState(UiState uiState);

    public abstract Builder setTransientState(boolean b);
  }

  /**
   * Sets all three properties, so build() cannot fail for a missing value.
   */
  public static EditState create(SessionState sessionState, UiState uiState, boolean isTransientState) {
    Builder builder = builder();
    builder.setUiState(uiState);
    builder.setSessionState(sessionState);
    builder.setTransientState(isTransientState);

    return builder.build();
  }

  public static Builder builder() {
    $AutoValue_EditState.Builder builder = new $AutoValue_EditState.Builder();
    // This is the only default. Session state and UI state have none and must be set before
    // build().
    builder.setTransientState(false);
    return builder;
  }

  public static JsonAdapter<EditState> jsonAdapter(Moshi moshi) {
    return new AutoValue_EditState.MoshiJsonAdapter(moshi);
  }
}
