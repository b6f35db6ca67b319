/*
 * Makes EditState concrete and converts it to and from JSON with Moshi. When it is constructed,
 * MoshiJsonAdapter resolves one adapter per property from the Moshi instance. fromJson reads a
 * JSON object key by key into an EditState.Builder and lets build() enforce that all three keys
 * were present. toJson writes the three properties under the same keys.
 */
package com.dravelin.quickshot.state;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

public final class AutoValue_EditState extends $AutoValue_EditState {

  public AutoValue_EditState(
      UiState uiState,
      SessionState sessionState,
      boolean transientState) {
    super(uiState, sessionState, transientState);
  }


  public static final class MoshiJsonAdapter extends JsonAdapter<EditState> {

    public final JsonAdapter<UiState> uiStateAdapter;
    public final JsonAdapter<SessionState> sessionStateAdapter;
    public final JsonAdapter<Boolean> transientStateAdapter;

    /**
     * The array order defines the indices that selectName returns, so it must stay aligned with
     * the switch cases in fromJson.
     */
    public static final String[] fieldNames =
      new String[] {"uiState", "sessionState", "transientState"};
    public static final JsonReader.Options options = JsonReader.Options.of(fieldNames);

    public MoshiJsonAdapter(Moshi moshi) {
      this.uiStateAdapter = createAdapter(moshi, UiState.class);
      this.sessionStateAdapter = createAdapter(moshi, SessionState.class);
      // The result is unboxed when passed to setTransientState, so a null value would throw
      // NullPointerException there.
      this.transientStateAdapter = createAdapter(moshi, boolean.class);
    }

    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public EditState fromJson(JsonReader in) throws IOException {
      in.beginObject();
      EditState.Builder tmpBuilder = EditState.builder();

      while (in.hasNext()) {
        // An unknown key gives -1 and is skipped along with its value; a repeated key calls the
        // setter again, so the last value wins.
        int _utilIndex = in.selectName(options);
        if (_utilIndex == -1) {
          in.skipName();
          in.skipValue();
          continue;
        }
        switch (_utilIndex) {
          case 0: {
            tmpBuilder.setUiState(uiStateAdapter.fromJson(in));
            break;
          }
          case 1: {
            tmpBuilder.setSessionState(sessionStateAdapter.fromJson(in));
            break;
          }
          case 2: {
            tmpBuilder.setTransientState(transientStateAdapter.fromJson(in));
            break;
          }
        }
      }
      in.endObject();
      // Any key that never appeared surfaces here as an IllegalStateException naming each absent
      // property.
      return tmpBuilder.build();
    }

    @Override
    public void toJson(JsonWriter out, EditState model) throws IOException {
      out.beginObject();
      out.name("uiState");
      uiStateAdapter.toJson(out, model.uiState());
      out.name("sessionState");
      sessionStateAdapter.toJson(out, model.sessionState());
      out.name("transientState");
      // The primitive from isTransientState() is boxed to Boolean before it is passed to the
      // adapter.
      transientStateAdapter.toJson(out, model.isTransientState());
      out.endObject();
    }
  }
}
