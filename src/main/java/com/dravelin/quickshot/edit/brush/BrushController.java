/*
 * Turns scroll gestures into brush strokes on whichever mask is active, and publishes the
 * resulting session states and brush UI models to observers. Mask-specific work goes to registered
 * MaskBrushControllerListener instances, and the first one whose isActive accepts the current
 * toolbar state receives each stroke. Edit state and navigation arrive through one main-thread
 * subscription that caches toolbarState, navigationModel and sessionState, and a running stroke
 * ends when the zoom scale or the selected mask item changes. A stroke starts with beginStroke on
 * scroll begin, makes one applyBrushStroke call and session publication per move, then publishes a
 * captioned change and calls endStroke on finish.
 */
package com.dravelin.quickshot.edit.brush;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.common.base.Preconditions;
import com.dravelin.common.render.ltview.NavigationModel;
import com.dravelin.common.render.painter.ImmediateScrollGestureDetector;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.edit.gestures.EditGestureListener;
import com.dravelin.quickshot.edit.ui_model.BrushUiModel;
import com.dravelin.quickshot.features.BrushStrokeModel;
import com.dravelin.quickshot.features.PainterMode;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state_manager.SessionStateChange;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Handles mask editing with a brush.<br>
 * The brush can be used to add or remove areas from the active mask, which can be one of:
 * (1) Sky. (2) Overlay. (3) Element. (4) Sparkles<p>
 *
 * The brush can be toggled between Paint/Erase modes by clicking the mask state bar buttons.<br>
 * Any scroll gesture results in a Paint or Erase stroke on the active mask layer, depending on the
 * brush mode.<p>
 *
 * This class listens to edit gestures and exposes the session state changes that contain any
 * mask modifications that a user made.<br>
 * It also outputs the current brush UI model which can be used to render the state bar buttons.
 */
public class BrushController implements EditGestureListener {
    /**
     * Carries each brush edit as a SessionStateChange and, being a BehaviorSubject, replays the
     * latest one to new subscribers.
     */
    public final BehaviorSubject<SessionStateChange> sessionStateSubject;
    /**
     * Holds the latest brush UI model; currentUiModel reads it and falls back to a default model
     * before the first emission.
     */
    public final BehaviorSubject<BrushUiModel> uiModelSubject;
    public final CompositeDisposable disposables;
    public final Context appContext;

    /**
     * The last toolbar, navigation and session state seen from the combined stream; all three stay
     * null until both input streams have emitted, and isReadyForInput needs all of them.
     */
    @Nullable
    public ToolbarState toolbarState;
    @Nullable
    public NavigationModel navigationModel;
    @Nullable
    public SessionState sessionState;
    /**
     * Non-null only between beginStroke and endStroke; the scroll move and finish callbacks treat
     * null as no stroke in progress and do nothing.
     */
    @Nullable
    public BrushStrokeModel.Builder strokeBuilder;
    /**
     * findActiveListener checks these in registration order, so if several report active, the one
     * added first wins.
     */
    public final List<MaskBrushControllerListener> maskListeners;

    public BrushController(Context appContext, Observable<EditState> editStateObservable,
                           Observable<NavigationModel> navigationModelObservable) {
        disposables = new CompositeDisposable();
        sessionStateSubject = BehaviorSubject.create();
        uiModelSubject = BehaviorSubject.create();
        toolbarState = null;
        navigationModel = null;
        maskListeners = new ArrayList<>();

        this.appContext = appContext.getApplicationContext();
        // combineLatest emits only after both streams have produced a value, then again on every
        // later value of either; results are handled on the main thread.
        disposables.add(
                Observable.combineLatest(editStateObservable, navigationModelObservable, Pair::new)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(p -> {
                            // Ends any running stroke before the cached values are replaced, so
                            // the checks still see the old scale and toolbar state. Because &&
                            // binds tighter than ||, a zoom change (once a navigation model is
                            // known) or a different selected item closes the stroke.
                            if (navigationModel != null && p.second.scale() != navigationModel.scale() || hasMaskChanged(this.toolbarState, p.first.uiState().toolbarState())) {
                                endStroke();
                            }
                            navigationModel = p.second;
                            updateToolbarState(p.first.uiState().toolbarState());
                            sessionState = p.first.sessionState();
                        }));
    }

    @Override
    public void clear() {
        // Stops the edit-state and navigation updates; the subjects are not completed, so
        // observers get no terminal event.
        disposables.dispose();
    }

    @Override
    public boolean isEnabled() {
        // Gestures are accepted only when all cached state has arrived, a painter mode is set in
        // the UI model and some mask listener is active.
        return isReadyForInput() && hasBrushTarget();
    }

    @Override
    public void onScrollBegin(PointF point) {
        beginStroke();
    }

    @Override
    public void onScrollMove(PointF p1, PointF p2) {
        if (strokeBuilder == null) {
            return;
        }

        var c1 = new PointF();
        var c2 = new PointF();

        // Maps both view-space points into image coordinates with the current navigation model
        // before adding them to the stroke.
        navigationModel.viewToImage(p1.x, p1.y, c1);
        navigationModel.viewToImage(p2.x, p2.y, c2);
        strokeBuilder.addPoint(com.dravelin.common.render.types.PointF.of(c1.x, c1.y));
        strokeBuilder.addPoint(com.dravelin.common.render.types.PointF.of(c2.x, c2.y));
        final var stroke = strokeBuilder.buildChecked();
        // Each move adds the pair p1, p2, so a stroke holding exactly two points is its first
        // segment and is passed as new rather than as an extension. The listener returns a new
        // session state, which is published without a caption.
        final var newSession = findActiveListener().applyBrushStroke(sessionState, stroke, stroke.getPoints().size() == 2);
        publishSessionChange(newSession, null);
    }

    @Override
    public void onScrollFinish(ImmediateScrollGestureDetector.ScrollEndReason scrollEndReason) {
        if (strokeBuilder == null) {
            return;
        }

        final var caption = findActiveListener().getCaption(appContext);
        // Republishes the cached session state with the active listener's caption, so the last
        // change of a stroke carries a message; endStroke then drops the builder and clears the
        // in-progress flag.
        publishSessionChange(sessionState, caption);
        endStroke();
    }

    public Observable<SessionStateChange> observeSessionStateChanges() {
        return sessionStateSubject.distinctUntilChanged();
    }

    public Observable<BrushUiModel> observeUiModel() {
        return uiModelSubject.distinctUntilChanged();
    }

    /**
     * A null listener fails with NullPointerException; duplicates are not checked.
     */
    public void addMaskListener(@NonNull MaskBrushControllerListener listener) {
        Preconditions.checkNotNull(listener);
        maskListeners.add(listener);
    }

    /**
     * The eraser toggles between a reset model and erase mode for the current mask, the brush
     * button sets PAINT, and the down arrow resets. Any other id republishes the current model,
     * which publishUiModel drops as unchanged.
     */
    public void onMaskButtonClicked(int id) {
        var uiModel = currentUiModel();
        if (id == R.id.state_bar_mask_eraser) {
            uiModel = uiModel.getPainterMode() == PainterMode.ERASE ? uiModel.reset() :
                    uiModel.erase(currentMask());
        } else if (id == R.id.state_bar_mask_brush) {
            final var uiModelBuilder = uiModel.toBuilder();
            uiModelBuilder.setPainterMode(PainterMode.PAINT);
            uiModel = uiModelBuilder.build();
        } else if (id == R.id.state_bar_mask_down_arrow) {
            uiModel = uiModel.reset();
            uiModel = uiModel.reset();
        }

        publishUiModel(uiModel);
    }

    /**
     * With an active listener, the model is made visible, and it is reset when the selected item
     * differs from the previous toolbar state; with none, a default-built model is published.
     */
    public final void updateToolbarState(ToolbarState newToolbarState) {
        ToolbarState oldToolbarState = toolbarState;
        toolbarState = newToolbarState;
        if (hasActiveListener()) {
            final var uiModelBuilder = currentUiModel().toBuilder();
            uiModelBuilder.setVisible(true);
            BrushUiModel uiModel = uiModelBuilder.build();
            if (hasMaskChanged(oldToolbarState, toolbarState)) {
                uiModel = uiModel.reset();
            }
            publishUiModel(uiModel);
        } else {
            publishUiModel(BrushUiModel.builder().build());
        }
    }

    /**
     * Drops models equal to the current one, so repeated edit-state updates do not re-emit.
     */
    public final void publishUiModel(BrushUiModel uiModel) {
        if (!currentUiModel().equals(uiModel)) {
            uiModelSubject.onNext(uiModel);
        }
    }

    /**
     * Always emits, even for an unchanged state; duplicates are filtered only by
     * distinctUntilChanged in observeSessionStateChanges.
     */
    public final void publishSessionChange(SessionState sessionState, @Nullable String caption) {
        final var builder = SessionStateChange.builder();
        builder.setState(sessionState);
        builder.setMessage(caption);
        sessionStateSubject.onNext(builder.build());
    }

    /**
     * A null old state counts as no change, so the first toolbar state never resets the model or
     * ends a stroke; Objects.equals treats two null ids as equal.
     */
    public static boolean hasMaskChanged(ToolbarState s1, ToolbarState s2) {
        if (s1 == null) {
            return false;
        }

        return !Objects.equals(s1.selectedItemId(), s2.selectedItemId());
    }

    public final boolean isReadyForInput() {
        return !(navigationModel == null || toolbarState == null || sessionState == null);
    }

    /**
     * Returns null when no listener is active; callers such as hasBrushTarget and currentMask each
     * run this search again.
     */
    @Nullable
    public MaskBrushControllerListener findActiveListener() {
        for (MaskBrushControllerListener listener : maskListeners) {
            if (listener.isActive(toolbarState)) {
                return listener;
            }
        }
        return null;
    }

    public final boolean hasActiveListener() {
        return findActiveListener() != null;
    }

    public final boolean hasBrushTarget() {
        // A null painter mode means no brush mode has been chosen, so gestures stay disabled until
        // one is set.
        return currentUiModel().getPainterMode() != null && findActiveListener() != null;
    }

    public final ActiveMask currentMask() {
        MaskBrushControllerListener listener = findActiveListener();
        if (listener == null) {
            // NO_MASK is what erase receives when the eraser is pressed while no listener is
            // active.
            return ActiveMask.NO_MASK;
        }

        return listener.getActiveMask();
    }

    public final BrushUiModel currentUiModel() {
        // BehaviorSubject.getValue is null before the first emission, so a default-built model is
        // used until then.
        if (uiModelSubject.getValue() != null) {
            return uiModelSubject.getValue();
        }
        return BrushUiModel.builder().build();
    }

    public final void beginStroke() {
        final var builder = BrushStrokeModel.defaultBuilder();
        // The width follows zoom: at scale 2 it is 1.6, and at scale 0.5 it is 0.4.
        builder.setWidth(navigationModel.scale() * 0.8f);
        // The mode is read once at stroke start, so a button click mid-stroke does not change the
        // stroke being built.
        builder.setMode(currentUiModel().getPainterMode());
        strokeBuilder = builder;
        final var uiModelBuilder = currentUiModel().toBuilder();
        uiModelBuilder.setStrokeInProgress(true);
        publishUiModel(uiModelBuilder.build());
    }

    public final void endStroke() {
        strokeBuilder = null;
        final var uiModelBuilder = currentUiModel().toBuilder();
        uiModelBuilder.setStrokeInProgress(false);
        publishUiModel(uiModelBuilder.build());
    }

    /**
     * applyBrushStroke must return the session state with the stroke applied to its mask, isActive
     * decides from the toolbar whether that mask is being edited, and getActiveMask names the
     * mask.
     */
    public interface MaskBrushControllerListener {
        SessionState applyBrushStroke(SessionState sessionState, BrushStrokeModel strokeModel,
                                      boolean isNewStroke);

        boolean isActive(ToolbarState toolbarState);

        ActiveMask getActiveMask();

        /**
         * Loads the brush caption string resource; implementations may override it.
         */
        default String getCaption(Context context) {
            return context.getResources().getString(R.string.caption_brush);
        }
    }
}
