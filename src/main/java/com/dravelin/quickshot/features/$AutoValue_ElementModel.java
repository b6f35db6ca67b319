/*
 * Holds the overlay content of an edit as an immutable value: a list of OverlayItem entries and a
 * list of BrushStrokeModel strokes. Equality and hashing go through both lists element by element.
 * The nested Builder requires both lists to be set before build constructs AutoValue_ElementModel.
 * toBuilder seeds a Builder from an existing value.
 */
package com.dravelin.quickshot.features;

import com.google.common.collect.ImmutableList;

public abstract class $AutoValue_ElementModel extends ElementModel {

  public final ImmutableList<OverlayItem> items;

  public final ImmutableList<BrushStrokeModel> strokes;

  public $AutoValue_ElementModel(
      ImmutableList<OverlayItem> items,
      ImmutableList<BrushStrokeModel> strokes) {
    // Both lists must be non-null; an empty ImmutableList is the way to say there are no items or
    // strokes.
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    this.items = items;
    if (strokes == null) {
      throw new NullPointerException("Null strokes");
    }
    this.strokes = strokes;
  }

  @Override
  public ImmutableList<OverlayItem> getItems() {
    return items;
  }

  @Override
  public ImmutableList<BrushStrokeModel> getStrokes() {
    return strokes;
  }

  @Override
  public String toString() {
    return "ElementModel{"
        + "items=" + items + ", "
        + "strokes=" + strokes
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ElementModel) {
      ElementModel that = (ElementModel) o;
      // List equality is element by element and order-sensitive, so the same strokes in another
      // order make a different value.
      return this.items.equals(that.getItems())
          && this.strokes.equals(that.getStrokes());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= items.hashCode();
    h$ *= 1000003;
    h$ ^= strokes.hashCode();
    return h$;
  }

  @Override
  public ElementModel.Builder toBuilder() {
    return new Builder(this);
  }

  public static class Builder extends ElementModel.Builder {
    private ImmutableList<OverlayItem> items;
    private ImmutableList<BrushStrokeModel> strokes;
    Builder() {
    }
    private Builder(ElementModel source) {
      this.items = source.getItems();
      this.strokes = source.getStrokes();
    }
    @Override
    public ElementModel.Builder setItems(ImmutableList<OverlayItem> items) {
      if (items == null) {
        throw new NullPointerException("Null items");
      }
      this.items = items;
      return this;
    }
    @Override
    public ElementModel.Builder setStrokes(ImmutableList<BrushStrokeModel> strokes) {
      if (strokes == null) {
        throw new NullPointerException("Null strokes");
      }
      this.strokes = strokes;
      return this;
    }
    @Override
    public ElementModel build() {
      // Unlike brush stroke points, neither list defaults to empty: a builder given only items
      // throws "Missing required properties: strokes".
      String missing = "";
      if (this.items == null) {
        missing += " items";
      }
      if (this.strokes == null) {
        missing += " strokes";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ElementModel(
          this.items,
          this.strokes);
    }
  }
}
