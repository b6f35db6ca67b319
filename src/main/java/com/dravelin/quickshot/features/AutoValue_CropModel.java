/*
 * Maps CropModel to a JSON object with the keys cropRect, ratio and numRotations, which hold the
 * crop rectangle, getScale() and getRotation(). The optional rectangle uses an adapter for
 * Optional<RectF>, the scale a float adapter and the rotation an int adapter, each obtained once
 * from the given Moshi. Reading starts from CropModel.builder(), applies known keys in whatever
 * order they arrive and skips unknown ones.
 */
package com.dravelin.quickshot.features;

import com.dravelin.common.render.types.RectF;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Optional;

public final class AutoValue_CropModel extends $AutoValue_CropModel {

  public AutoValue_CropModel(
      Optional<RectF> cropRect,
      float scale,
      int rotation) {
    super(cropRect, scale, rotation);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<CropModel> {

    /**
     * These strings are the stored format: "ratio" holds the scale and "numRotations" the
     * rotation. JSON written under any other name falls into the skip branch and keeps the
     * builder's value.
     */
    public static final String[] NAMES = {"cropRect", "ratio", "numRotations"};

    public static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    public final JsonAdapter<Optional<RectF>> cropRectAdapter;
    public final JsonAdapter<Float> ratioAdapter;
    public final JsonAdapter<Integer> numRotationsAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      // Optional<RectF> is a parameterized type, so the supplied Moshi must provide an adapter for
      // Optional of RectF.
      this.cropRectAdapter = createAdapter(moshi, Types.newParameterizedType(Optional.class, RectF.class));
      this.ratioAdapter = createAdapter(moshi, float.class);
      this.numRotationsAdapter = createAdapter(moshi, int.class);
    }

    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public void toJson(JsonWriter writer, CropModel value) throws IOException {
      writer.beginObject();
      writer.name("cropRect");
      this.cropRectAdapter.toJson(writer, value.getCropRect());
      writer.name("ratio");
      this.ratioAdapter.toJson(writer, value.getScale());
      writer.name("numRotations");
      this.numRotationsAdapter.toJson(writer, value.getRotation());
      writer.endObject();
    }

    @Override
    public CropModel fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      CropModel.Builder builder = CropModel.builder();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            Optional<RectF> cropRect = this.cropRectAdapter.fromJson(reader);
            builder.setCropRect(cropRect);
            break;
          case 1:
            float ratio = this.ratioAdapter.fromJson(reader);
            builder.setScale(ratio);
            break;
          case 2:
            // Read as an Integer and unboxed. For example, {"numRotations":3} calls
            // setRotation(3).
            int numRotations = this.numRotationsAdapter.fromJson(reader);
            builder.setRotation(numRotations);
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
