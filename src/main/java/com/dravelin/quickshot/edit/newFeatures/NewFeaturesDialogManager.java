package com.dravelin.quickshot.edit.newFeatures;

import com.dravelin.quickshot.utils.appUsage.AppUsageTacker;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

/**
 * Manager class responsible for determining which new feature dialog should be shown to the user.
 * Evaluates eligibility based on whether the dialog was already recorded, app usage,
 * the configured interval and feature availability.
 */
public class NewFeaturesDialogManager {

  /**
   * Equals 86,400,000 ms. The int product stays below Integer.MAX_VALUE, so it does not overflow
   * before widening to long.
   */
  private static final long DAY_IN_MILLISECONDS  = 1000 * 60 * 60 * 24;
  private static final int MAX_APP_USAGE_FOR_NEW_FEATURE_DIALOG = 2;

  public final AppUsageTacker appUsageTacker;
  public final List<NewFeaturesDialogConfig> configs;
  public final long intervalMillis;

  @Inject
  public NewFeaturesDialogManager(
      AppUsageTacker appUsageTacker,
      List<NewFeaturesDialogConfig> configs,
      long intervalMillis) {
    this.appUsageTacker = appUsageTacker;
    this.configs = configs;
    this.intervalMillis = intervalMillis;
  }

  /**
   * Returns the first eligible config in list order, so at most one dialog is chosen per call. An
   * empty list gives Optional.empty().
   */
  public Optional<NewFeaturesDialogConfig> getConfigToShow() {
    for (NewFeaturesDialogConfig config : configs) {
      if (isEligible(config)) {
        return Optional.of(config);
      }
    }
    return Optional.empty();
  }

  public final boolean isEligible(NewFeaturesDialogConfig config) {
    // A dialogId that has already been recorded is never shown again, whatever the other checks
    // say.
    if (appUsageTacker.hasUsageId(config.dialogId())) {
      return false;
    }

    // Too little app usage while the interval is shorter than a day: do not show the dialog
    if (appUsageTacker.getAppUsageTime() < MAX_APP_USAGE_FOR_NEW_FEATURE_DIALOG
        && intervalMillis < DAY_IN_MILLISECONDS) {
        return false;
    }

    if(!config.isFeatureAvailableForUser()){
      return false;
    }

    return true;
  }
}
