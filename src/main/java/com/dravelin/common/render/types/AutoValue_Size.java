/*
 * Concrete Size with a Moshi JSON adapter that reads and writes it as an object with integer
 * "width" and "height" fields. fromJson matches the object's names against a fixed option list and
 * calls the constructor directly, so the builder's required-property check does not apply. toJson
 * always writes both fields, width first.
 */
package com.dravelin.common.render.types;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

@SuppressWarnings("all")
final class AutoValue_Size extends $AutoValue_Size {
  AutoValue_Size(
      int width,
      int height) {
    super(width, height);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<Size> {

    public final JsonAdapter<Integer> widthAdapter;
    public final JsonAdapter<Integer> heightAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.widthAdapter = adapter(moshi, Integer.TYPE);
      this.heightAdapter = adapter(moshi, Integer.TYPE);
    }

    public final JsonAdapter adapter(Moshi moshi, Type adaptedType) {
      return moshi.adapter(adaptedType);
    }

    public final static String[] jsonNames = {
      "width",
      "height"
    };

    /**
     * Built once so that selectName can match names by index: 0 is width, 1 is height and -1 is
     * any other name.
     */
    public static final JsonReader.Options options =
          JsonReader.Options.of(jsonNames);

    @Override
    public Size fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // Absent fields stay 0 rather than failing, e.g. {"width": 5} reads as width 5 and height 0;
      // a repeated name keeps its last value.
      int width = 0;
      int height = 0;
      while(reader.hasNext()) {
          switch(reader.selectName(options)) {
              case 0:
                  width = widthAdapter.fromJson(reader).intValue();
                  break;
              case 1:
                  height = heightAdapter.fromJson(reader).intValue();
                  break;
              case -1:
                  // An unmatched name is skipped along with its value, so extra fields do not stop
                  // the read.
                  reader.skipName();
                  reader.skipValue();
                  break;
          }
      }
      reader.endObject();
      return new AutoValue_Size(width, height);
    }

    @Override
    public void toJson(JsonWriter writer, Size data) throws IOException {
      writer.beginObject();
      writer.name("width");
      this.widthAdapter.toJson(writer, Integer.valueOf(data.width()));
      writer.name("height");
      this.heightAdapter.toJson(writer, Integer.valueOf(data.height()));
      writer.endObject();
    }
  }
}
