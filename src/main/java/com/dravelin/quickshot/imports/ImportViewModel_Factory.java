/*
 * Builds ImportViewModel instances for Dagger from eight providers. get asks each of the seven
 * constructor providers for a value, builds the view model through newInstance, and then sets
 * analyticsEventManager through the members injector, because that field is injected rather than
 * passed to the constructor. create is a static shorthand for the constructor, and newInstance
 * builds a view model without the field injection.
 */
package com.dravelin.quickshot.imports;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.auth.SignInHandler;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.edit.ActiveSession;
import com.dravelin.quickshot.session.SessionsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImportViewModel_Factory implements Factory<ImportViewModel> {
  public final Provider<GalleryAssetsProvider> galleryAssetsProviderProvider;

  public final Provider<SessionsAssetsProvider> sessionsAssetsProvider2;

  public final Provider<SessionsRepository> sessionsRepositoryProvider;

  public final Provider<SubscriptionScreenCoordinator> subscriptionScreenCoordinatorProvider;

  public final Provider<ActiveSession> activeSessionProvider;

  public final Provider<SignInHandler> signInHandlerProvider;

  public final Provider<IsPremiumUserProvider> isPremiumUserProvider2;

  /**
   * Used only after construction, for the field injection step in get.
   */
  public final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public ImportViewModel_Factory(
      Provider<GalleryAssetsProvider> galleryAssetsProviderProvider,
      Provider<SessionsAssetsProvider> sessionsAssetsProvider2,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<SubscriptionScreenCoordinator> subscriptionScreenCoordinatorProvider,
      Provider<ActiveSession> activeSessionProvider, Provider<SignInHandler> signInHandlerProvider,
      Provider<IsPremiumUserProvider> isPremiumUserProvider2,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    this.galleryAssetsProviderProvider = galleryAssetsProviderProvider;
    this.sessionsAssetsProvider2 = sessionsAssetsProvider2;
    this.sessionsRepositoryProvider = sessionsRepositoryProvider;
    this.subscriptionScreenCoordinatorProvider = subscriptionScreenCoordinatorProvider;
    this.activeSessionProvider = activeSessionProvider;
    this.signInHandlerProvider = signInHandlerProvider;
    this.isPremiumUserProvider2 = isPremiumUserProvider2;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
  }

  @Override
  public ImportViewModel get() {
    // Arguments follow the order of ImportViewModel's constructor parameters.
    ImportViewModel instance = newInstance(galleryAssetsProviderProvider.get(), sessionsAssetsProvider2.get(), sessionsRepositoryProvider.get(), subscriptionScreenCoordinatorProvider.get(), activeSessionProvider.get(), signInHandlerProvider.get(), isPremiumUserProvider2.get());
    // Set only after the constructor has returned, so construction-time code in the view model
    // cannot rely on it.
    ImportViewModel_MembersInjector.injectAnalyticsEventManager(instance, analyticsEventManagerProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; no dependency is resolved until get is called.
   */
  public static ImportViewModel_Factory create(
      Provider<GalleryAssetsProvider> galleryAssetsProviderProvider,
      Provider<SessionsAssetsProvider> sessionsAssetsProvider2,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<SubscriptionScreenCoordinator> subscriptionScreenCoordinatorProvider,
      Provider<ActiveSession> activeSessionProvider, Provider<SignInHandler> signInHandlerProvider,
      Provider<IsPremiumUserProvider> isPremiumUserProvider2,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    return new ImportViewModel_Factory(galleryAssetsProviderProvider, sessionsAssetsProvider2, sessionsRepositoryProvider, subscriptionScreenCoordinatorProvider, activeSessionProvider, signInHandlerProvider, isPremiumUserProvider2, analyticsEventManagerProvider);
  }

  /**
   * Performs no field injection, so analyticsEventManager stays null on the result; callers must
   * set it before opening or deleting, since those paths log to it.
   */
  public static ImportViewModel newInstance(GalleryAssetsProvider galleryAssetsProvider,
      SessionsAssetsProvider sessionsAssetsProvider, SessionsRepository sessionsRepository,
      SubscriptionScreenCoordinator subscriptionScreenCoordinator, ActiveSession activeSession,
      SignInHandler signInHandler, IsPremiumUserProvider isPremiumUserProvider) {
    return new ImportViewModel(galleryAssetsProvider, sessionsAssetsProvider, sessionsRepository, subscriptionScreenCoordinator, activeSession, signInHandler, isPremiumUserProvider);
  }
}
