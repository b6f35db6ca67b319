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

/**
 * Supplies the adapter built by each listed model type's own static factory from the given Moshi
 * instance. Any other type falls through to null, so Moshi goes on to its next factory.
 */
public final class AutoValueMoshi_QuickshotTypeAdapterFactory extends QuickshotTypeAdapterFactory {
  @Override
  public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    // Requests carrying qualifier annotations are declined, so an adapter registered for a
    // qualifier is never shadowed by the plain one.
    if (!annotations.isEmpty()) {
      return null;
    }
    // Each check uses isAssignableFrom on the raw type, so a subclass of a listed type also gets
    // that type's adapter. The first match wins, so order only matters if one listed type extends
    // another.
    Class rawType = Types.getRawType(type);
    if (AdjustModel.class.isAssignableFrom(rawType)) {
      return AdjustModel.g(moshi);
    }
    if (BrushStrokeModel.class.isAssignableFrom(rawType)) {
      return BrushStrokeModel.g(moshi);
    }
    if (CropModel.class.isAssignableFrom(rawType)) {
      return CropModel.d(moshi);
    }
    if (DetailsModel.class.isAssignableFrom(rawType)) {
      return DetailsModel.e(moshi);
    }
    if (EditState.class.isAssignableFrom(rawType)) {
      return EditState.c(moshi);
    }
    if (ElementModel.class.isAssignableFrom(rawType)) {
      return ElementModel.h(moshi);
    }
    if (FiltersModel.class.isAssignableFrom(rawType)) {
      return FiltersModel.c(moshi);
    }
    if (HealModel.class.isAssignableFrom(rawType)) {
      return HealModel.d(moshi);
    }
    if (LooksModel.class.isAssignableFrom(rawType)) {
      return LooksModel.d(moshi);
    }
    if (MagicFixModel.class.isAssignableFrom(rawType)) {
      return MagicFixModel.b(moshi);
    }
    if (OverlayItem.class.isAssignableFrom(rawType)) {
      return OverlayItem.d(moshi);
    }
    if (OverlayModel.class.isAssignableFrom(rawType)) {
      return OverlayModel.j(moshi);
    }
    if (SessionState.class.isAssignableFrom(rawType)) {
      return SessionState.h(moshi);
    }
    if (SessionStep.class.isAssignableFrom(rawType)) {
      return SessionStep.c(moshi);
    }
    if (SkyModel.class.isAssignableFrom(rawType)) {
      return SkyModel.j(moshi);
    }
    if (SparklesModel.class.isAssignableFrom(rawType)) {
      return SparklesModel.g(moshi);
    }
    if (UiState.class.isAssignableFrom(rawType)) {
      return UiState.c(moshi);
    }
    // Null tells Moshi this factory does not handle the type.
    return null;
  }
}
