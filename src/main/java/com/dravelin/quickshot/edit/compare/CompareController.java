/*
 * Publishes whether the edit view is being long-pressed, recomputed on each press event and each
 * UI model update. A long press sets the pressed flag and a show-press event clears it. The
 * published value is true only while pressed and while the UI model shows no loader, no brush
 * stroke in progress and no visible crop.
 */
package com.dravelin.quickshot.edit.compare;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.dravelin.quickshot.edit.gestures.EditGestureListener;
import com.dravelin.quickshot.edit.ui_model.EditUiModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Handles press gestures in order to be able to observe when the user is pressing the edit view.
 * <br>
 * A long press is translated to publishing {@code true}.
 */
public class CompareController implements EditGestureListener {
    public BehaviorSubject<Boolean> pressedSubject;
    public final Disposable disposable;
    @Nullable
    public EditUiModel uiModel;
    public boolean pressed;

    public CompareController(Observable<EditUiModel> uiModelObservable) {
        pressedSubject = BehaviorSubject.create();
        // Each new UI model re-evaluates the published value, so starting a stroke or showing crop
        // turns an active press off.
        disposable = uiModelObservable.subscribe(u -> {
            uiModel = u;
            publishPressed();
        });
    }

    @Override
    public void clear() {
        disposable.dispose();
    }

    @Override
    public boolean isEnabled() {
        return uiModel != null;
    }

    @Override
    public void onShowPress(PointF currentPoint) {
        pressed = false;
        publishPressed();
    }

    @Override
    public void onLongPress(PointF currentPoint) {
        pressed = true;
        publishPressed();
    }

    public Observable<Boolean> observePressed() {
        // Repeated equal values are not passed on.
        return pressedSubject.distinctUntilChanged();
    }

    public final void publishPressed() {
        boolean shouldPress = pressed && !uiModel.isDisplayLoader() &&
                !uiModel.getBrushUiModel().isStrokeInProgress() && !uiModel.getCropUiModel().isVisible();
        pressedSubject.onNext(shouldPress);
    }
}
