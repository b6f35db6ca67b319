/*
 * Keeps the editing session's current edit state and its undo/redo history, and publishes states,
 * captions, session-state changes and undo/redo availability through Rx subjects. History lives in
 * one of two repositories: the database-backed app-level one, or a temporary feature-level one.
 * switchToFeatureLevel enters the feature-level repository, and switchToAppLevel leaves it and may
 * commit the result as one app-level step. Edits are applied to the current state on the calling
 * thread. History writes, undo, redo and repository switches are queued on a single-thread
 * executor and run in submit order. Session-state changes are published only while the app-level
 * repository is active.
 */
package com.dravelin.quickshot.state_manager;

import android.content.res.Resources;

import androidx.arch.core.util.Function;

import com.google.common.base.Preconditions;
import com.dravelin.common.render.DisposableResource;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.UiState;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nullable;

import timber.log.Timber;

public class EditStateManager implements DisposableResource {

  /**
   * Queued tasks run one at a time in submit order, so history reads and writes queued from
   * different threads do not interleave.
   */
  public final ExecutorService executor = Executors
      .newSingleThreadExecutor((Runnable runnable) -> new Thread(runnable, "EditStateManagerThread"));
  public final BehaviorSubject<Boolean> canUndoSubject = BehaviorSubject.createDefault(false);
  public final BehaviorSubject<Boolean> canRedoSubject = BehaviorSubject.createDefault(false);
  public final PublishSubject<SessionState> sessionStateChanges = PublishSubject.create();
  public final PublishSubject<String> undoCaptions = PublishSubject.create();
  public final PublishSubject<String> redoCaptions = PublishSubject.create();
  /**
   * Serialized because states are emitted both from the calling thread in applyChange and from the
   * executor thread.
   */
  public final Subject<EditState> editStates = BehaviorSubject.<EditState>create()
      .toSerialized();
  public final EditStateMediator mediator;
  public IndexValueFeatureLevelRepository featureLevelRepository;
  public IndexValueAppLevelRepository appLevelRepository;
  public IndexValueRepository currentRepository;
  /**
   * Null until initialize sets it, and applyChange does nothing while it is null.
   */
  public volatile EditState currentState;
  public final String undoLabel;
  public final String redoLabel;
  public final String undoAllLabel;
  public final String redoAllLabel;

  public EditStateManager(
      IndexValueAppLevelRepository appLevelRepository,
      IndexValueFeatureLevelRepository featureLevelRepository,
      EditStateMediator mediator,
      UiState initialUiState,
      Resources resources) {
    this.appLevelRepository = appLevelRepository;
    this.featureLevelRepository = featureLevelRepository;
    this.currentRepository = appLevelRepository;
    this.mediator = mediator;
    undoLabel = resources.getString(R.string.caption_undo_label);
    redoLabel = resources.getString(R.string.caption_redo_label);
    undoAllLabel = resources.getString(R.string.caption_undo_all);
    redoAllLabel = resources.getString(R.string.caption_redo_all);
    // Blocks until the executor has loaded the app-level current step, so the manager already has
    // a state when construction returns.
    initialize(initialUiState);
  }

  /**
   * Pushes the SessionStep at the end of State repository, and erases any possible redo Actions.
   */
  public final void pushStep(SessionStep step) {
    // For example, with steps 0 to 5 and current index 2, steps 3 to 5 are trimmed and the new
    // step is stored at 3 and made current. Undo then becomes available and redo does not.
    int stateIndex = currentRepository.getCurrentIndex();
    int indexToPut = stateIndex + 1;
    currentRepository.trimAfter(indexToPut - 1);
    currentRepository.putStep(indexToPut, step);
    currentRepository.setCurrentIndex(indexToPut);
    canUndoSubject.onNext(indexToPut > 0);
    canRedoSubject.onNext(false);
  }

  public final void pushState(SessionState state, String description) {
    SessionStep step = SessionStep.builder()
        .setState(state)
        .setLabel(description)
        .build();
    pushStep(step);
  }

  public void applyEdit(Function<EditState, EditState> mutation) {
    applyChange(editState -> EditStateChange.createWithState(mutation.apply(editState)));
  }

  public void applyEditWithCaption(Function<EditState, EditState> mutation, String caption) {
    applyChange(editState ->
        EditStateChange.createWithAction(mutation.apply(editState), caption));
  }

  public void applyChange(Function<EditState, EditStateChange> change) {
    if (isStateMissing()) {
      return;
    }
    EditState currentEditState = getCurrentState();
    EditStateChange edit = change.apply(currentEditState);
    if (edit.getNextState() != null) {
      // The transient flag is kept from the current state, with two exceptions: a caption clears
      // it, and a changed session state without a caption sets it.
      boolean transientState = getCurrentState().isTransientState();
      if (edit.getActionDescription() != null) {
        transientState = false;
      } else if (!edit.getNextState().sessionState().equals(getCurrentState().sessionState())) {
        transientState = true;
      }
      EditState mergedEditState = edit.getNextState().toBuilder().setTransientState(transientState).build();
      setCurrentState(mergedEditState);
    }
    if (edit.getActionDescription() != null) {
      // A caption with no next state records the unchanged current session state as a step.
      EditState baseEditState = edit.getNextState() != null ? edit.getNextState()
          : currentEditState;
      SessionState sessionState = baseEditState.sessionState();
      notifySessionState(sessionState);
      runOnExecutor(() -> {
        pushState(sessionState, edit.getActionDescription());
      });
    }
  }

  public void redo() {
    redoSteps(/* redoAll= */ false);
  }

  public void redoSteps(boolean redoAll) {
    runOnExecutor(() -> {
      // For example, with current index 3 and last index 5, redo moves to 4 and redoAll moves
      // straight to 5. At the last index the next step is absent, so nothing happens.
      int stateIndex = redoAll ? currentRepository.getLastIndex()
          : currentRepository.getCurrentIndex() + 1;
      Optional<SessionStep> sessionStepOptional = currentRepository.getStep(stateIndex);
      sessionStepOptional.ifPresent((SessionStep sessionStep) -> {
        SessionState sessionState = sessionStep.getState();
        currentRepository.setCurrentIndex(stateIndex);
        // Keeps the current UI state, and mediate then revalidates its toolbar against the
        // restored session state.
        EditState editState = EditState
            .create(sessionState, getCurrentState().uiState(), false);
        setCurrentState(mediate(editState));
        String caption = redoAll ? redoAllLabel
            : String.format(redoLabel, sessionStep.getLabel());
        redoCaptions.onNext(caption);
        notifySessionState(editState.sessionState());
        canUndoSubject.onNext(true);
        canRedoSubject.onNext(stateIndex < currentRepository.getLastIndex());
      });
    });
  }

  public void redoAll() {
    redoSteps(/* redoAll= */ true);
  }

  public Observable<String> getRedoCaptions() {
    return redoCaptions;
  }

  /**
   * The {@link #editStates} subject is {@link BehaviorSubject}, so it will replay the last emitted
   * edit-state notification to new subscribers.
   */
  public Observable<EditState> getEditStates() {
    return editStates;
  }

  /**
   * Synchronized so that the field write and its emission act as one step relative to other
   * writers, keeping the emission order equal to the write order.
   */
  public final synchronized void setCurrentState(EditState currentState) {
    this.currentState = currentState;
    this.editStates.onNext(currentState);
  }

  public EditState mediate(EditState editState) {
    return mediator.mediate(editState);
  }

  public void undo() {
    undoSteps(/* undoAll= */ false);
  }

  public final void undoSteps(boolean undoAll) {
    runOnExecutor(() -> {
      // Undo from index 0 gives -1 and returns. undoAll always targets 0, even when the history is
      // already there.
      int indexToJumpTo = undoAll ? 0 : currentRepository.getCurrentIndex() - 1;
      int stateIndex = currentRepository.getCurrentIndex();
      if (indexToJumpTo < 0) {
        return;
      }

      // Acts only when both the target step and the step being left exist, and the caption uses
      // the label of the step being undone.
      currentRepository.getStep(indexToJumpTo).ifPresent((SessionStep sessionStep) ->
          currentRepository.getStep(stateIndex).ifPresent((SessionStep existingStep) -> {
            String caption = undoAll
                ? undoAllLabel
                : String.format(undoLabel, existingStep.getLabel());
            currentRepository.setCurrentIndex(indexToJumpTo);
            undoCaptions.onNext(caption);
            EditState editState = EditState
                .create(sessionStep.getState(), getCurrentState().uiState(), false);
            setCurrentState(mediate(editState));
            notifySessionState(editState.sessionState());
            // Undo stays available only while the new index is above 0, and redo is available
            // because the step just left is still stored.
            canUndoSubject.onNext(indexToJumpTo > 0);
            canRedoSubject.onNext(true);
          }));
    });
  }

  public void undoAll() {
    undoSteps(/* undoAll= */ true);
  }

  public Observable<String> getUndoCaptions() {
    return undoCaptions;
  }

  public final void notifySessionState(SessionState state) {
    // Feature-level steps do not reach these listeners directly, only through the commit in
    // switchToAppLevel.
    if (currentRepository == appLevelRepository) {
      sessionStateChanges.onNext(state);
    }
  }

  public final void updateButtonStates() {
    int index = currentRepository.getCurrentIndex();
    canUndoSubject.onNext(index > 0);
    canRedoSubject.onNext(index < currentRepository.getLastIndex());
  }

  /**
   * Switches to the {@link #appLevelRepository}.
   * <p>
   * If the {@link #currentRepository} is already the {@link #appLevelRepository},
   * this method does nothing.
   * <p>
   * Clears the {@link #featureLevelRepository}.
   *
   * @param stateChanged should we notify listeners and commit state?
   */
  public void switchToAppLevel(boolean stateChanged, @Nullable String label) {
    // A commit needs a caption, so stateChanged with a null label fails here before anything is
    // queued.
    Preconditions.checkState(!stateChanged || label != null);
    // Captured on the calling thread, so a commit records the state at call time, not the state
    // after the queued tasks have run.
    SessionState stateBeforeSwitch = getCurrentState().sessionState();
    runOnExecutor(() -> {
      if (currentRepository == appLevelRepository) {
        return;
      }
      currentRepository = appLevelRepository;
      // When committing and the state differs from the app-level current step, the state becomes a
      // new app-level step. Otherwise the edit state is reset to the app-level current step, which
      // drops any uncommitted feature edits.
      if (stateChanged && hasSessionStateChanged()) {
        notifySessionState(stateBeforeSwitch);
        pushState(stateBeforeSwitch, label);
      } else {
        SessionState currentSessionState = getCurrentAppStep().getState();
        setCurrentState(mediate(
            EditState.create(currentSessionState, getCurrentState().uiState(), false)
        ));
      }
      updateButtonStates();
      // With stateChanged true, the current feature step's image file is kept rather than deleted,
      // and step 0's file is kept in either case.
      featureLevelRepository.clearAll(stateChanged);
    });
  }

  public Observable<SessionState> getSessionStateChanges() {
    return sessionStateChanges;
  }

  public final void runOnExecutor(Runnable runnable) {
    if (executor.isShutdown()) {
      Timber.tag("EditStateManager").d(
          new IllegalStateException("execute is called after state manager was disposed"));
      return;
    }
    executor.execute(runnable);
  }

  public final SessionStep getCurrentAppStep() {
    int currentIndex = appLevelRepository.getCurrentIndex();
    Optional<SessionStep> stepOpt = appLevelRepository.getStep(currentIndex);
    if (!stepOpt.isPresent()) {
      throw new IllegalArgumentException(
          "The appLevelRepository must contain some value at the initial index supplied, "
              + currentIndex);
    }
    return stepOpt.get();
  }

  public synchronized EditState getCurrentState() {
    return currentState;
  }

  @Override
  public void dispose() {
    // The cleanup is queued before shutdown, and shutdown still runs tasks already queued, so the
    // feature-level files are cleared after pending work.
    runOnExecutor(() -> featureLevelRepository.clearAll(/* includingCurrent= */ false));
    executor.shutdown();
  }

  public final void initialize(UiState uiState) {
    try {
      executor.submit(() -> {
        updateButtonStates();
        SessionState currentSessionState = getCurrentAppStep().getState();
        setCurrentState(EditState.create(currentSessionState, uiState, false));
      }).get();
    } catch (InterruptedException | ExecutionException e) {
      // An IllegalArgumentException from getCurrentAppStep is unwrapped so callers see it
      // directly. Anything else, including interruption, is wrapped in RuntimeException.
      if (e.getCause() != null && e.getCause() instanceof IllegalArgumentException) {
        throw (IllegalArgumentException) e.getCause();
      } else {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Switches to the {@link #featureLevelRepository}.
   * <p>
   * If the {@link #currentRepository} is already the {@link #featureLevelRepository}, this method
   * does nothing.
   * <p>
   * Puts the current session state into the {@link #featureLevelRepository} at index 0 so it will be
   * used as the base session state.
   */
  public void switchToFeatureLevel() {
    EditState currentState = getCurrentState();
    if (currentState == null) {
      return;
    }
    runOnExecutor(() -> {
      if (currentRepository == featureLevelRepository) {
        return;
      }
      currentRepository = featureLevelRepository;
      // The state at call time becomes step 0 with an empty label, the base that undo within the
      // feature returns to.
      SessionStep currentStep = SessionStep.create(currentState.sessionState(), "");
      featureLevelRepository.putStep(0, currentStep);
      updateButtonStates();
    });
  }

  public final boolean isStateMissing() {
    return getCurrentState() == null;
  }

  public Observable<Boolean> getCanRedo() {
    return canRedoSubject;
  }

  public final boolean hasSessionStateChanged() {
    // Compares the current session state with the app-level current step, which must exist or
    // IllegalArgumentException is thrown.
    return !getCurrentState().sessionState().equals(getCurrentAppStep().getState());
  }

  public Observable<Boolean> getCanUndo() {
    return canUndoSubject;
  }
}
