/*
 * Pairs an optional session state with an optional message, both nullable and both set through the
 * nested Builder without checks. The getters getState and getMessage read the fields nextState and
 * actionDescription. Equality, hashing and toString cover both values and allow null.
 */
package com.dravelin.quickshot.state_manager;

import com.dravelin.quickshot.state.SessionState;

import javax.annotation.Nullable;

public final class AutoValue_SessionStateChange extends SessionStateChange {

  public final SessionState nextState;

  public final String actionDescription;

  private AutoValue_SessionStateChange(
      @Nullable SessionState nextState,
      @Nullable String actionDescription) {
    this.nextState = nextState;
    this.actionDescription = actionDescription;
  }

  @Override
  @Nullable
  public SessionState getState() {
    return nextState;
  }

  @Override
  @Nullable
  public String getMessage() {
    return actionDescription;
  }

  @Override
  public String toString() {
    return "SessionStateChange{"
        + "nextState=" + nextState + ", "
        + "actionDescription=" + actionDescription
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SessionStateChange) {
      SessionStateChange that = (SessionStateChange) o;
      // Compares through the other object's getters, so any SessionStateChange with equal or
      // equally null values matches.
      return (this.nextState == null ? that.getState() == null : this.nextState.equals(that.getState()))
           && (this.actionDescription == null ? that.getMessage() == null : this.actionDescription.equals(that.getMessage()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The hash is ((1 * 1000003) ^ stateHash) * 1000003 ^ messageHash, and a null value counts as
    // 0.
    h$ ^= (nextState == null) ? 0 : nextState.hashCode();
    h$ *= 1000003;
    h$ ^= (actionDescription == null) ? 0 : actionDescription.hashCode();
    return h$;
  }

  public static final class Builder extends SessionStateChange.Builder {
    public SessionState nextState;
    public String actionDescription;
    public Builder() {
    }
    @Override
    public SessionStateChange.Builder setState(SessionState nextState) {
      this.nextState = nextState;
      return this;
    }
    @Override
    public SessionStateChange.Builder setMessage(@Nullable String actionDescription) {
      this.actionDescription = actionDescription;
      return this;
    }
    @Override
    public SessionStateChange build() {
      // Building with no setter calls yields a change whose state and message are both null.
      return new AutoValue_SessionStateChange(
          this.nextState,
          this.actionDescription);
    }
  }

}
