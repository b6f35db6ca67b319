/*
 * Reads and writes a brush stroke as a JSON object with the keys points, mode and scale, where
 * scale carries the stroke width. Adapters for the point list, the PainterMode and the width are
 * looked up once from the supplied Moshi. fromJson begins from BrushStrokeModel.defaultBuilder(),
 * fills in the keys it finds, skips unknown ones and finishes with buildChecked().
 */
package com.dravelin.quickshot.features;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.render.types.PointF;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;

public final class AutoValue_BrushStrokeModel extends $AutoValue_BrushStrokeModel {

  public AutoValue_BrushStrokeModel(
      ImmutableList<PointF> points,
      PainterMode mode,
      float width) {
    super(points, mode, width);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<BrushStrokeModel> {

    /**
     * The index order fixes the selectName cases below. The key "scale" is paired with getWidth()
     * and setWidth, not with a scale property.
     */
    public static final String[] NAMES = {"points", "mode", "scale"};

    public static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    public final JsonAdapter<ImmutableList<PointF>> pointsAdapter;
    public final JsonAdapter<PainterMode> modeAdapter;
    public final JsonAdapter<Float> scaleAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      // The point list needs a parameterized type, so the Moshi passed in must be able to supply
      // an adapter for ImmutableList<PointF>.
      this.pointsAdapter = createAdapter(moshi, Types.newParameterizedType(ImmutableList.class, PointF.class));
      this.modeAdapter = createAdapter(moshi, PainterMode.class);
      this.scaleAdapter = createAdapter(moshi, float.class);
    }

    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public void toJson(JsonWriter writer, BrushStrokeModel value) throws IOException {
      writer.beginObject();
      writer.name("points");
      this.pointsAdapter.toJson(writer, value.getPoints());
      writer.name("mode");
      this.modeAdapter.toJson(writer, value.getMode());
      writer.name("scale");
      this.scaleAdapter.toJson(writer, value.getWidth());
      writer.endObject();
    }

    @Override
    public BrushStrokeModel fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // Keys missing from the JSON keep whatever values defaultBuilder() set.
      BrushStrokeModel.Builder builder = BrushStrokeModel.defaultBuilder();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            ImmutableList<PointF> points = this.pointsAdapter.fromJson(reader);
            builder.setPoints(points);
            break;
          case 1:
            PainterMode mode = this.modeAdapter.fromJson(reader);
            builder.setMode(mode);
            break;
          case 2:
            // The JSON key scale is stored as the width. Its value is unboxed into a float, so it
            // must be a number.
            float width = this.scaleAdapter.fromJson(reader);
            builder.setWidth(width);
            break;
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
        }
      }
      reader.endObject();
      return builder.buildChecked();
    }
  }
}
