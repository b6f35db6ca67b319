/*
 * Blends a predefined look into the user's current session, scaled by a factor. interpolateSession
 * copies the current state and replaces six feature models: adjust, sky, filters, details, overlay
 * and elements. Each is produced by a helper that takes the look's model first and the current
 * model second; the rest of the session is kept. For adjust, details, sky, filters and overlay, a
 * look field that is absent or at its default leaves the current value in place, while elements
 * are always replaced. A present field is set to the look value scaled by the factor rather than
 * mixed with the current value.
 */
package com.dravelin.quickshot.edit.features;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.features.AdjustModel;
import com.dravelin.quickshot.features.DetailsModel;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.FiltersModel;
import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.quickshot.features.OverlayModel;
import com.dravelin.quickshot.features.SkyModel;
import com.dravelin.quickshot.state.SessionState;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Updates a session state by interpolating the given factor the value of the look one.
 */
public class LooksSessionStateUpdater {

    /**
     * The order of the setters does not matter, because each helper reads only the look and
     * current models passed to it, never the partly built session.
     */
    public static SessionState interpolateSession(@NonNull SessionState currentSession,
                                           @NonNull SessionState lookSession,
                                           float factorValue) {
        SessionState.Builder updatedSession = currentSession.toBuilder();
        updatedSession.setAdjustModel(interpolateAdjust(lookSession.adjustModel(),
                currentSession.adjustModel(), factorValue));
        updatedSession.setSkyModel(interpolateSky(lookSession.skyModel(),
                currentSession.skyModel(), factorValue));

        updatedSession.setFiltersModel(interpolateFilters(lookSession.filtersModel(),
                currentSession.filtersModel(), factorValue));

        updatedSession.setDetailsModel(interpolateDetails(lookSession.detailsModel(),
                currentSession.detailsModel(), factorValue));

        updatedSession.setOverlayModel(interpolateOverlay(lookSession.overlayModel(),
                currentSession.overlayModel(), factorValue));
        updatedSession.setElementModel(interpolateElements(lookSession.elementModel(),
                currentSession.elementModel(), factorValue));

        return updatedSession.build();
    }

    /**
     * Each of the eleven fields is compared with the value from a freshly built default model, and
     * only fields where the look differs are overwritten, with look value × factor. For example,
     * look light 0.6 at factor 0.5 sets light to 0.3, while a look contrast equal to the default
     * keeps the user's contrast. The check uses float !=, so only an exact match with the default
     * counts as unset.
     */
    public static AdjustModel interpolateAdjust(@NonNull AdjustModel newModel,
                                                @NonNull AdjustModel currentModel,
                                                float factorValue) {
        // outModel starts as the current model and is rebuilt after each change, so later branches
        // build on earlier ones and every chosen field ends up in the result.
        AdjustModel outModel = currentModel;
        AdjustModel defaultModel = AdjustModel.builder().build();
        if (newModel.getLight() != defaultModel.getLight()) {
            AdjustModel.Builder builder = outModel.toBuilder();
            builder.setLight(newModel.getLight() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getContrast() != defaultModel.getContrast()) {
            AdjustModel.Builder builder = outModel.toBuilder();
            builder.setContrast(newModel.getContrast() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getVibrance() != defaultModel.getVibrance()) {
            AdjustModel.Builder builder = outModel.toBuilder();
            builder.setVibrance(newModel.getVibrance() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getShadows() != defaultModel.getShadows()) {
            AdjustModel.Builder builder = outModel.toBuilder();
            builder.setShadows(newModel.getShadows() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getExposure() != defaultModel.getExposure()) {
            AdjustModel.Builder builder = outModel.toBuilder();
            builder.setExposure(newModel.getExposure() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getSaturation() != defaultModel.getSaturation()) {
            AdjustModel.Builder builder = outModel.toBuilder();
            builder.setSaturation(newModel.getSaturation() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getHighlights() != defaultModel.getHighlights()) {
            AdjustModel.Builder builder = outModel.toBuilder();
            builder.setHighlights(newModel.getHighlights() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getVignette() != defaultModel.getVignette()) {
            AdjustModel.Builder builder = outModel.toBuilder();
            builder.setVignette(newModel.getVignette() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getTemperature() != defaultModel.getTemperature()) {
            AdjustModel.Builder builder = outModel.toBuilder();
            builder.setTemperature(newModel.getTemperature() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getTint() != defaultModel.getTint()) {
            AdjustModel.Builder builder = outModel.toBuilder();
            builder.setTint(newModel.getTint() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getHue() != defaultModel.getHue()) {
            AdjustModel.Builder builder = outModel.toBuilder();
            builder.setHue(newModel.getHue() * factorValue);
            outModel = builder.build();
        }
        return outModel;
    }

    /**
     * Without a sky name in the look, the current sky is returned untouched. Otherwise only
     * opacity and ambient are written onto the current sky, and all other sky fields, the name
     * included, stay as the current model has them. Opacity is simply look opacity × factor, so
     * opacity 0.8 at factor 0.5 gives 0.4.
     */
    public static SkyModel interpolateSky(@NonNull SkyModel newModel,
                                          @NonNull SkyModel currentModel,
                                          float factorValue) {
        if (!newModel.getName().isPresent()) {
            return currentModel;
        }
        // Ambient is shifted by +1 before scaling, so factor 0 gives -1 and factor 1 gives the
        // look's ambient. For example, look ambient 0.2 with factor 0.5 gives 1.2 × 0.5 − 1
        // = −0.4.
        float ambientValue = (newModel.getAmbient() + 1) * factorValue - 1;
        SkyModel.Builder builder = currentModel.toBuilder();
        builder.setOpacity(newModel.getOpacity() * factorValue);
        builder.setAmbient(ambientValue);

        return builder.build();
    }

    /**
     * Element items are always taken from the look, so a look with no items leaves the result with
     * none. Each copied item gets an opacity equal to the factor itself rather than a scaled look
     * opacity; at factor 0.3, every element has opacity 0.3.
     */
    public static ElementModel interpolateElements(@NonNull ElementModel newModel,
                                                   @NonNull ElementModel currentModel,
                                                   float factorValue) {
        ImmutableList<OverlayItem> overlayItems = newModel.getItems();
        List<OverlayItem> tempList = new ArrayList<>();
        for(OverlayItem overlayItem : overlayItems) {
            OverlayItem.Builder itemBuilder = overlayItem.toBuilder();
            itemBuilder.setOpacity(factorValue);
            tempList.add(itemBuilder.build());
        }

        // Only the items list is replaced; any other fields of the current element model are kept.
        ElementModel.Builder builder = currentModel.toBuilder();
        builder.setItems(ImmutableList.copyOf(tempList));

        return builder.build();
    }

    /**
     * Without a filter name in the look, the current model is returned. Otherwise only intensity
     * is scaled, so look intensity 0.8 at factor 0.25 gives 0.2. The filter selection itself comes
     * from the current model's builder and is not copied from the look.
     */
    public static FiltersModel interpolateFilters(@NonNull FiltersModel newModel,
                                                  @NonNull FiltersModel currentModel,
                                                  float factorValue) {
        if (!newModel.getFilterName().isPresent()) {
            return currentModel;
        }
        FiltersModel.Builder builder = currentModel.toBuilder();
        builder.setIntensity(newModel.getIntensity() * factorValue);

        return builder.build();
    }

    public static DetailsModel interpolateDetails(@NonNull DetailsModel newModel,
                                                  @NonNull DetailsModel currentModel,
                                                  float factorValue) {

        // Checked in the order highlights, exposure, shadows, contrast. Every field that differs
        // from the default is applied, as in interpolateAdjust.
        DetailsModel outModel = currentModel;
        DetailsModel defaultModel = DetailsModel.builder().build();
        // Example: look highlights 0.4 at factor 0.75 gives 0.3 in the output, while exact
        // equality with the default leaves the current highlights.
        if (newModel.getHighlights() != defaultModel.getHighlights()) {
            DetailsModel.Builder builder = outModel.toBuilder();
            builder.setHighlights(newModel.getHighlights() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getExposure() != defaultModel.getExposure()) {
            DetailsModel.Builder builder = outModel.toBuilder();
            builder.setExposure(newModel.getExposure() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getShadows() != defaultModel.getShadows()) {
            DetailsModel.Builder builder = outModel.toBuilder();
            builder.setShadows(newModel.getShadows() * factorValue);
            outModel = builder.build();
        }
        if (newModel.getContrast() != defaultModel.getContrast()) {
            DetailsModel.Builder builder = outModel.toBuilder();
            builder.setContrast(newModel.getContrast() * factorValue);
            outModel = builder.build();
        }

        return outModel;
    }

    /**
     * Only the look's first overlay item is used. Its copy gets an opacity equal to the factor and
     * is passed to withItem on the current model. With no first item, the current overlay is
     * returned unchanged.
     */
    public static OverlayModel interpolateOverlay(@NonNull OverlayModel newModel,
                                                  @NonNull OverlayModel currentModel,
                                                  float factorValue) {
        Optional<OverlayItem> overlayModule = newModel.getFirstItem();
        if (!overlayModule.isPresent()) {
            return currentModel;
        }
        OverlayItem.Builder builder = overlayModule.get().toBuilder();
        builder.setOpacity(factorValue);
        currentModel = currentModel.withItem(builder.build());

        return currentModel;
    }
}
