/*
 * Stores a FiltersModel as a JSON object with two keys: name, the optional filter name, and
 * opacity, which carries getIntensity(). Both adapters are fetched once from the given Moshi, and
 * the name uses an adapter for Optional<String>. fromJson starts from FiltersModel.builder(), so a
 * key missing from the JSON keeps the builder's value, and unknown keys are skipped.
 */
package com.dravelin.quickshot.features;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Optional;

public final class AutoValue_FiltersModel extends $AutoValue_FiltersModel {

  public AutoValue_FiltersModel(
      Optional<String> filterName,
      float intensity) {
    super(filterName, intensity);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<FiltersModel> {

    /**
     * "opacity" is paired with setIntensity and getIntensity, so the JSON name and the property
     * name differ.
     */
    public static final String[] NAMES = {"name", "opacity"};

    public static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    public final JsonAdapter<Optional<String>> nameAdapter;
    public final JsonAdapter<Float> opacityAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.nameAdapter = createAdapter(moshi, Types.newParameterizedType(Optional.class, String.class));
      this.opacityAdapter = createAdapter(moshi, float.class);
    }

    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public void toJson(JsonWriter writer, FiltersModel value) throws IOException {
      writer.beginObject();
      writer.name("name");
      this.nameAdapter.toJson(writer, value.getFilterName());
      writer.name("opacity");
      this.opacityAdapter.toJson(writer, value.getIntensity());
      writer.endObject();
    }

    @Override
    public FiltersModel fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      FiltersModel.Builder builder = FiltersModel.builder();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            Optional<String> name = this.nameAdapter.fromJson(reader);
            builder.setFilterName(name);
            break;
          case 1:
            // Example: {"opacity":0.8} calls setIntensity(0.8) and leaves the filter name at its
            // builder value.
            float opacity = this.opacityAdapter.fromJson(reader);
            builder.setIntensity(opacity);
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
