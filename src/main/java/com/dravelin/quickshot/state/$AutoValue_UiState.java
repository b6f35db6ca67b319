/*
 * Keeps the user-interface part of an edit as an immutable value: a required ToolbarState, an
 * optional selection-in-progress item id, and a flag for whether magic fix was used. Only
 * toolbarState and the flag must be set before build(). The id may stay null, and equals and
 * hashCode handle a null id without failing. toBuilder() copies all three values into a Builder so
 * a modified copy can be built.
 */
package com.dravelin.quickshot.state;

import androidx.annotation.Nullable;

public abstract class $AutoValue_UiState extends UiState {

  public final ToolbarState toolbarState;

  @Nullable
  public final String selectionInProgressToolbarItemId;

  public final boolean wasMagicFixUsed;

  /**
   * Only toolbarState is null-checked; selectionInProgressToolbarItemId is stored as given,
   * including null.
   */
  public $AutoValue_UiState(
      ToolbarState toolbarState,
      @Nullable String selectionInProgressToolbarItemId,
      boolean wasMagicFixUsed) {
    if (toolbarState == null) {
      throw new NullPointerException("Null toolbarState");
    }
    this.toolbarState = toolbarState;
    this.selectionInProgressToolbarItemId = selectionInProgressToolbarItemId;
    this.wasMagicFixUsed = wasMagicFixUsed;
  }

  @Override
  public ToolbarState toolbarState() {
    return toolbarState;
  }

  @Nullable
  @Override
  public String selectionInProgressId() {
    // The accessor is named selectionInProgressId, while the field and toString use
    // selectionInProgressToolbarItemId.
    return selectionInProgressToolbarItemId;
  }

  @Override
  public boolean wasMagicFixUsed() {
    return wasMagicFixUsed;
  }

  @Override
  public UiState.Builder toBuilder() {
    return new Builder(this);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Two values with null ids are equal on that part, and a null id never equals a non-null one.
    if (o instanceof UiState) {
      UiState that = (UiState) o;
      return this.toolbarState.equals(that.toolbarState())
           && (this.selectionInProgressToolbarItemId == null ? that.selectionInProgressId() == null : this.selectionInProgressToolbarItemId.equals(that.selectionInProgressId()))
           && this.wasMagicFixUsed == that.wasMagicFixUsed();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= toolbarState.hashCode();
    h *= 1000003;
    // A null id contributes 0 before the next multiply, so a null id and an id whose hash is 0
    // hash alike but still differ under equals.
    h ^= (selectionInProgressToolbarItemId == null) ? 0 : selectionInProgressToolbarItemId.hashCode();
    h *= 1000003;
    h ^= wasMagicFixUsed ? 1231 : 1237;
    return h;
  }

  @Override
  public String toString() {
    return "UiState{"
         + "toolbarState=" + toolbarState + ", "
         + "selectionInProgressToolbarItemId=" + selectionInProgressToolbarItemId + ", "
         + "wasMagicFixUsed=" + wasMagicFixUsed
        + "}";
  }

  public static class Builder extends UiState.Builder {
    public ToolbarState toolbarState;
    public String selectionInProgressToolbarItemId;
    /**
     * Boxed so that build() can tell an unset flag from false.
     */
    public Boolean wasMagicFixUsed;
    public Builder() {
    }
    public Builder(UiState source) {
      this.toolbarState = source.toolbarState();
      this.selectionInProgressToolbarItemId = source.selectionInProgressId();
      this.wasMagicFixUsed = source.wasMagicFixUsed();
    }
    @Override
    public UiState.Builder setToolbarState(ToolbarState toolbarState) {
      if (toolbarState == null) {
        throw new NullPointerException("Null toolbarState");
      }
      this.toolbarState = toolbarState;
      return this;
    }
    @Override
    public UiState.Builder setSelectionInProgressId(@Nullable String selectionInProgressToolbarItemId) {
      this.selectionInProgressToolbarItemId = selectionInProgressToolbarItemId;
      return this;
    }
    @Override
    public UiState.Builder setWasMagicFixUsed(boolean wasMagicFixUsed) {
      this.wasMagicFixUsed = wasMagicFixUsed;
      return this;
    }
    @Override
    public UiState build() {
      // The id is not required, so a Builder with just toolbarState and the flag set builds with a
      // null id; leaving both unset gives "Missing required properties: toolbarState
      // wasMagicFixUsed".
      String missing = "";
      if (this.toolbarState == null) {
        missing += " toolbarState";
      }
      if (this.wasMagicFixUsed == null) {
        missing += " wasMagicFixUsed";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_UiState(
          this.toolbarState,
          this.selectionInProgressToolbarItemId,
          this.wasMagicFixUsed);
    }
  }

}
