/*
 * Holds an edit's state as an immutable value made of a UiState, a SessionState and a transient
 * flag, with value-based equals, hashCode and toString. Callers get instances from the concrete
 * subclass AutoValue_EditState, which Builder.build() creates once it has checked that every
 * property is set. toBuilder() copies the current values into a fresh Builder, so a caller can
 * change one part and build a new value while this one stays as it is.
 */
package com.dravelin.quickshot.state;

public abstract class $AutoValue_EditState extends EditState {

  public final UiState uiState;

  public final SessionState sessionState;

  public final boolean transientState;

  /**
   * Both object parts are checked in order, so when both are null the message names only uiState.
   */
  public $AutoValue_EditState(
      UiState uiState,
      SessionState sessionState,
      boolean transientState) {
    if (uiState == null) {
      throw new NullPointerException("Null uiState");
    }
    this.uiState = uiState;
    if (sessionState == null) {
      throw new NullPointerException("Null sessionState");
    }
    this.sessionState = sessionState;
    this.transientState = transientState;
  }

  @Override
  public UiState uiState() {
    return uiState;
  }

  @Override
  public SessionState sessionState() {
    return sessionState;
  }

  @Override
  public boolean isTransientState() {
    return transientState;
  }

  @Override
  public EditState.Builder toBuilder() {
    return new Builder(this);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any EditState implementation can compare equal because the other side is read through its
    // accessors, and the checks stop at the first differing part.
    if (o instanceof EditState) {
      EditState that = (EditState) o;
      return this.uiState.equals(that.uiState())
           && this.sessionState.equals(that.sessionState())
           && this.transientState == that.isTransientState();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starting from 1, each step multiplies by 1000003 (int overflow wraps) and then XORs in the
    // next field's hash, so field order matters; if uiState hashes to 0, the value before
    // sessionState is mixed in is 1000003 squared wrapped to -721379959. The flag adds 1231 for
    // true or 1237 for false, the same values Boolean.hashCode uses.
    int h = 1;
    h *= 1000003;
    h ^= uiState.hashCode();
    h *= 1000003;
    h ^= sessionState.hashCode();
    h *= 1000003;
    h ^= transientState ? 1231 : 1237;
    return h;
  }

  @Override
  public String toString() {
    return "EditState{"
         + "uiState=" + uiState + ", "
         + "sessionState=" + sessionState + ", "
         + "transientState=" + transientState
        + "}";
  }

  public static class Builder extends EditState.Builder {
    public UiState uiState;
    public SessionState sessionState;
    /**
     * Boxed so that null can mean "not set yet", which build() reports as missing.
     */
    public Boolean transientState;
    public Builder() {
    }
    public Builder(EditState source) {
      this.uiState = source.uiState();
      this.sessionState = source.sessionState();
      this.transientState = source.isTransientState();
    }
    @Override
    public EditState.Builder setUiState(UiState uiState) {
      if (uiState == null) {
        throw new NullPointerException("Null uiState");
      }
      this.uiState = uiState;
      return this;
    }
    @Override
    public EditState.Builder setSessionState(SessionState sessionState) {
      if (sessionState == null) {
        throw new NullPointerException("Null sessionState");
      }
      this.sessionState = sessionState;
      return this;
    }
    @Override
    public EditState.Builder setTransientState(boolean transientState) {
      this.transientState = transientState;
      return this;
    }
    @Override
    public EditState build() {
      // Every unset property is collected before failing, each name with a leading space; a fresh
      // Builder with only setTransientState called fails with "Missing required properties:
      // uiState sessionState".
      String missing = "";
      if (this.uiState == null) {
        missing += " uiState";
      }
      if (this.sessionState == null) {
        missing += " sessionState";
      }
      if (this.transientState == null) {
        missing += " transientState";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EditState(
          this.uiState,
          this.sessionState,
          this.transientState);
    }
  }

}
