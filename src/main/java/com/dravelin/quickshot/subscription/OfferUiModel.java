/*
 * Declares the display model for one purchasable offer. The id and primary label are required, the
 * secondary line and badge text are optional, and a flag says whether the badge is shown.
 * builder() returns AutoValue_OfferUiModel.Builder, and toBuilder copies an existing model so
 * fields can be changed on the copy.
 */
package com.dravelin.quickshot.subscription;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.errorprone.annotations.Immutable;

@AutoValue
@Immutable
public abstract class OfferUiModel {
    public abstract String getId();

    public abstract String getPrimaryText();

    @Nullable
    public abstract String getSecondaryText();

    public abstract boolean getDisplayMostPopularTag();

    @Nullable
    public abstract CharSequence getMostPopularTagText();

    public abstract Builder toBuilder();

    public static Builder builder() {
        return new AutoValue_OfferUiModel.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setId(String id);

        public abstract Builder setPrimaryText(String primaryText);

        public abstract Builder setSecondaryText(@Nullable String secondaryText);

        public abstract Builder setDisplayMostPopularTag(boolean displayMostPopularTag);

        public abstract Builder setMostPopularTagText(@Nullable CharSequence mostPopularTagText);

        public abstract OfferUiModel build();
    }
}
