package com.dravelin.quickshot.edit.newFeatures;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.dravelin.quickshot.whatsNew.WhatsNewUiModel;

/**
 * Configuration model for a "What's New" feature dialog.
 * Contains the dialog and feature IDs, whether the feature is available for the user,
 * and the content to display.
 */
@AutoValue
public abstract class NewFeaturesDialogConfig implements Parcelable {

  /**
   * Unique identifier for this dialog configuration.
   * Used to check whether the dialog has already been recorded as shown.
   */
  public abstract String dialogId();

  /**
   * Identifier of the feature this dialog describes.
   */
  public abstract String featureId();

  /**
   * Indicates whether this feature is available for the current user.
   */
  public abstract boolean isFeatureAvailableForUser();

  /**
   * Content of the new feature dialog, such as title, body, thumbnail, video and button text.
   */
  public abstract WhatsNewUiModel whatsNewUiModel();

  /**
   * Creates a new builder for NewFeaturesDialogConfig.
   * @return A new Builder instance for constructing NewFeaturesDialogConfig objects
   */
  public static Builder builder() {
    // Returns the generated builder. All four properties must be set before build(), or it throws
    // IllegalStateException.
    return new $AutoValue_NewFeaturesDialogConfig.Builder();
  }

  /**
   * Setters reject null strings and null UI models at once with NullPointerException. build() then
   * reports any properties still unset.
   */
  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder dialogId(String dialogId);

    public abstract Builder featureId(String featureId);

    /**
     * This property has no default, so leaving it unset makes build() fail.
     */
    public abstract Builder featureAvailableForUser(boolean userAvailableForUser);

    public abstract Builder whatsNewUiModel(WhatsNewUiModel whatsNewUiModel);

    public abstract NewFeaturesDialogConfig build();
  }
}
