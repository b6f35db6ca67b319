/*
 * Turns touch gestures on the editing canvas into updates of the overlay model and derives the
 * circular handle drawn over the selected overlay item. subscribeToInputs merges edit state,
 * navigation, view bounds and the dragging flag into the fields on the main thread, then
 * republishes the handle. Scroll, scale and rotate handlers read those fields, build a new item
 * rect or rotation, and push the model through setModel into modelSubject. publishUiModel writes
 * either the computed circle or the empty one into uiModelSubject. navigationModel, viewBounds and
 * imageBounds are only assigned by the input subscription, and the gesture handlers read them.
 */
package com.dravelin.quickshot.edit.overlay;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.dravelin.common.render.ltview.NavigationModel;
import com.dravelin.common.render.types.Size;
import com.dravelin.common.render.types.SizeF;
import com.dravelin.common.utils.android.DimenUtils;
import com.dravelin.common.utils.math.models.IsotropicTransform2D;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.edit.gestures.EditGestureListener;
import com.dravelin.quickshot.edit.gestures.ScrollMotionData;
import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.quickshot.features.OverlayModel;
import com.dravelin.quickshot.render.util.AssetLoader;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.utils.RectUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

public class OverlayController implements EditGestureListener {
  public final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Mirrors the latest dragging input; while it is true isEnabled is false and the handle is
   * hidden.
   */
  public boolean isDragging = false;
  // utilized to handle transitions from dragging to resting.
  public boolean wasDragging = false;

  /**
   * minScale is the smallest width onScale accepts, as a fraction of the image width; maxScale is
   * passed to scaleRectToFit as its limit.
   */
  public float minScale, maxScale;
  public final Context context;
  public float defaultRadius;
  /**
   * viewBounds comes from the Single handed to the constructor as imageBounds, while imageBounds
   * is replaced on every input by the navigation model's image rect.
   */
  public RectF viewBounds;
  public RectF imageBounds;
  @Nullable public ToolbarState toolbarState;
  @Nullable public NavigationModel navigationModel;
  public final AssetLoader assetLoader;

  /**
   * The second element is null for updates made during a gesture and a title string for the single
   * update republished when the gesture ends.
   */
  public final BehaviorSubject<Pair<OverlayModel, String>> modelSubject = BehaviorSubject.create();
  public final BehaviorSubject<OverlayWidgetUIModel> uiModelSubject = BehaviorSubject.create();

  /**
   * Set on every publish from setModel and cleared in onTouchUp, so a touch that changed nothing
   * publishes nothing at release.
   */
  public boolean modelChanged;
  public boolean isEditing = false;

  /**
   * Starts as an empty built model so that getSelectedItem can run before the first input arrives.
   */
  public OverlayModel overlayModel = OverlayModel.builder().build();

  public OverlayController(
      Context context,
      AssetLoader assetLoader,
      Observable<EditState> editStates,
      Observable<NavigationModel> navigationModels,
      Single<com.dravelin.common.render.types.RectF> imageBounds,
      Observable<Boolean> isDragging) {
    // Keeps the application context rather than the one passed in, so resources can be read
    // without holding a shorter-lived context.
    this.context = context.getApplicationContext();
    this.assetLoader = assetLoader;
    // Dimensions are loaded before subscribing so they are in place when the first input is
    // handled.
    loadDimens();
    subscribeToInputs(editStates, navigationModels, imageBounds, isDragging);
  }

  public final RectF getWidgetRect() {
    // Places the selected item's asset in view coordinates from its natural size, the view size
    // truncated to whole pixels, and the image bounds.
    com.dravelin.common.render.types.RectF rectF =
        overlayModel.getOverlayRect(
            assetLoader.getImageSize(getSelectedItem().getName()),
            Size.of((int) viewBounds.width(), (int) viewBounds.height()),
            com.dravelin.common.render.types.RectF.fromAndroidRectF(imageBounds)).get();
    return rectF.toAndroidRectF();
  }

  /**
   * Items without an explicit height keep factor 1, so the handle uses the default radius;
   * otherwise the height is divided by the model's height ratio, e.g. height 0.5 over ratio 0.25
   * gives 2, doubling the radius.
   */
  public final float getScaleFactor() {
    OverlayItem item = getSelectedItem();
    if (item.getHeight() == null) {
      return 1;
    }
    final float ratio =
        OverlayModel.calculateHeightRatio(
            assetLoader.getImageSize(item.getName()),
            Size.of((int) viewBounds.width(), (int) viewBounds.height()),
            com.dravelin.common.render.types.RectF.fromAndroidRectF(imageBounds),
            item.getRotation());
    return item.getHeight() / ratio;
  }

  public final RectF transformRect(RectF rect) {
    // Only the two corners are mapped. buildUiModel uses just the centre, and for this
    // distance-preserving transform the midpoint of the mapped corners is the mapped centre, even
    // under rotation.
    IsotropicTransform2D transform = navigationModel.getTransform();
    final PointF topLeft = transform.mapPoint(rect.left, rect.top);
    final PointF bottomRight = transform.mapPoint(rect.right, rect.bottom);
    return new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
  }

  public Observable<Pair<OverlayModel, String>> getModelUpdates() {
    return modelSubject.distinctUntilChanged();
  }

  public Observable<OverlayWidgetUIModel> getUiModelUpdates() {
    return uiModelSubject.distinctUntilChanged();
  }

  @Override
  public boolean isEnabled() {
    // The handle shows only with all state present, the overlays tool active and no drag in
    // progress.
    return hasRequiredState() && isOverlayToolbarActive() && !isDragging;
  }

  /**
   * Editing is switched off as a drag starts and restored from the toolbar only on the
   * drag-to-rest edge. For example false→true clears isEditing, true→false re-enables it if
   * overlays is active, and false→false leaves a tap toggle untouched.
   */
  public final void setDragging(Boolean isDragging) {
    this.isDragging = isDragging;
    if (isDragging) {
      isEditing = false;
    } else {
      if (wasDragging) {
        // only changes is editing when moving from dragging to non-dragging state.
        isEditing = isOverlayToolbarActive();
      }
    }
    this.wasDragging = isDragging;
  }

  /**
   * Items without a height also get their transform rebuilt from the current widget rect and view
   * size; items with a height keep only the new rotation.
   */
  public final OverlayModel rotateModel(float degrees) {
    OverlayItem item = getSelectedItem();
    OverlayModel model = overlayModel.withItemRotation(degrees);
    if (item.getHeight() == null) {
      return model.withItemTransform(
          com.dravelin.common.render.types.RectF.fromAndroidRectF(getWidgetRect()), SizeF.of((int) viewBounds.width(), (int) viewBounds.height()));
    } else {
      return model;
    }
  }

  @Override
  public void onScrollMotion(ScrollMotionData scrollMotionData) {
    if (!isEditing) {
      return;
    }
    // Dividing by the zoom converts screen pixels into unzoomed view units, e.g. 40 px at scale 2
    // moves 20.
    float distanceX = scrollMotionData.getDistanceX() / navigationModel.getScale();
    float distanceY = scrollMotionData.getDistanceY() / navigationModel.getScale();
    // transform requested motion to view bounds coordinates
    for (int i = 0; i < navigationModel.quarterTurns; i++) {
      // Each quarter turn rotates the vector by 90 degrees, (x, y) → (y, -x); one turn turns (10,
      // 0) into (0, -10).
      final float previousX = distanceX;
      distanceX = distanceY;
      distanceY = -previousX;
    }
    RectF clampedRect = clampDrag(distanceX, distanceY);
    setModel(modelFromRect(clampedRect), null);
  }

  // this function holds the bounding box to be withing the image area, preventing widget displacement
  // outside the given image frame.
  public final RectF clampDrag(float distanceX, float distanceY) {
    // The two axes are checked separately so that, at an edge, the blocked component is undone
    // while the other still applies.
    RectF widgetRect = getWidgetRect();
    RectF targetRect = new RectF(widgetRect);
    // move the target rect to imitate the gesture
    targetRect.offset(-distanceX, 0);
    // check that center is still within bounds, and if not check if its not farther than before
    if (!imageBounds.contains(targetRect.centerX(), targetRect.centerY())) {
      // A move that leaves the centre outside the image is kept if it brings the centre back
      // toward the image centre, and undone only if it takes the centre further away.
      if (horizontalDistance(targetRect) > horizontalDistance(widgetRect)) {
        // can't go any further from the edge, undo the drag for this dimension and leave as is.
        targetRect.offset(distanceX, 0);
      }
    }
    // same cycle for the vertical dimension
    targetRect.offset(0, -distanceY);
    if (!imageBounds.contains(targetRect.centerX(), targetRect.centerY())) {
      if (verticalDistance(targetRect) > verticalDistance(widgetRect)) {
        targetRect.offset(0, distanceY);
      }
    }
    return targetRect;
  }

  public final float horizontalDistance(RectF rect) {
    return Math.abs(rect.centerX() - imageBounds.centerX());
  }

  public final float verticalDistance(RectF rect) {
    return Math.abs(rect.centerY() - imageBounds.centerY());
  }

  @Override
  public void onTouchUp() {
    // The model itself is unchanged; passing a non-null title makes setModel publish it again.
    if (modelChanged) {
      // republishes the current model with a title once a gesture that changed it has ended.
      setModel(
          overlayModel, context.getResources().getString(R.string.toolbar_item_overlay));
    }
    modelChanged = false;
  }

  @Override
  public void onScale(float scaleFactor) {
    if (!isEditing) {
      return;
    }
    RectF scaledRect =
        RectUtil.scaleRectToFit(
            getWidgetRect(),
            scaleFactor,
            imageBounds,
            maxScale,
            maxScale);
    // Scale is limited to be higher than minScale * scaleBase where scaleBase in this case is the width of the image
    if (scaledRect.width() > imageBounds.width() * minScale) {
      setModel(modelFromRect(scaledRect), null);
    }
  }

  public OverlayModel modelFromRect(RectF scaledRect) {
    return overlayModel.withItemTransform(com.dravelin.common.render.types.RectF.fromAndroidRectF(scaledRect), SizeF.of(viewBounds.width(), viewBounds.height()));
  }

  @Override
  public void onRotate(float radiansFromStart) {
    if (!isEditing) {
      return;
    }
    OverlayItem item = getSelectedItem();
    // The gesture angle in radians is converted to degrees and subtracted from the item's current
    // rotation.
    setModel(
        rotateModel(item.getRotation() - (float) Math.toDegrees(radiansFromStart)), null);
  }

  @Override
  public void clear() {
    // After this the input subscription stops, and any disposable later added to the disposed
    // CompositeDisposable is disposed at once.
    disposables.dispose();
  }

  @Override
  public void onSingleTapConfirmed(PointF tapPoint) {
    // Toggles without checking state; publishUiModel still emits the empty model when isEnabled is
    // false.
    isEditing = !isEditing;
    publishUiModel();
  }

  public final void setModel(OverlayModel model, String itemId) {
    // A non-null itemId forces a publish even for an equal model, which is how onTouchUp
    // republishes. getModelUpdates still drops a pair equal to the previous one.
    if (!model.equals(overlayModel) || itemId != null) {
      modelChanged = true;
      overlayModel = model;
      modelSubject.onNext(new Pair<>(model, itemId));
    }
  }

  /**
   * getDimensionPixelOffset truncates the radius to whole pixels.
   */
  public final void loadDimens() {
    minScale =
            DimenUtils.getFloat(
                R.dimen.overlay_min_scale,
                context.getResources());
    maxScale =
            DimenUtils.getFloat(
                R.dimen.overly_max_scale,
                context.getResources());
    defaultRadius =
            context.getResources().getDimensionPixelOffset(R.dimen.overly_widget_default_radius);
  }

  public final boolean hasRequiredState() {
    return overlayModel != null
        && viewBounds != null
        && imageBounds != null
        && toolbarState != null;
  }

  public final boolean isOverlayToolbarActive() {
    // toolbarState is dereferenced here, so callers must set it first; isEnabled guards this
    // through hasRequiredState.
    String activeItemId = toolbarState.activeItemId();
    OverlayItem item = getSelectedItem();
    return item != null && "overlays".equals(activeItemId);
  }

  @Nullable
  public final OverlayItem getSelectedItem() {
    return overlayModel.getFirstItem().orElse(null);
  }

  public final void subscribeToInputs(
      Observable<EditState> editStates,
      Observable<NavigationModel> navigationModels,
      Single<com.dravelin.common.render.types.RectF> imageBounds,
      Observable<Boolean> isDragging) {
    // combineLatest emits only after every source has emitted once, and navigation models without
    // content are filtered out. The Single emits once, so viewBounds stays fixed after the first
    // input.
    final Disposable disposable =
        Observable.combineLatest(
                editStates,
                navigationModels.filter(NavigationModel::hasContent),
                imageBounds.toObservable(),
                isDragging,
                ((editState, navigationModel, rectF, aBoolean) ->
                    new ObservablesInput(
                        editState.sessionState().overlayModel(),
                        editState.uiState().toolbarState(),
                        navigationModel,
                        rectF,
                        aBoolean)))
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                (input) -> {
                  overlayModel = input.overlayModel;
                  ToolbarState newToolbarState = input.toolbarState;
                  // Editing is recomputed only when the toolbar state changes, so a tap toggle
                  // survives unrelated inputs.
                  if (!newToolbarState.equals(toolbarState)) {
                    toolbarState = newToolbarState;
                    isEditing = isOverlayToolbarActive();
                  }
                  navigationModel = input.navigationModel;
                  this.imageBounds = navigationModel.getImageRect();
                  this.viewBounds = input.viewBounds.toAndroidRectF();
                  // Runs after toolbarState is assigned because setDragging may consult
                  // isOverlayToolbarActive.
                  setDragging(input.interacting);
                  publishUiModel();
                });
    disposables.add(disposable);
  }

  public final void publishUiModel() {
    // When disabled the empty, invisible model is sent so the view hides itself.
    if (isEnabled()) {
      OverlayWidgetUIModel uiModel = buildUiModel();
      uiModelSubject.onNext(uiModel);
    } else {
      uiModelSubject.onNext(OverlayWidgetUIModel.empty());
    }
  }

  public final OverlayWidgetUIModel buildUiModel() {
    // When shown, the visible flag is always true; the radius is the default radius times
    // getScaleFactor.
    if (!isEditing) {
      return OverlayWidgetUIModel.empty();
    }
    final float finalRadius = getScaleFactor() * defaultRadius;
    RectF rect = transformRect(getWidgetRect());
    return OverlayWidgetUIModel.create(rect.centerX(), rect.centerY(), finalRadius, isEditing);
  }

  /**
   * Carries one combined emission of the four inputs; interacting is the dragging flag.
   */
  public static final class ObservablesInput {
    public OverlayModel overlayModel;
    public ToolbarState toolbarState;
    public NavigationModel navigationModel;
    public com.dravelin.common.render.types.RectF viewBounds;
    public Boolean interacting;

    public ObservablesInput(OverlayModel overlayModel, ToolbarState toolbarState, NavigationModel navigationModel,
                     com.dravelin.common.render.types.RectF viewBounds,
                     Boolean interacting) {
      this.overlayModel = overlayModel;
      this.toolbarState = toolbarState;
      this.navigationModel = navigationModel;
      this.viewBounds = viewBounds;
      this.interacting = interacting;
    }
  }
}
