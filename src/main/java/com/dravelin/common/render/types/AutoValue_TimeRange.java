/*
 * Moshi JSON support for TimeRange: the constructor forwards to the generated superclass, and the
 * nested adapter reads and writes a TimeRange as an object with the keys "startUs" and
 * "durationUs". The two Long adapters are resolved once from the Moshi instance when the adapter
 * is built, then reused on every call.
 */
package com.dravelin.common.render.types;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

@SuppressWarnings("all")
public final class AutoValue_TimeRange extends $AutoValue_TimeRange {
  public AutoValue_TimeRange(
      long start,
      long duration) {
    super(start, duration);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<TimeRange> {

    public final JsonAdapter<Long> startAdapter;
    public final JsonAdapter<Long> durationAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.startAdapter = adapter(moshi, Long.TYPE);
      this.durationAdapter = adapter(moshi, Long.TYPE);
    }

    public final JsonAdapter adapter(Moshi moshi, Type adaptedType) {
      return moshi.adapter(adaptedType);
    }

    private static final String NAME_START = "startUs";

    private static final String NAME_DURATION = "durationUs";

    /**
     * The order here sets the indices that selectName returns in fromJson, so index 0 is start and
     * index 1 is duration.
     */
    public final static String[] jsonNames = {
      NAME_START,
      NAME_DURATION
    };

    public static final JsonReader.Options options =
          JsonReader.Options.of(jsonNames);

    @Override
    public TimeRange fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // A key missing from the JSON leaves its value at 0, so {"durationUs":5} reads as start 0,
      // duration 5.
      long start = 0L;
      long duration = 0L;
      while(reader.hasNext()) {
          switch(reader.selectName(options)) {
              case 0:
                  start = startAdapter.fromJson(reader).longValue();
                  break;
              case 1:
                  duration = durationAdapter.fromJson(reader).longValue();
                  break;
              // Unknown keys are consumed with their values so that parsing goes on with the next
              // key.
              case -1:
                  reader.skipName();
                  reader.skipValue();
                  break;
          }
      }
      reader.endObject();
      return new AutoValue_TimeRange(start, duration);
    }

    @Override
    public void toJson(JsonWriter writer, TimeRange data) throws IOException {
      writer.beginObject();
      writer.name(NAME_START);
      this.startAdapter.toJson(writer, Long.valueOf(data.start()));
      writer.name(NAME_DURATION);
      this.durationAdapter.toJson(writer, Long.valueOf(data.duration()));
      writer.endObject();
    }

  }

}
