/*
 * Builds a concrete session step on the base class's fields and adds a Moshi adapter that maps a
 * step to a two-field JSON object and back. Reading walks the object's names, hands each known one
 * to its field adapter and the step builder, and skips unknown ones. The builder runs only at the
 * end, so the required-value checks happen after the whole object is read.
 */
package com.dravelin.quickshot.state_manager;

import com.dravelin.quickshot.state.SessionState;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

public final class AutoValue_SessionStep extends $AutoValue_SessionStep {
  public AutoValue_SessionStep(SessionState sessionState, String stepDescription) {
    super(sessionState, stepDescription);
  }
  public static final class MoshiJsonAdapter extends JsonAdapter<SessionStep> {

    /**
     * The order of these names fixes the indices that selectName returns: 0 for the state and 1
     * for the label, matching the switch cases in fromJson.
     */
    public static final String[] FIELD_NAMES = {"sessionState", "stepDescription"};

    public static final JsonReader.Options OPTIONS = JsonReader.Options.of(FIELD_NAMES);

    public final JsonAdapter<SessionState> sessionStateAdapter;
    public final JsonAdapter<String> stepDescriptionAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.sessionStateAdapter = createAdapter(moshi, SessionState.class);
      this.stepDescriptionAdapter = createAdapter(moshi, String.class);
    }

    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public SessionStep fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      SessionStep.Builder resultBuilder = SessionStep.builder();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            SessionState sessionState = sessionStateAdapter.fromJson(reader);
            resultBuilder.setState(sessionState);
            break;

          case 1:
            String stepDescription = stepDescriptionAdapter.fromJson(reader);
            resultBuilder.setLabel(stepDescription);
            break;

          // An unknown name is skipped together with its value, so the reader stays positioned at
          // the next name.
          case -1:
            reader.skipName();
            reader.skipValue();
            break;

          default:
            break;
        }
      }
      reader.endObject();
      // A field absent from the JSON leaves its builder value unset, so build throws
      // IllegalStateException naming it.
      return resultBuilder.build();
    }

    @Override
    public void toJson(JsonWriter writer, SessionStep value) throws IOException {
      writer.beginObject();
      writer.name("sessionState");
      sessionStateAdapter.toJson(writer, value.getState());
      writer.name("stepDescription");
      stepDescriptionAdapter.toJson(writer, value.getLabel());
      writer.endObject();
    }
  }
}
