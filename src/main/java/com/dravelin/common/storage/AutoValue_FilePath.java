/*
 * Concrete FilePath class plus its Moshi adapter. The adapter fetches a String adapter and a
 * StorageType adapter from the given Moshi once, at construction, and reuses them. fromJson reads
 * an object key by key into two locals and then builds the value. toJson always writes both keys
 * in a fixed order.
 */
package com.dravelin.common.storage;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

public final class AutoValue_FilePath extends $AutoValue_FilePath {

  public AutoValue_FilePath(String relativePath, StorageType storageType) {
    super(relativePath, storageType);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<FilePath> {

    public static final String[] PROPERTY_NAMES =
            { "relativePath", "storageType" };
    /**
     * Pre-encoding the names lets selectName return an array index: 0 for relativePath, 1 for
     * storageType, or -1 for any other key.
     */
    public static final JsonReader.Options OPTIONS =
            JsonReader.Options.of(PROPERTY_NAMES);

    public final JsonAdapter<String> relativePathAdapter;
    public final JsonAdapter<StorageType> storageTypeAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.relativePathAdapter =
              adapterFor(moshi, String.class);
      this.storageTypeAdapter =
              adapterFor(moshi, StorageType.class);
    }

    public final JsonAdapter adapterFor(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public FilePath fromJson(JsonReader jsonReader) throws IOException {
      jsonReader.beginObject();
      String relativePath = null;
      StorageType storageType = null;
      while (jsonReader.hasNext()) {
        // If a key repeats, the later value overwrites the earlier one.
        switch (jsonReader.selectName(OPTIONS)) {
          case 0:
            relativePath = this.relativePathAdapter.fromJson(jsonReader);
            continue;
          case 1:
            storageType = this.storageTypeAdapter.fromJson(jsonReader);
            continue;
          // A -1 result leaves the name unread, so it is skipped before its value; the switch then
          // ends and the loop moves on to the next key.
          case -1:
            // unknown name, skip it
            jsonReader.skipName();
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      // If either key never appeared, its local is still null here and the constructor throws
      // NullPointerException naming that property.
      return new AutoValue_FilePath(
              relativePath,
              storageType);
    }

    @Override
    public void toJson(JsonWriter jsonWriter, FilePath object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("relativePath");
      this.relativePathAdapter.toJson(jsonWriter, object.getRelativePath()
      );
      jsonWriter.name("storageType");
      this.storageTypeAdapter.toJson(jsonWriter, object.getStorageType()
      );
      jsonWriter.endObject();
    }

  }

}
