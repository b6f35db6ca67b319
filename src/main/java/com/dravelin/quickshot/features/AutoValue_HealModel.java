/*
 * Reads and writes HealModel, whose single property is an optional File, as a JSON object with at
 * most the key inpaintedImage. The File adapter comes from the given Moshi and is wrapped with
 * nullSafe(), so a JSON null becomes a null File instead of reaching the File adapter. fromJson
 * starts from HealModel.builder() and skips any other keys.
 */
package com.dravelin.quickshot.features;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

public final class AutoValue_HealModel extends $AutoValue_HealModel {

  /**
   * The image may be null; the adapter below handles that case on both write and read.
   */
  public AutoValue_HealModel(
      @Nullable File inpaintedImage) {
    super(inpaintedImage);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<HealModel> {

    /**
     * "inpaintedImage" is the JSON key for the inpaintedImage property.
     */
    public static final String[] NAMES = {"inpaintedImage"};

    public static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    public final JsonAdapter<File> fileAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      // nullSafe() matters on reading: an explicit "inpaintedImage": null sets the property to
      // null instead of failing inside the File adapter.
      this.fileAdapter = createAdapter(moshi, File.class).nullSafe();
    }

    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public void toJson(JsonWriter writer, HealModel value) throws IOException {
      writer.beginObject();
      @Nullable
      File fileValue = value.getInpaintedImage();
      // A null inpainted image leaves the key out entirely, so reading that JSON keeps whatever
      // HealModel.builder() set.
      if (fileValue != null) {
        writer.name("inpaintedImage");
        this.fileAdapter.toJson(writer, fileValue);
      }
      writer.endObject();
    }

    @Override
    public HealModel fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      HealModel.Builder builder = HealModel.builder();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            // The setter receives null here when the JSON value is null.
            @Nullable File inpaintedImage = this.fileAdapter.fromJson(reader);
            builder.setInpaintedImage(inpaintedImage);
            break;
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
        }
      }
      reader.endObject();
      return builder.build();
    }
  }
}
