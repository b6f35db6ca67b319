/*
 * Immutable heal-tool state of three flags, all false from builder(). buildChecked allows blocking
 * navigation only while a stroke is in progress; plain build() performs no such check.
 */
package com.dravelin.quickshot.edit.ui_model;

import com.google.auto.value.AutoValue;
import com.google.common.base.Preconditions;

@AutoValue
public abstract class HealUIModel {

    public abstract boolean isInEditingMode();
    public abstract boolean isStrokeInProgress();
    public abstract boolean isShouldBlockNavigation();

    public static Builder builder() {
        return new AutoValue_HealUIModel.Builder()
                .setInEditingMode(false)
                .setStrokeInProgress(false)
                .setShouldBlockNavigation(false);
    }

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setInEditingMode(boolean visible);
        public abstract Builder setStrokeInProgress(boolean strokeInProgress);
        public abstract Builder setShouldBlockNavigation(boolean shouldBlockNavigation);

        /**
         * Throws IllegalStateException when shouldBlockNavigation is true but strokeInProgress is
         * false. For example, block=true with stroke=true passes, and block=true with stroke=false
         * throws. EditUiModelHolder turns a blocking heal model into NavigationMode.NONE.
         */
        public HealUIModel buildChecked() {
            var candidate = build();
            var shouldBlockNavigationInconsistent =
                    candidate.isShouldBlockNavigation() && !candidate.isStrokeInProgress();
            Preconditions.checkState(!shouldBlockNavigationInconsistent,
                    "If stroke is not in progress, navigation mode should not be none");
            return candidate;
        }

        public abstract HealUIModel build();
    }
}
