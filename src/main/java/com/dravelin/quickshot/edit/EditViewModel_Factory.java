/*
 * Builds EditViewModel instances for Dagger from seventeen injected providers, one for each view
 * model dependency. The constructor and create only store the providers, and nothing is resolved
 * at that point. Each call to get asks every provider for its value, in parameter order, and hands
 * the values to newInstance, which calls the EditViewModel constructor directly. newInstance can
 * also be called with ready-made objects, skipping the providers entirely.
 */
package com.dravelin.quickshot.edit;

import android.content.Context;

import com.dravelin.common.experiments.ExperimentsManager;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.edit.imageTagging.ImageTaggingRunner;
import com.dravelin.quickshot.edit.newFeatures.NewFeaturesDialogManager;
import com.dravelin.quickshot.edit.ui_model.EditUiModelHolder;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.imports.gallery.GalleryRepository;
import com.dravelin.quickshot.remote_assets.RODManager;
import com.dravelin.quickshot.render.util.AssetLoader;
import com.dravelin.quickshot.session.SessionsRepository;
import com.dravelin.quickshot.state_manager.EditStateManagerFactory;
import com.dravelin.quickshot.subscription.ProFeatureBlocker;
import com.dravelin.quickshot.utils.appUsage.AppUsageTacker;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A creator of {@linkplain EditViewModel EditViewModels} from the providers of their dependencies.
 */
public final class EditViewModel_Factory implements Factory<EditViewModel> {
  /**
   * Every provider field is public and final and is set once by the constructor. get reads all of
   * them on each call, so none may be null by the time get runs.
   */
  public final Provider<Context> contextProvider;

  public final Provider<SessionsRepository> sessionsRepositoryProvider;

  /**
   * get asks this provider for a fresh ActiveSession value on every call. Whether that value is a
   * shared object or a new one depends on the binding behind the provider.
   */
  public final Provider<ActiveSession> activeSessionProvider;

  public final Provider<EditUiModelHolder> editUiModelHolderProvider;

  public final Provider<GalleryRepository> galleryRepositoryProvider;

  public final Provider<EditStateManagerFactory> editStateManagerFactoryProvider;

  /**
   * This provider yields an IsPremiumUserProvider object, not a premium flag. newInstance passes
   * that object through to the view model unchanged.
   */
  public final Provider<IsPremiumUserProvider> isPremiumUserProvider;

  public final Provider<RODManager> rodManagerProvider;

  public final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public final Provider<AssetLoader> assetLoaderProvider;

  public final Provider<ProFeatureBlocker> proFeatureBlockerProvider;

  /**
   * The interface's own default methods never show the dialog and ignore its events. Whether a
   * rate-us prompt ever appears therefore depends on the implementation bound to this provider.
   */
  public final Provider<RateUsDialogManager> rateUsDialogManagerProvider;

  public final Provider<ExperimentsManager> experimentsManagerProvider;

  public final Provider<NewFeaturesDialogManager> newFeaturesDialogManagerProvider;

  public final Provider<AppUsageTacker> appUsageTackerProvider;

  public final Provider<ImageTaggingRunner> imageTaggingRunnerProvider;

  public final Provider<ProFeaturesConfiguration> proFeaturesConfigurationProvider;

  /**
   * The parameter order here must match create, get and newInstance. Every parameter type is
   * distinct, so swapping two arguments in calls within this class fails to compile rather than
   * wiring the wrong dependency. Reordering the EditViewModel constructor still needs the same
   * change in newInstance.
   */
  public EditViewModel_Factory(
      Provider<Context> contextProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<ActiveSession> activeSessionProvider,
      Provider<EditUiModelHolder> editUiModelHolderProvider,
      Provider<GalleryRepository> galleryRepositoryProvider,
      Provider<EditStateManagerFactory> editStateManagerFactoryProvider,
      Provider<IsPremiumUserProvider> isPremiumUserProvider,
      Provider<RODManager> rodManagerProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider,
      Provider<AssetLoader> assetLoaderProvider,
      Provider<ProFeatureBlocker> proFeatureBlockerProvider,
      Provider<RateUsDialogManager> rateUsDialogManagerProvider,
      Provider<ExperimentsManager> experimentsManagerProvider,
      Provider<NewFeaturesDialogManager> newFeaturesDialogManagerProvider,
      Provider<AppUsageTacker> appUsageTackerProvider,
      Provider<ImageTaggingRunner> imageTaggingRunnerProvider,
      Provider<ProFeaturesConfiguration> proFeaturesConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.sessionsRepositoryProvider = sessionsRepositoryProvider;
    this.activeSessionProvider = activeSessionProvider;
    this.editUiModelHolderProvider = editUiModelHolderProvider;
    this.galleryRepositoryProvider = galleryRepositoryProvider;
    this.editStateManagerFactoryProvider = editStateManagerFactoryProvider;
    this.isPremiumUserProvider = isPremiumUserProvider;
    this.rodManagerProvider = rodManagerProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
    this.assetLoaderProvider = assetLoaderProvider;
    this.proFeatureBlockerProvider = proFeatureBlockerProvider;
    this.rateUsDialogManagerProvider = rateUsDialogManagerProvider;
    this.experimentsManagerProvider = experimentsManagerProvider;
    this.newFeaturesDialogManagerProvider = newFeaturesDialogManagerProvider;
    this.appUsageTackerProvider = appUsageTackerProvider;
    this.imageTaggingRunnerProvider = imageTaggingRunnerProvider;
    this.proFeaturesConfigurationProvider = proFeaturesConfigurationProvider;
  }

  @Override
  public EditViewModel get() {
    // All seventeen providers are resolved left to right before construction. If any provider
    // throws, no view model is built. Each successful call yields a separate EditViewModel through
    // newInstance.
    return newInstance(contextProvider.get(), sessionsRepositoryProvider.get(), activeSessionProvider.get(), editUiModelHolderProvider.get(), galleryRepositoryProvider.get(), editStateManagerFactoryProvider.get(), isPremiumUserProvider.get(), rodManagerProvider.get(), analyticsEventManagerProvider.get(), assetLoaderProvider.get(), proFeatureBlockerProvider.get(), rateUsDialogManagerProvider.get(), experimentsManagerProvider.get(), newFeaturesDialogManagerProvider.get(), appUsageTackerProvider.get(), imageTaggingRunnerProvider.get(), proFeaturesConfigurationProvider.get());
  }

  /**
   * A static entry point that only wraps the given providers in a new factory. It resolves nothing
   * and performs no null checks.
   */
  public static EditViewModel_Factory create(
      Provider<Context> contextProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<ActiveSession> activeSessionProvider,
      Provider<EditUiModelHolder> editUiModelHolderProvider,
      Provider<GalleryRepository> galleryRepositoryProvider,
      Provider<EditStateManagerFactory> editStateManagerFactoryProvider,
      Provider<IsPremiumUserProvider> isPremiumUserProvider,
      Provider<RODManager> rodManagerProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider,
      Provider<AssetLoader> assetLoaderProvider,
      Provider<ProFeatureBlocker> proFeatureBlockerProvider,
      Provider<RateUsDialogManager> rateUsDialogManagerProvider,
      Provider<ExperimentsManager> experimentsManagerProvider,
      Provider<NewFeaturesDialogManager> newFeaturesDialogManagerProvider,
      Provider<AppUsageTacker> appUsageTackerProvider,
      Provider<ImageTaggingRunner> imageTaggingRunnerProvider,
      Provider<ProFeaturesConfiguration> proFeaturesConfigurationProvider) {
    return new EditViewModel_Factory(contextProvider, sessionsRepositoryProvider, activeSessionProvider, editUiModelHolderProvider, galleryRepositoryProvider, editStateManagerFactoryProvider, isPremiumUserProvider, rodManagerProvider, analyticsEventManagerProvider, assetLoaderProvider, proFeatureBlockerProvider, rateUsDialogManagerProvider, experimentsManagerProvider, newFeaturesDialogManagerProvider, appUsageTackerProvider, imageTaggingRunnerProvider, proFeaturesConfigurationProvider);
  }

  /**
   * Builds the view model from objects that are already resolved, with no providers involved.
   */
  public static EditViewModel newInstance(Context context,
      SessionsRepository sessionsRepository, ActiveSession activeSession,
      EditUiModelHolder editUiModelHolder, GalleryRepository galleryRepository,
      EditStateManagerFactory editStateManagerFactory,
      IsPremiumUserProvider isPremiumUserProvider, RODManager rodManager,
      AnalyticsEventManager analyticsEventManager, AssetLoader assetLoader,
      ProFeatureBlocker proFeatureBlocker, RateUsDialogManager rateUsDialogManager,
      ExperimentsManager experimentsManager,
      NewFeaturesDialogManager newFeaturesDialogManager, AppUsageTacker appUsageTacker,
      ImageTaggingRunner imageTaggingRunner, ProFeaturesConfiguration proFeaturesConfiguration) {
    // Arguments go to the EditViewModel constructor in exactly the order they were received.
    return new EditViewModel(context, sessionsRepository, activeSession, editUiModelHolder, galleryRepository, editStateManagerFactory, isPremiumUserProvider, rodManager, analyticsEventManager, assetLoader, proFeatureBlocker, rateUsDialogManager, experimentsManager, newFeaturesDialogManager, appUsageTacker, imageTaggingRunner, proFeaturesConfiguration);
  }
}
