/*
 * WhatsNewUiModel implementation holding sixteen values that it returns through accessors whose
 * names differ from its fields. The class is abstract, and build() in the nested Builder creates
 * its subclass AutoValue_WhatsNewUiModel after checking the three required values. Values flow
 * from Builder setters into public builder fields, then through the constructor into final fields,
 * then out through the accessors. equals and hashCode cover all sixteen values, so two models with
 * equal values act as the same key in hash-based collections. toString lists the values by field
 * name.
 */
package com.dravelin.quickshot.whatsNew;

import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * Immutable value type. title, subTitle and presentationId are required and are never null once
 * constructed; every other property may be null. Field names differ from accessor names, e.g.
 * subTitle is returned by contentHtml() and name by contentName().
 */
public abstract class $AutoValue_WhatsNewUiModel extends WhatsNewUiModel {

  public final String title;

  public final String subTitle;

  /**
   * Returned by thumbnailUri().
   */
  public final Uri imageUri;

  public final Uri videoUri;

  /**
   * Returned by primaryText(); actionButtonText2 is returned by secondaryText().
   */
  public final String actionButtonText1;

  public final String actionButtonText2;

  public final Integer actionButton1Icon;

  public final Integer actionButton2Icon;

  /**
   * Returned by primaryEventName(); actionName2 is returned by secondaryEventName().
   */
  public final String actionName1;

  public final String actionName2;

  /**
   * Returned by primaryUrl(); actionLink2 is returned by secondaryUrl().
   */
  public final String actionLink1;

  public final String actionLink2;

  public final String name;

  public final String source;

  public final String dialogType;

  public final String presentationId;

  /**
   * Checks the required values in the order title, subTitle, presentationId and throws
   * NullPointerException naming the first null one. Builder.build reports missing values before it
   * gets here, so these checks matter mainly for direct construction.
   */
  public $AutoValue_WhatsNewUiModel(
      String title,
      String subTitle,
      @Nullable Uri imageUri,
      @Nullable Uri videoUri,
      @Nullable String actionButtonText1,
      @Nullable String actionButtonText2,
      @Nullable Integer actionButton1Icon,
      @Nullable Integer actionButton2Icon,
      @Nullable String actionName1,
      @Nullable String actionName2,
      @Nullable String actionLink1,
      @Nullable String actionLink2,
      @Nullable String name,
      @Nullable String source,
      @Nullable String dialogType,
      String presentationId) {
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (subTitle == null) {
      throw new NullPointerException("Null subTitle");
    }
    this.subTitle = subTitle;
    this.imageUri = imageUri;
    this.videoUri = videoUri;
    this.actionButtonText1 = actionButtonText1;
    this.actionButtonText2 = actionButtonText2;
    this.actionButton1Icon = actionButton1Icon;
    this.actionButton2Icon = actionButton2Icon;
    this.actionName1 = actionName1;
    this.actionName2 = actionName2;
    this.actionLink1 = actionLink1;
    this.actionLink2 = actionLink2;
    this.name = name;
    this.source = source;
    this.dialogType = dialogType;
    if (presentationId == null) {
      throw new NullPointerException("Null presentationId");
    }
    this.presentationId = presentationId;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public String contentHtml() {
    return subTitle;
  }

  @Override
  @Nullable
  public Uri thumbnailUri() {
    return imageUri;
  }

  @Override
  @Nullable
  public Uri videoUri() {
    return videoUri;
  }

  @Override
  @DrawableRes
  @Nullable
  public Integer iconResId() {
    return actionButton1Icon;
  }

  @Override
  @DrawableRes
  @Nullable
  public Integer secondaryIconResId() {
    return actionButton2Icon;
  }

  @Override
  @Nullable
  public String primaryText() {
    return actionButtonText1;
  }

  @Override
  @Nullable
  public String secondaryText() {
    return actionButtonText2;
  }

  @Override
  @Nullable
  public String primaryEventName() {
    return actionName1;
  }

  @Override
  @Nullable
  public String secondaryEventName() {
    return actionName2;
  }

  @Override
  @Nullable
  public String primaryUrl() {
    return actionLink1;
  }

  @Override
  @Nullable
  public String secondaryUrl() {
    return actionLink2;
  }

  @Override
  @Nullable
  public String contentName() {
    return name;
  }

  @Override
  @Nullable
  public String source() {
    return source;
  }

  @Override
  @Nullable
  public String dialogType() {
    return dialogType;
  }

  /**
   * Never null, because the constructor rejects a null presentationId.
   */
  @Override
  public String presentationId() {
    return presentationId;
  }

  /**
   * Labels use field names rather than accessor names, and unset optional values print as null.
   */
  @Override
  public String toString() {
    return "WhatsNewUiModel{"
        + "title=" + title + ", "
        + "subTitle=" + subTitle + ", "
        + "imageUri=" + imageUri + ", "
        + "videoUri=" + videoUri + ", "
        + "actionButtonText1=" + actionButtonText1 + ", "
        + "actionButtonText2=" + actionButtonText2 + ", "
        + "actionButton1Icon=" + actionButton1Icon + ", "
        + "actionButton2Icon=" + actionButton2Icon + ", "
        + "actionName1=" + actionName1 + ", "
        + "actionName2=" + actionName2 + ", "
        + "actionLink1=" + actionLink1 + ", "
        + "actionLink2=" + actionLink2 + ", "
        + "name=" + name + ", "
        + "source=" + source + ", "
        + "dialogType=" + dialogType + ", "
        + "presentationId=" + presentationId
        + "}";
  }

  /**
   * Compares through the other object's accessors, not its fields, so any WhatsNewUiModel with
   * equal values equals this one whatever its concrete class.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof WhatsNewUiModel) {
      WhatsNewUiModel that = (WhatsNewUiModel) o;
      // Required fields are dereferenced directly because they are never null. Each optional field
      // matches when both sides are null or when equals() holds, so null against a value is
      // unequal.
      return this.title.equals(that.title())
          && this.subTitle.equals(that.contentHtml())
          && (this.imageUri == null ? that.thumbnailUri() == null : this.imageUri.equals(that.thumbnailUri()))
          && (this.videoUri == null ? that.videoUri() == null : this.videoUri.equals(that.videoUri()))
          && (this.actionButtonText1 == null ? that.primaryText() == null : this.actionButtonText1.equals(that.primaryText()))
          && (this.actionButtonText2 == null ? that.secondaryText() == null : this.actionButtonText2.equals(that.secondaryText()))
          && (this.actionButton1Icon == null ? that.iconResId() == null : this.actionButton1Icon.equals(that.iconResId()))
          && (this.actionButton2Icon == null ? that.secondaryIconResId() == null : this.actionButton2Icon.equals(that.secondaryIconResId()))
          && (this.actionName1 == null ? that.primaryEventName() == null : this.actionName1.equals(that.primaryEventName()))
          && (this.actionName2 == null ? that.secondaryEventName() == null : this.actionName2.equals(that.secondaryEventName()))
          && (this.actionLink1 == null ? that.primaryUrl() == null : this.actionLink1.equals(that.primaryUrl()))
          && (this.actionLink2 == null ? that.secondaryUrl() == null : this.actionLink2.equals(that.secondaryUrl()))
          && (this.name == null ? that.contentName() == null : this.name.equals(that.contentName()))
          && (this.source == null ? that.source() == null : this.source.equals(that.source()))
          && (this.dialogType == null ? that.dialogType() == null : this.dialogType.equals(that.dialogType()))
          && this.presentationId.equals(that.presentationId());
    }
    return false;
  }

  /**
   * Uses the same fields in the same order as equals, so equal models get equal hashes.
   * Multiplication overflow wraps, as Java int arithmetic does.
   */
  @Override
  public int hashCode() {
    int hash = 1;
    hash *= 1000003;
    // Example: after the first multiply the hash is 1000003, and a title of "a" (hashCode 97) XORs
    // it to 999970.
    hash ^= title.hashCode();
    hash *= 1000003;
    hash ^= subTitle.hashCode();
    hash *= 1000003;
    // A null optional value contributes 0, which fits equals treating two nulls as equal.
    hash ^= (imageUri == null) ? 0 : imageUri.hashCode();
    hash *= 1000003;
    hash ^= (videoUri == null) ? 0 : videoUri.hashCode();
    hash *= 1000003;
    hash ^= (actionButtonText1 == null) ? 0 : actionButtonText1.hashCode();
    hash *= 1000003;
    hash ^= (actionButtonText2 == null) ? 0 : actionButtonText2.hashCode();
    hash *= 1000003;
    hash ^= (actionButton1Icon == null) ? 0 : actionButton1Icon.hashCode();
    hash *= 1000003;
    hash ^= (actionButton2Icon == null) ? 0 : actionButton2Icon.hashCode();
    hash *= 1000003;
    hash ^= (actionName1 == null) ? 0 : actionName1.hashCode();
    hash *= 1000003;
    hash ^= (actionName2 == null) ? 0 : actionName2.hashCode();
    hash *= 1000003;
    hash ^= (actionLink1 == null) ? 0 : actionLink1.hashCode();
    hash *= 1000003;
    hash ^= (actionLink2 == null) ? 0 : actionLink2.hashCode();
    hash *= 1000003;
    hash ^= (name == null) ? 0 : name.hashCode();
    hash *= 1000003;
    hash ^= (source == null) ? 0 : source.hashCode();
    hash *= 1000003;
    hash ^= (dialogType == null) ? 0 : dialogType.hashCode();
    hash *= 1000003;
    hash ^= presentationId.hashCode();
    return hash;
  }

  /**
   * Builder for the WhatsNewUiModel model
   */
  public static class Builder extends WhatsNewUiModel.Builder {
    /**
     * Every field starts null, so a fresh builder has all optional values unset and all required
     * ones missing until set.
     */
    public String title;
    public String subTitle;
    public Uri imageUri;
    public Uri videoUri;
    public String actionButtonText1;
    public String actionButtonText2;
    public Integer actionButton1Icon;
    public Integer actionButton2Icon;
    public String actionName1;
    public String actionName2;
    public String actionLink1;
    public String actionLink2;
    public String name;
    public String source;
    public String dialogType;
    public String presentationId;

    /**
     * Required setters reject null at once, so build can only find these values missing if they
     * were never set.
     */
    @Override
    public WhatsNewUiModel.Builder setTitle(String title) {
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }

    @Override
    public WhatsNewUiModel.Builder setContentHtml(String subTitle) {
      if (subTitle == null) {
        throw new NullPointerException("Null subTitle");
      }
      this.subTitle = subTitle;
      return this;
    }

    /**
     * Optional setters accept null, which clears a value set earlier.
     */
    @Override
    public WhatsNewUiModel.Builder setThumbnailUri(Uri imageUri) {
      this.imageUri = imageUri;
      return this;
    }

    @Override
    public WhatsNewUiModel.Builder setVideoUri(Uri videoUri) {
      this.videoUri = videoUri;
      return this;
    }

    @Override
    public WhatsNewUiModel.Builder setPrimaryText(String actionButtonText1) {
      this.actionButtonText1 = actionButtonText1;
      return this;
    }

    @Override
    public WhatsNewUiModel.Builder setSecondaryText(String actionButtonText2) {
      this.actionButtonText2 = actionButtonText2;
      return this;
    }

    @Override
    public WhatsNewUiModel.Builder setPrimaryEventName(String actionName1) {
      this.actionName1 = actionName1;
      return this;
    }

    @Override
    public WhatsNewUiModel.Builder setSecondaryEventName(String actionName2) {
      this.actionName2 = actionName2;
      return this;
    }

    @Override
    public WhatsNewUiModel.Builder setSource(String source) {
      this.source = source;
      return this;
    }

    @Override
    public WhatsNewUiModel.Builder setPrimaryUrl(String actionLink1) {
      this.actionLink1 = actionLink1;
      return this;
    }

    @Override
    public WhatsNewUiModel.Builder setSecondaryUrl(String actionLink2) {
      this.actionLink2 = actionLink2;
      return this;
    }

    /**
     * Stores into name, the field returned by contentName().
     */
    @Override
    public WhatsNewUiModel.Builder setContentName(String name) {
      this.name = name;
      return this;
    }

    @Override
    public WhatsNewUiModel.Builder setDialogType(String dialogType) {
      this.dialogType = dialogType;
      return this;
    }

    /**
     * Stores into actionButton1Icon, the field returned by iconResId().
     */
    @Override
    public WhatsNewUiModel.Builder setIconResId(@Nullable Integer iconResId) {
      this.actionButton1Icon = iconResId;
      return this;
    }

    /**
     * Stores into actionButton2Icon, the field returned by secondaryIconResId().
     */
    @Override
    public WhatsNewUiModel.Builder setSecondaryIconResId(@Nullable Integer secondaryIconResId) {
      this.actionButton2Icon = secondaryIconResId;
      return this;
    }

    /**
     * Like setTitle, rejects null right away instead of waiting for build.
     */
    public WhatsNewUiModel.Builder setPresentationId(String presentationId) {
      if (presentationId == null) {
        throw new NullPointerException("Null presentationId");
      }
      this.presentationId = presentationId;
      return this;
    }

    /**
     * Nothing is reset after building, so calling build again returns another model equal to the
     * first.
     */
    @Override
    public WhatsNewUiModel build() {
      String missing = "";
      if (this.title == null) {
        missing += " title";
      }
      if (this.subTitle == null) {
        missing += " subTitle";
      }
      if (this.presentationId == null) {
        missing += " presentationId";
      }
      // Each missing name is appended with a leading space. With title and presentationId unset,
      // the message is "Missing required properties: title presentationId".
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments follow the constructor's parameter order. Swapping two values of the same type,
      // such as actionLink1 and actionLink2, would still compile.
      return new AutoValue_WhatsNewUiModel(
          this.title,
          this.subTitle,
          this.imageUri,
          this.videoUri,
          this.actionButtonText1,
          this.actionButtonText2,
          this.actionButton1Icon,
          this.actionButton2Icon,
          this.actionName1,
          this.actionName2,
          this.actionLink1,
          this.actionLink2,
          this.name,
          this.source,
          this.dialogType,
          this.presentationId);
    }
  }

}
