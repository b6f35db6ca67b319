/*
 * Value behind CarouselItem, pairing a title string resource id with an image drawable resource
 * id. The builder keeps boxed Integers so it can tell an unset id from any int value, and build
 * reports all missing ids together. The built instance provides equality, hashing and toString
 * over both ids.
 */
package com.dravelin.quickshot.subscription.ui.carousel;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public final class AutoValue_CarouselItem extends CarouselItem {

    public final int titleResId;

    public final int imageResId;

    private AutoValue_CarouselItem(
            int titleResId,
            int imageResId) {
        this.titleResId = titleResId;
        this.imageResId = imageResId;
    }

    @NonNull
    @Override
    @StringRes
    public int getTitleResId() {
        return titleResId;
    }

    @DrawableRes
    @NonNull
    @Override
    public int getImageResId() {
        return imageResId;
    }

    @Override
    public String toString() {
        return "CarouselItem{"
                + "titleResId=" + titleResId + ", "
                + "imageResId=" + imageResId
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The comparison uses getters, so it matches any CarouselItem with the same two ids.
        if (o instanceof CarouselItem) {
            CarouselItem that = (CarouselItem) o;
            return this.titleResId == that.getTitleResId()
                    && this.imageResId == that.getImageResId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash multiplies by 1000003 and XORs in each id in turn, so swapping the title and
        // image ids generally changes the result. Overflow in the multiplication wraps around as
        // normal int arithmetic.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= titleResId;
        h$ *= 1000003;
        h$ ^= imageResId;
        return h$;
    }

    public static final class Builder extends CarouselItem.Builder {
        /**
         * Null here means the id was never set; it does not mean an id of zero.
         */
        public Integer titleResId;
        public Integer imageResId;

        @Override
        public CarouselItem.Builder setTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        @Override
        public CarouselItem.Builder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        @Override
        public CarouselItem build() {
            // Example: if only the title id was set, build throws "Missing required properties:
            // imageResId".
            String missing = "";
            if (this.titleResId == null) {
                missing += " titleResId";
            }
            if (this.imageResId == null) {
                missing += " imageResId";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_CarouselItem(
                    this.titleResId,
                    this.imageResId);
        }
    }

}
