/*
 * Builds the app's object graph: a root component made from the application and five module
 * instances, plus nested subcomponents that inject activities, fragments, dialogs, a messaging
 * service and a broadcast receiver. A component is built only through Factory.create, and its
 * constructor runs initialize once to assign every root provider field. Providers wrapped in
 * Dagger's DoubleCheck keep one object for the component's life; the unwrapped ones cache nothing
 * here. Subcomponents are inner classes, so they read the root's provider fields directly, and
 * their inject methods copy values from those providers into the target's members. Android
 * injection is dispatched by class: the root and the two activity subcomponents that host
 * fragments each build a map from class to subcomponent factory, and the deeper maps repeat the
 * root entries and add their own.
 */
package com.dravelin.quickshot.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.auth.fortress.FortressAuthenticationService;
import com.dravelin.auth.fortress.FortressJWTVerifyer;
import com.dravelin.common.analytics.AnalyticsEndpoint;
import com.dravelin.common.analytics.UsageIdsManager;
import com.dravelin.common.billing.BillingManager;
import com.dravelin.common.billing.OfferRepository;
import com.dravelin.common.di.DaggerPreferenceFragmentCompat_MembersInjector;
import com.dravelin.common.di.ViewModelFactory;
import com.dravelin.common.di.ViewModelFactory_Factory;
import com.dravelin.common.experiments.ExperimentsManager;
import com.dravelin.quickshot.SplashActivity;
import com.dravelin.quickshot.SplashActivity_MembersInjector;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.AnalyticsEventManager_Factory;
import com.dravelin.quickshot.analytics.AnalyticsUserPreferencesProvider;
import com.dravelin.quickshot.analytics.AnalyticsUserPreferencesProvider_Factory;
import com.dravelin.quickshot.analytics.AppsFlyerManager;
import com.dravelin.quickshot.analytics.AppsflyerAnalyticsEventSerializer_Factory;
import com.dravelin.quickshot.analytics.QuickshotIdsProvider;
import com.dravelin.quickshot.analytics.QuickshotIdsProvider_Factory;
import com.dravelin.quickshot.app.MainActivity;
import com.dravelin.quickshot.app.QuickshotApplication;
import com.dravelin.quickshot.app.QuickshotApplication_MembersInjector;
import com.dravelin.quickshot.auth.SignInHandler;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.billing.PurchaseService;
import com.dravelin.quickshot.edit.ActiveSession;
import com.dravelin.quickshot.edit.ActiveSession_Factory;
import com.dravelin.quickshot.edit.EditFragment;
import com.dravelin.quickshot.edit.EditFragment_MembersInjector;
import com.dravelin.quickshot.edit.EditViewModel;
import com.dravelin.quickshot.edit.EditViewModel_Factory;
import com.dravelin.quickshot.edit.RateUsDialogManager;
import com.dravelin.quickshot.edit.imageTagging.ImageTaggingRunner;
import com.dravelin.quickshot.edit.imageTagging.ImageTaggingRunner_Factory;
import com.dravelin.quickshot.edit.newFeatures.NewFeaturesDialogConfigProvider;
import com.dravelin.quickshot.edit.newFeatures.NewFeaturesDialogConfigProvider_Factory;
import com.dravelin.quickshot.edit.newFeatures.NewFeaturesDialogManager;
import com.dravelin.quickshot.edit.share.ShareResponseReceiver;
import com.dravelin.quickshot.edit.share.ShareResponseReceiver_MembersInjector;
import com.dravelin.quickshot.edit.ui_model.EditUiModelHolder_Factory;
import com.dravelin.quickshot.experiments.ExperimentsEventListener;
import com.dravelin.quickshot.experiments.ExperimentsEventListener_Factory;
import com.dravelin.quickshot.experiments.QuickshotExperiments_Factory;
import com.dravelin.quickshot.help.repository.HelpItemsRepository;
import com.dravelin.quickshot.help.repository.HelpItemsRepository_Factory;
import com.dravelin.quickshot.help.view.HelpFragment;
import com.dravelin.quickshot.help.view.HelpFragment_MembersInjector;
import com.dravelin.quickshot.help.view.HelpViewModel;
import com.dravelin.quickshot.help.view.HelpViewModel_Factory;
import com.dravelin.quickshot.imports.AssetsFragment;
import com.dravelin.quickshot.imports.AssetsFragment_MembersInjector;
import com.dravelin.quickshot.imports.DeleteSessionDialog;
import com.dravelin.quickshot.imports.DeleteSessionDialog_MembersInjector;
import com.dravelin.quickshot.imports.GalleryAssetsProvider;
import com.dravelin.quickshot.imports.GalleryFragment;
import com.dravelin.quickshot.imports.GalleryFragment_MembersInjector;
import com.dravelin.quickshot.imports.ImportFragment;
import com.dravelin.quickshot.imports.ImportFragment_MembersInjector;
import com.dravelin.quickshot.imports.ImportViewModel;
import com.dravelin.quickshot.imports.ImportViewModel_Factory;
import com.dravelin.quickshot.imports.SessionsAssetsProvider;
import com.dravelin.quickshot.imports.SubscriptionScreenCoordinator;
import com.dravelin.quickshot.imports.SubscriptionScreenCoordinator_Factory;
import com.dravelin.quickshot.imports.gallery.GalleryRepository;
import com.dravelin.quickshot.log.LoggingService;
import com.dravelin.quickshot.log.utils.AdvertisingIdProvider;
import com.dravelin.quickshot.notifications.MessagingService;
import com.dravelin.quickshot.notifications.MessagingService_MembersInjector;
import com.dravelin.quickshot.onboarding.OnboardingFragment;
import com.dravelin.quickshot.onboarding.OnboardingFragment_MembersInjector;
import com.dravelin.quickshot.onboarding.OnboardingViewModel;
import com.dravelin.quickshot.onboarding.OnboardingViewModel_Factory;
import com.dravelin.quickshot.onboarding.TermsAndConditionManager;
import com.dravelin.quickshot.remote_assets.RODManager;
import com.dravelin.quickshot.remote_assets.RODManager_Factory;
import com.dravelin.quickshot.render.util.AssetLoader;
import com.dravelin.quickshot.render.util.AssetLoader_Factory;
import com.dravelin.quickshot.session.SessionsRepository;
import com.dravelin.quickshot.session.SessionsRepository_Factory;
import com.dravelin.quickshot.session.db.SessionsDao;
import com.dravelin.quickshot.session.db.SessionsDatabase;
import com.dravelin.quickshot.settings.SettingsActivity;
import com.dravelin.quickshot.settings.SettingsFragment;
import com.dravelin.quickshot.settings.SettingsFragment_MembersInjector;
import com.dravelin.quickshot.state_manager.EditStateManagerFactory;
import com.dravelin.quickshot.state_manager.EditStateManagerFactory_Factory;
import com.dravelin.quickshot.state_manager.EditStateMediator_Factory;
import com.dravelin.quickshot.subscription.OfferUiDetailsProvider;
import com.dravelin.quickshot.subscription.OfferUiDetailsProvider_Factory;
import com.dravelin.quickshot.subscription.ProFeatureBlocker;
import com.dravelin.quickshot.subscription.ProFeatureBlocker_Factory;
import com.dravelin.quickshot.subscription.SubscriptionDialogFragment;
import com.dravelin.quickshot.subscription.SubscriptionFragment;
import com.dravelin.quickshot.subscription.SubscriptionFragment_MembersInjector;
import com.dravelin.quickshot.subscription.SubscriptionNavigator;
import com.dravelin.quickshot.subscription.SubscriptionViewModel;
import com.dravelin.quickshot.subscription.SubscriptionViewModel_Factory;
import com.dravelin.quickshot.utils.appUsage.AppUsageTacker;
import com.dravelin.quickshot.utils.appUsage.AppUsageTacker_Factory;
import com.dravelin.quickshot.utils.appUsage.NewAppSessionIdListener;
import com.dravelin.quickshot.utils.appUsage.NewAppSessionIdListener_Factory;
import com.dravelin.quickshot.whatsNew.WhatsNewDialog;
import com.dravelin.quickshot.whatsNew.WhatsNewDialog_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import timber.log.Timber;

/**
 * Root component implementation. The injector and view model maps are filled through raw Provider
 * casts, which is why unchecked and rawtypes warnings are suppressed. Instances come only from
 * factory(), and the constructor fills every field before any inject call can run.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DaggerQuickshotAppComponent implements QuickshotAppComponent {
  // Kept as a field because createRodManager and createTermsAndConditionManager need the
  // application after initialize has returned. The same object also sits behind
  // quickshotApplicationProvider.
  public final QuickshotApplication application;

  // Kept after construction because the terms manager and the action-button controller factory are
  // rebuilt from this module on every request. The other four modules are used only inside
  // initialize and are not stored.
  public final OnboardingModule onboardingModule;

  // Each of the five subcomponent-factory providers returns a new factory on every get(). Those
  // factories carry no state of their own beyond their link to this component.
  public Provider<QuickshotApplicationModule_ContributeMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  public Provider<QuickshotApplicationModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  public Provider<FirebaseModule_BindMessagingService.MessagingServiceSubcomponent.Factory> messagingServiceSubcomponentFactoryProvider;

  public Provider<SettingsActivityModule_BindSettingsActivity.SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;

  public Provider<ShareResponseReceiverModule_ContributesMyTestReceiver.ShareResponseReceiverSubcomponent.Factory> shareResponseReceiverSubcomponentFactoryProvider;

  // Raw provider over the application instance. InstanceFactory hands back that same object on
  // every get(), and almost every root provider takes it as a dependency.
  public Provider quickshotApplicationProvider;

  // Unscoped. The list is requested again whenever the analytics event manager is created, and
  // since that manager is scoped this normally happens once per component.
  public Provider<ImmutableList<AnalyticsEndpoint>> analyticsEndpointsProvider;

  public Provider<AdvertisingIdProvider> advertisingIdProvider;

  // Scoped, and fed by the scoped advertising-id provider. The analytics event manager and the
  // AppsFlyer manager both receive this single instance.
  public Provider<QuickshotIdsProvider> quickshotIdsProvider;

  public Provider<AnalyticsUserPreferencesProvider> analyticsUserPreferencesProvider;

  // Scoped offer repository, built only from the billing module. It is read by the analytics event
  // manager.
  public Provider<OfferRepository> offerRepositoryProvider;

  // Not wrapped in DoubleCheck, so nothing caches its result at this level. Compare
  // usageIdsManagerProvider, which is scoped and holds on to what it was given.
  public Provider<AppUsageTacker> appUsageTackerProvider;

  public Provider<NewAppSessionIdListener> newAppSessionIdListenerProvider;

  // Scoped, so the listener and tracker it pulls in are obtained once through this path.
  public Provider<UsageIdsManager> usageIdsManagerProvider;

  // Shared analytics object that most screens receive. It must exist as a provider before any
  // provider that captures it is built.
  public Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  // Scoped billing manager. It is read by premium status, the purchase service, the subscription
  // view models and the application.
  public Provider<BillingManager> billingManagerProvider;

  // Single JWT verifier shared by the authentication service and the credentials manager.
  public Provider<FortressJWTVerifyer> jwtVerifyerProvider;

  public Provider<FortressAuthenticationService> provideAuthenticationServiceProvider;

  // Scoped credentials manager. It is used by sign-in handlers, premium status, both settings
  // fragment variants and the onboarding controller factory.
  public Provider<UserCredentialsManager> provideUserCredentialsManagerProvider;

  // Scoped premium status. Every SubscriptionNavigator and ProFeatureBlocker built in this file
  // reads this one instance.
  public Provider<IsPremiumUserProvider> isPremiumUserProvider;

  public Provider<AppsFlyerManager> appsFlyerManagerProvider;

  public Provider<PurchaseService> purchaseServiceProvider;

  // The database and its DAO are both scoped. The repository and the edit-state factory therefore
  // share one database and one DAO drawn from it.
  public Provider<SessionsDatabase> provideSessionsDatabaseProvider;

  public Provider<SessionsDao> provideSessionsDaoProvider;

  public Provider<SessionsRepository> sessionsRepositoryProvider;

  // Scoped. The application, the splash activity and the import and edit view models all see the
  // same active session object.
  public Provider<ActiveSession> activeSessionProvider;

  public Provider<LoggingService> loggingServiceProvider;

  // Scoped Timber tree, handed to the application once in injectQuickshotApplication.
  public Provider<Timber.Tree> loggingTreeProvider;

  // This and the two asset providers below are unscoped, so each get() goes back to its module
  // method.
  public Provider<GalleryRepository> provideGalleryRepositoryProvider;

  public Provider<GalleryAssetsProvider> galleryAssetsProvider;

  public Provider<SessionsAssetsProvider> sessionsAssetsProvider;

  // Unscoped. Each handler it produces is built over the same scoped credentials manager.
  public Provider<SignInHandler> signInHandlerProvider;

  public Provider<HelpItemsRepository> helpItemsRepositoryProvider;

  // Scoped edit-state factory. Every edit view model provider, in both the activity and import
  // subcomponents, shares it.
  public Provider<EditStateManagerFactory> provideEditStateManagerFactoryProvider;

  // Unscoped RODManager provider. The application does not use it; createRodManager supplies the
  // application's instance.
  public Provider<RODManager> rodManagerProvider;

  public Provider<RateUsDialogManager> rateUsDialogManagerProvider;

  public Provider<ExperimentsEventListener> experimentsEventListenerProvider;

  // This provider and the two providers below that depend on it are unscoped, so no experiments
  // manager is cached at root level.
  public Provider<ExperimentsManager> providesExperimentsManagerProvider;

  public Provider<NewFeaturesDialogConfigProvider> newFeaturesDialogConfigProvider;

  public Provider<NewFeaturesDialogManager> providesNewFeaturesDialogManagerProvider;

  public Provider<OfferUiDetailsProvider> offerUiDetailsProvider;

  // Called only from Factory.create, which supplies fresh module instances. The constructor stores
  // the two values needed after construction and then builds every provider.
  private DaggerQuickshotAppComponent(BillingModule billingModuleParam,
      OnboardingModule onboardingModuleParam,
      AppsFlyerManagerModule appsFlyerManagerModuleParam,
      AdvertisingIdProviderModule advertisingIdProviderModuleParam,
      RateUsModule rateUsModuleParam, QuickshotApplication applicationParam) {
    this.application = applicationParam;
    this.onboardingModule = onboardingModuleParam;
    // Must run inside the constructor. Every subcomponent and inject method dereferences provider
    // fields, and those fields stay null until this call assigns them.
    initialize(billingModuleParam, onboardingModuleParam, appsFlyerManagerModuleParam, advertisingIdProviderModuleParam, rateUsModuleParam, applicationParam);

  }

  // These static accessors return a root provider field as a raw Provider. Within this file, the
  // activity subcomponents use the subcomponent-factory accessors to fill their injector maps.
  public static Provider getAppsFlyerManagerProvider(DaggerQuickshotAppComponent input) {
    return input.appsFlyerManagerProvider;
  }

  public static Provider getShareResponseReceiverSubcomponentFactoryProvider(
      DaggerQuickshotAppComponent input) {
    return input.shareResponseReceiverSubcomponentFactoryProvider;
  }

  public static Provider getSessionsRepositoryProvider(DaggerQuickshotAppComponent input) {
    return input.sessionsRepositoryProvider;
  }

  public static Provider getAnalyticsEventManagerProvider(DaggerQuickshotAppComponent input) {
    return input.analyticsEventManagerProvider;
  }

  public static Provider getMessagingServiceSubcomponentFactoryProvider(
      DaggerQuickshotAppComponent input) {
    return input.messagingServiceSubcomponentFactoryProvider;
  }

  public static Provider getSplashActivitySubcomponentFactoryProvider(
      DaggerQuickshotAppComponent input) {
    return input.splashActivitySubcomponentFactoryProvider;
  }

  public static Provider getUserCredentialsManagerProvider(DaggerQuickshotAppComponent input) {
    return input.provideUserCredentialsManagerProvider;
  }

  public static Provider getOfferUiDetailsProvider(DaggerQuickshotAppComponent input) {
    return input.offerUiDetailsProvider;
  }

  public static Provider getMainActivitySubcomponentFactoryProvider(DaggerQuickshotAppComponent input) {
    return input.mainActivitySubcomponentFactoryProvider;
  }

  public static Provider getIsPremiumUserProvider(DaggerQuickshotAppComponent input) {
    return input.isPremiumUserProvider;
  }

  public static Provider getActiveSessionProvider(DaggerQuickshotAppComponent input) {
    return input.activeSessionProvider;
  }

  public static Provider getEditStateManagerFactoryProvider(DaggerQuickshotAppComponent input) {
    return input.provideEditStateManagerFactoryProvider;
  }

  public static Provider getPurchaseServiceProvider(DaggerQuickshotAppComponent input) {
    return input.purchaseServiceProvider;
  }

  public static Provider getRodManagerProvider(DaggerQuickshotAppComponent input) {
    return input.rodManagerProvider;
  }

  public static Provider getHelpItemsRepositoryProvider(DaggerQuickshotAppComponent input) {
    return input.helpItemsRepositoryProvider;
  }

  public static Provider getNewFeaturesDialogManagerProvider(DaggerQuickshotAppComponent input) {
    return input.providesNewFeaturesDialogManagerProvider;
  }

  public static Provider getGalleryAssetsProvider(DaggerQuickshotAppComponent input) {
    return input.galleryAssetsProvider;
  }

  public static Provider getRateUsDialogManagerProvider(DaggerQuickshotAppComponent input) {
    return input.rateUsDialogManagerProvider;
  }

  public static Provider getBillingManagerProvider(DaggerQuickshotAppComponent input) {
    return input.billingManagerProvider;
  }

  public static Provider getQuickshotApplicationProvider(DaggerQuickshotAppComponent input) {
    return input.quickshotApplicationProvider;
  }

  public static Provider getExperimentsManagerProvider(DaggerQuickshotAppComponent input) {
    return input.providesExperimentsManagerProvider;
  }

  public static Provider getGalleryRepositoryProvider(DaggerQuickshotAppComponent input) {
    return input.provideGalleryRepositoryProvider;
  }

  public static Provider getSessionsAssetsProvider(DaggerQuickshotAppComponent input) {
    return input.sessionsAssetsProvider;
  }

  public static Provider getAppUsageTackerProvider(DaggerQuickshotAppComponent input) {
    return input.appUsageTackerProvider;
  }

  public static Provider getSettingsActivitySubcomponentFactoryProvider(
      DaggerQuickshotAppComponent input) {
    return input.settingsActivitySubcomponentFactoryProvider;
  }

  public static Provider getSignInHandlerProvider(DaggerQuickshotAppComponent input) {
    return input.signInHandlerProvider;
  }

  // The only way to obtain a builder. It returns a new stateless Factory, and each create call on
  // it yields a separate component with its own scoped instances.
  public static QuickshotAppComponent.Factory factory() {
    return new Factory();
  }

  // Builds a new DispatchingAndroidInjector on each call, keyed by the five root classes. The
  // empty second map means no string-keyed factories are registered. The application, the splash
  // activity and the messaging service all receive an injector from here.
  public final DispatchingAndroidInjector<Object> createDispatchingAndroidInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(createInjectorFactoryMap(), ImmutableMap.of());
  }

  // Builds a new controller factory on each call. It uses the stored onboardingModule and the
  // scoped credentials manager, and that get() forces the JWT verifier and authentication service
  // into existence if they do not exist yet.
  public final OnboardingFragment.OnboardingActionButtonsControllerFactory createOnboardingActionButtonsControllerFactory(
      ) {
    return OnboardingModule_ProvidesOnboardingActionButtonsControllerFactoryFactory.proxyProvideOnboardingActionButtonsControllerFactory(onboardingModule, provideUserCredentialsManagerProvider.get());
  }

  // Constructs a RODManager directly from the application rather than through rodManagerProvider.
  // Neither path caches, so the application's instance is distinct from the ones the asset loader
  // and edit view model obtain.
  public final RODManager createRodManager() {
    return new RODManager(application);
  }

  // Returns a new TermsAndConditionManager per call, made by the onboarding module from the
  // application and the shared analytics manager. OnboardingFragment injection calls this, so each
  // injected fragment gets its own manager.
  public final TermsAndConditionManager createTermsAndConditionManager() {
    return OnboardingModule_ProvidesTermsAndConditionsManagerFactory.proxyProvideTermsAndConditionManager(onboardingModule, application, analyticsEventManagerProvider.get());
  }

  // Assignment order matters throughout. A factory receives the current value of a provider field
  // when it is created, so any field read before its own assignment would be captured as null.
  @SuppressWarnings("unchecked")
  public final void initialize(final BillingModule billingModuleParam,
      final OnboardingModule onboardingModuleParam,
      final AppsFlyerManagerModule appsFlyerManagerModuleParam,
      final AdvertisingIdProviderModule advertisingIdProviderModuleParam,
      final RateUsModule rateUsModuleParam, final QuickshotApplication applicationParam) {
    // Plain anonymous providers, not DoubleCheck. createInjectorFactoryMap stores the providers
    // themselves, so a subcomponent factory is created only when a class is actually dispatched.
    this.mainActivitySubcomponentFactoryProvider = new Provider<QuickshotApplicationModule_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public QuickshotApplicationModule_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    }
    ;
    this.splashActivitySubcomponentFactoryProvider = new Provider<QuickshotApplicationModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory>() {
      @Override
      public QuickshotApplicationModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory get() {
        return new SplashActivitySubcomponentFactory();
      }
    }
    ;
    this.messagingServiceSubcomponentFactoryProvider = new Provider<FirebaseModule_BindMessagingService.MessagingServiceSubcomponent.Factory>() {
      @Override
      public FirebaseModule_BindMessagingService.MessagingServiceSubcomponent.Factory get() {
        return new MessagingServiceSubcomponentFactory();
      }
    }
    ;
    this.settingsActivitySubcomponentFactoryProvider = new Provider<SettingsActivityModule_BindSettingsActivity.SettingsActivitySubcomponent.Factory>() {
      @Override
      public SettingsActivityModule_BindSettingsActivity.SettingsActivitySubcomponent.Factory get() {
        return new SettingsActivitySubcomponentFactory();
      }
    }
    ;
    this.shareResponseReceiverSubcomponentFactoryProvider = new Provider<ShareResponseReceiverModule_ContributesMyTestReceiver.ShareResponseReceiverSubcomponent.Factory>() {
      @Override
      public ShareResponseReceiverModule_ContributesMyTestReceiver.ShareResponseReceiverSubcomponent.Factory get() {
        return new ShareResponseReceiverSubcomponentFactory();
      }
    }
    ;
    // Must be assigned first, because nearly every factory created below receives this provider.
    this.quickshotApplicationProvider = InstanceFactory.create(applicationParam);
    // Built from the application alone. Its result reaches analytics only through the scoped event
    // manager below.
    this.analyticsEndpointsProvider = QuickshotApplicationModule_ProvideAnalyticsEndpointFactory.create(quickshotApplicationProvider);
    // Start of the scoped ID chain. The advertising-id provider is made once and passed to the ids
    // provider on the next line.
    this.advertisingIdProvider = DoubleCheck.provider(AdvertisingIdProviderModule_ProvideAdvertisingIdProviderFactory.create(advertisingIdProviderModuleParam, quickshotApplicationProvider));
    this.quickshotIdsProvider = DoubleCheck.provider(QuickshotIdsProvider_Factory.createFactory(advertisingIdProvider));
    // Scoped, and depends only on the application, so it can come before the analytics manager
    // that consumes it.
    this.analyticsUserPreferencesProvider = DoubleCheck.provider(AnalyticsUserPreferencesProvider_Factory.create(quickshotApplicationProvider));
    this.offerRepositoryProvider = DoubleCheck.provider(BillingModule_ProvideOfferRepositoryFactory.create(billingModuleParam));
    // The next two providers are unscoped, but the scoped usage-ids manager captures one listener,
    // and through it one tracker. The edit view model and the new-features dialog manager call
    // appUsageTackerProvider directly, with no cache in between.
    this.appUsageTackerProvider = AppUsageTacker_Factory.create(quickshotApplicationProvider);
    this.newAppSessionIdListenerProvider = NewAppSessionIdListener_Factory.create(appUsageTackerProvider);
    this.usageIdsManagerProvider = DoubleCheck.provider(QuickshotApplicationModule_ProvidesUsageIdsManagerFactory.create(newAppSessionIdListenerProvider));
    // Eight dependencies, including two factories created inline. It must be assigned before the
    // authentication service, AppsFlyer, purchase, rate-us and experiments-listener providers,
    // because each of those captures this field.
    this.analyticsEventManagerProvider = DoubleCheck.provider(AnalyticsEventManager_Factory.create(analyticsEndpointsProvider, quickshotApplicationProvider, quickshotIdsProvider, analyticsUserPreferencesProvider, QuickshotApplicationModule_ProvideDeviceCountryLocationProviderFactory.create(), AppsflyerAnalyticsEventSerializer_Factory.create(), offerRepositoryProvider, usageIdsManagerProvider));
    // Scoped billing manager built from the billing module and the application. It has to precede
    // premium status and the purchase service.
    this.billingManagerProvider = DoubleCheck.provider(BillingModule_ProvideBillingManagerFactory.create(billingModuleParam, quickshotApplicationProvider));
    this.jwtVerifyerProvider = DoubleCheck.provider(AuthenticationModule_GetJwtVerifyerFactory.create(quickshotApplicationProvider));
    // Needs the analytics manager and the JWT verifier, which are both already assigned above.
    this.provideAuthenticationServiceProvider = DoubleCheck.provider(AuthenticationModule_ProvideAuthenticationServiceFactory.create(quickshotApplicationProvider, analyticsEventManagerProvider, jwtVerifyerProvider));
    // The credentials manager receives the same verifier as the authentication service, plus that
    // service itself.
    this.provideUserCredentialsManagerProvider = DoubleCheck.provider(AuthenticationModule_ProvideUserCredentialsManagerFactory.create(quickshotApplicationProvider, jwtVerifyerProvider, provideAuthenticationServiceProvider));
    // Premium status combines billing, credentials and the application. It sits after both of
    // those providers, and its single instance feeds every navigator and feature blocker.
    this.isPremiumUserProvider = DoubleCheck.provider(BillingModule_ProvideIsPremiumUserProviderFactory.create(billingModuleParam, billingManagerProvider, provideUserCredentialsManagerProvider, quickshotApplicationProvider));
    // Depends on the ids provider and the analytics manager. It is wrapped in DoubleCheck so that
    // the application and the messaging service share one AppsFlyer manager.
    this.appsFlyerManagerProvider = DoubleCheck.provider(AppsFlyerManagerModule_ProvideAppsFlyerManagerFactory.create(appsFlyerManagerModuleParam, quickshotApplicationProvider, quickshotIdsProvider, analyticsEventManagerProvider));
    // Needs billing, premium status, analytics and AppsFlyer. Moving it above any of those four
    // would capture a null provider.
    this.purchaseServiceProvider = DoubleCheck.provider(BillingModule_ProvidePurchaseServiceFactory.create(billingModuleParam, billingManagerProvider, isPremiumUserProvider, analyticsEventManagerProvider, appsFlyerManagerProvider));
    // The database comes first, because the DAO on the next line is obtained from it and the
    // repository takes both.
    this.provideSessionsDatabaseProvider = DoubleCheck.provider(SessionsModule_ProvideSessionsDatabaseFactory.create(quickshotApplicationProvider));
    this.provideSessionsDaoProvider = DoubleCheck.provider(SessionsModule_ProvideSessionsDaoFactory.create(provideSessionsDatabaseProvider));
    // The repository receives the DAO and the database that DAO came from; both are scoped, so
    // they are the same objects.
    this.sessionsRepositoryProvider = DoubleCheck.provider(SessionsRepository_Factory.create(quickshotApplicationProvider, provideSessionsDaoProvider, provideSessionsDatabaseProvider));
    this.activeSessionProvider = DoubleCheck.provider(ActiveSession_Factory.create(quickshotApplicationProvider));
    // The logging service and the logging tree each depend only on the application. Both are
    // injected into the application once.
    this.loggingServiceProvider = DoubleCheck.provider(LoggingModule_ProvidesLoggingServiceFactory.create(quickshotApplicationProvider));
    this.loggingTreeProvider = DoubleCheck.provider(LoggingModule_ProvidesLoggingTreeFactory.create(quickshotApplicationProvider));
    // The gallery repository is unscoped. The gallery assets provider and the edit view model each
    // call into it without caching.
    this.provideGalleryRepositoryProvider = ImportModule_ProvideGalleryRepositoryFactory.create(quickshotApplicationProvider);
    this.galleryAssetsProvider = ImportModule_CreateGalleryAssetsProviderFactory.create(quickshotApplicationProvider, provideGalleryRepositoryProvider);
    // The sessions assets provider is unscoped, but it wraps the scoped sessions repository.
    this.sessionsAssetsProvider = ImportModule_CreateSessionsAssetsProviderFactory.create(quickshotApplicationProvider, sessionsRepositoryProvider);
    // Each sign-in handler produced here receives the same scoped credentials manager.
    this.signInHandlerProvider = AuthenticationModule_ProvideSignInHandlerFactory.create(provideUserCredentialsManagerProvider);
    // Scoped with no dependencies, so the help view models of all activity subcomponents share one
    // repository.
    this.helpItemsRepositoryProvider = DoubleCheck.provider(HelpItemsRepository_Factory.create());
    // Scoped edit-state factory over the shared DAO. The mediator factory passed alongside it is
    // unscoped, so no mediator is cached at this level.
    this.provideEditStateManagerFactoryProvider = DoubleCheck.provider(EditStateManagerFactory_Factory.create(provideSessionsDaoProvider, EditStateMediator_Factory.create(), quickshotApplicationProvider));
    this.rodManagerProvider = RODManager_Factory.create(quickshotApplicationProvider);
    // Scoped rate-us manager built from the rate-us module, the application and analytics. It is
    // consumed only by edit view models.
    this.rateUsDialogManagerProvider = DoubleCheck.provider(RateUsModule_ProvideRateUsDialogManagerFactory.create(rateUsModuleParam, quickshotApplicationProvider, analyticsEventManagerProvider));
    // Unscoped listener that reports experiment events through the shared analytics manager.
    this.experimentsEventListenerProvider = ExperimentsEventListener_Factory.create(analyticsEventManagerProvider);
    // Unscoped, so each edit view model or new-features config that asks for an experiments
    // manager goes back to the module method.
    this.providesExperimentsManagerProvider = QuickshotApplicationModule_ProvidesExperimentsManagerFactory.create(quickshotApplicationProvider, QuickshotExperiments_Factory.create(), experimentsEventListenerProvider);
    this.newFeaturesDialogConfigProvider = NewFeaturesDialogConfigProvider_Factory.create(quickshotApplicationProvider, providesExperimentsManagerProvider);
    // Unscoped dialog manager built from the usage tracker and the config provider above. Both of
    // those must already be assigned.
    this.providesNewFeaturesDialogManagerProvider = WhatsNewModule_ProvidesNewFeaturesDialogManagerFactory.create(quickshotApplicationProvider, appUsageTackerProvider, newFeaturesDialogConfigProvider);
    // Last assignment. It is scoped because every subscription view model in both activity-level
    // view model sets reads the same offer details provider.
    this.offerUiDetailsProvider = DoubleCheck.provider(OfferUiDetailsProvider_Factory.create(quickshotApplicationProvider));
  }

  // Entry point for the application. It delegates so that the typed method can also be called
  // directly, with its return value ignored.
  @Override
  public void inject(QuickshotApplication quickshotApplication) {
    injectQuickshotApplication(quickshotApplication);
  }

  @CanIgnoreReturnValue
  public final QuickshotApplication injectQuickshotApplication(QuickshotApplication instance) {
    // The dispatching injector over the five root classes is set first. Each later get() on a
    // scoped provider builds that object and its dependencies on first use, so this call is where
    // most shared instances are created.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
    // The following setters hand the application the same scoped objects that later screens
    // receive.
    QuickshotApplication_MembersInjector.injectAnalyticsEventManager(instance, analyticsEventManagerProvider.get());
    QuickshotApplication_MembersInjector.injectPurchaseService(instance, purchaseServiceProvider.get());
    QuickshotApplication_MembersInjector.injectBillingManager(instance, billingManagerProvider.get());
    QuickshotApplication_MembersInjector.injectUserCredentialsManager(instance, provideUserCredentialsManagerProvider.get());
    QuickshotApplication_MembersInjector.injectIsPremiumUserProvider(instance, isPremiumUserProvider.get());
    QuickshotApplication_MembersInjector.injectSessionsRepository(instance, sessionsRepositoryProvider.get());
    QuickshotApplication_MembersInjector.injectActiveSession(instance, activeSessionProvider.get());
    // Uses createRodManager rather than rodManagerProvider; that method explains how the two
    // sources differ.
    QuickshotApplication_MembersInjector.injectRodManager(instance, createRodManager());
    QuickshotApplication_MembersInjector.injectAppsFlyerManager(instance, appsFlyerManagerProvider.get());
    QuickshotApplication_MembersInjector.injectQuickshotIdsProvider(instance, quickshotIdsProvider.get());
    QuickshotApplication_MembersInjector.injectAnalyticsUserPreferencesProvider(instance, analyticsUserPreferencesProvider.get());
    QuickshotApplication_MembersInjector.injectLoggingService(instance, loggingServiceProvider.get());
    QuickshotApplication_MembersInjector.injectTimberTree(instance, loggingTreeProvider.get());
    return instance;
  }

  // One entry per root class, five in all. Raw casts are needed because each provider is typed to
  // a specific factory interface. Guava's ImmutableMap.of rejects duplicate keys, so listing a
  // class twice would fail when this runs.
  public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createInjectorFactoryMap() {
    return ImmutableMap.of(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider, SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider, MessagingService.class, (Provider) messagingServiceSubcomponentFactoryProvider, SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider, ShareResponseReceiver.class, (Provider) shareResponseReceiverSubcomponentFactoryProvider);
  }

  // Stateless factory; its private constructor makes factory() the only way to get one.
  public static final class Factory implements QuickshotAppComponent.Factory {
    private Factory() {}

    @Override
    public QuickshotAppComponent create(QuickshotApplication application) {
      // A null application fails here with a NullPointerException before any module or provider
      // exists. Each call creates new module objects, so two components never share module state.
      Preconditions.checkNotNull(application);
      return new DaggerQuickshotAppComponent(new BillingModule(), new OnboardingModule(), new AppsFlyerManagerModule(), new AdvertisingIdProviderModule(), new RateUsModule(), application);
    }
  }

  // These static accessors wrap the create...() methods, and each call builds a new object. The
  // provider accessors above, by contrast, return long-lived providers.
  public static TermsAndConditionManager getTermsAndConditionManager(DaggerQuickshotAppComponent input) {
    return input.createTermsAndConditionManager();
  }

  public static OnboardingFragment.OnboardingActionButtonsControllerFactory getOnboardingActionButtonsControllerFactory(
      DaggerQuickshotAppComponent input) {
    return input.createOnboardingActionButtonsControllerFactory();
  }

  public static DispatchingAndroidInjector getDispatchingAndroidInjector(
      DaggerQuickshotAppComponent input) {
    return input.createDispatchingAndroidInjector();
  }

  // An inner class, so the subcomponent it builds can reach the root's provider fields. Each
  // create call makes a new MainActivitySubcomponentImpl with its own providers.
  public final class MainActivitySubcomponentFactory implements QuickshotApplicationModule_ContributeMainActivity.MainActivitySubcomponent.Factory {
    private MainActivitySubcomponentFactory() {}

    @Override
    public QuickshotApplicationModule_ContributeMainActivity.MainActivitySubcomponent create(MainActivity instance) {
      // A null activity is rejected before any subcomponent state is built.
      Preconditions.checkNotNull(instance);
      return new MainActivitySubcomponentImpl(instance);
    }
  }

  // Graph for one MainActivity. It holds eleven fragment and dialog factory providers and five
  // view model providers, and reads root fields such as isPremiumUserProvider unqualified because
  // it is an inner class of the root.
  public final class MainActivitySubcomponentImpl implements QuickshotApplicationModule_ContributeMainActivity.MainActivitySubcomponent {
    /**
     * The eleven factory providers below are assigned in initialize. createInjectorFactoryMap
     * reads them on every call, so they must be set before any fragment is injected.
     */
    public Provider<MainActivityModule_ContributeImportFragment.ImportFragmentSubcomponent.Factory> importFragmentSubcomponentFactoryProvider;

    public Provider<MainActivityModule_ContributeHelpFragment.HelpFragmentSubcomponent.Factory> helpFragmentSubcomponentFactoryProvider;

    public Provider<MainActivityModule_ContributeEditFragment.EditFragmentSubcomponent.Factory> editFragmentSubcomponentFactoryProvider;

    public Provider<MainActivityModule_ContributeSubscriptionFragment.SubscriptionFragmentSubcomponent.Factory> subscriptionFragmentSubcomponentFactoryProvider;

    public Provider<MainActivityModule_ContributeSubscriptionDialogFragment.SubscriptionDialogFragmentSubcomponent.Factory> subscriptionDialogFragmentSubcomponentFactoryProvider;

    public Provider<MainActivityModule_ContributeGalleryFragment.GalleryFragmentSubcomponent.Factory> galleryFragmentSubcomponentFactoryProvider;

    public Provider<MainActivityModule_ContributeAssetsFragment.AssetsFragmentSubcomponent.Factory> assetsFragmentSubcomponentFactoryProvider;
    public Provider<MainActivityModule_ContributeDeleteSessionDialog.DeleteSessionDialogSubcomponent.Factory> deleteSessionDialogSubcomponentFactoryProvider;

    public Provider<MainActivityModule_ContributeOnboardingFragment.OnboardingFragmentSubcomponent.Factory> onboardingFragmentSubcomponentFactoryProvider;

    public Provider<MainActivityModule_ContributeWhatsNewDialog.WhatsNewDialogSubcomponent.Factory> whatsNewDialogSubcomponentFactoryProvider;

    public Provider<MainActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent.Factory> settingsFragmentSubcomponentFactoryProvider;

    /**
     * The view model providers below are unscoped and belong to this subcomponent.
     * ImportFragmentSubcomponentImpl declares fields with the same names, and those shadow these
     * inside that class.
     */
    public Provider<SubscriptionScreenCoordinator> subscriptionScreenCoordinatorProvider;

    public Provider<ImportViewModel> importViewModelProvider;

    public Provider<HelpViewModel> helpViewModelProvider;

    public Provider<AssetLoader> assetLoaderProvider;

    public Provider<ProFeatureBlocker> provideProFeatureBlockerProvider;

    public Provider<ImageTaggingRunner> imageTaggingRunnerProvider;

    public Provider<EditViewModel> editViewModelProvider;

    public Provider<OnboardingViewModel> onboardingViewModelProvider;

    public Provider<SubscriptionViewModel> subscriptionViewModelProvider;

    /**
     * Map of the five view model classes to their providers. Because it is built with
     * MapProviderFactory, no view model is created until get() is called on an entry.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> provideViewModelMapProvider;

    /**
     * Unscoped, so each get() makes a new ViewModelFactory over the shared map provider.
     */
    public Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Wraps the ViewModelFactory provider in DoubleCheck, giving one factory per MainActivity
     * subcomponent. The help, edit, subscription and onboarding fragments share it, whereas
     * createViewModelFactory makes a new one on each call.
     */
    public Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider;

    /**
     * Builds every provider up front, but nothing is created from them until a fragment is
     * injected.
     */
    private MainActivitySubcomponentImpl(MainActivity instance) {

      initialize(instance);

    }

    /**
     * Takes a subcomponent as its argument and returns a new injector built from it. The settings
     * fragment under this activity passes this subcomponent in.
     */
    public DispatchingAndroidInjector getDispatchingAndroidInjector(
        MainActivitySubcomponentImpl input) {
      return input.createDispatchingAndroidInjector();
    }

    /**
     * Returns the given subcomponent's scoped ViewModelProvider.Factory provider as a raw
     * Provider.
     */
    public Provider getViewModelProviderFactoryProvider(
        MainActivitySubcomponentImpl input) {
      return input.viewModelProviderFactoryProvider;
    }

    /**
     * Returns a new ViewModelFactory from the given subcomponent, separate from the scoped one.
     */
    public ViewModelFactory getViewModelFactory(MainActivitySubcomponentImpl input) {
      return input.createViewModelFactory();
    }

    /**
     * Builds a new injector over sixteen classes on each call. Nested subcomponents that define no
     * injector method of their own resolve to this one, so the activity's fragments and dialogs
     * can dispatch any of the sixteen classes, root ones included.
     */
    public final DispatchingAndroidInjector<Object> createDispatchingAndroidInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(createInjectorFactoryMap(), ImmutableMap.of());
    }

    public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createInjectorFactoryMap() {
      // The expected size of 16 matches the entries: the five root classes, fetched through the
      // static accessors with DaggerQuickshotAppComponent.this, then the eleven fragment and
      // dialog classes of this activity. The builder's build() rejects any class added twice.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(16).put(MainActivity.class, (Provider) getMainActivitySubcomponentFactoryProvider(DaggerQuickshotAppComponent.this)).put(SplashActivity.class, (Provider) getSplashActivitySubcomponentFactoryProvider(DaggerQuickshotAppComponent.this)).put(MessagingService.class, (Provider) getMessagingServiceSubcomponentFactoryProvider(DaggerQuickshotAppComponent.this)).put(SettingsActivity.class, (Provider) getSettingsActivitySubcomponentFactoryProvider(DaggerQuickshotAppComponent.this)).put(ShareResponseReceiver.class, (Provider) getShareResponseReceiverSubcomponentFactoryProvider(DaggerQuickshotAppComponent.this)).put(ImportFragment.class, (Provider) importFragmentSubcomponentFactoryProvider).put(HelpFragment.class, (Provider) helpFragmentSubcomponentFactoryProvider).put(EditFragment.class, (Provider) editFragmentSubcomponentFactoryProvider).put(SubscriptionFragment.class, (Provider) subscriptionFragmentSubcomponentFactoryProvider).put(SubscriptionDialogFragment.class, (Provider) subscriptionDialogFragmentSubcomponentFactoryProvider).put(GalleryFragment.class, (Provider) galleryFragmentSubcomponentFactoryProvider).put(AssetsFragment.class, (Provider) assetsFragmentSubcomponentFactoryProvider).put(DeleteSessionDialog.class, (Provider) deleteSessionDialogSubcomponentFactoryProvider).put(OnboardingFragment.class, (Provider) onboardingFragmentSubcomponentFactoryProvider).put(WhatsNewDialog.class, (Provider) whatsNewDialogSubcomponentFactoryProvider).put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentFactoryProvider).build();
    }

    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelMap() {
      // Immutable map over this subcomponent's unscoped view model providers. Raw casts are needed
      // because each provider is typed to a concrete view model.
      return ImmutableMap.of(ImportViewModel.class, (Provider) importViewModelProvider, HelpViewModel.class, (Provider) helpViewModelProvider, EditViewModel.class, (Provider) editViewModelProvider, OnboardingViewModel.class, (Provider) onboardingViewModelProvider, SubscriptionViewModel.class, (Provider) subscriptionViewModelProvider);
    }

    /**
     * Makes a new ViewModelFactory per call. The gallery, assets and delete-session injections use
     * it, so each of those fragments gets its own factory instance. The import fragment uses its
     * own copy in ImportFragmentSubcomponentImpl.
     */
    public final ViewModelFactory createViewModelFactory() {
      return new ViewModelFactory(createViewModelMap());
    }

    /**
     * The same ordering rule as the root initialize applies: the helper providers come before the
     * view models that capture them, and the map comes after all five view models.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final MainActivity instance) {
      this.importFragmentSubcomponentFactoryProvider = new Provider<MainActivityModule_ContributeImportFragment.ImportFragmentSubcomponent.Factory>() {
        @Override
        public MainActivityModule_ContributeImportFragment.ImportFragmentSubcomponent.Factory get() {
          return new ImportFragmentSubcomponentFactory();
        }
      }
      ;
      this.helpFragmentSubcomponentFactoryProvider = new Provider<MainActivityModule_ContributeHelpFragment.HelpFragmentSubcomponent.Factory>() {
        @Override
        public MainActivityModule_ContributeHelpFragment.HelpFragmentSubcomponent.Factory get() {
          return new HelpFragmentSubcomponentFactory();
        }
      }
      ;
      this.editFragmentSubcomponentFactoryProvider = new Provider<MainActivityModule_ContributeEditFragment.EditFragmentSubcomponent.Factory>() {
        @Override
        public MainActivityModule_ContributeEditFragment.EditFragmentSubcomponent.Factory get() {
          return new EditFragmentSubcomponentFactory();
        }
      }
      ;
      this.subscriptionFragmentSubcomponentFactoryProvider = new Provider<MainActivityModule_ContributeSubscriptionFragment.SubscriptionFragmentSubcomponent.Factory>() {
        @Override
        public MainActivityModule_ContributeSubscriptionFragment.SubscriptionFragmentSubcomponent.Factory get() {
          return new SubscriptionFragmentSubcomponentFactory();
        }
      }
      ;
      this.subscriptionDialogFragmentSubcomponentFactoryProvider = new Provider<MainActivityModule_ContributeSubscriptionDialogFragment.SubscriptionDialogFragmentSubcomponent.Factory>() {
        @Override
        public MainActivityModule_ContributeSubscriptionDialogFragment.SubscriptionDialogFragmentSubcomponent.Factory get() {
          return new SubscriptionDialogFragmentSubcomponentFactory();
        }
      }
      ;
      this.galleryFragmentSubcomponentFactoryProvider = new Provider<MainActivityModule_ContributeGalleryFragment.GalleryFragmentSubcomponent.Factory>() {
        @Override
        public MainActivityModule_ContributeGalleryFragment.GalleryFragmentSubcomponent.Factory get() {
          return new GalleryFragmentSubcomponentFactory();
        }
      }
      ;
      this.assetsFragmentSubcomponentFactoryProvider = new Provider<MainActivityModule_ContributeAssetsFragment.AssetsFragmentSubcomponent.Factory>() {
        @Override
        public MainActivityModule_ContributeAssetsFragment.AssetsFragmentSubcomponent.Factory get() {
          return new AssetsFragmentSubcomponentFactory();
        }
      }
      ;
      this.deleteSessionDialogSubcomponentFactoryProvider = new Provider<MainActivityModule_ContributeDeleteSessionDialog.DeleteSessionDialogSubcomponent.Factory>() {
        @Override
        public MainActivityModule_ContributeDeleteSessionDialog.DeleteSessionDialogSubcomponent.Factory get() {
          return new DeleteSessionDialogSubcomponentFactory();
        }
      }
      ;
      this.onboardingFragmentSubcomponentFactoryProvider = new Provider<MainActivityModule_ContributeOnboardingFragment.OnboardingFragmentSubcomponent.Factory>() {
        @Override
        public MainActivityModule_ContributeOnboardingFragment.OnboardingFragmentSubcomponent.Factory get() {
          return new OnboardingFragmentSubcomponentFactory();
        }
      }
      ;
      this.whatsNewDialogSubcomponentFactoryProvider = new Provider<MainActivityModule_ContributeWhatsNewDialog.WhatsNewDialogSubcomponent.Factory>() {
        @Override
        public MainActivityModule_ContributeWhatsNewDialog.WhatsNewDialogSubcomponent.Factory get() {
          return new WhatsNewDialogSubcomponentFactory();
        }
      }
      ;
      this.settingsFragmentSubcomponentFactoryProvider = new Provider<MainActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent.Factory>() {
        @Override
        public MainActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent.Factory get() {
          return new MAM_CSF_SettingsFragmentSubcomponentFactory();
        }
      }
      ;
      // Unscoped coordinator over the shared premium provider. It is passed only to the import
      // view model on the next line.
      this.subscriptionScreenCoordinatorProvider = SubscriptionScreenCoordinator_Factory.create(isPremiumUserProvider);
      // The import view model takes eight providers, all root-level except the coordinator just
      // assigned.
      this.importViewModelProvider = ImportViewModel_Factory.create(galleryAssetsProvider, sessionsAssetsProvider, sessionsRepositoryProvider, subscriptionScreenCoordinatorProvider, activeSessionProvider, signInHandlerProvider, isPremiumUserProvider, analyticsEventManagerProvider);
      this.helpViewModelProvider = HelpViewModel_Factory.create(helpItemsRepositoryProvider);
      // The asset loader combines the application with the unscoped RODManager provider, so it
      // does not share the application's RODManager.
      this.assetLoaderProvider = AssetLoader_Factory.create(quickshotApplicationProvider, rodManagerProvider);
      // The pro-features configuration factory is created here and again as the edit view model's
      // last argument, producing two separate factory objects for that binding.
      this.provideProFeatureBlockerProvider = ProFeatureBlocker_Factory.create(isPremiumUserProvider, QuickshotApplicationModule_ProvidesProFeaturesConfigurationFactory.create());
      this.imageTaggingRunnerProvider = ImageTaggingRunner_Factory.create(quickshotApplicationProvider, analyticsEventManagerProvider);
      // Seventeen dependencies, mostly scoped root services. The asset loader, feature blocker and
      // image tagging providers from the lines above must already be assigned.
      this.editViewModelProvider = EditViewModel_Factory.create(quickshotApplicationProvider, sessionsRepositoryProvider, activeSessionProvider, EditUiModelHolder_Factory.create(), provideGalleryRepositoryProvider, provideEditStateManagerFactoryProvider, isPremiumUserProvider, rodManagerProvider, analyticsEventManagerProvider, assetLoaderProvider, provideProFeatureBlockerProvider, rateUsDialogManagerProvider, providesExperimentsManagerProvider, providesNewFeaturesDialogManagerProvider, appUsageTackerProvider, imageTaggingRunnerProvider, QuickshotApplicationModule_ProvidesProFeaturesConfigurationFactory.create());
      this.onboardingViewModelProvider = OnboardingViewModel_Factory.create(signInHandlerProvider);
      // The offer configuration factory is created inline. Every other argument is a root
      // provider, so this line depends on nothing earlier in this method.
      this.subscriptionViewModelProvider = SubscriptionViewModel_Factory.create(quickshotApplicationProvider, offerUiDetailsProvider, billingManagerProvider, purchaseServiceProvider, BillingModule_ProvideOfferConfigurationProviderFactory.create(), provideUserCredentialsManagerProvider, analyticsEventManagerProvider);
      // Sized for five entries, matching the five puts below.
      MapProviderFactory.Builder builder = MapProviderFactory.builder(5);
      builder.put(ImportViewModel.class, importViewModelProvider);
      builder.put(HelpViewModel.class, helpViewModelProvider);
      builder.put(EditViewModel.class, editViewModelProvider);
      builder.put(OnboardingViewModel.class, onboardingViewModelProvider);
      builder.put(SubscriptionViewModel.class, subscriptionViewModelProvider);
      this.provideViewModelMapProvider = builder.build();
      // Takes the built map provider, so it must come after builder.build().
      this.viewModelFactoryProvider = ViewModelFactory_Factory.create(provideViewModelMapProvider);
      // The raw cast lets DoubleCheck return the ViewModelFactory under the
      // ViewModelProvider.Factory type the fragments are given.
      this.viewModelProviderFactoryProvider = DoubleCheck.provider((Provider) viewModelFactoryProvider);
    }

    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }

    @CanIgnoreReturnValue
    public final MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
      return instance;
    }

    /**
     * Creates one ImportFragment subcomponent per fragment instance injected.
     */
    public final class ImportFragmentSubcomponentFactory implements MainActivityModule_ContributeImportFragment.ImportFragmentSubcomponent.Factory {
      private ImportFragmentSubcomponentFactory() {}

      @Override
      public MainActivityModule_ContributeImportFragment.ImportFragmentSubcomponent create(ImportFragment instance) {
        Preconditions.checkNotNull(instance);
        return new ImportFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Unlike the other fragment subcomponents, this one builds its own full set of view model
     * providers. Its fields shadow the activity's same-named fields, so its map and injected
     * factory draw from these copies.
     */
    public final class ImportFragmentSubcomponentImpl implements MainActivityModule_ContributeImportFragment.ImportFragmentSubcomponent {
      public Provider<SubscriptionScreenCoordinator> subscriptionScreenCoordinatorProvider;

      public Provider<ImportViewModel> importViewModelProvider;

      public Provider<HelpViewModel> helpViewModelProvider;

      public Provider<AssetLoader> assetLoaderProvider;

      public Provider<ProFeatureBlocker> provideProFeatureBlockerProvider;

      public Provider<ImageTaggingRunner> imageTaggingRunnerProvider;

      public Provider<EditViewModel> editViewModelProvider;

      public Provider<OnboardingViewModel> onboardingViewModelProvider;

      public Provider<SubscriptionViewModel> subscriptionViewModelProvider;

      private ImportFragmentSubcomponentImpl(ImportFragment instance) {

        initialize(instance);

      }

      /**
       * Uses the same five keys as the activity's map, but over this subcomponent's providers.
       */
      public final Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelMap() {
        return ImmutableMap.of(ImportViewModel.class, (Provider) importViewModelProvider, HelpViewModel.class, (Provider) helpViewModelProvider, EditViewModel.class, (Provider) editViewModelProvider, OnboardingViewModel.class, (Provider) onboardingViewModelProvider, SubscriptionViewModel.class, (Provider) subscriptionViewModelProvider);
      }

      /**
       * Returns a new navigator on each call, seeded with the shared premium-user instance from
       * the root.
       */
      public final SubscriptionNavigator createSubscriptionNavigator() {
        return new SubscriptionNavigator(isPremiumUserProvider.get());
      }

      public final ViewModelFactory createViewModelFactory() {
        return new ViewModelFactory(createViewModelMap());
      }

      /**
       * Repeats the activity's view model assignments under the same ordering rule. The
       * coordinator must come before the import view model, and the asset loader, feature blocker
       * and tagging runner before the edit view model.
       */
      public final void initialize(final ImportFragment instance) {
        this.subscriptionScreenCoordinatorProvider = SubscriptionScreenCoordinator_Factory.create(isPremiumUserProvider);
        this.importViewModelProvider = ImportViewModel_Factory.create(galleryAssetsProvider, sessionsAssetsProvider, sessionsRepositoryProvider, subscriptionScreenCoordinatorProvider, activeSessionProvider, signInHandlerProvider, isPremiumUserProvider, analyticsEventManagerProvider);
        this.helpViewModelProvider = HelpViewModel_Factory.create(helpItemsRepositoryProvider);
        this.assetLoaderProvider = AssetLoader_Factory.create(quickshotApplicationProvider, rodManagerProvider);
        this.provideProFeatureBlockerProvider = ProFeatureBlocker_Factory.create(isPremiumUserProvider, QuickshotApplicationModule_ProvidesProFeaturesConfigurationFactory.create());
        this.imageTaggingRunnerProvider = ImageTaggingRunner_Factory.create(quickshotApplicationProvider, analyticsEventManagerProvider);
        this.editViewModelProvider = EditViewModel_Factory.create(quickshotApplicationProvider, sessionsRepositoryProvider, activeSessionProvider, EditUiModelHolder_Factory.create(), provideGalleryRepositoryProvider, provideEditStateManagerFactoryProvider, isPremiumUserProvider, rodManagerProvider, analyticsEventManagerProvider, assetLoaderProvider, provideProFeatureBlockerProvider, rateUsDialogManagerProvider, providesExperimentsManagerProvider, providesNewFeaturesDialogManagerProvider, appUsageTackerProvider, imageTaggingRunnerProvider, QuickshotApplicationModule_ProvidesProFeaturesConfigurationFactory.create());
        this.onboardingViewModelProvider = OnboardingViewModel_Factory.create(signInHandlerProvider);
        this.subscriptionViewModelProvider = SubscriptionViewModel_Factory.create(quickshotApplicationProvider, offerUiDetailsProvider, billingManagerProvider, purchaseServiceProvider, BillingModule_ProvideOfferConfigurationProviderFactory.create(), provideUserCredentialsManagerProvider, analyticsEventManagerProvider);
      }

      @Override
      public void inject(ImportFragment arg0) {
        injectImportFragment(arg0);
      }

      @CanIgnoreReturnValue
      public final ImportFragment injectImportFragment(ImportFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
        ImportFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
        ImportFragment_MembersInjector.injectAnalyticsEventManager(instance, (AnalyticsEventManager) analyticsEventManagerProvider.get());
        ImportFragment_MembersInjector.injectSubscriptionNavigator(instance, createSubscriptionNavigator());
        // The module method takes no arguments, so the login controller depends on nothing else in
        // this graph.
        ImportFragment_MembersInjector.injectLoginViewController(instance, MainMenuLoginModule_ProvidesMainMenuLoginViewControllerFactory.proxyProvideMainMenuLoginViewController());
        return instance;
      }
    }

    public final class HelpFragmentSubcomponentFactory implements MainActivityModule_ContributeHelpFragment.HelpFragmentSubcomponent.Factory {
      private HelpFragmentSubcomponentFactory() {}

      @Override
      public MainActivityModule_ContributeHelpFragment.HelpFragmentSubcomponent create(HelpFragment instance) {
        Preconditions.checkNotNull(instance);
        return new HelpFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Holds no state of its own. Injection relies entirely on the enclosing activity's and the
     * root's providers.
     */
    public final class HelpFragmentSubcomponentImpl implements MainActivityModule_ContributeHelpFragment.HelpFragmentSubcomponent {
      private HelpFragmentSubcomponentImpl(HelpFragment instance) {

      }

      @Override
      public void inject(HelpFragment arg0) {
        injectHelpFragment(arg0);
      }

      @CanIgnoreReturnValue
      public final HelpFragment injectHelpFragment(HelpFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
        // Gets the activity's single scoped factory, the same one the edit, subscription and
        // onboarding fragments receive.
        HelpFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelProviderFactoryProvider.get());
        HelpFragment_MembersInjector.injectAnalyticsEventManager(instance, (AnalyticsEventManager) analyticsEventManagerProvider.get());
        return instance;
      }
    }

    public final class EditFragmentSubcomponentFactory implements MainActivityModule_ContributeEditFragment.EditFragmentSubcomponent.Factory {
      private EditFragmentSubcomponentFactory() {}

      @Override
      public MainActivityModule_ContributeEditFragment.EditFragmentSubcomponent create(EditFragment instance) {
        Preconditions.checkNotNull(instance);
        return new EditFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Stateless apart from its own navigator builder, which behaves like the import
     * subcomponent's.
     */
    public final class EditFragmentSubcomponentImpl implements MainActivityModule_ContributeEditFragment.EditFragmentSubcomponent {
      private EditFragmentSubcomponentImpl(EditFragment instance) {

      }

      /**
       * Builds a new navigator for each injection from the shared premium provider.
       */
      public final SubscriptionNavigator createSubscriptionNavigator() {
        return new SubscriptionNavigator(isPremiumUserProvider.get());
      }

      @Override
      public void inject(EditFragment arg0) {
        injectEditFragment(arg0);
      }

      @CanIgnoreReturnValue
      public final EditFragment injectEditFragment(EditFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
        // The edit fragment gets the activity's shared factory, not a new ViewModelFactory.
        EditFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelProviderFactoryProvider.get());
        EditFragment_MembersInjector.injectAnalyticsEventManager(instance, (AnalyticsEventManager) analyticsEventManagerProvider.get());
        EditFragment_MembersInjector.injectSubscriptionNavigator(instance, createSubscriptionNavigator());
        return instance;
      }
    }

    public final class SubscriptionFragmentSubcomponentFactory implements MainActivityModule_ContributeSubscriptionFragment.SubscriptionFragmentSubcomponent.Factory {
      private SubscriptionFragmentSubcomponentFactory() {}

      @Override
      public MainActivityModule_ContributeSubscriptionFragment.SubscriptionFragmentSubcomponent create(SubscriptionFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SubscriptionFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Stateless. It injects the shared view model factory and the analytics manager.
     */
    public final class SubscriptionFragmentSubcomponentImpl implements MainActivityModule_ContributeSubscriptionFragment.SubscriptionFragmentSubcomponent {
      private SubscriptionFragmentSubcomponentImpl(SubscriptionFragment instance) {

      }

      @Override
      public void inject(SubscriptionFragment arg0) {
        injectSubscriptionFragment(arg0);
      }

      @CanIgnoreReturnValue
      public final SubscriptionFragment injectSubscriptionFragment(SubscriptionFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
        SubscriptionFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelProviderFactoryProvider.get());
        SubscriptionFragment_MembersInjector.injectAnalyticsEventManager(instance, (AnalyticsEventManager) analyticsEventManagerProvider.get());
        return instance;
      }
    }

    public final class SubscriptionDialogFragmentSubcomponentFactory implements MainActivityModule_ContributeSubscriptionDialogFragment.SubscriptionDialogFragmentSubcomponent.Factory {
      private SubscriptionDialogFragmentSubcomponentFactory() {}

      @Override
      public MainActivityModule_ContributeSubscriptionDialogFragment.SubscriptionDialogFragmentSubcomponent create(SubscriptionDialogFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SubscriptionDialogFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * The subscription dialog receives only a dispatching injector; nothing else is set.
     */
    public final class SubscriptionDialogFragmentSubcomponentImpl implements MainActivityModule_ContributeSubscriptionDialogFragment.SubscriptionDialogFragmentSubcomponent {
      private SubscriptionDialogFragmentSubcomponentImpl(SubscriptionDialogFragment instance) {

      }

      @Override
      public void inject(SubscriptionDialogFragment arg0) {
        injectSubscriptionDialogFragment(arg0);
      }

      @CanIgnoreReturnValue
      public final SubscriptionDialogFragment injectSubscriptionDialogFragment(
          SubscriptionDialogFragment instance) {
        // The injector is again the activity's sixteen-class injector.
        DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
        return instance;
      }
    }

    public final class GalleryFragmentSubcomponentFactory implements MainActivityModule_ContributeGalleryFragment.GalleryFragmentSubcomponent.Factory {
      private GalleryFragmentSubcomponentFactory() {}

      @Override
      public MainActivityModule_ContributeGalleryFragment.GalleryFragmentSubcomponent create(GalleryFragment instance) {
        Preconditions.checkNotNull(instance);
        return new GalleryFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Stateless gallery subcomponent.
     */
    public final class GalleryFragmentSubcomponentImpl implements MainActivityModule_ContributeGalleryFragment.GalleryFragmentSubcomponent {
      private GalleryFragmentSubcomponentImpl(GalleryFragment instance) {

      }

      @Override
      public void inject(GalleryFragment arg0) {
        injectGalleryFragment(arg0);
      }

      @CanIgnoreReturnValue
      public final GalleryFragment injectGalleryFragment(GalleryFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
        // Uses a new ViewModelFactory from the activity's createViewModelFactory, not the shared
        // scoped one.
        GalleryFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }

    public final class AssetsFragmentSubcomponentFactory implements MainActivityModule_ContributeAssetsFragment.AssetsFragmentSubcomponent.Factory {
      private AssetsFragmentSubcomponentFactory() {}

      @Override
      public MainActivityModule_ContributeAssetsFragment.AssetsFragmentSubcomponent create(AssetsFragment instance) {
        Preconditions.checkNotNull(instance);
        return new AssetsFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Stateless assets subcomponent that injects the same way as the gallery one.
     */
    public final class AssetsFragmentSubcomponentImpl implements MainActivityModule_ContributeAssetsFragment.AssetsFragmentSubcomponent {
      private AssetsFragmentSubcomponentImpl(AssetsFragment instance) {

      }

      @Override
      public void inject(AssetsFragment arg0) {
        injectAssetsFragment(arg0);
      }

      @CanIgnoreReturnValue
      public final AssetsFragment injectAssetsFragment(AssetsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
        AssetsFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }

    public final class DeleteSessionDialogSubcomponentFactory implements MainActivityModule_ContributeDeleteSessionDialog.DeleteSessionDialogSubcomponent.Factory {
      private DeleteSessionDialogSubcomponentFactory() {}

      @Override
      public MainActivityModule_ContributeDeleteSessionDialog.DeleteSessionDialogSubcomponent create(DeleteSessionDialog instance) {
        Preconditions.checkNotNull(instance);
        return new DeleteSessionDialogSubcomponentImpl(instance);
      }
    }

    /**
     * Stateless delete-session subcomponent.
     */
    public final class DeleteSessionDialogSubcomponentImpl implements MainActivityModule_ContributeDeleteSessionDialog.DeleteSessionDialogSubcomponent {
      private DeleteSessionDialogSubcomponentImpl(DeleteSessionDialog instance) {

      }

      @Override
      public void inject(DeleteSessionDialog arg0) {
        injectDeleteSessionDialog(arg0);
      }

      @CanIgnoreReturnValue
      public final DeleteSessionDialog injectDeleteSessionDialog(DeleteSessionDialog instance) {
        // The dialog-fragment injector setter runs first, then a new view model factory over the
        // activity's providers is injected.
        DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
        DeleteSessionDialog_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }

    public final class OnboardingFragmentSubcomponentFactory implements MainActivityModule_ContributeOnboardingFragment.OnboardingFragmentSubcomponent.Factory {
      private OnboardingFragmentSubcomponentFactory() {}

      @Override
      public MainActivityModule_ContributeOnboardingFragment.OnboardingFragmentSubcomponent create(OnboardingFragment instance) {
        Preconditions.checkNotNull(instance);
        return new OnboardingFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Stateless. Its injection mixes activity-level and root-level factory methods.
     */
    public final class OnboardingFragmentSubcomponentImpl implements MainActivityModule_ContributeOnboardingFragment.OnboardingFragmentSubcomponent {
      private OnboardingFragmentSubcomponentImpl(OnboardingFragment instance) {

      }

      @Override
      public void inject(OnboardingFragment arg0) {
        injectOnboardingFragment(arg0);
      }

      @CanIgnoreReturnValue
      public final OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
        OnboardingFragment_MembersInjector.injectAnalyticsEventManager(instance, (AnalyticsEventManager) analyticsEventManagerProvider.get());
        // Resolves to the root's createTermsAndConditionManager, because neither this class nor
        // the activity defines that method; each injection gets a new manager.
        OnboardingFragment_MembersInjector.injectTermsAndConditionManager(instance, createTermsAndConditionManager());
        // Also resolves to the root. Building the controller factory forces the scoped credentials
        // manager if it does not exist yet.
        OnboardingFragment_MembersInjector.injectActionButtonsControllerFactory(instance, createOnboardingActionButtonsControllerFactory());
        // The view model factory is the activity's shared one, so the onboarding view model comes
        // from the same map as the other fragments' view models.
        OnboardingFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelProviderFactoryProvider.get());
        return instance;
      }
    }

    public final class WhatsNewDialogSubcomponentFactory implements MainActivityModule_ContributeWhatsNewDialog.WhatsNewDialogSubcomponent.Factory {
      private WhatsNewDialogSubcomponentFactory() {}

      @Override
      public MainActivityModule_ContributeWhatsNewDialog.WhatsNewDialogSubcomponent create(WhatsNewDialog instance) {
        Preconditions.checkNotNull(instance);
        return new WhatsNewDialogSubcomponentImpl(instance);
      }
    }

    /**
     * Stateless subcomponent for the what's-new dialog.
     */
    public final class WhatsNewDialogSubcomponentImpl implements MainActivityModule_ContributeWhatsNewDialog.WhatsNewDialogSubcomponent {
      private WhatsNewDialogSubcomponentImpl(WhatsNewDialog instance) {

      }

      @Override
      public void inject(WhatsNewDialog arg0) {
        injectWhatsNewDialog(arg0);
      }

      @CanIgnoreReturnValue
      public final WhatsNewDialog injectWhatsNewDialog(WhatsNewDialog instance) {
        // Uses the AppCompat dialog-fragment injector setter, then the shared analytics manager.
        DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
        WhatsNewDialog_MembersInjector.injectAnalyticsEventManager(instance, (AnalyticsEventManager) analyticsEventManagerProvider.get());
        return instance;
      }
    }

    /**
     * This factory binds SettingsFragment under MainActivity;
     * SFM_BSF_SettingsFragmentSubcomponentFactory binds the same fragment class under
     * SettingsActivity.
     */
    public final class MAM_CSF_SettingsFragmentSubcomponentFactory implements MainActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent.Factory {
      private MAM_CSF_SettingsFragmentSubcomponentFactory() {}

      @Override
      public MainActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent create(
          SettingsFragment instance) {
        Preconditions.checkNotNull(instance);
        return new MAM_CSF_SettingsFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Settings fragment hosted by MainActivity; its injector sees the activity's sixteen classes.
     */
    public final class MAM_CSF_SettingsFragmentSubcomponentImpl implements MainActivityModule_ContributeSettingsFragment.SettingsFragmentSubcomponent {
      private MAM_CSF_SettingsFragmentSubcomponentImpl(SettingsFragment instance) {

      }

      @Override
      public void inject(SettingsFragment arg0) {
        injectSettingsFragment(arg0);
      }

      @CanIgnoreReturnValue
      public final SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        // Calls the activity's getDispatchingAndroidInjector with the activity subcomponent
        // itself, producing a new sixteen-class injector. The setter used here names the member
        // dispatchingInjector rather than androidInjector.
        DaggerPreferenceFragmentCompat_MembersInjector.injectDispatchingInjector(instance, MainActivitySubcomponentImpl.this.getDispatchingAndroidInjector(MainActivitySubcomponentImpl.this));
        SettingsFragment_MembersInjector.injectUserCredentialsManager(instance, (UserCredentialsManager) provideUserCredentialsManagerProvider.get());
        return instance;
      }
    }
  }

  // Creates one splash subcomponent per SplashActivity instance.
  public final class SplashActivitySubcomponentFactory implements QuickshotApplicationModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory {
    private SplashActivitySubcomponentFactory() {}

    @Override
    public QuickshotApplicationModule_ContributeSplashActivity.SplashActivitySubcomponent create(SplashActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SplashActivitySubcomponentImpl(instance);
    }
  }

  // Stateless. Its createDispatchingAndroidInjector call resolves to the root's, so it dispatches
  // over only the five root classes.
  public final class SplashActivitySubcomponentImpl implements QuickshotApplicationModule_ContributeSplashActivity.SplashActivitySubcomponent {
    private SplashActivitySubcomponentImpl(SplashActivity instance) {

    }

    @Override
    public void inject(SplashActivity arg0) {
      injectSplashActivity(arg0);
    }

    @CanIgnoreReturnValue
    public final SplashActivity injectSplashActivity(SplashActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
      // The sessions repository and active session are scoped, so the splash screen and the
      // application work on the same instances.
      SplashActivity_MembersInjector.injectSessionsRepository(instance, sessionsRepositoryProvider.get());
      SplashActivity_MembersInjector.injectActiveSession(instance, activeSessionProvider.get());
      SplashActivity_MembersInjector.injectAnalyticsEventManager(instance, analyticsEventManagerProvider.get());
      return instance;
    }
  }

  public final class MessagingServiceSubcomponentFactory implements FirebaseModule_BindMessagingService.MessagingServiceSubcomponent.Factory {
    private MessagingServiceSubcomponentFactory() {}

    @Override
    public FirebaseModule_BindMessagingService.MessagingServiceSubcomponent create(MessagingService instance) {
      Preconditions.checkNotNull(instance);
      return new MessagingServiceSubcomponentImpl(instance);
    }
  }

  // Stateless messaging-service subcomponent. It injects the root injector, analytics and
  // AppsFlyer, and the AppsFlyer get() creates that manager and its ids provider if nothing has
  // yet.
  public final class MessagingServiceSubcomponentImpl implements FirebaseModule_BindMessagingService.MessagingServiceSubcomponent {
    private MessagingServiceSubcomponentImpl(MessagingService instance) {

    }

    @Override
    public void inject(MessagingService arg0) {
      injectMessagingService(arg0);
    }

    @CanIgnoreReturnValue
    public final MessagingService injectMessagingService(MessagingService instance) {
      // The setter is on MessagingService's own members injector, not on a dagger.android
      // base-class injector.
      MessagingService_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
      MessagingService_MembersInjector.injectAnalyticsEventManager(instance, (AnalyticsEventManager) analyticsEventManagerProvider.get());
      MessagingService_MembersInjector.injectAppsFlyerManager(instance, (AppsFlyerManager) appsFlyerManagerProvider.get());
      return instance;
    }
  }

  // Graph for one SettingsActivity, with a single fragment factory provider. Its injector map
  // repeats the five root classes and adds SettingsFragment, six entries in total.
  public final class SettingsActivitySubcomponentImpl implements SettingsActivityModule_BindSettingsActivity.SettingsActivitySubcomponent {
    /**
     * Stays null until the constructor's initialize call assigns it, and createInjectorFactoryMap
     * reads it on every call.
     */
    public Provider<SettingsFragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Factory> settingsFragmentSubcomponentFactoryProvider;

    private SettingsActivitySubcomponentImpl(SettingsActivity instance) {

      initialize(instance);

    }

    public DispatchingAndroidInjector getDispatchingAndroidInjector(
        SettingsActivitySubcomponentImpl input) {
      return input.createDispatchingAndroidInjector();
    }

    /**
     * The expected size of 6 matches the five root entries plus SettingsFragment. Build() rejects
     * a duplicate class.
     */
    public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createInjectorFactoryMap() {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(6).put(MainActivity.class, (Provider) getMainActivitySubcomponentFactoryProvider(DaggerQuickshotAppComponent.this)).put(SplashActivity.class, (Provider) getSplashActivitySubcomponentFactoryProvider(DaggerQuickshotAppComponent.this)).put(MessagingService.class, (Provider) getMessagingServiceSubcomponentFactoryProvider(DaggerQuickshotAppComponent.this)).put(SettingsActivity.class, (Provider) getSettingsActivitySubcomponentFactoryProvider(DaggerQuickshotAppComponent.this)).put(ShareResponseReceiver.class, (Provider) getShareResponseReceiverSubcomponentFactoryProvider(DaggerQuickshotAppComponent.this)).put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentFactoryProvider).build();
    }

    public final DispatchingAndroidInjector<Object> createDispatchingAndroidInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(createInjectorFactoryMap(), ImmutableMap.of());
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final SettingsActivity instance) {
      // Anonymous provider that returns a new fragment factory on each get().
      this.settingsFragmentSubcomponentFactoryProvider = new Provider<SettingsFragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Factory>() {
        @Override
        public SettingsFragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Factory get() {
          return new SFM_BSF_SettingsFragmentSubcomponentFactory();
        }
      }
      ;
    }

    @Override
    public void inject(SettingsActivity arg0) {
      injectSettingsActivity(arg0);
    }

    @CanIgnoreReturnValue
    public final SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      // The activity receives its six-entry injector, and its SettingsFragment is dispatched
      // through that injector.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, createDispatchingAndroidInjector());
      return instance;
    }

    public final class SFM_BSF_SettingsFragmentSubcomponentFactory implements SettingsFragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Factory {
      private SFM_BSF_SettingsFragmentSubcomponentFactory() {}

      @Override
      public SettingsFragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent create(
          SettingsFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SFM_BSF_SettingsFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Settings fragment hosted by SettingsActivity.
     */
    public final class SFM_BSF_SettingsFragmentSubcomponentImpl implements SettingsFragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent {
      private SFM_BSF_SettingsFragmentSubcomponentImpl(SettingsFragment instance) {

      }

      @Override
      public void inject(SettingsFragment arg0) {
        injectSettingsFragment(arg0);
      }

      @CanIgnoreReturnValue
      public final SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        // Gets a new injector from the settings activity subcomponent, so this fragment dispatches
        // over six classes rather than the sixteen a MainActivity-hosted settings fragment sees.
        // Both variants then inject the same scoped credentials manager.
        DaggerPreferenceFragmentCompat_MembersInjector.injectDispatchingInjector(instance, SettingsActivitySubcomponentImpl.this.getDispatchingAndroidInjector(SettingsActivitySubcomponentImpl.this));
        SettingsFragment_MembersInjector.injectUserCredentialsManager(instance, (UserCredentialsManager) provideUserCredentialsManagerProvider.get());
        return instance;
      }
    }
  }

  // Create rejects a null activity, then builds a new SettingsActivitySubcomponentImpl, which runs
  // its own initialize.
  public final class SettingsActivitySubcomponentFactory implements SettingsActivityModule_BindSettingsActivity.SettingsActivitySubcomponent.Factory {
    private SettingsActivitySubcomponentFactory() {}

    @Override
    public SettingsActivityModule_BindSettingsActivity.SettingsActivitySubcomponent create(SettingsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SettingsActivitySubcomponentImpl(instance);
    }
  }

  // Builds one receiver subcomponent per receiver instance and rejects null.
  public final class ShareResponseReceiverSubcomponentFactory implements ShareResponseReceiverModule_ContributesMyTestReceiver.ShareResponseReceiverSubcomponent.Factory {
    private ShareResponseReceiverSubcomponentFactory() {}

    @Override
    public ShareResponseReceiverModule_ContributesMyTestReceiver.ShareResponseReceiverSubcomponent create(ShareResponseReceiver instance) {
      Preconditions.checkNotNull(instance);
      return new ShareResponseReceiverSubcomponentImpl(instance);
    }
  }

  // Stateless receiver subcomponent.
  public final class ShareResponseReceiverSubcomponentImpl implements ShareResponseReceiverModule_ContributesMyTestReceiver.ShareResponseReceiverSubcomponent {
    private ShareResponseReceiverSubcomponentImpl(ShareResponseReceiver instance) {

    }

    @Override
    public void inject(ShareResponseReceiver arg0) {
      injectShareResponseReceiver(arg0);
    }

    @CanIgnoreReturnValue
    public final ShareResponseReceiver injectShareResponseReceiver(ShareResponseReceiver instance) {
      // Only the shared analytics manager is injected; no dispatching injector is set on the
      // receiver.
      ShareResponseReceiver_MembersInjector.injectAnalyticsEventManager(instance, (AnalyticsEventManager) analyticsEventManagerProvider.get());
      return instance;
    }
  }
}
