/*
 * Concrete ImageSource class plus its Moshi adapter. The adapter fetches a FilePath adapter from
 * the given Moshi once, at construction, and reuses it. fromJson scans an object for the filePath
 * key and builds the value, while toJson writes that single key.
 */
package com.dravelin.common.storage.sources;

import com.dravelin.common.storage.FilePath;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

public final class AutoValue_ImageSource extends $AutoValue_ImageSource {

  public AutoValue_ImageSource(FilePath filePath) {
    super(filePath);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<ImageSource> {

    public static final String[] FIELD_NAMES =
            { "filePath" };
    /**
     * Pre-encoding the names lets selectName return 0 for filePath and -1 for any other key.
     */
    public static final JsonReader.Options OPTIONS =
            JsonReader.Options.of(FIELD_NAMES);

    public final JsonAdapter<FilePath> filePathAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.filePathAdapter =
              adapterFor(moshi, FilePath.class);
    }

    public final JsonAdapter adapterFor(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public ImageSource fromJson(JsonReader jsonReader) throws IOException {
      jsonReader.beginObject();
      FilePath filePath = null;
      while (jsonReader.hasNext()) {
        switch (jsonReader.selectName(OPTIONS)) {
          case 0:
            // If filePath repeats, the later value overwrites the earlier one.
            filePath = this.filePathAdapter.fromJson(jsonReader);
            continue;
          // A -1 result leaves the name unread, so it is skipped before its value; the switch then
          // ends and the loop reads the next key.
          case -1:
            // unknown name, skip it
            jsonReader.skipName();
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      // If filePath never appeared, it is still null here and the constructor throws
      // NullPointerException.
      return new AutoValue_ImageSource(
              filePath);
    }

    @Override
    public void toJson(JsonWriter jsonWriter, ImageSource object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("filePath");
      this.filePathAdapter.toJson(jsonWriter, object.getFilePath()
      );
      jsonWriter.endObject();
    }

  }

}
