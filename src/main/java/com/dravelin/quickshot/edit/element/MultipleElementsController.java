/*
 * Turns tap, pinch, rotate and scroll gestures into edits of one chosen overlay item inside an
 * ElementModel and publishes the results. subscribe merges edit state, navigation, canvas rect and
 * gesture flags on the main thread and caches them in fields; the gesture callbacks read those
 * fields, convert between screen and content coordinates, and write a replaced model back through
 * emitSelection. Changes during a gesture go out with a null item id, and onTouchUp sends a final
 * one with the element toolbar id. The widget stream receives either a screen-space rect and angle
 * for the selected item or the hidden default.
 */
package com.dravelin.quickshot.edit.element;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.render.ltview.NavigationModel;
import com.dravelin.common.render.types.Size;
import com.dravelin.common.render.types.SizeF;
import com.dravelin.common.utils.android.DimenUtils;
import com.dravelin.common.utils.math.models.IsotropicTransform2D;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.edit.gestures.EditGestureListener;
import com.dravelin.quickshot.edit.gestures.ScrollMotionData;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.quickshot.render.util.AssetLoader;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.toolbar.ToolbarDrawerState;
import com.dravelin.quickshot.utils.RectUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.Objects;

import timber.log.Timber;

/**
 * Controller for handling edits to multiple elements (overlays) on the canvas.
 *
 * This is in charge of transforming gestures to overlay element transformations and relaying those
 * over for rendering.
 */
public class MultipleElementsController implements EditGestureListener {

    public final Context context;
    public final AssetLoader assetLoader;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public boolean gestureActive = false;
    public boolean wasGestureActive = false;

    public float minScale;
    public float maxScale;

    public NavigationModel navigationModel;
    public RectF contentRect;
    public RectF boundingRect;
    public RectF canvasRect;
    public ToolbarState toolbarState;

    public final BehaviorSubject<Pair<ElementModel, String>> selectionSubject = BehaviorSubject.create();
    public final BehaviorSubject<ElementWidgetUIModel> widgetModelSubject = BehaviorSubject.create();
    /**
     * Set by each emitSelection and cleared in onTouchUp, so a touch that changed nothing sends no
     * final event.
     */
    public boolean hasPendingEvent;
    /**
     * Whether the widget shows and gestures edit the item; taps, toolbar changes, gesture
     * boundaries and selection changes all rewrite it.
     */
    public boolean isWidgetActive = false;

    public ElementModel model = ElementModel.builder().build();

    /**
     * Position of the edited item in the model's item list, or null when nothing is selected;
     * clampSelectedIndex brings it back into range after each new model.
     */
    @Nullable
    public Integer selectedIndex = null;

    @Nullable
    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    public MultipleElementsController(
            Context context,
            AssetLoader assetLoader,
            Observable<EditState> editStates,
            Observable<NavigationModel> navigationModels,
            Single<com.dravelin.common.render.types.RectF> rectS,
            Observable<Boolean> gestureStatesO) {
        this.context = context.getApplicationContext();
        this.assetLoader = assetLoader;

        initScales();

        subscribe(editStates, navigationModels, rectS, gestureStatesO);
    }

    /**
     * Each cached field starts null and is set in the subscriber, so this is false until the first
     * combined input is handled; isEnabled tests it first, so isElementToolbarSelected is not
     * reached while toolbarState is null.
     */
    public final boolean isReady() {
        return model != null
                && canvasRect != null
                && contentRect != null
                && boundingRect != null
                && toolbarState != null;
    }

    public final boolean isElementToolbarSelected() {
        String activeItemId = toolbarState.activeItemId();
        OverlayItem overlayItem = getSelectedOverlayItem();
        return overlayItem != null
                && "element".equals(activeItemId);
    }

    /**
     * A gesture start hides the widget; only the true-to-false edge restores it, and only when the
     * element toolbar item is selected, so a repeated false leaves a tap's toggle untouched.
     */
    public final void setGestureActive(Boolean gestureActive) {
        this.gestureActive = gestureActive;
        if (gestureActive) {
            isWidgetActive = false;
        } else if (wasGestureActive) {
            isWidgetActive = isElementToolbarSelected();
        }
        this.wasGestureActive = gestureActive;
    }

    /**
     * The hidden default goes out whenever editing is disabled, so a running gesture or another
     * toolbar item hides the outline even if isWidgetActive is true.
     */
    public final void updateWidgetModel() {
        if (isEnabled()) {
            ElementWidgetUIModel widgetModel = buildWidgetModel();
            widgetModelSubject.onNext(widgetModel);
        } else {
            widgetModelSubject.onNext(ElementWidgetUIModel.createDefault());
        }
    }

    public final void initScales() {
        Resources res = context.getResources();
        minScale = DimenUtils.getFloat(R.dimen.element_min_scale, res);
        maxScale = DimenUtils.getFloat(R.dimen.element_max_scale, res);
    }

    /**
     * The pending flag is raised before the subject emits, so the later onTouchUp knows a final
     * event is owed.
     */
    public final void emitSelection(ElementModel updatedModel, String newItemId) {
        hasPendingEvent = true;
        selectionSubject.onNext(new Pair<>(updatedModel, newItemId));
    }

    public final void clampSelectedIndex(ElementModel oldModel) {
        // If nothing is selected, the index is out of range, the old model is absent or the model
        // size changed - select last item.
        Integer newSelectedIndex = selectedIndex;
        // Example: the old model had 3 items, the new one has 4 and index 1 is selected; the sizes
        // differ, so the index becomes 3, the last item. With an empty new model the result is -1,
        // which becomes null below.
        if (oldModel == null
                || newSelectedIndex == null
                || newSelectedIndex >= model.getItems().size()
                || oldModel.getItems().size() != model.getItems().size()) {
            newSelectedIndex = model.getItems().size() - 1;
        }
        newSelectedIndex = newSelectedIndex < 0 ? null : newSelectedIndex;
        setSelectedIndex(newSelectedIndex);
    }

    public final void subscribe(Observable<EditState> editStates,
                           Observable<NavigationModel> navigationModels,
                           Single<com.dravelin.common.render.types.RectF> rectS,
                           Observable<Boolean> gestureStatesO) {

        // Observe changes to model and navigation model.
        navigationModels = navigationModels.filter(NavigationModel::isValid);

        // combineLatest waits until every source has emitted once, and rectS, being a Single,
        // supplies its one rect to every later combination; invalid navigation models are dropped
        // before they reach the fields.
        Disposable modelDisposable = Observable.combineLatest(
                editStates,
                navigationModels,
                rectS.toObservable(),
                gestureStatesO, (editState, nModel, rect, gestureActive) ->
                        new ObservablesInput(
                                editState.sessionState().elementModel(),
                                editState.uiState().toolbarState(),
                                nModel,
                                rect,
                                gestureActive))
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(input -> {
                    // The previous model is captured before it is replaced because
                    // clampSelectedIndex compares item counts between the two.
                    ElementModel previousModel = model;
                    model = input.element;

                    // Adjust currently selected index according to model changes.
                    clampSelectedIndex(previousModel);
                    // Clamping above runs before toolbarState and the rects are refreshed, so the
                    // isEnabled check inside setSelectedIndex sees the previous values.
                    ToolbarState localToolbarState = input.toolbarState;
                    if (!localToolbarState.equals(this.toolbarState)) {
                        this.toolbarState = localToolbarState;
                        isWidgetActive = isElementToolbarSelected();
                        // An expanded toolbar drawer hides the widget even when the element item
                        // is active; this is re-evaluated only when the toolbar state changes.
                        if (localToolbarState.drawerState() == ToolbarDrawerState.EXPANDED) {
                            isWidgetActive = false;
                        }
                    }
                    navigationModel = input.navigationModel;
                    contentRect = navigationModel.getContentRect();
                    float boundingScale = DimenUtils.getFloat(
                            R.dimen.element_view_bounding_rect_scale_relative_to_content_rect,
                            context.getResources());
                    // The bounding rect comes from the content rect and a resource factor through
                    // RectUtil.scaleRect; the scale-down, rotate and scroll checks test the
                    // element against it, not against the content rect.
                    boundingRect = RectUtil.scaleRect(contentRect, boundingScale);
                    canvasRect = input.rect.toAndroidRectF();

                    // Gesture state is applied after the toolbar so that isElementToolbarSelected
                    // reads the current toolbar; updateWidgetModel then publishes the outcome.
                    setGestureActive(input.gestureActive);
                    updateWidgetModel();
                });

        disposables.add(modelDisposable);
    }

    @Override
    public void clear() {
        disposables.dispose();
    }

    /**
     * Returns the hidden default when the widget is off; otherwise the selected item's content
     * bounds mapped to screen, its rotation, and visible true.
     */
    public final ElementWidgetUIModel buildWidgetModel() {
        if (!isWidgetActive) {
            return ElementWidgetUIModel.createDefault();
        }

        OverlayItem overlayItem = getSelectedOverlayItem();
        return ElementWidgetUIModel.create(
                toScreenRect(getWidgetRect()),
                overlayItem.getRotation(),
                isWidgetActive);
    }

    public final PointF toContentPoint(PointF screenPoint) {
        PointF contentPoint = new PointF();
        navigationModel.mapViewToContent(screenPoint.x, screenPoint.y, contentPoint);
        return contentPoint;
    }

    /**
     * Only two corners are mapped, and rotation is left to the angle field. Example: if the
     * transform doubles and shifts x by 10, content (5, 5, 15, 25) becomes (20, 10, 40, 50).
     */
    public final RectF toScreenRect(RectF contentRect) {
        IsotropicTransform2D transform = navigationModel.getContentToViewTransform();

        PointF screenTopLeft = transform.mapPoint(contentRect.left, contentRect.top);
        PointF screenBottomRight = transform.mapPoint(contentRect.right, contentRect.bottom);

        return new RectF(
                screenTopLeft.x, screenTopLeft.y,
                screenBottomRight.x, screenBottomRight.y);
    }

    public final void setSelectedIndex(Integer selectedIndex) {
        // Setting the same index changes nothing: isWidgetActive is not forced on and no change
        // event fires.
        if (Objects.equals(selectedIndex, this.selectedIndex)) {
            return; // no change
        }

        this.selectedIndex = selectedIndex;
        // Any real change shows the widget, and changeSubject gets a bare event only when editing
        // is enabled at that moment.
        this.isWidgetActive = true;
        if (isEnabled()) {
            changeSubject.onNext(new Object());
        }
    }

    /**
     * Copies the selected item through its builder so its other properties carry over, and puts
     * the absolute angle at selectedIndex; the caller replaces the stored model.
     */
    public final ElementModel rotateElement(float absoluteAngle) {
        OverlayItem overlayItem = getSelectedOverlayItem();
        ElementModel currentModel = model;
        int selectedElementIndex = selectedIndex;
        OverlayItem.Builder builder = overlayItem.toBuilder();
        builder.setRotation(absoluteAngle);
        OverlayItem newItem = builder.build();
        return currentModel.replaceItem(selectedElementIndex, newItem);
    }

    @Override
    public boolean isEnabled() {
        return isReady() && isElementToolbarSelected() && ! gestureActive;
    }

    @Override
    public void onSingleTapConfirmed(PointF pressPoint) {
        Integer selectedElementIndex = null;
        PointF contentPoint = toContentPoint(pressPoint);
        ImmutableList<OverlayItem> items = model.getItems();
        // Hit-test from the last item to the first.
        for (int i = items.size() - 1; i >= 0; i--) {
            RectF itemRect = getElementRect(i);
            // containsRotatedPoint receives the item's rotation along with its content-space rect
            // and the mapped tap point.
            if (RectUtil.containsRotatedPoint(itemRect, items.get(i).getRotation(), contentPoint)) {
                selectedElementIndex = i;
                break;
            }
        }
        // A tap outside every element toggles the widget.
        if (selectedElementIndex == null) {
            isWidgetActive = !isWidgetActive;
        } else {
            // Set here as well because setSelectedIndex turns the widget on only when the index
            // changes, as it does not when the selected item is tapped again.
            isWidgetActive = true;
            setSelectedIndex(selectedElementIndex);
        }
        updateWidgetModel();
    }

    @Override
    public void onScale(float newScale) {
        if (!isWidgetActive) {
            return;
        }
        OverlayItem overlayItem = getSelectedOverlayItem();
        RectF oldRect = getWidgetRect();
        RectF newRect = RectUtil.scaleRectToFit(
                oldRect, newScale, contentRect, maxScale, maxScale);
        // Example: with a content width of 1000 and a minScale of 0.1, a result 100 wide or
        // narrower is rejected and the model stays as it was.
        if (newRect.width() > contentRect.width() * minScale) {
            // Scaling up always passes. Scaling down passes only for elements intersecting
            // the bounding rect.
            if (newScale >= 1 ||
                    RectUtil.intersectsRotated(newRect, overlayItem.getRotation(), boundingRect)) {
                // The replaced model is stored at once, so later gesture steps start from the
                // edited item.
                model = updateElementRect(newRect);
                emitSelection(model, null);
            }
        }
    }

    @Override
    public void onRotate(float deltaAngleDeg) {
        if (!isWidgetActive) {
            return;
        }
        OverlayItem overlayItem = getSelectedOverlayItem();
        RectF rect = getWidgetRect();
        // Example: rotation 30 and a delta of 0.1 give toDegrees(0.1) ≈ 5.73, so the candidate
        // angle is about 24.27; it is applied only if the rect turned by that angle still
        // intersects the bounding rect.
        float absoluteAngle = overlayItem.getRotation() - (float) Math.toDegrees(deltaAngleDeg);
        if (RectUtil.intersectsRotated(rect, absoluteAngle, boundingRect)) {
            model = rotateElement(absoluteAngle);
            emitSelection(model, null);
        }
    }

    @Override
    public void onScrollMotion(ScrollMotionData scrollMotionData) {
        if (!isWidgetActive) {
            return;
        }
        // Scale the scroll distance to content units and undo the view's quarter-turn rotations.
        float nudgeX = scrollMotionData.getDistanceX() / navigationModel.getScale();
        float nudgeY = scrollMotionData.getDistanceY() / navigationModel.getScale();

        // Each quarter turn maps (x, y) to (y, -x). Example: distance (10, 0) at scale 2 gives (5,
        // 0), and one turn gives (0, -5), so the rect is nudged by (0, 5).
        for(int i=0; i<navigationModel.quarterTurns; i++){
            float tmpNX = -nudgeX;
            nudgeX = nudgeY;
            nudgeY = tmpNX;
        }
        OverlayItem overlayItem = getSelectedOverlayItem();
        RectF rect = getWidgetRect();
        // The nudge is negated and passed with the rotation and bounding rect to
        // RectUtil.nudgeRectIntoBounds; unlike scale and rotate, the result is always written back
        // and emitted.
        RectF newRect = RectUtil.nudgeRectIntoBounds(
                rect, overlayItem.getRotation(), -nudgeX, -nudgeY, boundingRect);
        model = updateElementRect(newRect);
        emitSelection(model, null);
    }

    @Override
    public void onTouchUp() {
        // Emit change event once gesture has ended (similar to ActionUp).
        if (hasPendingEvent) {
            // The final event carries the element toolbar item id, unlike the null id sent during
            // the gesture.
            emitSelection(model, context.getResources().getString(R.string.toolbar_item_element));
        }
        // Cleared after emitting, because emitSelection itself sets the flag again.
        hasPendingEvent = false;
    }

    public ElementModel updateElementRect(RectF newRect) {
        // Unlike getElementRect, the canvas size is passed here as unrounded floats.
        return model.replaceItemTransformed(selectedIndex,
                com.dravelin.common.render.types.RectF.fromAndroidRectF(newRect),
                SizeF.of(canvasRect.width(), canvasRect.height()));
    }

    public final RectF getWidgetRect() {
        return getElementRect(selectedIndex);
    }

    /**
     * Bounds in content coordinates. The canvas size is truncated to whole pixels, and the image
     * size comes from the item at index.
     */
    public final RectF getElementRect(int index) {
        final OverlayItem overlayItem = model.getItems().get(index);
        return model.getItemBounds(index, assetLoader.getImageSize(overlayItem.getName()),
                Size.of((int) canvasRect.width(), (int) canvasRect.height()))
                .toAndroidRectF();
    }

    public Observable<Pair<ElementModel, String>> getSelectionStream() {
        // Pair equality compares both members, so consecutive identical model and id pairs reach
        // subscribers once; the BehaviorSubject replays the latest pair to new subscribers.
        return this.selectionSubject.distinctUntilChanged();
    }

    public Observable<ElementWidgetUIModel> getWidgetModelStream() {
        return this.widgetModelSubject.distinctUntilChanged();
    }

    @Nullable
    public final OverlayItem getSelectedOverlayItem() {
        Integer selectedElementIndex = this.selectedIndex;
        if (selectedElementIndex == null) {
            return null;
        }
        // An index past the end is logged at debug level and treated as no selection instead of
        // throwing.
        if (selectedElementIndex >= model.getItems().size()) {
            String errorMessage = "selectedElementIndex is "+ selectedIndex +
                    " and model has " + model.getItems().size() + " items";
            Timber.tag("ElementController").d(new IllegalStateException(errorMessage));
            return null;
        }
        return model.getItems().get(selectedIndex);
    }

    /**
     * Holder for one combineLatest result, carrying the element model, toolbar state, navigation
     * model, canvas rect and gesture flag to the subscriber.
     */
    public static final class ObservablesInput {

        public ElementModel element;
        public ToolbarState toolbarState;
        public NavigationModel navigationModel;
        public com.dravelin.common.render.types.RectF rect;
        public Boolean gestureActive;

        public ObservablesInput(ElementModel element, ToolbarState toolbarState, NavigationModel navigationModel, com.dravelin.common.render.types.RectF rect, Boolean gestureActive) {
            this.element = element;
            this.toolbarState = toolbarState;
            this.navigationModel = navigationModel;
            this.rect = rect;
            this.gestureActive = gestureActive;
        }
    }

    /**
     * Publishes an empty marker on each selection change made while enabled; as a PublishSubject
     * it keeps nothing for later subscribers.
     */
    public PublishSubject<Object> changeSubject = PublishSubject.create();

    public PublishSubject<Object> getChangeStream() {
        return changeSubject;
    }

}
