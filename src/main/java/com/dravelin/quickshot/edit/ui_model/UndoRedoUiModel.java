/*
 * Abstract value for the undo/redo controls: visibility and whether each action is enabled.
 * builder() presets all three to false, so build() on a fresh builder never fails.
 * AutoValue_UndoRedoUiModel supplies the concrete class.
 */
package com.dravelin.quickshot.edit.ui_model;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class UndoRedoUiModel {

    public abstract boolean getVisible();

    public abstract boolean getUndoEnabled();

    public abstract boolean getRedoEnabled();

    public static Builder builder() {
        return new AutoValue_UndoRedoUiModel.Builder()
                .setVisible(false)
                .setRedoEnabled(false)
                .setUndoEnabled(false);
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setVisible(boolean visible);

        public abstract Builder setUndoEnabled(boolean undoEnabled);

        public abstract Builder setRedoEnabled(boolean redoEnabled);

        public abstract UndoRedoUiModel build();
    }
}
