/*
 * Serialises DetailsModel to a JSON object whose keys differ from its accessor names: structure
 * holds getHighlights(), depth getExposure(), sharpen getShadows() and grain getContrast(). toJson
 * and fromJson apply the same pairing, so a value written under one key is read back into the same
 * property. Reading starts from DetailsModel.builder() and skips keys it does not know.
 */
package com.dravelin.quickshot.features;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

public final class AutoValue_DetailsModel extends $AutoValue_DetailsModel {

  /**
   * The parameters follow the accessor names, not the JSON keys, and are passed to the parent in
   * that order.
   */
  public AutoValue_DetailsModel(
      float highlights,
      float exposure,
      float shadows,
      float contrast) {
    super(highlights, exposure, shadows, contrast);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<DetailsModel> {

    /**
     * Index i here must line up with case i in fromJson and with the property that toJson writes
     * after the same key.
     */
    public static final String[] NAMES = {"structure", "depth", "sharpen", "grain"};

    public static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    public final JsonAdapter<Float> structureAdapter;
    public final JsonAdapter<Float> depthAdapter;
    public final JsonAdapter<Float> sharpenAdapter;
    public final JsonAdapter<Float> grainAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.structureAdapter = createAdapter(moshi, float.class);
      this.depthAdapter = createAdapter(moshi, float.class);
      this.sharpenAdapter = createAdapter(moshi, float.class);
      this.grainAdapter = createAdapter(moshi, float.class);
    }

    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public void toJson(JsonWriter writer, DetailsModel value) throws IOException {
      // Each key is written whatever its value, so the object always has all four.
      writer.beginObject();
      writer.name("structure");
      this.structureAdapter.toJson(writer, value.getHighlights());
      writer.name("depth");
      this.depthAdapter.toJson(writer, value.getExposure());
      writer.name("sharpen");
      this.sharpenAdapter.toJson(writer, value.getShadows());
      writer.name("grain");
      this.grainAdapter.toJson(writer, value.getContrast());
      writer.endObject();
    }

    @Override
    public DetailsModel fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      DetailsModel.Builder builder = DetailsModel.builder();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            // Example: {"structure":0.3,"grain":0.1} sets highlights to 0.3 and contrast to 0.1,
            // while exposure and shadows keep their builder() values.
            float highlights = this.structureAdapter.fromJson(reader);
            builder.setHighlights(highlights);
            break;
          case 1:
            float exposure = this.depthAdapter.fromJson(reader);
            builder.setExposure(exposure);
            break;
          case 2:
            float shadows = this.sharpenAdapter.fromJson(reader);
            builder.setShadows(shadows);
            break;
          case 3:
            float contrast = this.grainAdapter.fromJson(reader);
            builder.setContrast(contrast);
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
