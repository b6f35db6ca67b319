/*
 * Holds the four values of a NewFeaturesDialogConfig with value semantics and supplies the mutable
 * builder that creates them. The constructor and the builder setters reject null for the two ids
 * and the UI model. build collects every unset property before failing, so a single exception
 * names them all. equals, hashCode and toString all read the same four fields, and build returns
 * the Parcelable subclass rather than this abstract class.
 */
package com.dravelin.quickshot.edit.newFeatures;

import com.dravelin.quickshot.whatsNew.WhatsNewUiModel;

public abstract class $AutoValue_NewFeaturesDialogConfig extends NewFeaturesDialogConfig {

  public final String dialogId;

  public final String featureId;

  public final boolean featureAvailableForUser;

  public final WhatsNewUiModel whatsNewUiModel;

  public $AutoValue_NewFeaturesDialogConfig(
      String dialogId,
      String featureId,
      boolean featureAvailableForUser,
      WhatsNewUiModel whatsNewUiModel) {
    // The checks run in field order, so when several arguments are null only the first one checked
    // is reported; the primitive boolean needs no check.
    if (dialogId == null) {
      throw new NullPointerException("Null dialogId");
    }
    this.dialogId = dialogId;
    if (featureId == null) {
      throw new NullPointerException("Null featureId");
    }
    this.featureId = featureId;
    this.featureAvailableForUser = featureAvailableForUser;
    if (whatsNewUiModel == null) {
      throw new NullPointerException("Null whatsNewUiModel");
    }
    this.whatsNewUiModel = whatsNewUiModel;
  }

  @Override
  public String dialogId() {
    return dialogId;
  }

  @Override
  public String featureId() {
    return featureId;
  }

  @Override
  public boolean isFeatureAvailableForUser() {
    return featureAvailableForUser;
  }

  @Override
  public WhatsNewUiModel whatsNewUiModel() {
    return whatsNewUiModel;
  }

  @Override
  public String toString() {
    return "NewFeaturesDialogConfig{"
        + "dialogId=" + dialogId + ", "
        + "featureId=" + featureId + ", "
        + "featureAvailableForUser=" + featureAvailableForUser + ", "
        + "whatsNewUiModel=" + whatsNewUiModel
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The test is against the abstract type and the other side is read through its accessors, so
    // any NewFeaturesDialogConfig implementation holding equal values compares equal, while null
    // falls through to false.
    if (o instanceof NewFeaturesDialogConfig) {
      NewFeaturesDialogConfig that = (NewFeaturesDialogConfig) o;
      return (this.dialogId.equals(that.dialogId()))
          && (this.featureId.equals(that.featureId()))
          && (this.featureAvailableForUser == that.isFeatureAvailableForUser())
          && (this.whatsNewUiModel.equals(that.whatsNewUiModel()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value and then XORing in its hash, so
    // field order changes the result: h starts at 1, becomes 1000003, then takes in dialogId's
    // hash. The boolean contributes 1231 or 1237, the values Boolean.hashCode gives for true and
    // false.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= dialogId.hashCode();
    h$ *= 1000003;
    h$ ^= featureId.hashCode();
    h$ *= 1000003;
    h$ ^= featureAvailableForUser ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= whatsNewUiModel.hashCode();
    return h$;
  }

  public static class Builder extends NewFeaturesDialogConfig.Builder {
    public String dialogId;
    public String featureId;
    /**
     * Boxed so that null can mean the setter was never called, which build checks; the other
     * fields use null the same way.
     */
    public Boolean featureAvailableForUser;
    public WhatsNewUiModel whatsNewUiModel;
    @Override
    public NewFeaturesDialogConfig.Builder dialogId(String dialogId) {
      if (dialogId == null) {
        throw new NullPointerException("Null dialogId");
      }
      this.dialogId = dialogId;
      return this;
    }
    @Override
    public NewFeaturesDialogConfig.Builder featureId(String featureId) {
      if (featureId == null) {
        throw new NullPointerException("Null featureId");
      }
      this.featureId = featureId;
      return this;
    }
    @Override
    public NewFeaturesDialogConfig.Builder featureAvailableForUser(boolean featureAvailableForUser) {
      this.featureAvailableForUser = featureAvailableForUser;
      return this;
    }
    @Override
    public NewFeaturesDialogConfig.Builder whatsNewUiModel(WhatsNewUiModel whatsNewUiModel) {
      if (whatsNewUiModel == null) {
        throw new NullPointerException("Null whatsNewUiModel");
      }
      this.whatsNewUiModel = whatsNewUiModel;
      return this;
    }
    @Override
    public NewFeaturesDialogConfig build() {
      // Names of unset properties are appended with a leading space, so if featureId and
      // whatsNewUiModel were never set the message reads "Missing required properties: featureId
      // whatsNewUiModel".
      String missing = "";
      if (dialogId == null) {
        missing += " dialogId";
      }
      if (featureId == null) {
        missing += " featureId";
      }
      if (featureAvailableForUser == null) {
        missing += " featureAvailableForUser";
      }
      if (whatsNewUiModel == null) {
        missing += " whatsNewUiModel";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_NewFeaturesDialogConfig(
          this.dialogId,
          this.featureId,
          this.featureAvailableForUser,
          this.whatsNewUiModel);
    }
  }

}
