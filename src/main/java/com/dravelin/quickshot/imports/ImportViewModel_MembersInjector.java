package com.dravelin.quickshot.imports;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class ImportViewModel_MembersInjector implements MembersInjector<ImportViewModel> {
  /**
   * Assigns the field directly, so analyticsEventManager has to stay non-private.
   */
  @InjectedFieldSignature
  public static void injectAnalyticsEventManager(ImportViewModel instance,
      AnalyticsEventManager analyticsEventManager) {
    instance.analyticsEventManager = analyticsEventManager;
  }
}
