/*
 * Single mutable owner of the current EditUiModel, broadcasting each accepted snapshot both to an
 * Android LiveData and to an RxJava BehaviorSubject. Each setter copies currentModel, replaces one
 * part, and passes the result to postModel. postModel enforces the main thread, drops snapshots
 * equal to the current one, recomputes the render navigation mode from the panel states, then
 * stores and publishes the result. currentModel is read and replaced without locking, so all
 * updates depend on staying on the main thread. Derived streams expose the brush expanded flag and
 * the first known image bounds.
 */
package com.dravelin.quickshot.edit.ui_model;

import androidx.annotation.UiThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dravelin.common.debugMenu.DebugIdentifiersKt;
import com.dravelin.common.render.ltview.NavigationMode;
import com.dravelin.common.render.types.RectF;
import com.dravelin.common.utils.android.MainThreadUtils;
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEvent;
import com.dravelin.quickshot.edit.editor.EditorUiModel;
import com.dravelin.quickshot.edit.element.ElementWidgetUIModel;
import com.dravelin.quickshot.edit.overlay.OverlayWidgetUIModel;
import com.dravelin.quickshot.toolbar.ToolbarModel;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Optional;

import javax.inject.Inject;

import timber.log.Timber;

public class EditUiModelHolder {
    /**
     * Fed with postValue, so LiveData observers get the value later on the main thread and rapid
     * posts may collapse to the latest one. modelSubject emits synchronously and replays the
     * latest snapshot to new subscribers.
     */
    public final MutableLiveData<EditUiModel> liveData;
    public final BehaviorSubject<EditUiModel> modelSubject = BehaviorSubject.create();

    /**
     * Public and mutable, but writes should go through postModel so that both channels see them
     * and the navigation mode is applied.
     */
    public EditUiModel currentModel = EditUiModel.createDefault();

    @Inject
    public EditUiModelHolder() {

        liveData = new MutableLiveData<>();
        // Publishing here gives both channels the default snapshot before anyone subscribes, so a
        // late subscriber still receives a value at once.
        publish();
    }

    public EditUiModel getCurrentUiModel() {
        return currentModel;
    }

    public LiveData<EditUiModel> observeUiModel() {
        return liveData;
    }

    public Observable<EditUiModel> observeCompareInput() {
        return modelSubject;
    }

    /**
     * Emits only when the brush panel's expanded flag changes, and starts with the current value
     * because of the subject's replay.
     */
    public Observable<Boolean> observeViewSize() {
        return modelSubject.map(EditUiModel::getBrushUiModel)
                .map(BrushUiModel::isExpanded)
                .distinctUntilChanged();
    }

    /**
     * Built from the render model's original bounds, which stay empty until setEditorUiModel sees a
     * content size.
     */
    public Single<RectF> observeImageSize() {
        // Takes the first snapshot whose bounds are present, emits them and ends, so later size
        // changes do not reach subscribers. Nothing in this class completes modelSubject, so the
        // error path of firstOrError is not triggered from here.
        return modelSubject.map(EditUiModel::getRenderUiModel)
                .map(RenderUiModel::getOriginalRenderedImageBounds)
                .filter(Optional::isPresent)
                .distinctUntilChanged()
                .map(Optional::get)
                .firstOrError();
    }

    public final void postModel(EditUiModel newModel) {
        // Posting from a background thread terminates the process in these builds
        if (DebugIdentifiersKt.isDebugOrDebugMenu("release") &&
                !MainThreadUtils.isMainThread()) {
            Timber.tag("EditUiModelHolder").d(new IllegalStateException("Posting EditUiModel on non Main thread! Killing the Process."));
            System.exit(1);
        }

        // Runs in every build after the debug-only exit branch above.
        MainThreadUtils.assertMainThread();
        // Setters build newModel from currentModel, so an update that changes nothing compares
        // equal and returns here without re-publishing.
        if (currentModel.equals(newModel)) {
            return;
        }

        // The navigation mode is always recomputed here, so any mode a caller put into the render
        // model is overwritten.
        currentModel = withNavigationMode(newModel);
        publish();
    }

    public final void publish() {
        liveData.postValue(currentModel);
        modelSubject.onNext(currentModel);
    }

    /**
     * Precedence: NONE if crop, element or overlay is visible or heal blocks navigation; otherwise
     * TWO_FINGERS if the brush is expanded or heal is editing; otherwise FULL. Example: a visible
     * crop with an expanded brush gives NONE, because the first branch wins.
     */
    public final EditUiModel withNavigationMode(EditUiModel model) {
        final NavigationMode navigationMode;
        if (model.getCropUiModel().isVisible()
                || model.getElementWidgetUiModel().isVisible()
                || model.getOverlayWidgetUiModel().isVisible()
                || model.getHealUiModel().isShouldBlockNavigation()) {
            navigationMode = NavigationMode.NONE;
        } else if (model.getBrushUiModel().isExpanded() ||
                model.getHealUiModel().isInEditingMode()) {
            navigationMode = NavigationMode.TWO_FINGERS;
        } else {
            navigationMode = NavigationMode.FULL;
        }

        // Only the render model's navigation mode changes; every other property is copied
        // unchanged.
        EditUiModel.Builder builder = model.toBuilder();
        RenderUiModel.Builder renderBuilder = model.getRenderUiModel().toBuilder();
        renderBuilder.setNavigationMode(navigationMode);
        builder.setRenderUiModel(renderBuilder.build());
        return builder.build();
    }

    @UiThread
    public void setToolbarModel(ToolbarModel toolbarModel) {
        EditUiModel.Builder builder = currentModel.toBuilder();
        builder.setToolbarModel(toolbarModel);
        postModel(builder.build());
    }

    @UiThread
    public void setRenderRect(Optional<RectF> cropRect, int numRotations, RenderUiModel.RectInUse rectInUse) {
        EditUiModel.Builder builder = currentModel.toBuilder();
        RenderUiModel.Builder renderUiModelBuilder = currentModel.getRenderUiModel().toBuilder();
        renderUiModelBuilder.setNumRotations(numRotations);
        renderUiModelBuilder.setCropRect(cropRect);
        renderUiModelBuilder.setRectInUse(rectInUse);
        builder.setRenderUiModel(renderUiModelBuilder.build());
        postModel(builder.build());
    }

    @UiThread
    public void setCropUiModel(CropUiModel cropUiModel) {
        EditUiModel.Builder builder = currentModel.toBuilder();
        builder.setCropUiModel(cropUiModel);
        postModel(builder.build());
    }

    @UiThread
    public void setSliderUiModel(SliderUiModel sliderUiModel) {
        EditUiModel.Builder builder = currentModel.toBuilder();
        builder.setSliderUiModel(sliderUiModel);
        postModel(builder.build());
    }

    @UiThread
    public void setBrushUiModel(BrushUiModel brushUiModel) {
        EditUiModel.Builder builder = currentModel.toBuilder();
        builder.setBrushUiModel(brushUiModel);
        postModel(builder.build());
    }

    @UiThread
    public void setOverlayUiModel(OverlayWidgetUIModel overlayWidgetUIModel) {
        EditUiModel.Builder builder = currentModel.toBuilder();
        builder.setOverlayWidgetUiModel(overlayWidgetUIModel);
        postModel(builder.build());
    }

    @UiThread
    public void setEditorUiModel(EditorUiModel editorModel) {
        // Maps the content size to a rect at the origin. An empty content size gives empty bounds,
        // which clears any earlier bounds.
        Optional<RectF> originalRenderedBounds = editorModel.contentSize()
                .map(contentSize -> RectF.of(0, 0, contentSize.width(), contentSize.height()));

        EditUiModel.Builder builder = currentModel.toBuilder();
        builder.setLoadingState(editorModel.loadingState());
        // The loader shows while a long task runs or while loading is in progress.
        builder.setDisplayLoader(editorModel.runningLongTask() || editorModel.loadingState() == EditorUiModel.LoadingState.LOADING);

        RenderUiModel.Builder renderUiModelBuilder = currentModel.getRenderUiModel().toBuilder();
        renderUiModelBuilder.setOriginalRenderedImageBounds(originalRenderedBounds);

        builder.setRenderUiModel(renderUiModelBuilder.build());
        // Export is enabled only when the editor is READY. This overrides any earlier
        // setRenderEnabled value.
        builder.setEnableExport(editorModel.loadingState() == EditorUiModel.LoadingState.READY);
        postModel(builder.build());
    }

    @UiThread
    public void setMagicFixPending(boolean play) {
        EditUiModel.Builder builder = currentModel.toBuilder();
        // Wraps the flag in a new event object on every call, even when the value matches the
        // previous one.
        builder.setPlayMagicFixAnimation(new SelfDisposableEvent<>(play));
        postModel(builder.build());
    }

    @UiThread
    public void setUndoRedoModel(UndoRedoUiModel undoRedoUiModel) {
        EditUiModel.Builder builder = currentModel.toBuilder();
        builder.setUndoRedoUiModel(undoRedoUiModel);
        postModel(builder.build());
    }

    @UiThread
    public void setElementUiModel(ElementWidgetUIModel elementWidgetUIModel) {
        EditUiModel.Builder builder = currentModel.toBuilder();
        builder.setElementWidgetUiModel(elementWidgetUIModel);
        postModel(builder.build());
    }

    @UiThread
    public void setRenderEnabled(boolean enableExport) {
        EditUiModel.Builder builder = currentModel.toBuilder();
        builder.setEnableExport(enableExport);
        postModel(builder.build());
    }

    @UiThread
    public void setHealUiModel(HealUIModel healUIModel) {
        EditUiModel.Builder builder = currentModel.toBuilder();
        builder.setHealUiModel(healUIModel);
        postModel(builder.build());
    }
}
