/*
 * Immutable value pairing an optional new session state with an optional message, created through
 * an AutoValue builder. The factory methods cover the empty, state-only and state-plus-message
 * cases, and the callers shown treat a null state as "keep the current session".
 */
package com.dravelin.quickshot.state_manager;

import com.google.auto.value.AutoValue;
import com.dravelin.quickshot.state.SessionState;

import javax.annotation.Nullable;

@AutoValue
public abstract class SessionStateChange
{
	@Nullable
	public abstract String getMessage();

	@Nullable
	public abstract SessionState getState();

	public static Builder builder()
	{
		return new AutoValue_SessionStateChange.Builder();
	}

	/**
	 * Both fields stay null, so a consumer keeps its current state and reports no message.
	 */
	public static SessionStateChange empty()
	{
		return builder().build();
	}

	public static SessionStateChange ofStateAndMessage(SessionState state, String message)
	{
		return SessionStateChange.builder().setState(state).setMessage(message).build();
	}

	public static SessionStateChange ofState(SessionState state)
	{
		return SessionStateChange.builder().setState(state).build();
	}

	@AutoValue.Builder
	public abstract static class Builder
	{
		public abstract Builder setMessage(@Nullable String message);

		public abstract SessionStateChange build();

		public abstract Builder setState(SessionState state);
	}
}
