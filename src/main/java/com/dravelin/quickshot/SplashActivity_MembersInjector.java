/*
 * Assigns the three injected fields of SplashActivity. The constructor keeps one Provider per
 * dependency. On every call, injectMembers asks each provider for an instance and stores it
 * through the static helpers. Those helpers write straight to the activity's public fields and can
 * also be called on their own. Each @InjectedFieldSignature names the field its helper targets.
 */
package com.dravelin.quickshot;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.edit.ActiveSession;
import com.dravelin.quickshot.session.SessionsRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SessionsRepository> sessionsRepositoryProvider;

  private final Provider<ActiveSession> activeSessionProvider;

  private final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public SplashActivity_MembersInjector(Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<ActiveSession> activeSessionProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    this.sessionsRepositoryProvider = sessionsRepositoryProvider;
    this.activeSessionProvider = activeSessionProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Fields are set in this order: repository, active session, then analytics. Whether get()
    // returns a new or a shared instance depends on the provider.
    injectSessionsRepository(instance, sessionsRepositoryProvider.get());
    injectActiveSession(instance, activeSessionProvider.get());
    injectAnalyticsEventManager(instance, analyticsEventManagerProvider.get());
  }

  @InjectedFieldSignature("com.dravelin.quickshot.SplashActivity.sessionsRepository")
  public static void injectSessionsRepository(SplashActivity instance,
      SessionsRepository sessionsRepository) {
    instance.sessionsRepository = sessionsRepository;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.SplashActivity.activeSession")
  public static void injectActiveSession(SplashActivity instance, ActiveSession activeSession) {
    instance.activeSession = activeSession;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.SplashActivity.analyticsEventManager")
  public static void injectAnalyticsEventManager(SplashActivity instance,
      AnalyticsEventManager analyticsEventManager) {
    instance.analyticsEventManager = analyticsEventManager;
  }
}
