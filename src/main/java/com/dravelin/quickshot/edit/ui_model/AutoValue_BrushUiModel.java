/*
 * Holds one snapshot of brush-panel state as five final fields: visibility, expansion, an optional
 * painter mode, the active mask, and whether a stroke is under way. Instances come only from the
 * nested Builder, which starts either empty or seeded from an existing model by toBuilder. Its
 * build() checks that every required value was set before it calls the private constructor. equals
 * and hashCode work field by field against any BrushUiModel through its getters, and painterMode
 * is the only member allowed to be null.
 */
package com.dravelin.quickshot.edit.ui_model;

import androidx.annotation.Nullable;

import com.dravelin.quickshot.edit.brush.ActiveMask;
import com.dravelin.quickshot.features.PainterMode;

public final class AutoValue_BrushUiModel extends BrushUiModel {

  public final boolean visible;

  public final boolean expanded;

  public final PainterMode painterMode;

  public final ActiveMask activeMask;

  public final boolean strokeInProgress;

  /**
   * Private, so build() is the only way in; it does no checks of its own and relies on the builder
   * having rejected a null activeMask.
   */
  private AutoValue_BrushUiModel(
      boolean visible,
      boolean expanded,
      @Nullable PainterMode painterMode,
      ActiveMask activeMask,
      boolean strokeInProgress) {
    this.visible = visible;
    this.expanded = expanded;
    this.painterMode = painterMode;
    this.activeMask = activeMask;
    this.strokeInProgress = strokeInProgress;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  @Override
  public boolean isExpanded() {
    return expanded;
  }

  @Nullable
  @Override
  public PainterMode getPainterMode() {
    return painterMode;
  }

  @Override
  public ActiveMask getActiveMask() {
    return activeMask;
  }

  @Override
  public boolean isStrokeInProgress() {
    return strokeInProgress;
  }

  @Override
  public String toString() {
    return "BrushUiModel{"
        + "visible=" + visible + ", "
        + "expanded=" + expanded + ", "
        + "painterMode=" + painterMode + ", "
        + "activeMask=" + activeMask + ", "
        + "strokeInProgress=" + strokeInProgress
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any BrushUiModel, not just this class, and reads the other side through its getters;
    // painterMode is compared null-safely, while activeMask is assumed non-null.
    if (o instanceof BrushUiModel) {
      BrushUiModel that = (BrushUiModel) o;
      return (this.visible == that.isVisible())
          && (this.expanded == that.isExpanded())
          && ((this.painterMode == null) ? (that.getPainterMode() == null) : this.painterMode.equals(that.getPainterMode()))
          && this.activeMask.equals(that.getActiveMask())
          && (this.strokeInProgress == that.isStrokeInProgress());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in that
    // field's hash. A boolean gives 1231 or 1237, the same values Boolean.hashCode uses, and a
    // null painterMode gives 0; int overflow simply wraps.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= visible ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= expanded ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (painterMode == null) ? 0 : painterMode.hashCode();
    h$ *= 1000003;
    h$ ^= activeMask.hashCode();
    h$ *= 1000003;
    h$ ^= strokeInProgress ? 1231 : 1237;
    return h$;
  }

  @Override
  public BrushUiModel.Builder toBuilder() {
    return new Builder(this);
  }

  public static final class Builder extends BrushUiModel.Builder {
    /**
     * Boxed types let build() tell an unset flag (null) from false.
     */
    public Boolean visible;
    public Boolean expanded;
    public PainterMode painterMode;
    public ActiveMask activeMask;
    public Boolean strokeInProgress;
    public Builder() {
    }
    /**
     * Seeds from an existing model so a toBuilder caller changes only the fields it sets; the
     * PainterMode and ActiveMask objects are shared by reference.
     */
    private Builder(BrushUiModel source) {
      this.visible = source.isVisible();
      this.expanded = source.isExpanded();
      this.painterMode = source.getPainterMode();
      this.activeMask = source.getActiveMask();
      this.strokeInProgress = source.isStrokeInProgress();
    }
    @Override
    public BrushUiModel.Builder setVisible(boolean visible) {
      this.visible = visible;
      return this;
    }
    @Override
    public BrushUiModel.Builder setExpanded(boolean expanded) {
      this.expanded = expanded;
      return this;
    }
    @Override
    public BrushUiModel.Builder setPainterMode(@Nullable PainterMode painterMode) {
      this.painterMode = painterMode;
      return this;
    }
    @Override
    public BrushUiModel.Builder setActiveMask(ActiveMask activeMask) {
      // Fails at once on null rather than later in build(), so the exception is raised in the
      // caller's setter call.
      if (activeMask == null) {
        throw new NullPointerException("Null activeMask");
      }
      this.activeMask = activeMask;
      return this;
    }
    @Override
    public BrushUiModel.Builder setStrokeInProgress(boolean strokeInProgress) {
      this.strokeInProgress = strokeInProgress;
      return this;
    }
    @Override
    public BrushUiModel build() {
      // Collects every unset required name before throwing, so one call reports all gaps; for
      // example, new Builder().setVisible(true).build() fails with "Missing required properties:
      // expanded activeMask strokeInProgress". painterMode is not checked, because null is a valid
      // value for it.
      String missing = "";
      if (this.visible == null) {
        missing += " visible";
      }
      if (this.expanded == null) {
        missing += " expanded";
      }
      if (this.activeMask == null) {
        missing += " activeMask";
      }
      if (this.strokeInProgress == null) {
        missing += " strokeInProgress";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_BrushUiModel(
          this.visible,
          this.expanded,
          this.painterMode,
          this.activeMask,
          this.strokeInProgress);
    }
  }

}
