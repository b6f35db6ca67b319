/*
 * Makes SessionState concrete and maps it to and from a JSON object with Moshi. The constructor
 * only forwards its eleven arguments to the superclass, which does the null checks.
 * MoshiJsonAdapter looks up one Moshi adapter per model when it is constructed and reuses them
 * afterwards. fromJson fills a SessionState.Builder key by key and relies on build() to reject an
 * object that lacks any model. toJson writes every model in declaration order, using the same key
 * strings that reading expects.
 */
package com.dravelin.quickshot.state;

import com.dravelin.quickshot.features.AdjustModel;
import com.dravelin.quickshot.features.CropModel;
import com.dravelin.quickshot.features.DetailsModel;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.FiltersModel;
import com.dravelin.quickshot.features.HealModel;
import com.dravelin.quickshot.features.LooksModel;
import com.dravelin.quickshot.features.MagicFixModel;
import com.dravelin.quickshot.features.OverlayModel;
import com.dravelin.quickshot.features.SkyModel;
import com.dravelin.quickshot.features.SparklesModel;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

public final class AutoValue_SessionState extends $AutoValue_SessionState {

  public AutoValue_SessionState(
      AdjustModel adjustModel,
      DetailsModel detailsModel,
      FiltersModel filtersModel,
      SkyModel skyModel,
      OverlayModel overlayModel,
      ElementModel elementModel,
      CropModel cropModel,
      LooksModel looksModel,
      MagicFixModel magicFixModel,
      SparklesModel sparklesModel,
      HealModel healModel) {
    super(
        adjustModel,
        detailsModel,
        filtersModel,
        skyModel,
        overlayModel,
        elementModel,
        cropModel,
        looksModel,
        magicFixModel,
        sparklesModel,
        healModel);
  }


  public static final class MoshiJsonAdapter extends JsonAdapter<SessionState> {

    public final JsonAdapter<AdjustModel> adjustModelAdapter;
    public final JsonAdapter<DetailsModel> detailsModelAdapter;
    public final JsonAdapter<FiltersModel> filtersModelAdapter;
    public final JsonAdapter<SkyModel> skyModelAdapter;
    public final JsonAdapter<OverlayModel> overlayModelAdapter;
    public final JsonAdapter<ElementModel> elementModelAdapter;
    public final JsonAdapter<CropModel> cropModelAdapter;
    public final JsonAdapter<LooksModel> looksModelAdapter;
    public final JsonAdapter<MagicFixModel> magicFixModelAdapter;
    public final JsonAdapter<SparklesModel> sparklesModelAdapter;
    public final JsonAdapter<HealModel> healModelAdapter;

    /**
     * The sparkles model travels under the key "sparkleModel". This must match the name written in
     * toJson and the index-9 case in fromJson, or an object written by toJson would read back
     * without that model and build() would throw.
     */
    public static final String[] fieldNames =
      new String[] {"adjustModel", "detailsModel", "filtersModel", "skyModel", "overlayModel", "elementModel", "cropModel", "looksModel", "magicFixModel", "sparkleModel", "healModel"};
    public static final JsonReader.Options options = JsonReader.Options.of(fieldNames);

    /**
     * The Moshi passed in must be able to supply an adapter for every model type, since all eleven
     * are resolved here before any read or write.
     */
    public MoshiJsonAdapter(Moshi moshi) {
      this.adjustModelAdapter = createAdapter(moshi, AdjustModel.class);
      this.detailsModelAdapter = createAdapter(moshi, DetailsModel.class);
      this.filtersModelAdapter = createAdapter(moshi, FiltersModel.class);
      this.skyModelAdapter = createAdapter(moshi, SkyModel.class);
      this.overlayModelAdapter = createAdapter(moshi, OverlayModel.class);
      this.elementModelAdapter = createAdapter(moshi, ElementModel.class);
      this.cropModelAdapter = createAdapter(moshi, CropModel.class);
      this.looksModelAdapter = createAdapter(moshi, LooksModel.class);
      this.magicFixModelAdapter = createAdapter(moshi, MagicFixModel.class);
      this.sparklesModelAdapter = createAdapter(moshi, SparklesModel.class);
      this.healModelAdapter = createAdapter(moshi, HealModel.class);
    }

    /**
     * Returns a raw JsonAdapter, which lets each assignment above go into its typed field without
     * a cast.
     */
    public final JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    @Override
    public SessionState fromJson(JsonReader in) throws IOException {
      in.beginObject();
      SessionState.Builder tmpBuilder = SessionState.builder();

      while (in.hasNext()) {
        // The index follows the fieldNames order; -1 means an unknown key, which is skipped with
        // its value so that extra fields don't stop reading.
        int _utilIndex = in.selectName(options);
        if (_utilIndex == -1) {
          in.skipName();
          in.skipValue();
          continue;
        }
        // A repeated key overwrites the earlier model, and if an adapter yields null the matching
        // setter throws NullPointerException.
        switch (_utilIndex) {
          case 0: {
            tmpBuilder.setAdjustModel(adjustModelAdapter.fromJson(in));
            break;
          }
          case 1: {
            tmpBuilder.setDetailsModel(detailsModelAdapter.fromJson(in));
            break;
          }
          case 2: {
            tmpBuilder.setFiltersModel(filtersModelAdapter.fromJson(in));
            break;
          }
          case 3: {
            tmpBuilder.setSkyModel(skyModelAdapter.fromJson(in));
            break;
          }
          case 4: {
            tmpBuilder.setOverlayModel(overlayModelAdapter.fromJson(in));
            break;
          }
          case 5: {
            tmpBuilder.setElementModel(elementModelAdapter.fromJson(in));
            break;
          }
          case 6: {
            tmpBuilder.setCropModel(cropModelAdapter.fromJson(in));
            break;
          }
          case 7: {
            tmpBuilder.setLooksModel(looksModelAdapter.fromJson(in));
            break;
          }
          case 8: {
            tmpBuilder.setMagicFixModel(magicFixModelAdapter.fromJson(in));
            break;
          }
          case 9: {
            tmpBuilder.setSparklesModel(sparklesModelAdapter.fromJson(in));
            break;
          }
          case 10: {
            tmpBuilder.setHealModel(healModelAdapter.fromJson(in));
            break;
          }
        }
      }
      in.endObject();
      // Throws IllegalStateException listing every model whose key never appeared; for example, an
      // object holding only "adjustModel" reports the other ten.
      return tmpBuilder.build();
    }

    @Override
    public void toJson(JsonWriter out, SessionState model) throws IOException {
      // Writes all eleven keys in declaration order, though fromJson accepts them in any order.
      out.beginObject();
      out.name("adjustModel");
      adjustModelAdapter.toJson(out, model.adjustModel());
      out.name("detailsModel");
      detailsModelAdapter.toJson(out, model.detailsModel());
      out.name("filtersModel");
      filtersModelAdapter.toJson(out, model.filtersModel());
      out.name("skyModel");
      skyModelAdapter.toJson(out, model.skyModel());
      out.name("overlayModel");
      overlayModelAdapter.toJson(out, model.overlayModel());
      out.name("elementModel");
      elementModelAdapter.toJson(out, model.elementModel());
      out.name("cropModel");
      cropModelAdapter.toJson(out, model.cropModel());
      out.name("looksModel");
      looksModelAdapter.toJson(out, model.looksModel());
      out.name("magicFixModel");
      magicFixModelAdapter.toJson(out, model.magicFixModel());
      out.name("sparkleModel");
      sparklesModelAdapter.toJson(out, model.sparklesModel());
      out.name("healModel");
      healModelAdapter.toJson(out, model.healModel());
      out.endObject();
    }
  }
}
