/*
 * Converts OverlayItem values to and from JSON with Moshi and provides the concrete value class
 * for OverlayItem. fromJson walks the object's keys, matches each against a fixed list of names
 * and passes the decoded value to the matching builder setter. toJson writes the keys back in the
 * same order. The JSON key "center" maps to the position and "scale" maps to the nullable height,
 * which is the only property that can be left out on output. Width has no JSON key here, so this
 * adapter neither reads nor writes it.
 */
package com.dravelin.quickshot.features;

import androidx.annotation.Nullable;

import com.dravelin.common.render.types.PointF;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

public final class AutoValue_OverlayItem extends $AutoValue_OverlayItem {

  public AutoValue_OverlayItem(
      String name,
      PointF position,
      @Nullable Float height,
      float width,
      float rotation,
      float scale,
      float opacity) {
    super(name, position, height, width, rotation, scale, opacity);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<OverlayItem> {

    public final JsonAdapter<String> nameAdapter;
    public final JsonAdapter<PointF> centerAdapter;
    /**
     * This adapter handles the height property, which is stored under the JSON key "scale".
     */
    public final JsonAdapter<Float> scaleAdapter;
    public final JsonAdapter<Float> rotationAdapter;
    public final JsonAdapter<Float> opacityAdapter;
    public final JsonAdapter<Float> foregroundOpacityAdapter;
    public final JsonAdapter<Float> portraitOpacityAdapter;

    public static final String[] fieldNames =
        new String[] {
          "name", "center", "scale", "rotation", "opacity", "foregroundOpacity", "portraitOpacity"
        };
    /**
     * Indices 0 through 6 follow the array order and serve as the case labels in fromJson. Adding
     * or reordering a name means changing both together.
     */
    public static final JsonReader.Options options = JsonReader.Options.of(fieldNames);

    public MoshiJsonAdapter(Moshi moshi) {
      this.nameAdapter = createAdapter(moshi, String.class);
      this.centerAdapter = createAdapter(moshi, PointF.class);
      // A boxed Float adapter wrapped in nullSafe. A JSON null for "scale" reads as a null height,
      // and a null height writes as JSON null instead of throwing.
      this.scaleAdapter = createAdapter(moshi, Float.class).nullSafe();
      // The remaining float properties use primitive adapters, which fail when they read a JSON
      // null.
      this.rotationAdapter = createAdapter(moshi, float.class);
      this.opacityAdapter = createAdapter(moshi, float.class);
      this.foregroundOpacityAdapter = createAdapter(moshi, float.class);
      this.portraitOpacityAdapter = createAdapter(moshi, float.class);
    }

    @Override
    public OverlayItem fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      OverlayItem.Builder builder = OverlayItem.builder();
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
              builder.setName(nameAdapter.fromJson(reader));
              break;
            }
          case 1:
            {
              builder.setPosition(centerAdapter.fromJson(reader));
              break;
            }
          case 2:
            {
              // A null from the nullSafe adapter goes straight to setHeight, so {"scale": null}
              // sets the height to null.
              builder.setHeight(scaleAdapter.fromJson(reader));
              break;
            }
          case 3:
            {
              builder.setRotation(rotationAdapter.fromJson(reader));
              break;
            }
          case 4:
            {
              builder.setOpacity(opacityAdapter.fromJson(reader));
              break;
            }
          case 5:
            {
              builder.setForegroundOpacity(foregroundOpacityAdapter.fromJson(reader));
              break;
            }
          case 6:
            {
              builder.setPortraitOpacity(portraitOpacityAdapter.fromJson(reader));
              break;
            }
        }
      }
      reader.endObject();
      return builder.build();
    }

    @Override
    public void toJson(JsonWriter writer, OverlayItem value) throws IOException {
      writer.beginObject();
      writer.name("name");
      nameAdapter.toJson(writer, value.getName());
      writer.name("center");
      centerAdapter.toJson(writer, value.getPosition());
      Float height = value.getHeight();
      // When the height is null the "scale" key is left out entirely. Reading that output back
      // never calls setHeight, and the builder keeps its starting height.
      if (height != null) {
        writer.name("scale");
        scaleAdapter.toJson(writer, height);
      }
      writer.name("rotation");
      rotationAdapter.toJson(writer, value.getRotation());
      writer.name("opacity");
      opacityAdapter.toJson(writer, value.getOpacity());
      writer.name("foregroundOpacity");
      foregroundOpacityAdapter.toJson(writer, value.getForegroundOpacity());
      writer.name("portraitOpacity");
      portraitOpacityAdapter.toJson(writer, value.getPortraitOpacity());
      writer.endObject();
    }

    /**
     * Returns a raw JsonAdapter so that one helper can fill fields of different parameterized
     * types. The constructor's assignments from it are unchecked.
     */
    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
