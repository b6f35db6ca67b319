package com.dravelin.quickshot.edit.ui_model;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.common.base.Preconditions;
import com.dravelin.quickshot.edit.brush.ActiveMask;
import com.dravelin.quickshot.features.PainterMode;

/**
 * Taken together, the buildChecked rules mean a painter mode is set exactly when the panel is
 * expanded, and both require the tool to be visible.
 */
@AutoValue
public abstract class BrushUiModel {
    public abstract boolean isVisible();
    @Nullable
    public abstract PainterMode getPainterMode();
    public abstract boolean isExpanded();
    public abstract boolean isStrokeInProgress();
    public abstract ActiveMask getActiveMask();

    /**
     * Painter mode is left unset, so it stays null, which matches expanded being false.
     */
    public static BrushUiModel.Builder builder() {
        return new AutoValue_BrushUiModel.Builder()
                .setVisible(false)
                .setExpanded(false)
                .setStrokeInProgress(false)
                .setActiveMask(ActiveMask.NO_MASK);
    }

    /**
     * Resets the painter state to the initial state of having no brush action active
     **/
    public BrushUiModel reset() {
        // Visibility and stroke progress carry over unchanged.
        return toBuilder()
                .setPainterMode(null)
                .setExpanded(false)
                .setActiveMask(ActiveMask.NO_MASK)
                .buildChecked();
    }

    /**
     * Sets the painter state into erase mode
     *
     * @param renderMask - which mask (in case of multi mask object) is being affected
     **/
    public BrushUiModel erase(ActiveMask renderMask) {
        // This sets expanded, so the buildChecked rules hold only if this model is already
        // visible.
        return toBuilder()
                .setPainterMode(PainterMode.ERASE)
                .setExpanded(true)
                .setActiveMask(renderMask)
                .buildChecked();
    }

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder setVisible(boolean visibility);
        public abstract Builder setPainterMode(@Nullable PainterMode mode);
        public abstract Builder setExpanded(boolean isExpanded);
        public abstract Builder setStrokeInProgress(boolean isInProgress);
        public abstract Builder setActiveMask(ActiveMask mask);
        /**
         * Use this instead of build() wherever the rules below must apply. Plain build() checks
         * only that required properties are set.
         */
        public BrushUiModel buildChecked() {
            BrushUiModel candidate = build();
            // If the panel is expanded - painter mode is not null
            Preconditions.checkState(candidate.isExpanded() != (candidate.getPainterMode() == null));
            // Only visible tools can have a mode
            Preconditions.checkState(candidate.isVisible() || candidate.getPainterMode() == null);
            // Only visible tools can be expanded
            Preconditions.checkState(candidate.isVisible() || !candidate.isExpanded());
            // painter mode can exists only if visible and expanded
            Preconditions.checkState(candidate.getPainterMode() == null || (candidate.isVisible() && candidate.isExpanded()));
            return candidate;
        }

        public abstract BrushUiModel build();
    }

}
