/*
 * Converts SparklesModel values to and from JSON with Moshi and provides the concrete value class
 * for SparklesModel. The JSON key "name" carries the sparkle id, next to the float values density,
 * size and opacity and a "strokes" list of BrushStrokeModel values. Reading starts from
 * SparklesModel.defaultBuilder() and then overwrites the keys the object supplies. Writing outputs
 * all five keys.
 */
package com.dravelin.quickshot.features;

import com.google.common.collect.ImmutableList;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Optional;

public final class AutoValue_SparklesModel extends $AutoValue_SparklesModel {

  public AutoValue_SparklesModel(
      Optional<String> sparkleId,
      float density,
      float size,
      float opacity,
      ImmutableList<BrushStrokeModel> strokes) {
    super(sparkleId, density, size, opacity, strokes);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<SparklesModel> {

    public final JsonAdapter<Optional<String>> nameAdapter;
    public final JsonAdapter<Float> densityAdapter;
    public final JsonAdapter<Float> sizeAdapter;
    public final JsonAdapter<Float> opacityAdapter;
    public final JsonAdapter<ImmutableList<BrushStrokeModel>> strokesAdapter;

    public static final String[] fieldNames =
        new String[] {
          "name", "density", "size", "opacity", "strokes"
        };
    /**
     * Indices 0 to 4 follow this array's order and match the case labels in fromJson.
     */
    public static final JsonReader.Options options = JsonReader.Options.of(fieldNames);

    public MoshiJsonAdapter(Moshi moshi) {
      this.nameAdapter = createAdapter(moshi, Types.newParameterizedType(Optional.class, String.class));
      this.densityAdapter = createAdapter(moshi, float.class);
      this.sizeAdapter = createAdapter(moshi, float.class);
      this.opacityAdapter = createAdapter(moshi, float.class);
      this.strokesAdapter =
          createAdapter(moshi, Types.newParameterizedType(ImmutableList.class, BrushStrokeModel.class));
    }

    @Override
    public SparklesModel fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // Reading starts from defaultBuilder(), so any key the JSON leaves out keeps whatever
      // defaultBuilder() set for it.
      SparklesModel.Builder builder = SparklesModel.defaultBuilder();
      while (reader.hasNext()) {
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
              // The "name" key feeds setSparkleId, and toJson writes getSparkleId() back under the
              // same key, so the id round-trips under that name.
              builder.setSparkleId(nameAdapter.fromJson(reader));
              break;
            }
          case 1:
            {
              // Density, size and opacity use primitive float adapters, so a null for any of them
              // fails the read.
              builder.setDensity(densityAdapter.fromJson(reader));
              break;
            }
          case 2:
            {
              builder.setSize(sizeAdapter.fromJson(reader));
              break;
            }
          case 3:
            {
              builder.setOpacity(opacityAdapter.fromJson(reader));
              break;
            }
          case 4:
            {
              builder.setStrokes(strokesAdapter.fromJson(reader));
              break;
            }
        }
      }
      reader.endObject();
      // Unknown keys were skipped and duplicate keys overwrote earlier values, so the built model
      // reflects the last value seen for each known key.
      return builder.build();
    }

    @Override
    public void toJson(JsonWriter writer, SparklesModel value) throws IOException {
      writer.beginObject();
      writer.name("name");
      nameAdapter.toJson(writer, value.getSparkleId());
      writer.name("density");
      densityAdapter.toJson(writer, value.getDensity());
      writer.name("size");
      sizeAdapter.toJson(writer, value.getSize());
      writer.name("opacity");
      opacityAdapter.toJson(writer, value.getOpacity());
      writer.name("strokes");
      strokesAdapter.toJson(writer, value.getStrokes());
      // Writes the strokes list last, in the same order as fieldNames, so repeated writes of one
      // value give identical JSON.
      writer.endObject();
    }

    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
