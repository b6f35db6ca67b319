/*
 * Converts LooksModel values to and from a JSON object with the keys "name" and "intensity" using
 * Moshi, and supplies the concrete value class behind LooksModel. The adapter's constructor gets
 * one child adapter per property from the given Moshi instance. fromJson streams the object's keys
 * into a LooksModel builder, and toJson writes both keys in a fixed order. The key "name" carries
 * the look and "intensity" carries the strength.
 */
package com.dravelin.quickshot.features;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Optional;

public final class AutoValue_LooksModel extends $AutoValue_LooksModel {

  public AutoValue_LooksModel(Optional<String> look, float strength) {
    super(look, strength);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<LooksModel> {

    public final JsonAdapter<Optional<String>> nameAdapter;
    public final JsonAdapter<Float> intensityAdapter;

    public static final String[] fieldNames = {"name", "intensity"};
    /**
     * Option indices follow the fieldNames order, so index 0 is "name" and index 1 is "intensity".
     * The switch in fromJson depends on this, and reordering the array without the cases would
     * send values to the wrong setters.
     */
    public static final JsonReader.Options options = JsonReader.Options.of(fieldNames);

    public MoshiJsonAdapter(Moshi moshi) {
      // Moshi must have an adapter registered for Optional<String>, or moshi.adapter throws
      // IllegalArgumentException while this constructor runs.
      this.nameAdapter = createAdapter(moshi, Types.newParameterizedType(Optional.class, String.class));
      // The primitive float adapter rejects a JSON null on read, so an explicit null intensity
      // fails the read instead of clearing the strength.
      this.intensityAdapter = createAdapter(moshi, float.class);
    }

    @Override
    public LooksModel fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      LooksModel.Builder builder = LooksModel.builder();
      while (reader.hasNext()) {
        // selectName returns the matched index, or -1 without consuming the name when the key is
        // not listed. A repeated key calls the setter again, so the last value wins.
        switch (reader.selectName(options)) {
          case -1:
            {
              // unknown name, skip it
              reader.skipName();
              reader.skipValue();
              break;
            }
          case 0:
            {
              builder.setLook(nameAdapter.fromJson(reader));
              break;
            }
          case 1:
            {
              builder.setStrength(intensityAdapter.fromJson(reader));
              break;
            }
        }
      }
      reader.endObject();
      // Keys absent from the JSON leave the builder untouched, so build() decides whether a
      // partial object is accepted.
      return builder.build();
    }

    @Override
    public void toJson(JsonWriter writer, LooksModel value) throws IOException {
      writer.beginObject();
      writer.name("name");
      nameAdapter.toJson(writer, value.getLook());
      writer.name("intensity");
      intensityAdapter.toJson(writer, value.getStrength());
      writer.endObject();
    }

    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
