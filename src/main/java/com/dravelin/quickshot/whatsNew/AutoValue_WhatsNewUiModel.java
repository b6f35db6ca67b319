/*
 * Makes the what's-new model parcelable. writeToParcel writes sixteen values in a fixed order, and
 * CREATOR reads them back in that same order as constructor arguments. The two leading strings,
 * the two Uris and the trailing presentation id are written as they are. Each of the eleven
 * optional values between them is preceded by an int flag: 0 means a value follows and 1 means
 * null. Changing the order or the flag convention on one side but not the other shifts every later
 * read.
 */
package com.dravelin.quickshot.whatsNew;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

final class AutoValue_WhatsNewUiModel extends $AutoValue_WhatsNewUiModel {
  /**
   * Android locates this field by name to rebuild instances, so createFromParcel must consume
   * exactly what writeToParcel produced.
   */
  public static final Parcelable.Creator<AutoValue_WhatsNewUiModel> CREATOR = new Parcelable.Creator<AutoValue_WhatsNewUiModel>() {
    @Override
    public AutoValue_WhatsNewUiModel createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so each flag is read just before its optional
      // value. A flag of 1 yields null and reads nothing more. For example, the ints and strings
      // 1, 0, "Open" give a null first button text and "Open" as the second.
      return new AutoValue_WhatsNewUiModel(
          in.readString(),
          in.readString(),
          (Uri) in.readParcelable(WhatsNewUiModel.class.getClassLoader()),
          (Uri) in.readParcelable(WhatsNewUiModel.class.getClassLoader()),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readInt() : null,
          in.readInt() == 0 ? in.readInt() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readString()
      );
    }

    @Override
    public AutoValue_WhatsNewUiModel[] newArray(int size) {
      return new AutoValue_WhatsNewUiModel[size];
    }
  };

  AutoValue_WhatsNewUiModel(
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
    super(title, subTitle, imageUri, videoUri, actionButtonText1, actionButtonText2, actionButton1Icon, actionButton2Icon, actionName1, actionName2, actionLink1, actionLink2, name, source, dialogType, presentationId);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Position alone pairs each write here with its read in createFromParcel, so this sequence
    // must match the constructor's argument order.
    dest.writeString(title());
    dest.writeString(contentHtml());
    // Paired with readParcelable using WhatsNewUiModel's class loader to restore the Uri.
    dest.writeParcelable(thumbnailUri(), flags);
    dest.writeParcelable(videoUri(), flags);
    // The flag is written even for null, so the reader knows whether a value follows.
    if (primaryText() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(primaryText());
    }
    if (secondaryText() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(secondaryText());
    }
    if (iconResId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      // The null check above makes this unboxing safe from a NullPointerException.
      dest.writeInt(iconResId());
    }
    if (secondaryIconResId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeInt(secondaryIconResId());
    }
    if (primaryEventName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(primaryEventName());
    }
    if (secondaryEventName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(secondaryEventName());
    }
    if (primaryUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(primaryUrl());
    }
    if (secondaryUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(secondaryUrl());
    }
    if (contentName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(contentName());
    }
    if (source() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(source());
    }
    if (dialogType() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(dialogType());
    }
    // Written without a flag, so it is read back as a plain string at the end.
    dest.writeString(presentationId());
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }
}
