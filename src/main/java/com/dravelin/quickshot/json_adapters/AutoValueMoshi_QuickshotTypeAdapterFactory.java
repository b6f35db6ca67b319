/*
 * Supplies Moshi with JSON adapters for the app's feature models and state classes. create takes
 * the raw class of the requested type and, when no qualifier annotations are attached, returns the
 * adapter from the first listed class that the raw type is assignable to. It gets that adapter
 * from the class's static adapter method, passing the same Moshi instance. Any other request, and
 * any annotated one, gets null, so Moshi moves on to its next factory. Moshi reaches this class
 * through QuickshotTypeAdapterFactory.newFactory.
 */
package com.dravelin.quickshot.json_adapters;

import com.dravelin.quickshot.features.AdjustModel;
import com.dravelin.quickshot.features.BrushStrokeModel;
import com.dravelin.quickshot.features.CropModel;
import com.dravelin.quickshot.features.DetailsModel;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.FiltersModel;
import com.dravelin.quickshot.features.HealModel;
import com.dravelin.quickshot.features.LooksModel;
import com.dravelin.quickshot.features.MagicFixModel;
import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.quickshot.features.OverlayModel;
import com.dravelin.quickshot.features.SkyModel;
import com.dravelin.quickshot.features.SparklesModel;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.UiState;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

public final class AutoValueMoshi_QuickshotTypeAdapterFactory extends QuickshotTypeAdapterFactory {
  @Override
  public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    // Requests that carry a JSON qualifier annotation are left to other adapters; returning null
    // here means this factory never handles them.
    if (!annotations.isEmpty()) {
      return null;
    }
    // getRawType drops type arguments, so a request for List<String> yields List.class and is
    // matched on that class alone.
    Class rawType = Types.getRawType(type);
    // isAssignableFrom also matches subclasses, so a subclass of a listed model gets that model's
    // adapter; when several checks could match, the first one in this order wins.
    if (AdjustModel.class.isAssignableFrom(rawType)) {
      return AdjustModel.createJsonAdapter(moshi);
    }
    if (BrushStrokeModel.class.isAssignableFrom(rawType)) {
      return BrushStrokeModel.jsonAdapter(moshi);
    }
    if (CropModel.class.isAssignableFrom(rawType)) {
      return CropModel.jsonAdapter(moshi);
    }
    if (DetailsModel.class.isAssignableFrom(rawType)) {
      return DetailsModel.jsonAdapter(moshi);
    }
    if (EditState.class.isAssignableFrom(rawType)) {
      return EditState.jsonAdapter(moshi);
    }
    if (ElementModel.class.isAssignableFrom(rawType)) {
      return ElementModel.jsonAdapter(moshi);
    }
    if (FiltersModel.class.isAssignableFrom(rawType)) {
      return FiltersModel.jsonAdapter(moshi);
    }
    if (HealModel.class.isAssignableFrom(rawType)) {
      return HealModel.jsonAdapter(moshi);
    }
    if (LooksModel.class.isAssignableFrom(rawType)) {
      return LooksModel.jsonAdapter(moshi);
    }
    if (MagicFixModel.class.isAssignableFrom(rawType)) {
      return MagicFixModel.jsonAdapter(moshi);
    }
    if (OverlayItem.class.isAssignableFrom(rawType)) {
      return OverlayItem.jsonAdapter(moshi);
    }
    if (OverlayModel.class.isAssignableFrom(rawType)) {
      return OverlayModel.createJsonAdapter(moshi);
    }
    if (SessionState.class.isAssignableFrom(rawType)) {
      return SessionState.jsonAdapter(moshi);
    }
    if (SessionStep.class.isAssignableFrom(rawType)) {
      return SessionStep.jsonAdapter(moshi);
    }
    if (SkyModel.class.isAssignableFrom(rawType)) {
      return SkyModel.createJsonAdapter(moshi);
    }
    if (SparklesModel.class.isAssignableFrom(rawType)) {
      return SparklesModel.jsonAdapter(moshi);
    }
    if (UiState.class.isAssignableFrom(rawType)) {
      return UiState.jsonAdapter(moshi);
    }
    return null;
  }
}
