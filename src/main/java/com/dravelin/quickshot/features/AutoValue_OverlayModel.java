/*
 * Serializes OverlayModel as a JSON object that holds an "overlays" list of OverlayItem values and
 * a "strokes" list of BrushStrokeModel values, and provides the concrete value class for
 * OverlayModel. The constructor gets list adapters from Moshi, which pass each element to that
 * element type's adapter, so nested overlay items go through their own adapter. fromJson fills a
 * builder key by key, and toJson writes both keys.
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

public final class AutoValue_OverlayModel extends $AutoValue_OverlayModel {

  public AutoValue_OverlayModel(
      ImmutableList<OverlayItem> items,
      ImmutableList<BrushStrokeModel> brushStrokes) {
    super(items, brushStrokes);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<OverlayModel> {

    public final JsonAdapter<ImmutableList<OverlayItem>> overlaysAdapter;
    public final JsonAdapter<ImmutableList<BrushStrokeModel>> strokesAdapter;

    /**
     * Index 0 ("overlays") and index 1 ("strokes") are the case labels in fromJson, so this order
     * must match the switch.
     */
    public static final String[] fieldNames = {"overlays", "strokes"};
    public static final JsonReader.Options options = JsonReader.Options.of(fieldNames);

    public MoshiJsonAdapter(Moshi moshi) {
      // Moshi must be able to adapt ImmutableList for each element type, or constructing this
      // adapter throws.
      this.overlaysAdapter = createAdapter(moshi, Types.newParameterizedType(ImmutableList.class, OverlayItem.class));
      this.strokesAdapter =
          createAdapter(moshi, Types.newParameterizedType(ImmutableList.class, BrushStrokeModel.class));
    }

    @Override
    public OverlayModel fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      OverlayModel.Builder builder = OverlayModel.builder();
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
              // The JSON key "overlays" feeds the items property, and "strokes" below feeds the
              // brush strokes.
              builder.setItems(overlaysAdapter.fromJson(reader));
              break;
            }
          case 1:
            {
              builder.setBrushStrokes(strokesAdapter.fromJson(reader));
              break;
            }
        }
      }
      reader.endObject();
      // A missing key leaves that list unset on the builder, and build() decides whether this is
      // allowed.
      return builder.build();
    }

    @Override
    public void toJson(JsonWriter writer, OverlayModel value) throws IOException {
      writer.beginObject();
      writer.name("overlays");
      overlaysAdapter.toJson(writer, value.getItems());
      writer.name("strokes");
      strokesAdapter.toJson(writer, value.getBrushStrokes());
      writer.endObject();
    }

    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
