/*
 * Aggregates the editing UI's state into one value. It holds the toolbar, a one-shot event for the
 * magic-fix animation, export and loader flags, the loading state, and the nested slider, crop,
 * render, undo/redo, brush, element-widget, overlay-widget and heal models. All thirteen members
 * are required and non-null, which is enforced twice: each object setter throws
 * NullPointerException on null, and build() lists every member never set. equals and hashCode
 * delegate to the nested models, so two snapshots match only when each nested model's own equals
 * agrees. toBuilder seeds a builder with all thirteen values so a caller can replace only some of
 * them.
 */
package com.dravelin.quickshot.edit.ui_model;

import com.dravelin.common.utils.android.lifecycle.SelfDisposableEvent;
import com.dravelin.quickshot.edit.editor.EditorUiModel;
import com.dravelin.quickshot.edit.element.ElementWidgetUIModel;
import com.dravelin.quickshot.edit.overlay.OverlayWidgetUIModel;
import com.dravelin.quickshot.toolbar.ToolbarModel;

public final class AutoValue_EditUiModel extends EditUiModel {

  public final ToolbarModel toolbarModel;

  /**
   * Compared in equals through SelfDisposableEvent.equals, so whether two snapshots holding
   * different event objects match depends on that class.
   */
  public final SelfDisposableEvent<Boolean> playMagicFixAnimation;

  public final boolean enableExport;

  public final SliderUiModel sliderUiModel;

  public final CropUiModel cropUiModel;

  public final RenderUiModel renderUiModel;

  public final UndoRedoUiModel undoRedoUiModel;

  public final BrushUiModel brushUiModel;

  public final ElementWidgetUIModel elementWidgetUiModel;

  public final OverlayWidgetUIModel overlayWidgetUiModel;

  public final EditorUiModel.LoadingState loadingState;

  public final boolean displayLoader;

  public final HealUIModel healUiModel;

  /**
   * No null checks here; the builder's setters and build() are what ensure every reference field
   * is set.
   */
  private AutoValue_EditUiModel(
      ToolbarModel toolbarModel,
      SelfDisposableEvent<Boolean> playMagicFixAnimation,
      boolean enableExport,
      SliderUiModel sliderUiModel,
      CropUiModel cropUiModel,
      RenderUiModel renderUiModel,
      UndoRedoUiModel undoRedoUiModel,
      BrushUiModel brushUiModel,
      ElementWidgetUIModel elementWidgetUiModel,
      OverlayWidgetUIModel overlayWidgetUiModel,
      EditorUiModel.LoadingState loadingState,
      boolean displayLoader,
      HealUIModel healUiModel) {
    this.toolbarModel = toolbarModel;
    this.playMagicFixAnimation = playMagicFixAnimation;
    this.enableExport = enableExport;
    this.sliderUiModel = sliderUiModel;
    this.cropUiModel = cropUiModel;
    this.renderUiModel = renderUiModel;
    this.undoRedoUiModel = undoRedoUiModel;
    this.brushUiModel = brushUiModel;
    this.elementWidgetUiModel = elementWidgetUiModel;
    this.overlayWidgetUiModel = overlayWidgetUiModel;
    this.loadingState = loadingState;
    this.displayLoader = displayLoader;
    this.healUiModel = healUiModel;
  }

  @Override
  public ToolbarModel getToolbarModel() {
    return toolbarModel;
  }

  @Override
  public SelfDisposableEvent<Boolean> getPlayMagicFixAnimation() {
    return playMagicFixAnimation;
  }

  @Override
  public boolean isEnableExport() {
    return enableExport;
  }

  @Override
  public SliderUiModel getSliderUiModel() {
    return sliderUiModel;
  }

  @Override
  public CropUiModel getCropUiModel() {
    return cropUiModel;
  }

  @Override
  public RenderUiModel getRenderUiModel() {
    return renderUiModel;
  }

  @Override
  public UndoRedoUiModel getUndoRedoUiModel() {
    return undoRedoUiModel;
  }

  @Override
  public BrushUiModel getBrushUiModel() {
    return brushUiModel;
  }

  @Override
  public ElementWidgetUIModel getElementWidgetUiModel() {
    return elementWidgetUiModel;
  }

  @Override
  public OverlayWidgetUIModel getOverlayWidgetUiModel() {
    return overlayWidgetUiModel;
  }

  @Override
  public EditorUiModel.LoadingState getLoadingState() {
    return loadingState;
  }

  @Override
  public boolean isDisplayLoader() {
    return displayLoader;
  }

  @Override
  public HealUIModel getHealUiModel() {
    return healUiModel;
  }

  @Override
  public String toString() {
    // The labels for elementWidgetUiModel, overlayWidgetUiModel and healUiModel use the UIModel
    // spelling, so searches in logged output must use those labels rather than the field names.
    return "EditUiModel{"
        + "toolbarModel=" + toolbarModel + ", "
        + "playMagicFixAnimation=" + playMagicFixAnimation + ", "
        + "enableExport=" + enableExport + ", "
        + "sliderUiModel=" + sliderUiModel + ", "
        + "cropUiModel=" + cropUiModel + ", "
        + "renderUiModel=" + renderUiModel + ", "
        + "undoRedoUiModel=" + undoRedoUiModel + ", "
        + "brushUiModel=" + brushUiModel + ", "
        + "elementWidgetUIModel=" + elementWidgetUiModel + ", "
        + "overlayWidgetUIModel=" + overlayWidgetUiModel + ", "
        + "loadingState=" + loadingState + ", "
        + "displayLoader=" + displayLoader + ", "
        + "healUIModel=" + healUiModel
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EditUiModel) {
      EditUiModel that = (EditUiModel) o;
      // The && chain follows field order and stops at the first mismatch; each nested model
      // decides its own equality, so the comparison is only as deep as those equals methods make
      // it.
      return this.toolbarModel.equals(that.getToolbarModel())
          && this.playMagicFixAnimation.equals(that.getPlayMagicFixAnimation())
          && this.enableExport == that.isEnableExport()
          && this.sliderUiModel.equals(that.getSliderUiModel())
          && this.cropUiModel.equals(that.getCropUiModel())
          && this.renderUiModel.equals(that.getRenderUiModel())
          && this.undoRedoUiModel.equals(that.getUndoRedoUiModel())
          && this.brushUiModel.equals(that.getBrushUiModel())
          && this.elementWidgetUiModel.equals(that.getElementWidgetUiModel())
          && this.overlayWidgetUiModel.equals(that.getOverlayWidgetUiModel())
          && this.loadingState.equals(that.getLoadingState())
          && this.displayLoader == that.isDisplayLoader()
          && this.healUiModel.equals(that.getHealUiModel());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same mixing as the nested models: multiply by 1000003, then XOR in each field's hash in
    // declaration order. This stays consistent with equals only as long as every nested class
    // keeps its own equals and hashCode in step.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= toolbarModel.hashCode();
    h$ *= 1000003;
    h$ ^= playMagicFixAnimation.hashCode();
    h$ *= 1000003;
    h$ ^= enableExport ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= sliderUiModel.hashCode();
    h$ *= 1000003;
    h$ ^= cropUiModel.hashCode();
    h$ *= 1000003;
    h$ ^= renderUiModel.hashCode();
    h$ *= 1000003;
    h$ ^= undoRedoUiModel.hashCode();
    h$ *= 1000003;
    h$ ^= brushUiModel.hashCode();
    h$ *= 1000003;
    h$ ^= elementWidgetUiModel.hashCode();
    h$ *= 1000003;
    h$ ^= overlayWidgetUiModel.hashCode();
    h$ *= 1000003;
    h$ ^= loadingState.hashCode();
    h$ *= 1000003;
    h$ ^= displayLoader ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= healUiModel.hashCode();
    return h$;
  }

  @Override
  public EditUiModel.Builder toBuilder() {
    return new Builder(this);
  }

  public static final class Builder extends EditUiModel.Builder {
    /**
     * Fields are public and boxed, and null marks a member never set; assigning them directly
     * skips the setters' null checks but not build()'s.
     */
    public ToolbarModel toolbarModel;
    public SelfDisposableEvent<Boolean> playMagicFixAnimation;
    public Boolean enableExport;
    public SliderUiModel sliderUiModel;
    public CropUiModel cropUiModel;
    public RenderUiModel renderUiModel;
    public UndoRedoUiModel undoRedoUiModel;
    public BrushUiModel brushUiModel;
    public ElementWidgetUIModel elementWidgetUiModel;
    public OverlayWidgetUIModel overlayWidgetUiModel;
    public EditorUiModel.LoadingState loadingState;
    public Boolean displayLoader;
    public HealUIModel healUiModel;
    public Builder() {
    }
    /**
     * Copies the thirteen references from source through its getters; nothing nested is
     * duplicated, so the new snapshot shares those objects with the old one.
     */
    private Builder(EditUiModel source) {
      this.toolbarModel = source.getToolbarModel();
      this.playMagicFixAnimation = source.getPlayMagicFixAnimation();
      this.enableExport = source.isEnableExport();
      this.sliderUiModel = source.getSliderUiModel();
      this.cropUiModel = source.getCropUiModel();
      this.renderUiModel = source.getRenderUiModel();
      this.undoRedoUiModel = source.getUndoRedoUiModel();
      this.brushUiModel = source.getBrushUiModel();
      this.elementWidgetUiModel = source.getElementWidgetUiModel();
      this.overlayWidgetUiModel = source.getOverlayWidgetUiModel();
      this.loadingState = source.getLoadingState();
      this.displayLoader = source.isDisplayLoader();
      this.healUiModel = source.getHealUiModel();
    }
    @Override
    public EditUiModel.Builder setToolbarModel(ToolbarModel toolbarModel) {
      // Every object-typed setter rejects null at the call. As a result, build() can report only
      // members that were never set, or public fields that were assigned null directly.
      if (toolbarModel == null) {
        throw new NullPointerException("Null toolbarModel");
      }
      this.toolbarModel = toolbarModel;
      return this;
    }
    @Override
    public EditUiModel.Builder setPlayMagicFixAnimation(SelfDisposableEvent<Boolean> playMagicFixAnimation) {
      if (playMagicFixAnimation == null) {
        throw new NullPointerException("Null playMagicFixAnimation");
      }
      this.playMagicFixAnimation = playMagicFixAnimation;
      return this;
    }
    @Override
    public EditUiModel.Builder setEnableExport(boolean enableExport) {
      this.enableExport = enableExport;
      return this;
    }
    @Override
    public EditUiModel.Builder setSliderUiModel(SliderUiModel sliderUiModel) {
      if (sliderUiModel == null) {
        throw new NullPointerException("Null sliderUiModel");
      }
      this.sliderUiModel = sliderUiModel;
      return this;
    }
    @Override
    public EditUiModel.Builder setCropUiModel(CropUiModel cropUiModel) {
      if (cropUiModel == null) {
        throw new NullPointerException("Null cropUiModel");
      }
      this.cropUiModel = cropUiModel;
      return this;
    }
    @Override
    public EditUiModel.Builder setRenderUiModel(RenderUiModel renderUiModel) {
      if (renderUiModel == null) {
        throw new NullPointerException("Null renderUiModel");
      }
      this.renderUiModel = renderUiModel;
      return this;
    }
    @Override
    public EditUiModel.Builder setUndoRedoUiModel(UndoRedoUiModel undoRedoUiModel) {
      if (undoRedoUiModel == null) {
        throw new NullPointerException("Null undoRedoUiModel");
      }
      this.undoRedoUiModel = undoRedoUiModel;
      return this;
    }
    @Override
    public EditUiModel.Builder setBrushUiModel(BrushUiModel brushUiModel) {
      if (brushUiModel == null) {
        throw new NullPointerException("Null brushUiModel");
      }
      this.brushUiModel = brushUiModel;
      return this;
    }
    @Override
    public EditUiModel.Builder setElementWidgetUiModel(ElementWidgetUIModel elementWidgetUiModel) {
      if (elementWidgetUiModel == null) {
        // The message says elementWidgetUIModel, the same spelling that build() and toString use.
        throw new NullPointerException("Null elementWidgetUIModel");
      }
      this.elementWidgetUiModel = elementWidgetUiModel;
      return this;
    }
    @Override
    public EditUiModel.Builder setOverlayWidgetUiModel(OverlayWidgetUIModel overlayWidgetUiModel) {
      if (overlayWidgetUiModel == null) {
        throw new NullPointerException("Null overlayWidgetUIModel");
      }
      this.overlayWidgetUiModel = overlayWidgetUiModel;
      return this;
    }
    @Override
    public EditUiModel.Builder setLoadingState(EditorUiModel.LoadingState loadingState) {
      if (loadingState == null) {
        throw new NullPointerException("Null loadingState");
      }
      this.loadingState = loadingState;
      return this;
    }
    @Override
    public EditUiModel.Builder setDisplayLoader(boolean displayLoader) {
      this.displayLoader = displayLoader;
      return this;
    }
    @Override
    public EditUiModel.Builder setHealUiModel(HealUIModel healUiModel) {
      if (healUiModel == null) {
        throw new NullPointerException("Null healUIModel");
      }
      this.healUiModel = healUiModel;
      return this;
    }
    @Override
    public EditUiModel build() {
      // Checks all thirteen members, appending each missing name, then throws once. For example, a
      // builder with only toolbarModel and enableExport set reports the other eleven names in
      // field order.
      String missing = "";
      if (this.toolbarModel == null) {
        missing += " toolbarModel";
      }
      if (this.playMagicFixAnimation == null) {
        missing += " playMagicFixAnimation";
      }
      if (this.enableExport == null) {
        missing += " enableExport";
      }
      if (this.sliderUiModel == null) {
        missing += " sliderUiModel";
      }
      if (this.cropUiModel == null) {
        missing += " cropUiModel";
      }
      if (this.renderUiModel == null) {
        missing += " renderUiModel";
      }
      if (this.undoRedoUiModel == null) {
        missing += " undoRedoUiModel";
      }
      if (this.brushUiModel == null) {
        missing += " brushUiModel";
      }
      if (this.elementWidgetUiModel == null) {
        missing += " elementWidgetUIModel";
      }
      if (this.overlayWidgetUiModel == null) {
        missing += " overlayWidgetUIModel";
      }
      if (this.loadingState == null) {
        missing += " loadingState";
      }
      if (this.displayLoader == null) {
        missing += " displayLoader";
      }
      if (this.healUiModel == null) {
        missing += " healUIModel";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // enableExport and displayLoader are unboxed here; the checks above ensure neither is null,
      // so unboxing raises no NullPointerException.
      return new AutoValue_EditUiModel(
          this.toolbarModel,
          this.playMagicFixAnimation,
          this.enableExport,
          this.sliderUiModel,
          this.cropUiModel,
          this.renderUiModel,
          this.undoRedoUiModel,
          this.brushUiModel,
          this.elementWidgetUiModel,
          this.overlayWidgetUiModel,
          this.loadingState,
          this.displayLoader,
          this.healUiModel);
    }
  }

}
