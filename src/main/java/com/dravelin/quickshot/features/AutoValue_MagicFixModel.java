/*
 * Serializes MagicFixModel to and from a single-key JSON object, whose key "magicFixScale" holds
 * the model's amount, and supplies the concrete value class for that model. The adapter reads keys
 * into a builder, skips any it does not know, and writes the one key back.
 */
package com.dravelin.quickshot.features;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

public final class AutoValue_MagicFixModel extends $AutoValue_MagicFixModel {

  public AutoValue_MagicFixModel(float amount) {
    super(amount);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<MagicFixModel> {

    public final JsonAdapter<Float> scaleAdapter;

    public static final String[] fieldNames = {"magicFixScale"};
    public static final JsonReader.Options options = JsonReader.Options.of(fieldNames);

    public MoshiJsonAdapter(Moshi moshi) {
      // Uses a primitive float adapter, so a JSON null for magicFixScale is rejected on read
      // instead of producing an empty amount.
      this.scaleAdapter = createAdapter(moshi, float.class);
    }

    @Override
    public MagicFixModel fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      MagicFixModel.Builder builder = MagicFixModel.builder();
      while (reader.hasNext()) {
        // Options holds one name, so only 0 or -1 come back here. An unknown key must be skipped
        // as a name and then a value so that the reader lines up on the next key.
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
              builder.setAmount(scaleAdapter.fromJson(reader));
              break;
            }
        }
      }
      reader.endObject();
      // An object without magicFixScale still reaches build(), which leaves the amount to whatever
      // the builder holds.
      return builder.build();
    }

    @Override
    public void toJson(JsonWriter writer, MagicFixModel value) throws IOException {
      writer.beginObject();
      writer.name("magicFixScale");
      scaleAdapter.toJson(writer, value.getAmount());
      writer.endObject();
    }

    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
