/*
 * Builds the fixed list of five carousel entries, each a title string and an image drawable, in
 * display order. A fresh builder is used for every entry so no values carry over from the previous
 * one. The result is copied into an ImmutableList so the adapter receives a list it cannot change.
 */
package com.dravelin.quickshot.subscription.ui.carousel;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.R;

import java.util.ArrayList;

import javax.inject.Singleton;

@Singleton
public final class CarouselItemsRepository {
    public static ImmutableList<CarouselItem> createItems() {
        ArrayList<CarouselItem> itemsList = new ArrayList<>();
        CarouselItem.Builder builder = CarouselItem.builder();
        // *** effects' item ***
        builder.setTitleResId(R.string.carousel_title_effects);
        builder.setImageResId(R.drawable.carousel_item_effects);
        itemsList.add(builder.build());
        // *** filters' item ***
        builder = CarouselItem.builder();
        builder.setTitleResId(R.string.carousel_title_filters);
        builder.setImageResId(R.drawable.carousel_item_filters);
        itemsList.add(builder.build());
        // *** magic item ***
        builder = CarouselItem.builder();
        builder.setTitleResId(R.string.toolbar_item_magic);
        builder.setImageResId(R.drawable.carousel_item_magic);
        itemsList.add(builder.build());
        // *** tools' item ***
        builder = CarouselItem.builder();
        builder.setTitleResId(R.string.carousel_title_advanced_tools);
        builder.setImageResId(R.drawable.carousel_item_tools);
        itemsList.add(builder.build());
        // *** sky item ***
        builder = CarouselItem.builder();
        builder.setTitleResId(R.string.carousel_title_sky);
        builder.setImageResId(R.drawable.carousel_item_sky);
        itemsList.add(builder.build());

        // The order of the adds is the carousel order. The adapter's modulo wraps from the sky
        // entry back to the effects entry.
        return ImmutableList.copyOf(itemsList);
    }
}
