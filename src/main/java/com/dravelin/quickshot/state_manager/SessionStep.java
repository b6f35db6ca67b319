/*
 * Immutable AutoValue record of a session state with a label. It can be serialised through a Moshi
 * JSON adapter and built either from scratch or from an existing step through toBuilder.
 */
package com.dravelin.quickshot.state_manager;

import com.google.auto.value.AutoValue;
import com.dravelin.quickshot.state.SessionState;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

@AutoValue
public abstract class SessionStep
{
	public abstract SessionState getState();

	public abstract String getLabel();

	public static SessionStep create(SessionState state, String label)
	{
		return builder().setState(state).setLabel(label).build();
	}

	/**
	 * Returns the adapter generated alongside this value type, built from the given Moshi
	 * instance, which is also used to adapt the nested SessionState.
	 */
	public static JsonAdapter<SessionStep> jsonAdapter(Moshi moshi)
	{
		return new AutoValue_SessionStep.MoshiJsonAdapter(moshi);
	}

	public abstract Builder toBuilder();

	public static Builder builder()
	{
		return new $AutoValue_SessionStep.Builder();
	}

	@AutoValue.Builder
	public abstract static class Builder
	{
		public abstract Builder setState(SessionState state);

		public abstract Builder setLabel(String label);

		public abstract SessionStep build();
	}
}
