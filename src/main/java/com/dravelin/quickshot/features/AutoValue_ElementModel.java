/*
 * Turns an ElementModel into a JSON object holding two arrays: elements, which carries getItems(),
 * and strokes, the brush strokes. Each list is handled by an ImmutableList adapter looked up once
 * from the given Moshi, so that Moshi must also be able to convert OverlayItem and
 * BrushStrokeModel. fromJson starts from ElementModel.builder(), assigns whichever of the two keys
 * appear and skips any others.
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

public final class AutoValue_ElementModel extends $AutoValue_ElementModel {

  public AutoValue_ElementModel(
      ImmutableList<OverlayItem> items,
      ImmutableList<BrushStrokeModel> strokes) {
    super(items, strokes);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<ElementModel> {

    public static final String[] NAMES = {"elements", "strokes"};

    public static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    public final JsonAdapter<ImmutableList<OverlayItem>> elementsAdapter;
    public final JsonAdapter<ImmutableList<BrushStrokeModel>> strokesAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      // Element types are passed as parameterized types, so each array entry is converted by an
      // adapter for its element type.
      this.elementsAdapter = createAdapter(moshi, Types.newParameterizedType(ImmutableList.class, OverlayItem.class));
      this.strokesAdapter = createAdapter(moshi, Types.newParameterizedType(ImmutableList.class, BrushStrokeModel.class));
    }

    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public void toJson(JsonWriter writer, ElementModel value) throws IOException {
      writer.beginObject();
      // The JSON key is elements while the property is items. Both directions use that key.
      writer.name("elements");
      this.elementsAdapter.toJson(writer, value.getItems());
      writer.name("strokes");
      this.strokesAdapter.toJson(writer, value.getStrokes());
      writer.endObject();
    }

    @Override
    public ElementModel fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      ElementModel.Builder builder = ElementModel.builder();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            ImmutableList<OverlayItem> elements = this.elementsAdapter.fromJson(reader);
            builder.setItems(elements);
            break;
          case 1:
            ImmutableList<BrushStrokeModel> strokes = this.strokesAdapter.fromJson(reader);
            builder.setStrokes(strokes);
            break;
          // Unknown keys are skipped together with their whole value, so extra fields in stored
          // JSON do not stop parsing.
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
