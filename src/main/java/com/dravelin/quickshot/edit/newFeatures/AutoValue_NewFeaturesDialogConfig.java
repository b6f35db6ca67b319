/*
 * Adds Parcel support to the config value. writeToParcel writes dialogId, featureId, the boolean
 * as 1 or 0, and then the UI model, and createFromParcel must read them back in that same order.
 * Values read back go through the constructor, so its null checks apply again.
 */
package com.dravelin.quickshot.edit.newFeatures;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravelin.quickshot.whatsNew.WhatsNewUiModel;

public final class AutoValue_NewFeaturesDialogConfig extends $AutoValue_NewFeaturesDialogConfig {

  public static final Parcelable.Creator<AutoValue_NewFeaturesDialogConfig> CREATOR =
      new Parcelable.Creator<AutoValue_NewFeaturesDialogConfig>() {

        @Override
        public AutoValue_NewFeaturesDialogConfig createFromParcel(Parcel in) {
          return new AutoValue_NewFeaturesDialogConfig(
            in.readString(),
            in.readString(),
            in.readInt() == 1,
            (WhatsNewUiModel) in.readParcelable(NewFeaturesDialogConfig.class.getClassLoader())
          );
        }

        @Override
        public AutoValue_NewFeaturesDialogConfig[] newArray(int size) {
          return new AutoValue_NewFeaturesDialogConfig[size];
        }
      };

  public AutoValue_NewFeaturesDialogConfig(
      String dialogId,
      String featureId,
      boolean featureAvailableForUser,
      WhatsNewUiModel whatsNewUiModel) {
    super(dialogId, featureId, featureAvailableForUser, whatsNewUiModel);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(dialogId());
    dest.writeString(featureId());
    dest.writeInt(isFeatureAvailableForUser() ? 1 : 0);
    dest.writeParcelable(whatsNewUiModel(), flags);
  }

}
