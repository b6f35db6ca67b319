/*
 * Immutable, parcelable value describing one update shown by the dialog, with AutoValue generating
 * the implementation and the builder. Callers start from newBuilder, which already sets a random
 * presentation id, and finish with buildValidated to enforce the button rule. The dialog reads
 * every property; a null nullable property means that element is absent, while title, contentHtml
 * and presentationId must be set.
 */
package com.dravelin.quickshot.whatsNew;

import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.UUID;

@AutoValue
public abstract class WhatsNewUiModel implements Parcelable {
  @Nullable
  @DrawableRes
  public abstract Integer iconResId();

  @Nullable
  public abstract String primaryText();

  @Nullable
  public abstract String primaryUrl();

  @Nullable
  public abstract String secondaryUrl();

  @Nullable
  public abstract String primaryEventName();

  @Nullable
  public abstract String secondaryEventName();

  @Nullable
  @DrawableRes
  public abstract Integer secondaryIconResId();

  @Nullable
  public abstract String secondaryText();

  public abstract String contentHtml();

  public abstract String title();

  @Nullable
  public abstract Uri thumbnailUri();

  @Nullable
  public abstract Uri videoUri();

  @Nullable
  public abstract String contentName();

  public abstract String presentationId();

  @Nullable
  public abstract String dialogType();

  @Nullable
  public abstract String source();

  /**
   * A button counts as present only with non-empty text; a URL, icon or event name alone does not
   * show it.
   */
  public boolean hasPrimaryButton() {
    return !Strings.isNullOrEmpty(primaryText());
  }

  public boolean hasSecondaryButton() {
    return !Strings.isNullOrEmpty(secondaryText());
  }

  /**
   * Each model gets a fresh random UUID as its presentation id, which the click and shown
   * analytics events carry; a later setPresentationId call replaces it.
   */
  public static WhatsNewUiModel.Builder newBuilder() {
    return new $AutoValue_WhatsNewUiModel.Builder()
        .setPresentationId(UUID.randomUUID().toString());
  }

  @AutoValue.Builder
  public abstract static class Builder {
    /**
     * build throws if a non-nullable property such as title or contentHtml was never set. The
     * check then rejects, for example, secondaryText "Later" with no primaryText, since the second
     * button cannot appear without the first.
     */
    public WhatsNewUiModel buildValidated() {
      WhatsNewUiModel model = build();
      Preconditions.checkState(!model.hasSecondaryButton() || model.hasPrimaryButton(),
          "action button 2 cannot be active without button 1");
      return model;
    }

    public abstract Builder setTitle(String title);
    public abstract Builder setContentHtml(String contentHtml);
    public abstract Builder setSecondaryText(String secondaryText);
    public abstract Builder setPrimaryText(String primaryText);
    public abstract Builder setPrimaryUrl(String primaryUrl);
    public abstract Builder setSecondaryUrl(String secondaryUrl);
    public abstract Builder setPrimaryEventName(String eventName);
    public abstract Builder setSecondaryEventName(String eventName);
    public abstract Builder setVideoUri(Uri videoUri);
    public abstract Builder setThumbnailUri(Uri imageUrl);
    public abstract Builder setPresentationId(String uuid);
    public abstract Builder setDialogType(String dialogType);
    public abstract Builder setContentName(String contentName);
    public abstract Builder setSource(String source);
    public abstract Builder setIconResId(@Nullable @DrawableRes Integer iconResId);
    public abstract Builder setSecondaryIconResId(@Nullable @DrawableRes Integer secondaryIconResId);

    public abstract WhatsNewUiModel build();
  }
}
