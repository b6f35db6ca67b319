/*
 * Maps the two Gson-serialized painter modes, PAINT and ERASE, one to one onto their Painter.Mode
 * values, which getMode returns.
 */
package com.dravelin.quickshot.features;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dravelin.common.render.painter.Painter;

public enum PainterMode {
    @SerializedName("PAINT")
    PAINT(Painter.Mode.PAINT),
    @SerializedName("ERASE")
    ERASE(Painter.Mode.ERASE);

    @NonNull
    public Painter.Mode mode;

    PainterMode(@NonNull Painter.Mode mode) {
        this.mode = mode;
    }

    @NonNull
    public Painter.Mode getMode() {
        return mode;
    }
}
