/*
 * Immutable value describing one analytics session: its start time, whether a screen was entered,
 * whether it began as a launch, the launch source, and optional current screen and session states.
 * Instances come from createAppLaunch or newBuilder. Each with method copies every field through
 * toBuilder, changes one field and builds a new object, so callers must keep the returned value.
 */
package com.dravelin.quickshot.analytics;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.util.Optional;

@AutoValue
public abstract class AnalyticsSessionState {
    public abstract long getStartTimestamp();

    public abstract boolean isEnteredScreen();

    public abstract boolean isLaunch();

    public abstract String getLaunchSource();

    public abstract Optional<AnalyticsVisitedScreen> getScreenState();

    @NonNull
    public abstract Optional<SessionState> getActiveSessionState();

    public abstract Builder toBuilder();

    public static Builder newBuilder() {
        return new AutoValue_AnalyticsSessionState.Builder();
    }

    /**
     * Sets only the four required properties; the two Optional properties stay empty because the
     * builder starts them that way. For example createAppLaunch(1000L, true) gives startTimestamp
     * 1000, enteredScreen false, isLaunch true, launchSource "app_launcher", and empty screen and
     * session states.
     */
    public static AnalyticsSessionState createAppLaunch(long startTime, boolean isLaunch) {
        return AnalyticsSessionState.newBuilder()
                .setStartTimestamp(startTime)
                .setEnteredScreen(false)
                .setLaunch(isLaunch)
                .setLaunchSource("app_launcher")
                .build();
    }

    public AnalyticsSessionState withEnteredScreen(boolean enteredScreen) {
        var newSession = toBuilder().setEnteredScreen(enteredScreen);
        return newSession.build();
    }

    public AnalyticsSessionState withLaunch(boolean value) {
        var builder = toBuilder().setLaunch(value);
        return builder.build();
    }

    /**
     * Passing null instead of Optional.empty() fails in the builder with a NullPointerException;
     * the same holds for withActiveSessionState and for a null launch source.
     */
    public AnalyticsSessionState withScreenState(Optional<AnalyticsVisitedScreen> screenState) {
        var builder = toBuilder().setScreenState(screenState);
        return builder.build();
    }

    public AnalyticsSessionState withActiveSessionState(Optional<SessionState> sessionState) {
        var builder = toBuilder().setActiveSessionState(sessionState);
        return builder.build();
    }

    public AnalyticsSessionState withLaunchSource(String launchSource) {
        var builder = toBuilder().setLaunchSource(launchSource);
        return builder.build();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setStartTimestamp(long startTimestamp);

        public abstract Builder setEnteredScreen(boolean enteredScreen);

        public abstract Builder setLaunch(boolean isLaunch);

        public abstract Builder setLaunchSource(String launchSource);

        public abstract Builder setScreenState(Optional<AnalyticsVisitedScreen> screenState);

        public abstract Builder setActiveSessionState(Optional<SessionState> activeSessionState);

        public abstract AnalyticsSessionState build();
    }
}
