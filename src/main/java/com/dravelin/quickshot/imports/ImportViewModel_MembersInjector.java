/*
 * Sets the field-injected analyticsEventManager on an existing ImportViewModel. injectMembers
 * takes a value from its provider, while the static injectAnalyticsEventManager, which
 * ImportViewModel_Factory also calls, assigns a given instance directly.
 */
package com.dravelin.quickshot.imports;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ImportViewModel_MembersInjector implements MembersInjector<ImportViewModel> {
  private final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public ImportViewModel_MembersInjector(
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
  }

  @Override
  public void injectMembers(ImportViewModel instance) {
    injectAnalyticsEventManager(instance, analyticsEventManagerProvider.get());
  }

  /**
   * The annotation names the target field; the assignment overwrites any value already there.
   */
  @InjectedFieldSignature("com.dravelin.quickshot.imports.ImportViewModel.analyticsEventManager")
  public static void injectAnalyticsEventManager(ImportViewModel instance,
      AnalyticsEventManager analyticsEventManager) {
    instance.analyticsEventManager = analyticsEventManager;
  }
}
