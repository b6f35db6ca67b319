/*
 * Groups an overlay scene into two immutable lists: the placed overlay items and the brush
 * strokes. The class gives them value equality, hashing and a text form. The builder needs both
 * lists before build will create an AutoValue_OverlayModel. toBuilder starts it from an existing
 * model so one list can be swapped while the other is kept.
 */
package com.dravelin.quickshot.features;

import com.google.common.collect.ImmutableList;

public abstract class $AutoValue_OverlayModel extends OverlayModel {

  /**
   * Never null, but it may be empty. Equality is element-wise and in order, so the same items in a
   * different order make a different model.
   */
  public final ImmutableList<OverlayItem> overlays;

  public final ImmutableList<BrushStrokeModel> strokes;

  public $AutoValue_OverlayModel(
      ImmutableList<OverlayItem> overlays,
      ImmutableList<BrushStrokeModel> strokes) {
    if (overlays == null) {
      throw new NullPointerException("Null overlays");
    }
    this.overlays = overlays;
    if (strokes == null) {
      throw new NullPointerException("Null strokes");
    }
    this.strokes = strokes;
  }

  @Override
  public ImmutableList<OverlayItem> getItems() {
    return overlays;
  }

  @Override
  public ImmutableList<BrushStrokeModel> getBrushStrokes() {
    return strokes;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OverlayModel) {
      OverlayModel that = (OverlayModel) o;
      // Matches any OverlayModel through its getters. Each list's equals compares its elements in
      // sequence.
      return this.overlays.equals(that.getItems())
          && this.strokes.equals(that.getBrushStrokes());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The list hash codes depend on every element, so one changed overlay or stroke changes this
    // model's hash.
    h$ ^= overlays.hashCode();
    h$ *= 1000003;
    h$ ^= strokes.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "OverlayModel{"
        + "overlays=" + overlays + ", "
        + "strokes=" + strokes
        + "}";
  }

  @Override
  public OverlayModel.Builder toBuilder() {
    return new $AutoValue_OverlayModel.Builder(this);
  }

  public static class Builder extends OverlayModel.Builder {
    public ImmutableList<OverlayItem> overlays;
    public ImmutableList<BrushStrokeModel> strokes;
    /**
     * Neither list has a default, unlike the Optional names elsewhere. A blank builder must be
     * given both lists.
     */
    public Builder() {
    }
    public Builder(OverlayModel source) {
      // Takes the source's lists as they are. Because ImmutableList cannot change, sharing them
      // lets neither side alter the other's contents.
      this.overlays = source.getItems();
      this.strokes = source.getBrushStrokes();
    }

    @Override
    public OverlayModel.Builder setItems(ImmutableList<OverlayItem> overlays) {
      // Refuses null at once. An empty list is accepted and is the way to clear all items.
      if (overlays == null) {
        throw new NullPointerException("Null overlays");
      }
      this.overlays = overlays;
      return this;
    }

    @Override
    public OverlayModel.Builder setBrushStrokes(ImmutableList<BrushStrokeModel> strokes) {
      if (strokes == null) {
        throw new NullPointerException("Null strokes");
      }
      this.strokes = strokes;
      return this;
    }

    @Override
    public OverlayModel build() {
      // A builder given only setItems fails with "Missing required properties: strokes". If
      // neither list is set, both names are listed in field order.
      String missing = "";
      if (this.overlays == null) {
        missing += " overlays";
      }
      if (this.strokes == null) {
        missing += " strokes";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_OverlayModel(
          this.overlays,
          this.strokes);
    }
  }

}
