/*
 * Describes the editor's UI-facing state: whether an image is loading, ready or failed, its size
 * once known, and whether a long task is running. defaultBuilder gives the starting values (NONE,
 * no task, no size), and every change is made with toBuilder, a setter and build.
 */
package com.dravelin.quickshot.edit.editor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dravelin.common.render.types.Size;

import java.util.Optional;

@AutoValue
public abstract class EditorUiModel {

  @NonNull
  public static EditorUiModel.Builder defaultBuilder() {
    return new AutoValue_EditorUiModel.Builder()
        .setLoadingState(LoadingState.NONE)
        .setRunningLongTask(false)
        .setContentSize(null);
  }

  /**
   * The editor moves NONE to LOADING when an image load starts, then to READY after the first
   * render or to ERROR on an image failure.
   */
  public enum LoadingState {
    NONE,
    LOADING,
    READY,
    ERROR
  }

  @NonNull
  public abstract Optional<Size> contentSize();

  public abstract LoadingState loadingState();

  public abstract boolean runningLongTask();

  public abstract Builder toBuilder();

  @AutoValue.Builder
  public abstract static class Builder {
    /** May be absent if image was not loaded yet. */
    @NonNull
    public abstract EditorUiModel.Builder setContentSize(@Nullable Size contentSize);

    public abstract EditorUiModel.Builder setLoadingState(LoadingState loadingState);

    public abstract EditorUiModel.Builder setRunningLongTask(boolean runningLongTask);

    public abstract EditorUiModel build();
  }
}
