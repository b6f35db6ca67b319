/*
 * Builds the fixed list of help entries that HelpViewModel caches and the help screen's list shows
 * in order. Each call to loadHelpItems creates a new list and five new items. Each item pairs an
 * id resource, a remote video address, title and body string resources, and a thumbnail drawable.
 */
package com.dravelin.quickshot.help.repository;

import android.net.Uri;

import com.dravelin.quickshot.R;
import com.dravelin.quickshot.help.model.HelpItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The {@link HelpItemsRepository} loads and returns the information for the tutorial videos
 * displayed in the help screen.
 */
@Singleton
public class HelpItemsRepository {
    /**
     * Takes no dependencies, so the injection factory can build it with a bare constructor call.
     */
    @Inject
    public HelpItemsRepository() {
    }

    /**
     * Loads and returns the information for the tutorial videos
     * displayed in the help screen.
     *
     * @return a list of {@link HelpItem}
     */
    public List<HelpItem> loadHelpItems() {
        // A new list is made on every call, so a caller that needs a stable list keeps the one it
        // gets, as HelpViewModel does.
        List<HelpItem> items = new ArrayList<>();

        // An item's list position is the row it gets in the help screen. Its id is what a caller
        // can pass as HELP_ITEM_ID to open the screen scrolled to it.
        HelpItem.Builder builder = HelpItem.newBuilder();
        builder.setId(R.id.help_item_compare);
        builder.setVideoUri(
                Uri.parse("https://media.example/android/Help/HelpCompare.mp4"));
        builder.setTitle(R.string.help_compare_title);
        builder.setBody(R.string.help_compare_body);
        builder.setThumbnail(R.drawable.help_compare_tn);
        items.add(builder.build());

        // Each item gets a builder of its own, so the values set for one item are never read again
        // after its build call.
        builder = HelpItem.newBuilder();
        builder.setId(R.id.help_item_reset);
        builder.setVideoUri(
                Uri.parse("https://media.example/android/Help/HelpReset.mp4"));
        builder.setTitle(R.string.help_reset_title);
        builder.setBody(R.string.help_reset_body);
        builder.setThumbnail(R.drawable.help_reset_tn);
        items.add(builder.build());

        builder = HelpItem.newBuilder();
        builder.setId(R.id.help_item_sky);
        builder.setVideoUri(
                Uri.parse("https://media.example/android/Help/HelpSky.mp4"));
        builder.setTitle(R.string.help_sky_title);
        builder.setBody(R.string.help_sky_body);
        builder.setThumbnail(R.drawable.help_sky_tn);
        items.add(builder.build());

        builder = HelpItem.newBuilder();
        builder.setId(R.id.help_item_brush);
        builder.setVideoUri(
                Uri.parse("https://media.example/android/Help/HelpMask.mp4"));
        builder.setTitle(R.string.help_brush_title);
        builder.setBody(R.string.help_brush_body);
        builder.setThumbnail(R.drawable.help_mask_tn);
        items.add(builder.build());

        builder = HelpItem.newBuilder();
        builder.setId(R.id.help_item_reset_slider);
        builder.setVideoUri(
                Uri.parse("https://media.example/android/Help/HelpSliderReset.mp4"));
        builder.setTitle(R.string.help_reset_slider_title);
        builder.setBody(R.string.help_reset_slider_body);
        builder.setThumbnail(R.drawable.help_slider_reset_tn);
        items.add(builder.build());

        // Items appear in the order they were added here, which is the order the adapter binds
        // them.
        return items;
    }
}
