/*
 * Immutable value for the undo/redo controls, implementing the three abstract getters of
 * UndoRedoUiModel. The constructor is private, so instances come only from the nested Builder. The
 * Builder collects each flag as a boxed Boolean, and build() checks that all three were set before
 * constructing. equals compares through the getters of any UndoRedoUiModel, and hashCode mixes the
 * three flags in a fixed order.
 */
package com.dravelin.quickshot.edit.ui_model;

public final class AutoValue_UndoRedoUiModel extends UndoRedoUiModel {
    public final boolean visible;
    public final boolean undoEnabled;
    public final boolean redoEnabled;

    private AutoValue_UndoRedoUiModel(final boolean visible,
                                      final boolean undoEnabled,
                                      final boolean redoEnabled) {
        this.visible = visible;
        this.undoEnabled = undoEnabled;
        this.redoEnabled = redoEnabled;
    }


    @Override
    public boolean getVisible() {
        return visible;
    }


    @Override
    public boolean getUndoEnabled() {
        return undoEnabled;
    }

    @Override
    public boolean getRedoEnabled() {
        return redoEnabled;
    }

    @Override
    public String toString() {
        return "UndoRedoUiModel{"
                + "visible=" + visible
                + ", undoEnabled=" + undoEnabled
                + ", redoEnabled=" + redoEnabled
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any UndoRedoUiModel, not only this class, and reads the other side through its
        // getters, so equality holds across implementations with the same three flag values.
        if (o instanceof UndoRedoUiModel) {
            UndoRedoUiModel that = (UndoRedoUiModel) o;
            return this.visible == that.getVisible()
                    && this.undoEnabled == that.getUndoEnabled()
                    && this.redoEnabled == that.getRedoEnabled();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each flag in turn, multiplies by 1000003 and then XORs 1231 for
        // true or 1237 for false. Because the order is fixed, undo=true/redo=false and
        // undo=false/redo=true give different hashes.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= visible ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= undoEnabled ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= redoEnabled ? 1231 : 1237;
        return h$;
    }

    public static final class Builder extends UndoRedoUiModel.Builder {
        /**
         * Boxed so that null means the setter was never called, which build() turns into an error
         * instead of silently defaulting to false.
         */
        public Boolean visible;
        public Boolean undoEnabled;
        public Boolean redoEnabled;
        public Builder() {
        }
        @Override
        public UndoRedoUiModel.Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }
        @Override
        public UndoRedoUiModel.Builder setUndoEnabled(boolean undoEnabled) {
            this.undoEnabled = undoEnabled;
            return this;
        }
        @Override
        public UndoRedoUiModel.Builder setRedoEnabled(boolean redoEnabled) {
            this.redoEnabled = redoEnabled;
            return this;
        }
        @Override
        public UndoRedoUiModel build() {
            // Collects the name of each unset property. For example, calling only setVisible gives
            // "Missing required properties: undoEnabled redoEnabled". UndoRedoUiModel.builder()
            // presets all three, so builders obtained there never throw.
            String missing = "";
            if (this.visible == null) {
                missing += " visible";
            }
            if (this.undoEnabled == null) {
                missing += " undoEnabled";
            }
            if (this.redoEnabled == null) {
                missing += " redoEnabled";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_UndoRedoUiModel(
                    this.visible,
                    this.undoEnabled,
                    this.redoEnabled);
        }
    }

}
