/*
 * Converts UiState to and from a JSON object with three keys through Moshi. Each value goes
 * through an adapter that the constructor looks up once from the given Moshi instance. Reading
 * fills a UiState builder key by key and skips keys it does not know. Writing emits the keys in a
 * fixed order and leaves out the selection id when it is null.
 */
package com.dravelin.quickshot.state;

import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

public final class AutoValue_UiState extends $AutoValue_UiState {

  public AutoValue_UiState(
      ToolbarState toolbarState,
      @Nullable String selectionInProgressId,
      boolean wasMagicFixUsed) {
    super(toolbarState, selectionInProgressId, wasMagicFixUsed);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<UiState> {
    /**
     * Order matters here: selectName returns an index into this array, and the cases 0, 1 and 2 in
     * fromJson rely on that order. The second key is not the same as the accessor name
     * selectionInProgressId.
     */
    public static final String[] jsonKeys = {
      "toolbarState",
      "selectionInProgressToolbarItemId",
      "wasMagicFixUsed"
    };

    public static final JsonReader.Options options = JsonReader.Options.of(jsonKeys);

    public final JsonAdapter<ToolbarState> toolbarStateAdapter;

    public final JsonAdapter<String> selectionIdAdapter;

    public final JsonAdapter<Boolean> wasMagicFixUsedAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.toolbarStateAdapter = adapterFor(moshi, ToolbarState.class);
      // nullSafe makes a JSON null for the selection id read back as null instead of reaching the
      // String adapter.
      this.selectionIdAdapter = adapterFor(moshi, String.class).nullSafe();
      this.wasMagicFixUsedAdapter = adapterFor(moshi, boolean.class);
    }

    public final JsonAdapter adapterFor(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public UiState fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      UiState.Builder builder = UiState.builder();
      while (reader.hasNext()) {
        int jsonKeyIndex = reader.selectName(options);
        if (jsonKeyIndex != -1) {
          switch (jsonKeyIndex) {
            case 0:
              builder.setToolbarState(toolbarStateAdapter.fromJson(reader));
              break;
            case 1:
              builder.setSelectionInProgressId(selectionIdAdapter.fromJson(reader));
              break;
            case 2:
              builder.setWasMagicFixUsed(wasMagicFixUsedAdapter.fromJson(reader));
              break;
          }
        } else {
          // Unknown key: skip both the name and its value
          reader.skipName();
          reader.skipValue();
        }
      }
      reader.endObject();
      // A key that never appears leaves its builder property unset. A missing toolbarState or
      // wasMagicFixUsed makes build throw, while a missing selection id stays null.
      return builder.build();
    }

    @Override
    public void toJson(JsonWriter writer, UiState uiState) throws IOException {
      writer.beginObject();
      writer.name("toolbarState");
      toolbarStateAdapter.toJson(writer, uiState.toolbarState());
      {
        String value = uiState.selectionInProgressId();
        // Leaving the key out for null matches fromJson, which keeps the id null when the key is
        // absent, so null survives a round trip.
        if (value != null) {
          writer.name("selectionInProgressToolbarItemId");
          selectionIdAdapter.toJson(writer, value);
        }
      }
      writer.name("wasMagicFixUsed");
      wasMagicFixUsedAdapter.toJson(writer, uiState.wasMagicFixUsed());
      writer.endObject();
    }
  }

}
