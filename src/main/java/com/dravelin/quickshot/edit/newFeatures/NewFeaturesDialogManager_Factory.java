/*
 * Supplies NewFeaturesDialogManager objects to Dagger from providers of the usage tracker, the
 * config list and the interval. Each get call reads all three providers and builds a new manager
 * through newInstance, while create only stores the providers.
 */
package com.dravelin.quickshot.edit.newFeatures;

import com.dravelin.quickshot.utils.appUsage.AppUsageTacker;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class NewFeaturesDialogManager_Factory implements Factory<NewFeaturesDialogManager> {
  public Provider<AppUsageTacker> appUsageTrackerProvider;

  /**
   * The list order from this provider decides which dialog the manager tries first.
   */
  public Provider<List<NewFeaturesDialogConfig>> configsProvider;

  /**
   * Boxed because providers carry objects; get unboxes it with longValue, so a provider returning
   * null throws NullPointerException there.
   */
  public Provider<Long> intervalMillisProvider;

  public NewFeaturesDialogManager_Factory(Provider<AppUsageTacker> appUsageTrackerProvider,
      Provider<List<NewFeaturesDialogConfig>> configsProvider, Provider<Long> intervalMillisProvider) {
    this.appUsageTrackerProvider = appUsageTrackerProvider;
    this.configsProvider = configsProvider;
    this.intervalMillisProvider = intervalMillisProvider;
  }

  @Override
  public NewFeaturesDialogManager get() {
    return newInstance(
      appUsageTrackerProvider.get(), configsProvider.get(), intervalMillisProvider.get().longValue());
  }

  public static NewFeaturesDialogManager_Factory create(
      Provider<AppUsageTacker> appUsageTrackerProvider,
      Provider<List<NewFeaturesDialogConfig>> configsProvider, Provider<Long> intervalMillisProvider) {
    return new NewFeaturesDialogManager_Factory(appUsageTrackerProvider, configsProvider, intervalMillisProvider);
  }

  public static NewFeaturesDialogManager newInstance (
    AppUsageTacker appUsageTacker, List<NewFeaturesDialogConfig> configs, long intervalMillis){
    return new NewFeaturesDialogManager(appUsageTacker, configs, intervalMillis);
  }
}
