/*
 * Decides whether a session state uses anything that the given configuration marks as pro. Each
 * check pairs something read from a state model, such as an active flag, an item count or a
 * selected name, with the matching flag or id set in the configuration. hasAnyProFeature combines
 * all ten checks.
 */
package com.dravelin.quickshot.features;

import androidx.annotation.NonNull;

import com.dravelin.quickshot.state.SessionState;

public class ProFeaturesDetector {
    @NonNull
    public final ProFeaturesConfiguration configuration;

    public ProFeaturesDetector(@NonNull ProFeaturesConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * True only when the model is active and the flag is on, so under defaultConfiguration this
     * returns false even for an active model.
     */
    public final boolean hasProAdjustments(@NonNull SessionState state) {
        boolean has = state.adjustModel().isActive();
        return has && configuration.isAdjustmentsPro();
    }

    public final boolean hasProText(@NonNull SessionState state) {
        boolean has = state.cropModel().isActive();
        return has && configuration.isTextPro();
    }

    public final boolean hasProCrop(@NonNull SessionState state) {
        boolean has = state.detailsModel().isActive();
        return has && configuration.isCropPro();
    }

    /**
     * Scans every element item and returns on the first name found in the overlay id set, the same
     * set that hasProOverlay uses.
     */
    public final boolean hasProElementOverlay(@NonNull SessionState state) {
        ElementModel elementModel = state.elementModel();
        if (elementModel.hasItems()) {
            for (OverlayItem item : elementModel.getItems()) {
                if (configuration.getOverlayFeatureIds().contains(item.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Short-circuits, so it stops at the first check that returns true.
     */
    public boolean hasAnyProFeature(@NonNull SessionState state) {
        return hasProText(state)
                || hasProAdjustments(state)
                || hasProOverlay(state)
                || hasProFilter(state)
                || hasProSky(state)
                || hasProElementOverlay(state)
                || hasProMultipleElements(state)
                || hasProCrop(state)
                || hasProSparkle(state)
                || hasProBrush(state);
    }

    /**
     * With no filter selected the result is false whatever the configuration holds.
     */
    public final boolean hasProFilter(@NonNull SessionState state) {
        FiltersModel filtersModel = state.filtersModel();
        if (filtersModel.getFilterName().isPresent()) {
            return configuration.getFilterFeatureIds().contains(filtersModel.getFilterName().get());
        }

        return false;
    }

    public final boolean hasProBrush(@NonNull SessionState state) {
        return state.healModel().isActive() && configuration.isBrushPro();
    }

    /**
     * Needs at least two element items; under defaultConfiguration two items return true and one
     * returns false.
     */
    public final boolean hasProMultipleElements(@NonNull SessionState state) {
        return state.elementModel().getItems().size() > 1 && configuration.isMultiElementPro();
    }

    /**
     * Only the first overlay item's name is checked, because getOverlayName reads the first item
     * alone.
     */
    public final boolean hasProOverlay(@NonNull SessionState state) {
        OverlayModel overlayModel = state.overlayModel();

        if (overlayModel.getOverlayName().isPresent()) {
            return configuration.getOverlayFeatureIds().contains(overlayModel.getOverlayName().get());
        }

        return false;
    }

    /**
     * An empty sky name gives false.
     */
    public final boolean hasProSky(@NonNull SessionState state) {
        SkyModel skyModel = state.skyModel();

        if (skyModel.getName().isPresent()) {
            return configuration.getSkyFeatureIds().contains(skyModel.getName().get());
        }

        return false;
    }

    /**
     * An empty sparkle id gives false.
     */
    public final boolean hasProSparkle(@NonNull SessionState state) {
        SparklesModel sparklesModel = state.sparklesModel();

        if (sparklesModel.getSparkleId().isPresent()) {
            return configuration.getSparkleFeatureIds().contains(sparklesModel.getSparkleId().get());
        }

        return false;
    }
}
