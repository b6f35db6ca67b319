/*
 * Holds a session state and its step label, both required to be non-null. Equality and hashing use
 * exactly those two values, and toString prints them. The nested Builder collects the two values,
 * reports every unset one at once when built, and produces the concrete AutoValue_SessionStep.
 * toBuilder seeds a builder from an existing step so that a copy can be changed one value at a
 * time.
 */
package com.dravelin.quickshot.state_manager;

import com.dravelin.quickshot.state.SessionState;

public abstract class $AutoValue_SessionStep extends SessionStep {

  public final SessionState sessionState;

  public final String stepDescription;

  public $AutoValue_SessionStep(
      SessionState sessionState,
      String stepDescription) {
    // Both values are checked here, so the accessors, equals and hashCode can use them without
    // further null checks.
    if (sessionState == null) {
      throw new NullPointerException("Null sessionState");
    }
    this.sessionState = sessionState;
    if (stepDescription == null) {
      throw new NullPointerException("Null stepDescription");
    }
    this.stepDescription = stepDescription;
  }

  @Override
  public SessionState getState() {
    return sessionState;
  }

  @Override
  public String getLabel() {
    return stepDescription;
  }

  @Override
  public String toString() {
    return "SessionStep{"
        + "sessionState=" + sessionState + ", "
        + "stepDescription=" + stepDescription
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any SessionStep, not only this class, because the other side is read through its
    // accessors.
    if (o instanceof SessionStep) {
      SessionStep that = (SessionStep) o;
      return this.sessionState.equals(that.getState())
          && this.stepDescription.equals(that.getLabel());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The result is ((1 * 1000003) ^ stateHash) * 1000003 ^ labelHash, wrapping on int overflow,
    // so equal steps get equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= sessionState.hashCode();
    h$ *= 1000003;
    h$ ^= stepDescription.hashCode();
    return h$;
  }

  @Override
  public SessionStep.Builder toBuilder() {
    return new Builder(this);
  }

  public static class Builder extends SessionStep.Builder {
    public SessionState sessionState;
    public String stepDescription;
    public Builder() {
    }
    public Builder(SessionStep source) {
      this.sessionState = source.getState();
      this.stepDescription = source.getLabel();
    }
    @Override
    public SessionStep build() {
      // Each unset name is appended with a leading space, so with neither value set the message
      // reads "Missing required properties: sessionState stepDescription".
      String missing = "";
      if (this.sessionState == null) {
        missing += " sessionState";
      }
      if (this.stepDescription == null) {
        missing += " stepDescription";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SessionStep(
          this.sessionState,
          this.stepDescription);
    }
    @Override
    public SessionStep.Builder setState(SessionState sessionState) {
      if (sessionState == null) {
        throw new NullPointerException("Null sessionState");
      }
      this.sessionState = sessionState;
      return this;
    }
    @Override
    public SessionStep.Builder setLabel(String stepDescription) {
      if (stepDescription == null) {
        throw new NullPointerException("Null stepDescription");
      }
      this.stepDescription = stepDescription;
      return this;
    }
  }

}
