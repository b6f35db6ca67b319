/*
 * Pairs an optional next edit state with an optional action description, and either or both may be
 * null. The Builder sets them without checks, so building with nothing set yields a change with
 * both values null. Equality and hashing compare both values and treat null as a value of its own.
 * Instances are only made through the nested Builder, because the constructor is private.
 */
package com.dravelin.quickshot.state_manager;

import androidx.annotation.Nullable;

import com.dravelin.quickshot.state.EditState;

public final class AutoValue_EditStateChange extends EditStateChange {

  public final EditState nextState;

  public final String actionDescription;

  private AutoValue_EditStateChange(
      @Nullable EditState nextState,
      @Nullable String actionDescription) {
    this.nextState = nextState;
    this.actionDescription = actionDescription;
  }

  @Override
  @Nullable
  public EditState getNextState() {
    return nextState;
  }

  @Override
  @Nullable
  public String getActionDescription() {
    return actionDescription;
  }

  @Override
  public String toString() {
    return "EditStateChange{"
        + "nextState=" + nextState + ", "
        + "actionDescription=" + actionDescription
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EditStateChange) {
      EditStateChange that = (EditStateChange) o;
      // Two nulls count as equal, but a null on one side and a value on the other do not.
      return (this.nextState == null ? that.getNextState() == null : this.nextState.equals(that.getNextState()))
           && (this.actionDescription == null ? that.getActionDescription() == null : this.actionDescription.equals(that.getActionDescription()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null value adds 0 to the hash, which matches how equals treats null.
    h$ ^= (nextState == null) ? 0 : nextState.hashCode();
    h$ *= 1000003;
    h$ ^= (actionDescription == null) ? 0 : actionDescription.hashCode();
    return h$;
  }

  public static final class Builder extends EditStateChange.Builder {
    public EditState nextState;
    public String actionDescription;
    public Builder() {
    }
    @Override
    public EditStateChange.Builder setNextState(EditState nextState) {
      this.nextState = nextState;
      return this;
    }
    @Override
    public EditStateChange.Builder setActionDescription(String actionDescription) {
      this.actionDescription = actionDescription;
      return this;
    }
    @Override
    public EditStateChange build() {
      // The builder's current values are passed through unchanged, and later setter calls on the
      // same builder do not affect the returned instance.
      return new AutoValue_EditStateChange(
          this.nextState,
          this.actionDescription);
    }
  }

}
