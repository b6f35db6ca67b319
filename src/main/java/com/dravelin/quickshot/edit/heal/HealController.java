/*
 * Turns scroll gestures into heal or restore brush strokes in content coordinates and publishes
 * them, along with a UI model, through two BehaviorSubjects. The constructor pairs the latest
 * toolbar selection with the latest navigation model on the main thread. Whenever the zoom scale
 * or the selected tool changes, it finishes any open stroke. Scroll begin starts a stroke, each
 * scroll move appends a segment, and scroll end or a long press finishes it. Heal strokes are held
 * back until the finger has moved at least minScrollDistance pixels and are dropped if it never
 * does. Restore strokes are published on every move.
 */
package com.dravelin.quickshot.edit.heal;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.core.util.Pair;

import com.google.common.collect.ImmutableMap;
import com.dravelin.common.render.ltview.NavigationModel;
import com.dravelin.common.render.painter.ImmediateScrollGestureDetector;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.edit.gestures.EditGestureListener;
import com.dravelin.quickshot.edit.ui_model.HealUIModel;
import com.dravelin.quickshot.features.BrushStrokeModel;
import com.dravelin.quickshot.features.PainterMode;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.ToolbarState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Objects;

public class HealController implements EditGestureListener {
  /**
   * Maps toolbar item ids to stroke modes; getMode returns null for any other id.
   */
  public static final ImmutableMap<String, Mode> toolModes =
      ImmutableMap.of("heal_heal", Mode.HEAL, "crop_restore", Mode.RESTORE);
  /**
   * Pixel threshold read from a dimension resource; compared with the accumulated view-space
   * finger travel.
   */
  public final int minScrollDistance;
  public final CompositeDisposable disposables = new CompositeDisposable();
  public ToolbarState toolbarState = null;
  public NavigationModel navigationModel = null;
  public BehaviorSubject<HealStroke> strokeSubject = BehaviorSubject.create();
  public HealStroke currentStroke;
  /**
   * Sum of segment lengths in view pixels since the current stroke started; reset by startStroke.
   */
  public float accumulatedDistance;

  public HealUIModel uiModel = HealUIModel.builder().build();
  public BehaviorSubject<HealUIModel> uiModelSubject = BehaviorSubject.create();
  /**
   * Set by a long press and cleared by the next onDown. While set, startStroke does nothing, so a
   * scroll that follows a long press draws nothing.
   */
  public boolean isLongPressing = false;

  /**
   * Turns scroll gestures into heal or restore strokes, depending on the selected toolbar item.
   */
  public HealController(
      Context context,
      Observable<NavigationModel> navigationModels,
      Observable<EditState> editStates) {
    minScrollDistance = context.getResources().getDimensionPixelOffset(R.dimen.min_heal_scroll_distance);

    // combineLatest emits only after both sources have emitted at least once; until then isReady()
    // stays false and the controller is disabled.
    Observable<Pair<ToolbarState, NavigationModel>> partnerDataObservable =
        Observable.combineLatest(
            editStates.map(state -> state.uiState().toolbarState())
                .distinctUntilChanged((l, r) -> ToolbarState.isSameSelection(l, r, "heal")),
            // Pair the toolbar state with the latest navigation model
            navigationModels,
            Pair::new);

    disposables.add(
        partnerDataObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                partnerData -> {
                  // A zoom change would change the stroke width and the view-to-content mapping,
                  // and a tool change would change the mode, so any open stroke is finished first.
                  // This check runs before the fields below are overwritten, so it compares
                  // against the previous values.
                  if ((navigationModel != null
                          && partnerData.second.getScale() != navigationModel.getScale())
                      || isToolChanged(toolbarState, partnerData.first)) {
                    finishStroke();
                  }

                  // Fields are updated only after the stroke is finished, so finishStroke still
                  // sees the old toolbar state when it calls getMode().
                  this.navigationModel = partnerData.second;
                  this.toolbarState = partnerData.first;

                  HealUIModel.Builder builder = uiModel.toBuilder();
                  builder.setInEditingMode(isHealTool());
                  setUiModel(builder.build());
                }));
  }

  /** @return whether the toolbar's selection has changed */
  public static boolean isToolChanged(
      ToolbarState old, ToolbarState current) {
    // The first emission has no previous state, so it does not count as a change.
    if (old == null) {
      return false;
    }

    return !Objects.equals(old.selectedItemId(), current.selectedItemId());
  }

  public final void setStroke(HealStroke healStroke) {
    currentStroke = healStroke;

    strokeSubject.onNext(healStroke);
  }

  public final void startStroke() {
    // Also relies on navigationModel being set; through the dispatcher this holds, because
    // isEnabled requires isReady.
    if (isLongPressing) {
      return;
    }

    accumulatedDistance = 0;

    BrushStrokeModel.Builder strokeBuilder = BrushStrokeModel.defaultBuilder();
    // Width scales with zoom; for example, a scale of 2.0 gives a width of 1.6.
    strokeBuilder.setWidth(navigationModel.getScale() * 0.8f);
    strokeBuilder.setMode(PainterMode.PAINT);

    BrushStrokeModel stroke = strokeBuilder.buildChecked();
    // The new stroke is not published here; the first publish happens in onScrollMove.
    currentStroke = new HealStroke(stroke, getMode(), true);

    HealUIModel.Builder builder = uiModel.toBuilder();
    builder.setStrokeInProgress(true);
    setUiModel(builder.build());
  }

  public final void finishStroke() {
    // A long press or a state change may arrive with no stroke open, and then there is nothing to
    // finish.
    if (currentStroke == null) {  // on a long press we may not have a stroke
      return;
    }

    boolean fireStroke = true;
    // Restore strokes are always fired. A heal stroke is fired only if the accumulated travel
    // reached the threshold.
    if (currentStroke.getMode() == Mode.HEAL && accumulatedDistance < minScrollDistance) {
      fireStroke = false; // drop a heal stroke shorter than the minimum distance
    }
    if (fireStroke) {
      // The final emission carries false as its last argument, while in-progress emissions carry
      // true. The mode comes from the current toolbar state.
      HealStroke fireRequest = new HealStroke(currentStroke.getStroke(), getMode(), false);
      setStroke(currentStroke = fireRequest);
    }

    HealUIModel.Builder builder = uiModel.toBuilder();
    builder.setStrokeInProgress(false);
    builder.setShouldBlockNavigation(false);
    setUiModel(builder.build());

    // Cleared last, so later scroll moves are ignored until startStroke runs again.
    currentStroke = null;
  }

  public final void setUiModel(HealUIModel uiModel) {
    this.uiModel = uiModel;
    this.uiModelSubject.onNext(uiModel);
  }

  @Override
  public void clear() {
    disposables.dispose();
  }

  @Override
  public void onDown(PointF pointInViewCoordinates) {
    // a new touch allows strokes to start again after a long press
    isLongPressing = false;
  }

  @Override
  public void onScrollMove(PointF scrollBegin, PointF scrollEnd) {
    // No stroke exists after a long press, or when no scroll begin was seen.
    if (currentStroke == null) {
      return;
    }

    PointF p1 = new PointF();
    PointF p2 = new PointF();
    // Both endpoints are converted from view to content coordinates, so the stroke stays anchored
    // to the image under pan and zoom.
    navigationModel.mapViewToContent(scrollBegin.x, scrollBegin.y, p1);
    navigationModel.mapViewToContent(scrollEnd.x, scrollEnd.y, p2);

    RectF rect = navigationModel.getContentRect();
    // A segment is kept if at least one endpoint lies inside the content rect, and is skipped only
    // when both lie outside.
    if (!(rect.contains(p1.x, p1.y) || rect.contains(p2.x, p2.y))) {
      return;
    }

    BrushStrokeModel.Builder builder = currentStroke.getStroke().toBuilder();
    builder.addPoint(com.dravelin.common.render.types.PointF.of(p1.x, p1.y));
    builder.addPoint(com.dravelin.common.render.types.PointF.of(p2.x, p2.y));

    BrushStrokeModel model = builder.buildChecked();
    currentStroke = new HealStroke(model, currentStroke.getMode(), true);

    // Distance is measured in view pixels, before mapping. For example, a move from (0,0) to (3,4)
    // adds 5.
    accumulatedDistance += (float) Math.hypot(scrollEnd.x - scrollBegin.x, scrollEnd.y - scrollBegin.y);

    // Segments are still appended while a heal stroke is too short; it just is not published until
    // the threshold is crossed.
    boolean isTooShort = currentStroke.getMode() == Mode.HEAL && accumulatedDistance < minScrollDistance;
    if (!isTooShort) {
      setStroke(currentStroke);

      // Once a heal stroke is visible, navigation is blocked until finishStroke clears the flag.
      if (currentStroke.getMode() == Mode.HEAL) {
        HealUIModel.Builder builder2 = uiModel.toBuilder();
        builder2.setShouldBlockNavigation(true);
        setUiModel(builder2.build());
      }
    }
  }

  @Override
  public boolean isEnabled() {
    // isReady runs first, so isHealTool never reads a null toolbarState.
    return isReady() && isHealTool();
  }

  @Override
  public void onScrollFinish(ImmediateScrollGestureDetector.ScrollEndReason reason) {
    finishStroke();
  }

  @Override
  public void onLongPress(PointF pointInViewCoordinates) {
    // Set before finishing, so no new stroke can start until the next touch down.
    isLongPressing = true;

    finishStroke();
  }

  public final Mode getMode() {
    // Reads the current toolbar state, not the mode stored in the stroke.
    return toolModes.get(toolbarState.selectedItemId());
  }

  @Override
  public void onScrollBegin(PointF scrollBegin) {
    startStroke();
  }

  public Observable<HealStroke> getStrokes() {
    return strokeSubject;
  }

  public Observable<HealUIModel> getUiModels() {
    // hide() stops callers from casting the result back to a subject and pushing their own models.
    return uiModelSubject.hide();
  }

  public final boolean isHealTool() {
    String itemId = toolbarState.selectedItemId();

    // Matches the same two ids as toolModes.
    return Objects.equals("heal_heal", itemId) || Objects.equals("crop_restore", itemId);
  }

  public final boolean isReady() {
    // Both are filled by the first combined emission from the constructor's subscription.
    return navigationModel != null && toolbarState != null;
  }
}
