/*
 * Converts SkyModel values to and from a JSON object with Moshi and provides the concrete value
 * class for SkyModel. The adapter holds one child adapter per property: an Optional<String> name,
 * seven float parameters (seed, feather, horizon, shift, ambient, details and opacity) and a list
 * of BrushStrokeModel strokes. fromJson sends each known key to the matching builder setter and
 * skips unknown ones. toJson writes all nine keys in a fixed order, so its output always contains
 * every key.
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

public final class AutoValue_SkyModel extends $AutoValue_SkyModel {

  public AutoValue_SkyModel(
      Optional<String> name,
      float seed,
      float feather,
      float horizon,
      float shift,
      float ambient,
      float details,
      float opacity,
      ImmutableList<BrushStrokeModel> brushStrokes) {
    super(name, seed, feather, horizon, shift, ambient, details, opacity, brushStrokes);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<SkyModel> {

    public final JsonAdapter<Optional<String>> nameAdapter;
    public final JsonAdapter<Float> seedAdapter;
    public final JsonAdapter<Float> featherAdapter;
    public final JsonAdapter<Float> horizonAdapter;
    public final JsonAdapter<Float> shiftAdapter;
    public final JsonAdapter<Float> ambientAdapter;
    public final JsonAdapter<Float> detailsAdapter;
    public final JsonAdapter<Float> opacityAdapter;
    public final JsonAdapter<ImmutableList<BrushStrokeModel>> strokesAdapter;

    public static final String[] fieldNames =
        new String[] {
          "name",
          "seed",
          "feather",
          "horizon",
          "shift",
          "ambient",
          "details",
          "opacity",
          "strokes"
        };
    /**
     * The switch in fromJson uses these positions as case labels, from 0 for "name" through 8 for
     * "strokes", so the array and the cases must change together.
     */
    public static final JsonReader.Options options = JsonReader.Options.of(fieldNames);

    public MoshiJsonAdapter(Moshi moshi) {
      // Needs an Optional adapter registered with Moshi, or this constructor throws when it asks
      // for the adapter.
      this.nameAdapter = createAdapter(moshi, Types.newParameterizedType(Optional.class, String.class));
      // Each float property uses the primitive adapter, so a JSON null for any of them fails the
      // read instead of leaving the value unset.
      this.seedAdapter = createAdapter(moshi, float.class);
      this.featherAdapter = createAdapter(moshi, float.class);
      this.horizonAdapter = createAdapter(moshi, float.class);
      this.shiftAdapter = createAdapter(moshi, float.class);
      this.ambientAdapter = createAdapter(moshi, float.class);
      this.detailsAdapter = createAdapter(moshi, float.class);
      this.opacityAdapter = createAdapter(moshi, float.class);
      this.strokesAdapter =
          createAdapter(moshi, Types.newParameterizedType(ImmutableList.class, BrushStrokeModel.class));
    }

    @Override
    public SkyModel fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      SkyModel.Builder builder = SkyModel.builder();
      while (reader.hasNext()) {
        switch (reader.selectName(options)) {
          case -1:
            {
              // unknown name, skip it
              reader.skipName();
              // skipName has consumed the unmatched key, and skipValue then discards its value
              // whether it is a scalar, an array or an object, so the loop continues at the next
              // key.
              reader.skipValue();
              break;
            }
          case 0:
            {
              builder.setName(nameAdapter.fromJson(reader));
              break;
            }
          case 1:
            {
              builder.setSeed(seedAdapter.fromJson(reader));
              break;
            }
          case 2:
            {
              builder.setFeather(featherAdapter.fromJson(reader));
              break;
            }
          case 3:
            {
              builder.setHorizon(horizonAdapter.fromJson(reader));
              break;
            }
          case 4:
            {
              builder.setShift(shiftAdapter.fromJson(reader));
              break;
            }
          case 5:
            {
              builder.setAmbient(ambientAdapter.fromJson(reader));
              break;
            }
          case 6:
            {
              builder.setDetails(detailsAdapter.fromJson(reader));
              break;
            }
          case 7:
            {
              builder.setOpacity(opacityAdapter.fromJson(reader));
              break;
            }
          case 8:
            {
              // The "strokes" list is decoded one element at a time through the BrushStrokeModel
              // adapter that Moshi supplies for that type.
              builder.setBrushStrokes(strokesAdapter.fromJson(reader));
              break;
            }
        }
      }
      reader.endObject();
      // A key missing from the JSON leaves that property as the new builder had it, and build()
      // then decides whether the result is complete.
      return builder.build();
    }

    @Override
    public void toJson(JsonWriter writer, SkyModel value) throws IOException {
      // Writes keys in the same order as fieldNames. fromJson accepts keys in any order, so this
      // order keeps the output stable but is not needed for reading it back.
      writer.beginObject();
      writer.name("name");
      nameAdapter.toJson(writer, value.getName());
      writer.name("seed");
      seedAdapter.toJson(writer, value.getSeed());
      writer.name("feather");
      featherAdapter.toJson(writer, value.getFeather());
      writer.name("horizon");
      horizonAdapter.toJson(writer, value.getHorizon());
      writer.name("shift");
      shiftAdapter.toJson(writer, value.getShift());
      writer.name("ambient");
      ambientAdapter.toJson(writer, value.getAmbient());
      writer.name("details");
      detailsAdapter.toJson(writer, value.getDetails());
      writer.name("opacity");
      opacityAdapter.toJson(writer, value.getOpacity());
      writer.name("strokes");
      strokesAdapter.toJson(writer, value.getBrushStrokes());
      writer.endObject();
    }

    /**
     * Returns a raw JsonAdapter so one helper can fill fields of every element type. The
     * assignments in the constructor are unchecked.
     */
    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
