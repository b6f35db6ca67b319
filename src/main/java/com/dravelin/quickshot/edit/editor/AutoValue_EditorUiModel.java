/*
 * Immutable value holding the editor's optional content size, loading state and long-task flag,
 * with a mutable Builder that fills it. A model is made by setting fields on a Builder and calling
 * build, which checks that the required fields were set. toBuilder copies an existing model back
 * into a Builder, so one field can change while the others carry over. Equality and hashing cover
 * all three fields.
 */
package com.dravelin.quickshot.edit.editor;

import androidx.annotation.Nullable;

import com.dravelin.common.render.types.Size;

import java.util.Optional;

public final class AutoValue_EditorUiModel extends EditorUiModel {

  public final Optional<Size> contentSize;

  public final LoadingState loadingState;

  public final boolean runningLongTask;

  private AutoValue_EditorUiModel(
      Optional<Size> contentSize,
      LoadingState loadingState,
      boolean runningLongTask) {
    this.contentSize = contentSize;
    this.loadingState = loadingState;
    this.runningLongTask = runningLongTask;
  }

  @Override
  public Optional<Size> contentSize() {
    return contentSize;
  }

  @Override
  public LoadingState loadingState() {
    return loadingState;
  }

  @Override
  public boolean runningLongTask() {
    return runningLongTask;
  }

  @Override
  public EditorUiModel.Builder toBuilder() {
    return new AutoValue_EditorUiModel.Builder(this);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the accessors, so it matches any EditorUiModel implementation, not only
    // this class.
    if (o instanceof EditorUiModel) {
      EditorUiModel that = (EditorUiModel) o;
      return (this.contentSize.equals(that.contentSize()))
           && (this.loadingState.equals(that.loadingState()))
           && (this.runningLongTask == that.runningLongTask());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= contentSize.hashCode();
    h$ *= 1000003;
    h$ ^= loadingState.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    h$ ^= runningLongTask ? 1231 : 1237;
    return h$;
  }

  @Override
  public String toString() {
    return "EditorUiModel{"
        + "contentSize=" + contentSize + ", "
        + "loadingState=" + loadingState + ", "
        + "runningLongTask=" + runningLongTask
        + "}";
  }

  public static final class Builder extends EditorUiModel.Builder {
    /**
     * Defaults to empty, so a model built without setContentSize still holds a non-null Optional.
     */
    public Optional<Size> contentSize = Optional.empty();
    public LoadingState loadingState;
    /**
     * Boxed so that null can mark the flag as never set, which build then reports as missing.
     */
    public Boolean runningLongTask;
    public Builder() {
    }
    private Builder(EditorUiModel source) {
      this.contentSize = source.contentSize();
      this.loadingState = source.loadingState();
      this.runningLongTask = source.runningLongTask();
    }
    @Override
    public EditorUiModel.Builder setContentSize(@Nullable Size contentSize) {
      // A null size is stored as Optional.empty rather than as null.
      this.contentSize = Optional.ofNullable(contentSize);
      return this;
    }
    @Override
    public EditorUiModel.Builder setLoadingState(LoadingState loadingState) {
      if (loadingState == null) {
        throw new NullPointerException("Null loadingState");
      }
      this.loadingState = loadingState;
      return this;
    }
    @Override
    public EditorUiModel.Builder setRunningLongTask(boolean runningLongTask) {
      this.runningLongTask = runningLongTask;
      return this;
    }
    @Override
    public EditorUiModel build() {
      // Names of unset required properties are collected so one exception lists them all; with
      // both unset the message reads "Missing required properties: loadingState runningLongTask".
      String missing = "";
      if (loadingState == null) {
        missing += " loadingState";
      }
      if (runningLongTask == null) {
        missing += " runningLongTask";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EditorUiModel(
          this.contentSize,
          this.loadingState,
          this.runningLongTask);
    }
  }

}
