/*
 * Injects QuickshotApplication by copying a value from one provider into each of its public
 * @Inject fields. The constructor stores one provider per field. injectMembers calls get() on each
 * provider at the moment of injection and passes the result to a static setter. Those static
 * setters do plain field assignments, so code can also use them to set a single field directly
 * without any provider. Nothing here checks for null: a null provider fails only when
 * injectMembers calls it, and a null value is assigned as it is.
 */
package com.dravelin.quickshot.app;

import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.common.billing.BillingManager;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.AnalyticsUserPreferencesProvider;
import com.dravelin.quickshot.analytics.AppsFlyerManager;
import com.dravelin.quickshot.analytics.QuickshotIdsProvider;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.billing.PurchaseService;
import com.dravelin.quickshot.edit.ActiveSession;
import com.dravelin.quickshot.log.LoggingService;
import com.dravelin.quickshot.remote_assets.RODManager;
import com.dravelin.quickshot.session.SessionsRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import timber.log.Timber;

public final class QuickshotApplication_MembersInjector
    implements MembersInjector<QuickshotApplication> {
  /**
   * Each of the thirteen provider fields feeds exactly one field of QuickshotApplication; all are
   * final and set only by the constructor.
   */
  private final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  private final Provider<PurchaseService> purchaseServiceProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<UserCredentialsManager> userCredentialsManagerProvider;

  /**
   * This holds a Provider of IsPremiumUserProvider, not the provider object itself; its get()
   * yields the value for the application field of the same name.
   */
  private final Provider<IsPremiumUserProvider> isPremiumUserProvider;

  private final Provider<SessionsRepository> sessionsRepositoryProvider;

  private final Provider<ActiveSession> activeSessionProvider;

  private final Provider<RODManager> rodManagerProvider;

  private final Provider<AppsFlyerManager> appsFlyerManagerProvider;

  /**
   * Like isPremiumUserProvider above, this is a Provider wrapping a QuickshotIdsProvider, named
   * after the application field it fills.
   */
  private final Provider<QuickshotIdsProvider> quickshotIdsProvider;

  /**
   * This is also a Provider wrapping the application's preferences provider; get() yields the
   * object whose enabled stream drives remote logging.
   */
  private final Provider<AnalyticsUserPreferencesProvider>
      analyticsUserPreferencesProvider;

  private final Provider<LoggingService> loggingServiceProvider;

  /**
   * Supplies the Timber.Tree that initLogging plants only when its debug check is false.
   */
  private final Provider<Timber.Tree> logTreeProvider;

  /**
   * The arguments are stored without any checks; their order matches the field order used in
   * injectMembers.
   */
  public QuickshotApplication_MembersInjector(
      Provider<AnalyticsEventManager> analyticsEventManagerProvider,
      Provider<PurchaseService> purchaseServiceProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<UserCredentialsManager> userCredentialsManagerProvider,
      Provider<IsPremiumUserProvider> isPremiumUserProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<ActiveSession> activeSessionProvider,
      Provider<RODManager> rodManagerProvider,
      Provider<AppsFlyerManager> appsFlyerManagerProvider,
      Provider<QuickshotIdsProvider> quickshotIdsProvider,
      Provider<AnalyticsUserPreferencesProvider> analyticsUserPreferencesProvider,
      Provider<LoggingService> loggingServiceProvider,
      Provider<Timber.Tree> logTreeProvider) {
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
    this.purchaseServiceProvider = purchaseServiceProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.userCredentialsManagerProvider = userCredentialsManagerProvider;
    this.isPremiumUserProvider = isPremiumUserProvider;
    this.sessionsRepositoryProvider = sessionsRepositoryProvider;
    this.activeSessionProvider = activeSessionProvider;
    this.rodManagerProvider = rodManagerProvider;
    this.appsFlyerManagerProvider = appsFlyerManagerProvider;
    this.quickshotIdsProvider = quickshotIdsProvider;
    this.analyticsUserPreferencesProvider = analyticsUserPreferencesProvider;
    this.loggingServiceProvider = loggingServiceProvider;
    this.logTreeProvider = logTreeProvider;
  }

  /**
   * Each call resolves every provider afresh, so whether repeated injections share instances
   * depends on how each provider is bound.
   */
  @Override
  public void injectMembers(QuickshotApplication instance) {
    // Providers are resolved one at a time in this order; if a get() throws, the fields after it
    // stay unset.
    injectAnalyticsEventManager(instance, analyticsEventManagerProvider.get());
    injectPurchaseService(instance, purchaseServiceProvider.get());
    injectBillingManager(instance, billingManagerProvider.get());
    injectUserCredentialsManager(instance, userCredentialsManagerProvider.get());
    injectIsPremiumUserProvider(instance, isPremiumUserProvider.get());
    injectSessionsRepository(instance, sessionsRepositoryProvider.get());
    injectActiveSession(instance, activeSessionProvider.get());
    injectRodManager(instance, rodManagerProvider.get());
    injectAppsFlyerManager(instance, appsFlyerManagerProvider.get());
    injectQuickshotIdsProvider(instance, quickshotIdsProvider.get());
    injectAnalyticsUserPreferencesProvider(instance, analyticsUserPreferencesProvider.get());
    injectLoggingService(instance, loggingServiceProvider.get());
    // The tree goes into the logTree field, though the setter's name refers to the Timber type
    // rather than the field.
    injectTimberTree(instance, logTreeProvider.get());
  }

  /**
   * Each public static setter assigns one field directly; the annotation string names the exact
   * field that the setter writes.
   */
  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.analyticsEventManager")
  public static void injectAnalyticsEventManager(QuickshotApplication instance,
      AnalyticsEventManager analyticsEventManager) {
    instance.analyticsEventManager = analyticsEventManager;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.purchaseService")
  public static void injectPurchaseService(QuickshotApplication instance,
      PurchaseService purchaseService) {
    instance.purchaseService = purchaseService;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.billingManager")
  public static void injectBillingManager(QuickshotApplication instance,
      BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.userCredentialsManager")
  public static void injectUserCredentialsManager(QuickshotApplication instance,
      UserCredentialsManager userCredentialsManager) {
    instance.userCredentialsManager = userCredentialsManager;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.isPremiumUserProvider")
  public static void injectIsPremiumUserProvider(QuickshotApplication instance,
      IsPremiumUserProvider isPremiumUserProvider) {
    instance.isPremiumUserProvider = isPremiumUserProvider;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.sessionsRepository")
  public static void injectSessionsRepository(QuickshotApplication instance,
      SessionsRepository sessionsRepository) {
    instance.sessionsRepository = sessionsRepository;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.activeSession")
  public static void injectActiveSession(QuickshotApplication instance,
      ActiveSession activeSession) {
    instance.activeSession = activeSession;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.rodManager")
  public static void injectRodManager(QuickshotApplication instance, RODManager rodManager) {
    instance.rodManager = rodManager;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.appsFlyerManager")
  public static void injectAppsFlyerManager(QuickshotApplication instance,
      AppsFlyerManager appsFlyerManager) {
    instance.appsFlyerManager = appsFlyerManager;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.quickshotIdsProvider")
  public static void injectQuickshotIdsProvider(QuickshotApplication instance,
      QuickshotIdsProvider quickshotIdsProvider) {
    instance.quickshotIdsProvider = quickshotIdsProvider;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.analyticsUserPreferencesProvider")
  public static void injectAnalyticsUserPreferencesProvider(QuickshotApplication instance,
      AnalyticsUserPreferencesProvider analyticsUserPreferencesProvider) {
    instance.analyticsUserPreferencesProvider = analyticsUserPreferencesProvider;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.loggingService")
  public static void injectLoggingService(QuickshotApplication instance,
      LoggingService loggingService) {
    instance.loggingService = loggingService;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.app.QuickshotApplication.logTree")
  public static void injectTimberTree(QuickshotApplication instance, Timber.Tree logTree) {
    instance.logTree = logTree;
  }
}
