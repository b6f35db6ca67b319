/*
 * Immutable implementation of AnalyticsSessionState with value-based equals, hashCode and
 * toString. Builder keeps each required property in a nullable box until build, which throws
 * IllegalStateException naming all that are still unset, while the two Optional properties start
 * empty and may be left alone. toBuilder copies all six values, which is how the with methods on
 * AnalyticsSessionState make changed copies.
 */
package com.dravelin.quickshot.analytics;

import androidx.annotation.NonNull;

import java.util.Optional;

public final class AutoValue_AnalyticsSessionState extends AnalyticsSessionState {

  private final long startTimestamp;

  private final boolean enteredScreen;

  private final boolean isLaunch;

  /**
   * Never null: the builder rejects a null launch source and build refuses to run without one,
   * which lets equals and hashCode call its methods directly.
   */
  private final String launchSource;

  /**
   * Never null either, since the builder starts it as Optional.empty() and rejects null; the same
   * holds for activeSessionState.
   */
  private final Optional<AnalyticsVisitedScreen> screenState;

  @NonNull

  private final Optional<SessionState> activeSessionState;

  @Override
  public long getStartTimestamp() {
    return startTimestamp;
  }

  @Override
  public boolean isEnteredScreen() {
    return enteredScreen;
  }

  @Override
  public boolean isLaunch() {
    return isLaunch;
  }

  @Override
  public String getLaunchSource() {
    return launchSource;
  }

  @Override
  public Optional<AnalyticsVisitedScreen> getScreenState() {
    return screenState;
  }

  @NonNull
  @Override
  public Optional<SessionState> getActiveSessionState() {
    return activeSessionState;
  }

  @Override
  public AnalyticsSessionState.Builder toBuilder() {
    return new Builder(this);
  }

  @Override
  public String toString() {
    // The Optional fields print through Optional's own toString, so an absent screen shows as
    // Optional.empty.
    return "AnalyticsSessionState{"
        + "startTimestamp=" + startTimestamp + ", "
        + "enteredScreen=" + enteredScreen + ", "
        + "isLaunch=" + isLaunch + ", "
        + "launchSource=" + launchSource + ", "
        + "screenState=" + screenState + ", "
        + "activeSessionState=" + activeSessionState
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AnalyticsSessionState is compared through its getters; Optional values are equal when
    // both are empty or both hold equal contents.
    if (o instanceof AnalyticsSessionState) {
      AnalyticsSessionState that = (AnalyticsSessionState) o;
      return this.startTimestamp == that.getStartTimestamp()
          && this.enteredScreen == that.isEnteredScreen()
          && this.isLaunch == that.isLaunch()
          && this.launchSource.equals(that.getLaunchSource())
          && this.screenState.equals(that.getScreenState())
          && this.activeSessionState.equals(that.getActiveSessionState());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The 64-bit start time is folded into an int by XOR-ing its two 32-bit halves.
    h$ ^= (int) ((startTimestamp >>> 32) ^ startTimestamp);
    h$ *= 1000003;
    // Booleans contribute the same values Boolean.hashCode uses, 1231 for true and 1237 for false.
    h$ ^= enteredScreen ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isLaunch ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= launchSource.hashCode();
    h$ *= 1000003;
    h$ ^= screenState.hashCode();
    h$ *= 1000003;
    h$ ^= activeSessionState.hashCode();
    return h$;
  }

  private AutoValue_AnalyticsSessionState(
      long startTimestamp,
      boolean enteredScreen,
      boolean isLaunch,
      String launchSource,
      Optional<AnalyticsVisitedScreen> screenState,
      @NonNull Optional<SessionState> activeSessionState) {
    this.startTimestamp = startTimestamp;
    this.enteredScreen = enteredScreen;
    this.isLaunch = isLaunch;
    this.launchSource = launchSource;
    this.screenState = screenState;
    this.activeSessionState = activeSessionState;
  }


  static final class Builder extends AnalyticsSessionState.Builder {
    /**
     * Boxed types let build tell an unset value (null) from false or 0.
     */
    private Long startTimestamp;
    private Boolean enteredScreen;
    private Boolean isLaunch;
    private String launchSource;
    /**
     * Starting empty is what lets build accept a builder that never set the two Optional
     * properties.
     */
    private Optional<AnalyticsVisitedScreen> screenState = Optional.empty();
    private Optional<SessionState> activeSessionState = Optional.empty();
    Builder() {
    }
    /**
     * Copies every value so the new builder builds an equal object unless a setter changes
     * something.
     */
    private Builder(AnalyticsSessionState source) {
      this.startTimestamp = source.getStartTimestamp();
      this.enteredScreen = source.isEnteredScreen();
      this.isLaunch = source.isLaunch();
      this.launchSource = source.getLaunchSource();
      this.screenState = source.getScreenState();
      this.activeSessionState = source.getActiveSessionState();
    }
    @Override
    public AnalyticsSessionState.Builder setStartTimestamp(long startTimestamp) {
      this.startTimestamp = startTimestamp;
      return this;
    }
    @Override
    public AnalyticsSessionState.Builder setEnteredScreen(boolean enteredScreen) {
      this.enteredScreen = enteredScreen;
      return this;
    }
    @Override
    public AnalyticsSessionState.Builder setLaunch(boolean isLaunch) {
      this.isLaunch = isLaunch;
      return this;
    }
    @Override
    public AnalyticsSessionState.Builder setLaunchSource(String launchSource) {
      if (launchSource == null) {
        throw new NullPointerException("Null launchSource");
      }
      this.launchSource = launchSource;
      return this;
    }
    @Override
    public AnalyticsSessionState.Builder setScreenState(Optional<AnalyticsVisitedScreen> screenState) {
      // Callers must pass Optional.empty() for no screen; null throws here instead of failing
      // later in equals or hashCode.
      if (screenState == null) {
        throw new NullPointerException("Null screenState");
      }
      this.screenState = screenState;
      return this;
    }
    @Override
    public AnalyticsSessionState.Builder setActiveSessionState(Optional<SessionState> activeSessionState) {
      if (activeSessionState == null) {
        throw new NullPointerException("Null activeSessionState");
      }
      this.activeSessionState = activeSessionState;
      return this;
    }
    @Override
    public AnalyticsSessionState build() {
      // Example: newBuilder().setStartTimestamp(5).setLaunch(true).build() throws with "Missing
      // required properties: enteredScreen launchSource".
      String missing = "";
      if (this.startTimestamp == null) {
        missing += " startTimestamp";
      }
      if (this.enteredScreen == null) {
        missing += " enteredScreen";
      }
      if (this.isLaunch == null) {
        missing += " isLaunch";
      }
      if (this.launchSource == null) {
        missing += " launchSource";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AnalyticsSessionState(
          this.startTimestamp,
          this.enteredScreen,
          this.isLaunch,
          this.launchSource,
          this.screenState,
          this.activeSessionState);
    }
  }

}
