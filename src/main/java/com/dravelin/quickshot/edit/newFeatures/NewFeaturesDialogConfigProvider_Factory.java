/*
 * Supplies NewFeaturesDialogConfigProvider objects to Dagger from providers of a Context and an
 * ExperimentsManager. get pulls a value from each provider and passes both to newInstance,
 * creating a new config provider per call. create just stores the two providers without calling
 * them, and newInstance builds directly from values it is given.
 */
package com.dravelin.quickshot.edit.newFeatures;

import android.content.Context;

import com.dravelin.common.experiments.ExperimentsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewFeaturesDialogConfigProvider_Factory implements Factory<NewFeaturesDialogConfigProvider> {
  public final Provider<Context> contextProvider;

  public final Provider<ExperimentsManager> experimentsManagerProvider;

  public NewFeaturesDialogConfigProvider_Factory(Provider<Context> contextProvider,
      Provider<ExperimentsManager> experimentsManagerProvider) {
    this.contextProvider = contextProvider;
    this.experimentsManagerProvider = experimentsManagerProvider;
  }

  @Override
  public NewFeaturesDialogConfigProvider get() {
    // The providers are asked for values only when get runs, not in create, so dependencies
    // resolve lazily.
    return newInstance(contextProvider.get(), experimentsManagerProvider.get());
  }

  public static NewFeaturesDialogConfigProvider_Factory create(Provider<Context> contextProvider,
      Provider<ExperimentsManager> experimentsManagerProvider) {
    return new NewFeaturesDialogConfigProvider_Factory(contextProvider, experimentsManagerProvider);
  }

  public static NewFeaturesDialogConfigProvider newInstance(Context context,
      ExperimentsManager experimentsManager) {
    return new NewFeaturesDialogConfigProvider(context, experimentsManager);
  }
}
