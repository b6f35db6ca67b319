package com.dravelin.quickshot.edit;

import android.graphics.Bitmap;
import android.util.Pair;

import androidx.core.util.Preconditions;

import com.google.common.base.Function;
import com.dravelin.common.render.DisposableObject;
import com.dravelin.common.render.types.RectF;
import com.dravelin.common.render.types.Size;
import com.dravelin.quickshot.edit.editor.Editor;
import com.dravelin.quickshot.edit.features.FeaturesIds;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.FiltersModel;
import com.dravelin.quickshot.features.LooksModel;
import com.dravelin.quickshot.features.OverlayModel;
import com.dravelin.quickshot.features.SkyModel;
import com.dravelin.quickshot.features.SparklesModel;
import com.dravelin.quickshot.render.PresentationModel;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.utils.ImageTransformationUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Generates thumbnails for editor's features.
 */
public class ThumbnailGenerator implements DisposableObject {

    /**
     * Both sizes are square, so renderThumbnail fits the content to a 1:1 aspect before rendering
     * at 140x140 or 350x350.
     */
    public static final Size SMALL_THUMBNAIL_SIZE = Size.of(140, 140);
    public static final Size LARGE_THUMBNAIL_SIZE = Size.of(350, 350);

    //cache of filters to their respective thumbnail.
    public final Map<String, Bitmap> filtersThumbnails = new ConcurrentHashMap<>();
    /**
     * Keyed by sparkle id. An empty map always makes shouldRegenerateSparkles return true.
     */
    public final Map<String, Bitmap> sparklesThumbnails = new ConcurrentHashMap<>();

    /**
     * Keyed by item id plus the exact state it was rendered from. putThumbnail keeps at most one
     * entry per id, so a changed state evicts and recycles the older bitmap.
     */
    public final Map<Pair<String, SessionState>, Bitmap> itemThumbnails = new ConcurrentHashMap<>();

    //Last state for which filter thumbnails were rendered
    public SessionState lastRenderedState = SessionState.builder().build();

    //Last state for which sparkle thumbnails were rendered
    private SessionState lastRenderedSparklesState = SessionState.builder().build();

    /**
     * Disposed first in dispose(), before the bitmap caches are recycled.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Filters and looks are reset to defaults on both sides, so changing only the filter or look
     * reuses the cache. Any other change forces a re-render, as does an empty cache.
     * lastRenderedState is written only by filter generation.
     */
    public final boolean shouldRegenerateFilters(SessionState newSessionState) {
        if(filtersThumbnails.isEmpty())
            return true;

        SessionState.Builder newSessionBuilder = newSessionState.toBuilder();
        newSessionBuilder.setFiltersModel(FiltersModel.builder().build());
        newSessionBuilder.setLooksModel(LooksModel.builder().build());
        SessionState newSessionWithoutFilters = newSessionBuilder.build();

        SessionState.Builder stateBuilder = lastRenderedState.toBuilder();
        stateBuilder.setFiltersModel(FiltersModel.builder().build());
        stateBuilder.setLooksModel(LooksModel.builder().build());
        SessionState stateWithoutFilters = stateBuilder.build();

        return !newSessionWithoutFilters.equals(stateWithoutFilters);
    }

    /**
     * Relies on SessionState equality, so a state differing in any field counts as a miss.
     */
    public final boolean isThumbnailMissing(String id, SessionState sessionState) {
        return itemThumbnails.get(Pair.create(id, sessionState)) == null;
    }

    /**
     * Resetting the sparkles model drops its strokes, so strokes are compared separately. New
     * strokes force a re-render, while a different sparkle id or density alone does not.
     */
    public final boolean shouldRegenerateSparkles(SessionState newSessionState) {
        if (sparklesThumbnails.isEmpty()) {
            return true;
        }

        SessionState.Builder newSessionBuilder = newSessionState.toBuilder();
        newSessionBuilder.setSparklesModel(SparklesModel.defaultBuilder().build());
        SessionState newSessionWithoutSparkles = newSessionBuilder.build();

        SessionState.Builder lastRenderedSessionBuilder = lastRenderedSparklesState.toBuilder();
        lastRenderedSessionBuilder.setSparklesModel(SparklesModel.defaultBuilder().build());
        SessionState lastRenderedSessionWithoutSparkles = lastRenderedSessionBuilder.build();

        return !(
            lastRenderedSparklesState.sparklesModel().getStrokes().equals(newSessionState.sparklesModel().getStrokes())
            && newSessionWithoutSparkles.equals(lastRenderedSessionWithoutSparkles)
        );
    }

    /**
     * Synchronized so the eviction and the insert for one id happen together across concurrent
     * puts. Any bitmap a caller still holds for this id is recycled here and must not be drawn
     * afterwards.
     */
    public final synchronized void putThumbnail(String id, SessionState sessionState, Bitmap thumbnail) {
        removeThumbnails(id);
        itemThumbnails.put(Pair.create(id, sessionState), thumbnail);
    }

    /**
     * Replaces any filter in the base state and forces full intensity (1f); the looks model stays
     * as in the base state.
     */
    public final SessionState withFilter(SessionState baseSessionState, String filterName) {
        SessionState.Builder builder = baseSessionState.toBuilder();
        FiltersModel filtersModel = FiltersModel.builder()
                .setFilterName(Optional.of(filterName))
                .setIntensity(1f)
                .build();
        builder.setFiltersModel(filtersModel);
        return builder.build();
    }

    /**
     * Keeps the base state's strokes and other sparkle settings, swapping only the sparkle id and
     * setting density to 1.0.
     */
    public final SessionState withSparkle(SessionState baseSessionState, String id) {
        SessionState.Builder stateBuilder = baseSessionState.toBuilder();
        SparklesModel.Builder sparklesBuilder = baseSessionState.sparklesModel().toBuilder();
        sparklesBuilder.setSparkleId(Optional.of(id));
        sparklesBuilder.setDensity(1.0f);
        stateBuilder.setSparklesModel(sparklesBuilder.build());
        return stateBuilder.build();
    }

    /**
     * clear {@link this#filtersThumbnails}
     */
    public final void clearFiltersThumbnails() {
        // Recycles before clearing, so bitmaps previously handed out from this map become
        // unusable.
        filtersThumbnails.values().forEach(Bitmap::recycle);
        filtersThumbnails.clear();
    }

    public final void clearItemThumbnails() {
        itemThumbnails.values().forEach(Bitmap::recycle);
        itemThumbnails.clear();
    }

    @Override
    public void dispose() {
        disposables.dispose();
        clearFiltersThumbnails();
        clearSparklesThumbnails();
        clearItemThumbnails();
    }

    /**
     * Clear all bitmaps corresponding to itemId
     */
    public final void removeThumbnails(String itemId) {
        // Removing entries while streaming the key set is allowed because ConcurrentHashMap
        // iterators are weakly consistent and never throw ConcurrentModificationException.
        itemThumbnails.keySet().
                stream().
                filter(pair -> pair.first.equals(itemId)).
                forEach(pair -> {
                    Bitmap thumbnail = itemThumbnails.get(pair);
                    // Skips an entry that another thread removed between the filter and the get.
                    if (thumbnail != null) {
                        thumbnail.recycle();
                        itemThumbnails.remove(pair);
                    }
                });

    }

    /**
     * clear {@link this#sparklesThumbnails}
     */
    public final void clearSparklesThumbnails() {
        sparklesThumbnails.values().forEach(Bitmap::recycle);
        sparklesThumbnails.clear();
    }

    /**
     * Generate thumbnails for the given itemIds, and map them by itemId.
     * `sessionStateFunction` is a {@link Function} constructing sessionState according to id.
     * @param editor the editor to use for thumbnail generation
     * @param itemIds the item ids to generate thumbnails for
     * @param sessionStateFunction a function to generate sessionState according to id
     * @return a Map From {@link String} to {@link Bitmap},
     * mapping each itemId to it's corresponding rendered thumbnail.
     */
    public final Single<Map<String, Bitmap>> generateThumbnails(Editor editor,
                                                           Iterable<String> itemIds,
                                                           Function<String, SessionState> sessionStateFunction) {
        // Every id is rendered at the small size. Duplicate ids collapse into one map entry, with
        // the last value stored winning. An empty iterable yields an empty map.
        return Observable.fromIterable(itemIds).concatMapSingle(
                id -> {
                    SessionState sessionState = sessionStateFunction.apply(id);
                    return renderThumbnail(editor, sessionState, SMALL_THUMBNAIL_SIZE)
                            .map(bitmap -> Pair.create(id, bitmap));
                }
        ).toMap(pair -> pair.first, pair -> pair.second);
    }

    /**
     * Generate a large thumbnail (350x350) from given sessionState.
     *
     * @param editor the editor to use in order to render a thumbnail
     * @param sessionState the session state of the source image.
     */
    public Single<Bitmap> generateLargeThumbnail(Editor editor, SessionState sessionState) {
        return renderThumbnail(editor, sessionState, LARGE_THUMBNAIL_SIZE);
    }

    /**
     * Generate thumbnail for the element none item.
     * Uses Cache if available.
     * @param editor the editor to use in order to render a thumbnail
     * @param baseSessionState thumbnails are generated relative to the source image - which is the same as sessionState,
     *                         but with default element feature.
     * @param itemId the item id to generate a thumbnail for
     */
    public final Single<Bitmap> generateElementThumbnail(Editor editor,
                                                       SessionState baseSessionState,
                                                       String itemId) {
        // The cache key is the base state with the element reset to default. Changing only the
        // element reuses the thumbnail; any other edit renders a new one.
        SessionState.Builder builder = baseSessionState.toBuilder();
        builder.setElementModel(ElementModel.builder().build());
        SessionState sessionState = builder.build();
        if (!isThumbnailMissing(itemId, sessionState)) {
            return Single.just(itemThumbnails.get(Pair.create(itemId, sessionState)));
        } else {
            // render a new thumbnail and cache it for the item.
            return renderThumbnail(editor, sessionState, SMALL_THUMBNAIL_SIZE)
                    .doOnSuccess(bitmap -> putThumbnail(itemId, sessionState, bitmap));
        }
    }

    /**
     * Generate thumbnail for the filters none item.
     * Uses Cache if available.
     * @param editor the editor to use in order to render a thumbnail
     * @param baseSessionState thumbnails are generated relative to the source image - which is the same as sessionState,
     *                         but with default filter.
     * @param itemId the filter id to generate a thumbnail for
     */
    public final Single<Bitmap> generateFiltersThumbnail(Editor editor,
                                                    SessionState baseSessionState,
                                                    String itemId) {
        // The key is the base state with the filter reset, so switching filters reuses this
        // thumbnail.
        SessionState.Builder builder = baseSessionState.toBuilder();
        builder.setFiltersModel(FiltersModel.builder().build());
        SessionState sessionState = builder.build();
        if (!isThumbnailMissing(itemId, sessionState)) {
            return Single.just(itemThumbnails.get(Pair.create(itemId, sessionState)));
        } else {
            // generate a new thumbnail maps the filter to the thumbnail.
            return renderThumbnail(editor, sessionState, SMALL_THUMBNAIL_SIZE)
                    .doOnSuccess(bitmap -> putThumbnail(itemId, sessionState, bitmap));
        }
    }

    /**
     * Generate filter's thumbnails according to the given sessionState and return them mapped by
     * their Ids.
     *
     * If relevant thumbnails are already rendered return them directly from the cache.
     *
     * Thumbnails are regenerated only when the state, apart from its filters and looks, differs
     * from the last rendered one.
     * @param editor the editor to use for thumbnail generation
     * @param sessionState the current session state
     * @return a Map From {@link String} to {@link Bitmap},
     * mapping each filterName to it's corresponding rendered thumbnail
     */
    public Single<Map<String, Bitmap>> generateFiltersThumbnails(Editor editor, SessionState sessionState) {
        // On a cache hit, the live cache map itself is returned, so a later regeneration clears
        // and recycles the bitmaps inside the map the caller holds.
        if (!shouldRegenerateFilters(sessionState)) {
            //don't create new thumbnails, and let everything else remain.
            return Single.just(filtersThumbnails);
        }

        // One thumbnail is rendered per key of filterLocalPaths. The callback recycles the
        // previous filter bitmaps, stores the new ones and records sessionState as last rendered.
        return generateThumbnails(editor,
                FeaturesIds.filterLocalPaths.keySet(),
                id -> withFilter(sessionState, id)).doOnSuccess(
                thumbnails -> {
                    clearFiltersThumbnails();
                    filtersThumbnails.putAll(thumbnails);
                    lastRenderedState = sessionState;
                });
    }

    public final Single<Bitmap> generateLooksThumbnail(Editor editor, SessionState baseSessionState, String itemId) {
        // Starts from a fresh state rather than the base one, so only the crop carries over. The
        // none-look thumbnail stays cached across every edit except a crop change.
        SessionState.Builder builder = SessionState.builder();
        builder.setCropModel(baseSessionState.cropModel()); // we need to copy the crop for rendering
        SessionState sessionState = builder.build();
        if (!isThumbnailMissing(itemId, sessionState)) {
            return Single.just(itemThumbnails.get(Pair.create(itemId, sessionState)));
        } else {
            // render a new thumbnail and cache it for the item.
            return renderThumbnail(editor, sessionState, SMALL_THUMBNAIL_SIZE)
                    .doOnSuccess(bitmap -> putThumbnail(itemId, sessionState, bitmap));
        }
    }

    public Single<Bitmap> generateNoneThumbnail(Editor editor, SessionState sessionState, String featureName) {
        // featureName must have an entry in categoryNoneNames; any none id not listed below throws
        // RuntimeException.
        Preconditions.checkNotNull(FeaturesIds.categoryNoneNames.get(featureName), String.format("Cant create none thumbnail for feature %s with no None feature-item ", featureName));
        String featureItemId  = FeaturesIds.categoryNoneNames.get(featureName);
        if (featureItemId.equals("filters_none")) {
            return generateFiltersThumbnail(editor, sessionState, featureItemId);
        } else if (featureItemId.equals("looks_none")) {
            return generateLooksThumbnail(editor, sessionState, featureItemId);
        } else if (featureItemId.equals("sky_none")) {
            return generateSkyThumbnail(editor, sessionState, featureItemId);
        } else if (featureItemId.equals("element_none")) {
            return generateElementThumbnail(editor, sessionState, featureItemId);
        } else if (featureItemId.equals("overlays_none")) {
            return generateOverlaysThumbnail(editor, sessionState, featureItemId);
        } else if (featureItemId.equals("sparkles_none")) {
            return generateSparklesThumbnail(editor, sessionState, featureItemId);
        } else {
            throw new RuntimeException(String.format
                    ("Unsupported thumbnail drawing for featureItemId %s , ", featureItemId)
            );
        }
    }

    /**
     * The key resets only the overlay, so changing just the overlay reuses the cached thumbnail.
     */
    public final Single<Bitmap> generateOverlaysThumbnail(Editor editor, SessionState baseSessionState, String itemId) {
        SessionState.Builder builder = baseSessionState.toBuilder();
        builder.setOverlayModel(OverlayModel.builder().build());
        SessionState sessionState = builder.build();
        if (!isThumbnailMissing(itemId, sessionState)) {
            return Single.just(itemThumbnails.get(Pair.create(itemId, sessionState)));
        } else {
            // render a new thumbnail and cache it for the item.
            return renderThumbnail(editor, sessionState, SMALL_THUMBNAIL_SIZE)
                    .doOnSuccess(bitmap -> putThumbnail(itemId, sessionState, bitmap));
        }
    }

    /**
     * The key resets only the sky, so changing just the sky reuses the cached thumbnail.
     */
    public final Single<Bitmap> generateSkyThumbnail(Editor editor, SessionState baseSessionState, String itemId) {
        SessionState.Builder builder = baseSessionState.toBuilder();
        builder.setSkyModel(SkyModel.builder().build());
        SessionState sessionState = builder.build();
        if (!isThumbnailMissing(itemId, sessionState)) {
            return Single.just(itemThumbnails.get(Pair.create(itemId, sessionState)));
        } else {
            // render a new thumbnail and cache it for the item.
            return renderThumbnail(editor, sessionState, SMALL_THUMBNAIL_SIZE)
                    .doOnSuccess(bitmap -> putThumbnail(itemId, sessionState, bitmap));
        }
    }

    /**
     * The default sparkles model also drops strokes, so painting strokes alone does not invalidate
     * this thumbnail.
     */
    public final Single<Bitmap> generateSparklesThumbnail(Editor editor, SessionState baseSessionState, String itemID) {
        SessionState.Builder builder = baseSessionState.toBuilder();
        builder.setSparklesModel(SparklesModel.defaultBuilder().build());
        SessionState sessionState = builder.build();
        if (!isThumbnailMissing(itemID, sessionState)) {
            return Single.just(itemThumbnails.get(Pair.create(itemID, sessionState)));
        } else {
            return renderThumbnail(editor, sessionState, SMALL_THUMBNAIL_SIZE)
                    .doOnSuccess(bitmap -> putThumbnail(itemID, sessionState, bitmap));
        }
    }

    public Single<Map<String, Bitmap>> generateSparklesThumbnails(Editor editor, SessionState sessionState) {
       if (!shouldRegenerateSparkles(sessionState)) {
           return Single.just(sparklesThumbnails);
       }
       // Renders one thumbnail per id in allSparkleIds, each keeping the current strokes. The
       // callback replaces the sparkle cache and records sessionState as the last sparkle
       // render.
       return generateThumbnails(editor, FeaturesIds.allSparkleIds, id -> withSparkle(sessionState, id))
               .doOnSuccess(
                       thumbnails -> {
                           clearSparklesThumbnails();
                           sparklesThumbnails.putAll(thumbnails);
                           lastRenderedSparklesState = sessionState;
                       });
    }

    /**
     * Renders the base thumbnail according to the given sessionState.
     *
     * The content is the crop rect if a crop was applied, or the whole visible content otherwise,
     * fitted to the aspect ratio of the requested dimensions.
     *
     * @param sessionState - thumbnail is rendered according to the given session state.
     * @param dimensions - dimensions of the rendered thumbnail
     */
    public final Single<Bitmap> renderThumbnail(Editor editor, SessionState sessionState, Size dimensions) {
        // Only the size of the editor's current visible content is used, placed at the origin; a
        // crop rect, when present, replaces it.
        final PresentationModel basePresentationModel = editor.buildPresentationModel();
        RectF visibleContentRect = RectF.of(0, 0, basePresentationModel.getVisibleContent().width(), basePresentationModel.getVisibleContent().height());

        //let the default content be the entire source image
        RectF contentRect = visibleContentRect;
        //if crop was applied, the real content is the crop rect.
        if (sessionState.cropModel().getCropRect().isPresent()) {
            contentRect = sessionState.cropModel().getCropRect().get();
        }
        RectF viewportRect = RectF.of(0, 0, dimensions.width(), dimensions.height());
        // A 1000x500 crop rendered at 140x140 is fitted to a 1:1 aspect here before rendering.
        RectF actualContentRect = ImageTransformationUtils.fitRectToAspect(contentRect, dimensions.width(), dimensions.height());

        PresentationModel.Builder builder =  PresentationModel.builder();
        builder.setViewport(viewportRect);
        builder.setViewportContent(viewportRect);
        builder.setVisibleContent(actualContentRect);
        builder.setContent(actualContentRect);
        // Rotations come from the crop model, so the thumbnail matches the edited orientation.
        builder.setNumRotations(sessionState.cropModel().getRotation());

        PresentationModel presentationModel = builder.build();
        return editor.renderToBitmap(presentationModel, sessionState, true);
    }
}
