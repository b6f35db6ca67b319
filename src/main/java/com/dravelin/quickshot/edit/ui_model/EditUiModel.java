/*
 * Immutable snapshot of the whole edit screen, combining the toolbar, render, crop, slider, brush,
 * overlay, element, heal and undo/redo sub-models with the loading and export flags. Outside code
 * starts from createDefault(), because builder() is private, and then derives each later snapshot
 * through toBuilder(). The derived is*Active checks combine a panel's visibility with the brush
 * and heal stroke state, so that panel reports inactive while the user is drawing.
 */
package com.dravelin.quickshot.edit.ui_model;

import com.google.auto.value.AutoValue;
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEvent;
import com.dravelin.quickshot.edit.editor.EditorUiModel;
import com.dravelin.quickshot.edit.element.ElementWidgetUIModel;
import com.dravelin.quickshot.edit.overlay.OverlayWidgetUIModel;
import com.dravelin.quickshot.toolbar.ToolbarModel;

@AutoValue
public abstract class EditUiModel {

    public abstract ToolbarModel getToolbarModel();

    public abstract boolean isEnableExport();

    public abstract RenderUiModel getRenderUiModel();

    public abstract CropUiModel getCropUiModel();

    public abstract SliderUiModel getSliderUiModel();

    public abstract BrushUiModel getBrushUiModel();

    public abstract OverlayWidgetUIModel getOverlayWidgetUiModel();

    public abstract EditorUiModel.LoadingState getLoadingState();

    public abstract boolean isDisplayLoader();

    public abstract SelfDisposableEvent<Boolean> getPlayMagicFixAnimation();

    public abstract UndoRedoUiModel getUndoRedoUiModel();

    public abstract ElementWidgetUIModel getElementWidgetUiModel();

    public abstract HealUIModel getHealUiModel();

    /**
     * Sets every property, because the builder rejects any required one left unset. The brush and
     * heal defaults go through buildChecked, so their invariants are verified when the starting
     * snapshot is built.
     */
    public static EditUiModel createDefault() {

        return EditUiModel.builder()
                .setEnableExport(true)
                .setSliderUiModel(SliderUiModel.builder().build())
                .setToolbarModel(ToolbarModel.newBuilder().build())
                .setUndoRedoUiModel(UndoRedoUiModel.builder().build())
                .setRenderUiModel(RenderUiModel.builder().build())
                .setCropUiModel(CropUiModel.builder().build())
                .setBrushUiModel(BrushUiModel.builder().buildChecked())
                .setElementWidgetUiModel(ElementWidgetUIModel.createDefault())
                .setOverlayWidgetUiModel(OverlayWidgetUIModel.empty())
                .setLoadingState(EditorUiModel.LoadingState.NONE)
                .setDisplayLoader(false)
                .setPlayMagicFixAnimation(new SelfDisposableEvent<>(false))
                .setHealUiModel(HealUIModel.builder().buildChecked())
                .build();
    }

    /**
     * Private, so new snapshots can only start from createDefault or from toBuilder() of an
     * existing snapshot.
     */
    private static Builder builder() {
        return new AutoValue_EditUiModel.Builder();
    }

    /**
     * True if either tool has a stroke running. For example, heal stroke true and brush stroke
     * false gives true, which makes the slider and undo/redo report inactive even when visible.
     */
    public final boolean isInteracting() {
        return getBrushUiModel().isStrokeInProgress() || getHealUiModel().isStrokeInProgress();
    }

    public boolean isSliderActive() {
        return getSliderUiModel().isVisible() && !isInteracting();
    }

    public boolean isUndoRedoActive() {
        return getUndoRedoUiModel().getVisible() && !isInteracting();
    }

    /**
     * Unlike the two checks above, this one looks only at the brush's own stroke. A visible, idle
     * brush therefore reports active even while a heal stroke runs.
     */
    public boolean isBrushActive() {
        return getBrushUiModel().isVisible() && !getBrushUiModel().isStrokeInProgress();
    }

    /**
     * Copies every current property, so a caller can replace one part and build a new snapshot.
     * EditUiModelHolder relies on this for each update.
     */
    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setEnableExport(boolean value);

        public abstract Builder setToolbarModel(ToolbarModel value);

        public abstract Builder setRenderUiModel(RenderUiModel value);

        public abstract Builder setSliderUiModel(SliderUiModel value);

        public abstract Builder setCropUiModel(CropUiModel value);

        public abstract Builder setBrushUiModel(BrushUiModel value);

        public abstract Builder setOverlayWidgetUiModel(OverlayWidgetUIModel value);

        public abstract Builder setLoadingState(EditorUiModel.LoadingState value);

        public abstract Builder setDisplayLoader(boolean value);

        public abstract Builder setPlayMagicFixAnimation(SelfDisposableEvent<Boolean> value);

        public abstract Builder setUndoRedoUiModel(UndoRedoUiModel value);

        public abstract Builder setElementWidgetUiModel(ElementWidgetUIModel value);

        public abstract Builder setHealUiModel(HealUIModel healUIModel);

        public abstract EditUiModel build();


    }


}
