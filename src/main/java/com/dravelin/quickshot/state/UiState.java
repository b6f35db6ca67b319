package com.dravelin.quickshot.state;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * Represents the UI state of the editor.
 */
@AutoValue
public abstract class UiState {

  public abstract ToolbarState toolbarState();

  /**
   * Id of the toolbar item whose selection is in progress, if any.
   */
  @Nullable
  public abstract String selectionInProgressId();

  /**
   * Whether magic fix was used.
   */
  public abstract boolean wasMagicFixUsed();

  public abstract Builder toBuilder();

  /**
   * Editor state builder.
   */
  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setToolbarState(ToolbarState toolbarState);

    /**
     * May be null. The JSON adapter then leaves the key out.
     */
    public abstract Builder setSelectionInProgressId(@Nullable String id);

    public abstract Builder setWasMagicFixUsed(boolean wasMagicFixUsed);

    public abstract UiState build();
  }

  /**
   * No defaults are set. The toolbar state and the magic-fix flag must be set before build().
   */
  public static Builder builder() {
    return new $AutoValue_UiState.Builder();
  }

  /**
   * Returns true if featureId is identical to the id of the toolbar's active item.
   */
  public boolean isItemActive(String featureId) {
    // activeItemId() is the top-level item on the active path and is null at the root. So at the
    // root this returns false for any featureId.
    @Nullable String selectionId = toolbarState().activeItemId();

    return selectionId != null && selectionId.equals(featureId);
 }

  public static JsonAdapter<UiState> jsonAdapter(Moshi moshi) {
    return new AutoValue_UiState.MoshiJsonAdapter(moshi);
  }
}
