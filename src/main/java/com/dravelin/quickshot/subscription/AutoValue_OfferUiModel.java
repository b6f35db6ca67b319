/*
 * Immutable value class for OfferUiModel that holds five properties, with equals, hashCode and
 * toString based on those values. Instances are built by the nested Builder. The builder checks
 * required properties when build is called, and toBuilder seeds it from an existing model so that
 * a few fields can be changed on a copy. id and primaryText are required, secondaryText and
 * mostPopularTagText may be null, and displayMostPopularTag must be set explicitly.
 */
package com.dravelin.quickshot.subscription;

import androidx.annotation.Nullable;

public final class AutoValue_OfferUiModel extends OfferUiModel {

  public final String id;

  public final String primaryText;

  public final String secondaryText;

  public final boolean displayMostPopularTag;

  public final CharSequence mostPopularTagText;

  /**
   * Private, so instances come from Builder.build, which rejects null id and primaryText; those
   * two fields are never null afterwards.
   */
  private AutoValue_OfferUiModel(
      String id,
      String primaryText,
      @Nullable String secondaryText,
      boolean displayMostPopularTag,
      @Nullable CharSequence mostPopularTagText) {
    this.id = id;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.displayMostPopularTag = displayMostPopularTag;
    this.mostPopularTagText = mostPopularTagText;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getPrimaryText() {
    return primaryText;
  }

  @Nullable
  @Override
  public String getSecondaryText() {
    return secondaryText;
  }

  @Override
  public boolean getDisplayMostPopularTag() {
    return displayMostPopularTag;
  }

  @Nullable
  @Override
  public CharSequence getMostPopularTagText() {
    return mostPopularTagText;
  }

  @Override
  public String toString() {
    return "OfferUiModel{"
        + "id=" + id + ", "
        + "primaryText=" + primaryText + ", "
        + "secondaryText=" + secondaryText + ", "
        + "displayMostPopularTag=" + displayMostPopularTag + ", "
        + "mostPopularTagText=" + mostPopularTagText
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any OfferUiModel through its getters, not only this class, so models are equal when
    // all five values are equal.
    if (o instanceof OfferUiModel) {
      OfferUiModel that = (OfferUiModel) o;
      return this.id.equals(that.getId())
          && this.primaryText.equals(that.getPrimaryText())
          && (this.secondaryText == null ? that.getSecondaryText() == null : this.secondaryText.equals(that.getSecondaryText()))
          && this.displayMostPopularTag == that.getDisplayMostPopularTag()
          && (this.mostPopularTagText == null ? that.getMostPopularTagText() == null : this.mostPopularTagText.equals(that.getMostPopularTagText()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Before each field the hash is multiplied by 1000003 and then XORed with the field's hash.
    // The boolean maps to 1231 or 1237, matching Boolean.hashCode, and null optional fields
    // contribute 0, which keeps the result consistent with equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= primaryText.hashCode();
    h$ *= 1000003;
    h$ ^= (secondaryText == null) ? 0 : secondaryText.hashCode();
    h$ *= 1000003;
    h$ ^= displayMostPopularTag ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (mostPopularTagText == null) ? 0 : mostPopularTagText.hashCode();
    return h$;
  }

  @Override
  public OfferUiModel.Builder toBuilder() {
    // The new builder holds copies of the current values, so calling its setters never alters this
    // instance.
    return new Builder(this);
  }

  public static final class Builder extends OfferUiModel.Builder {
    public String id;
    public String primaryText;
    public String secondaryText;
    /**
     * Boxed so that null can mean "never set", which build reports as a missing property.
     */
    public Boolean displayMostPopularTag;
    public CharSequence mostPopularTagText;
    public Builder() {
    }
    /**
     * Copies all five values. The primitive boolean is boxed, so a builder made here is complete
     * and builds without errors.
     */
    private Builder(OfferUiModel source) {
      this.id = source.getId();
      this.primaryText = source.getPrimaryText();
      this.secondaryText = source.getSecondaryText();
      this.displayMostPopularTag = source.getDisplayMostPopularTag();
      this.mostPopularTagText = source.getMostPopularTagText();
    }
    @Override
    public OfferUiModel.Builder setId(String id) {
      // Required setters fail at once on null instead of waiting for build.
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public OfferUiModel.Builder setPrimaryText(String primaryText) {
      if (primaryText == null) {
        throw new NullPointerException("Null primaryText");
      }
      this.primaryText = primaryText;
      return this;
    }
    @Override
    public OfferUiModel.Builder setSecondaryText(@Nullable String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }
    @Override
    public OfferUiModel.Builder setDisplayMostPopularTag(boolean displayMostPopularTag) {
      this.displayMostPopularTag = displayMostPopularTag;
      return this;
    }
    @Override
    public OfferUiModel.Builder setMostPopularTagText(@Nullable CharSequence mostPopularTagText) {
      this.mostPopularTagText = mostPopularTagText;
      return this;
    }
    @Override
    public OfferUiModel build() {
      // Names of all unset required properties are collected into one message. For example, a new
      // builder given only an id fails with "Missing required properties: primaryText
      // displayMostPopularTag".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.primaryText == null) {
        missing += " primaryText";
      }
      if (this.displayMostPopularTag == null) {
        missing += " displayMostPopularTag";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing displayMostPopularTag cannot fail here because the null check above has passed.
      return new AutoValue_OfferUiModel(
          this.id,
          this.primaryText,
          this.secondaryText,
          this.displayMostPopularTag,
          this.mostPopularTagText);
    }
  }

}
