/*
 * Builds the NewFeaturesDialogManager from three provided dependencies: a Context, an
 * AppUsageTacker and a NewFeaturesDialogConfigProvider. It hands them to the static WhatsNewModule
 * method. The providers are stored at construction and read only inside get(), so the dependencies
 * are resolved lazily and again on every request.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.quickshot.edit.newFeatures.NewFeaturesDialogConfigProvider;
import com.dravelin.quickshot.edit.newFeatures.NewFeaturesDialogManager;
import com.dravelin.quickshot.utils.appUsage.AppUsageTacker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WhatsNewModule_ProvidesNewFeaturesDialogManagerFactory implements Factory<NewFeaturesDialogManager> {
  public final Provider<Context> contextProvider;

  /**
   * This supplies the usage tracker that is passed to the module as its tracker argument.
   */
  public final Provider<AppUsageTacker> tackerProvider;

  public final Provider<NewFeaturesDialogConfigProvider> configProvider;

  public WhatsNewModule_ProvidesNewFeaturesDialogManagerFactory(Provider<Context> contextProvider,
      Provider<AppUsageTacker> tackerProvider,
      Provider<NewFeaturesDialogConfigProvider> configProvider) {
    this.contextProvider = contextProvider;
    this.tackerProvider = tackerProvider;
    this.configProvider = configProvider;
  }

  @Override
  public NewFeaturesDialogManager get() {
    // The providers are read in argument order: context, then tracker, then config. No result is
    // kept, so each call invokes the module again.
    return providesNewFeaturesDialogManager(contextProvider.get(), tackerProvider.get(), configProvider.get());
  }

  public static WhatsNewModule_ProvidesNewFeaturesDialogManagerFactory create(
      Provider<Context> contextProvider, Provider<AppUsageTacker> tackerProvider,
      Provider<NewFeaturesDialogConfigProvider> configProvider) {
    return new WhatsNewModule_ProvidesNewFeaturesDialogManagerFactory(contextProvider, tackerProvider, configProvider);
  }

  public static NewFeaturesDialogManager providesNewFeaturesDialogManager(Context context,
      AppUsageTacker tracker, NewFeaturesDialogConfigProvider dialogConfigProvider) {
    // A null manager from the module raises a NullPointerException with this message, so get()
    // never returns null.
    return Preconditions.checkNotNull(WhatsNewModule.providesNewFeaturesDialogManager(context, tracker, dialogConfigProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
