/*
 * Converts AdjustModel to and from a JSON object whose eleven keys match its property names.
 * toJson writes all eleven numbers in a fixed order. fromJson starts from AdjustModel.builder(),
 * so each value begins at 0, then it applies every key it recognises and skips the rest. One Float
 * adapter per property is fetched from the Moshi instance given to the constructor and reused on
 * every call.
 */
package com.dravelin.quickshot.features;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

public final class AutoValue_AdjustModel extends $AutoValue_AdjustModel {

  /**
   * All eleven values go to the parent constructor in declaration order. Swapping two of these
   * same-typed float arguments would still compile but would exchange the two properties.
   */
  public AutoValue_AdjustModel(
      float light,
      float contrast,
      float vibrance,
      float shadows,
      float vignette,
      float exposure,
      float highlights,
      float saturation,
      float temperature,
      float tint,
      float hue) {
    super(
        light,
        contrast,
        vibrance,
        shadows,
        vignette,
        exposure,
        highlights,
        saturation,
        temperature,
        tint,
        hue);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<AdjustModel> {

    /**
     * The position of each name is the index selectName returns, so the case labels in fromJson
     * depend on this order. Inserting a name shifts every later case.
     */
    public static final String[] NAMES = {
        "light", "contrast", "vibrance", "shadows", "vignette", "exposure", "highlights",
        "saturation", "temperature", "tint", "hue"};

    /**
     * Built once from NAMES so that selectName can match incoming keys against this fixed set.
     */
    public static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    public final JsonAdapter<Float> lightAdapter;
    public final JsonAdapter<Float> contrastAdapter;
    public final JsonAdapter<Float> vibranceAdapter;
    public final JsonAdapter<Float> shadowsAdapter;
    public final JsonAdapter<Float> vignetteAdapter;
    public final JsonAdapter<Float> exposureAdapter;
    public final JsonAdapter<Float> highlightsAdapter;
    public final JsonAdapter<Float> saturationAdapter;
    public final JsonAdapter<Float> temperatureAdapter;
    public final JsonAdapter<Float> tintAdapter;
    public final JsonAdapter<Float> hueAdapter;

    /**
     * Looks up a float adapter for each property once, at construction; all eleven resolve for the
     * same primitive float type.
     */
    public MoshiJsonAdapter(Moshi moshi) {
      this.lightAdapter = createAdapter(moshi, float.class);
      this.contrastAdapter = createAdapter(moshi, float.class);
      this.vibranceAdapter = createAdapter(moshi, float.class);
      this.shadowsAdapter = createAdapter(moshi, float.class);
      this.vignetteAdapter = createAdapter(moshi, float.class);
      this.exposureAdapter = createAdapter(moshi, float.class);
      this.highlightsAdapter = createAdapter(moshi, float.class);
      this.saturationAdapter = createAdapter(moshi, float.class);
      this.temperatureAdapter = createAdapter(moshi, float.class);
      this.tintAdapter = createAdapter(moshi, float.class);
      this.hueAdapter = createAdapter(moshi, float.class);
    }

    /**
     * Returns a raw JsonAdapter, so its result can be assigned to a typed field such as
     * JsonAdapter<Float> without a cast.
     */
    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public void toJson(JsonWriter writer, AdjustModel value) throws IOException {
      // Every key is written, even when its value is 0, so the output always carries all eleven
      // properties.
      writer.beginObject();
      writer.name("light");
      this.lightAdapter.toJson(writer, value.getLight());
      writer.name("contrast");
      this.contrastAdapter.toJson(writer, value.getContrast());
      writer.name("vibrance");
      this.vibranceAdapter.toJson(writer, value.getVibrance());
      writer.name("shadows");
      this.shadowsAdapter.toJson(writer, value.getShadows());
      writer.name("vignette");
      this.vignetteAdapter.toJson(writer, value.getVignette());
      writer.name("exposure");
      this.exposureAdapter.toJson(writer, value.getExposure());
      writer.name("highlights");
      this.highlightsAdapter.toJson(writer, value.getHighlights());
      writer.name("saturation");
      this.saturationAdapter.toJson(writer, value.getSaturation());
      writer.name("temperature");
      this.temperatureAdapter.toJson(writer, value.getTemperature());
      writer.name("tint");
      this.tintAdapter.toJson(writer, value.getTint());
      writer.name("hue");
      this.hueAdapter.toJson(writer, value.getHue());
      writer.endObject();
    }

    @Override
    public AdjustModel fromJson(JsonReader reader) throws IOException {
      // Keys may come in any order. A repeated key overwrites the earlier value, because each case
      // just calls the setter again. Example: {"hue":0.5,"foo":1} sets hue to 0.5, skips foo and
      // leaves the other ten at 0.
      reader.beginObject();
      AdjustModel.Builder builder = AdjustModel.builder();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            // The adapter's Float result is unboxed into a float, so the JSON value must be a
            // number.
            float light = this.lightAdapter.fromJson(reader);
            builder.setLight(light);
            break;
          case 1:
            float contrast = this.contrastAdapter.fromJson(reader);
            builder.setContrast(contrast);
            break;
          case 2:
            float vibrance = this.vibranceAdapter.fromJson(reader);
            builder.setVibrance(vibrance);
            break;
          case 3:
            float shadows = this.shadowsAdapter.fromJson(reader);
            builder.setShadows(shadows);
            break;
          case 4:
            float vignette = this.vignetteAdapter.fromJson(reader);
            builder.setVignette(vignette);
            break;
          case 5:
            float exposure = this.exposureAdapter.fromJson(reader);
            builder.setExposure(exposure);
            break;
          case 6:
            float highlights = this.highlightsAdapter.fromJson(reader);
            builder.setHighlights(highlights);
            break;
          case 7:
            float saturation = this.saturationAdapter.fromJson(reader);
            builder.setSaturation(saturation);
            break;
          case 8:
            float temperature = this.temperatureAdapter.fromJson(reader);
            builder.setTemperature(temperature);
            break;
          case 9:
            float tint = this.tintAdapter.fromJson(reader);
            builder.setTint(tint);
            break;
          case 10:
            float hue = this.hueAdapter.fromJson(reader);
            builder.setHue(hue);
            break;
          // -1 means the key is not in NAMES. Both the name and its whole value, nested objects
          // included, are skipped, so the loop stays aligned on the next key.
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
        }
      }
      reader.endObject();
      // Because builder() preset every property, build() succeeds even for an empty object {},
      // which yields the all-zero default.
      return builder.build();
    }
  }
}
