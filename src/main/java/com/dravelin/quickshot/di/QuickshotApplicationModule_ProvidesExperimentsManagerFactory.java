/*
 * Builds the ExperimentsManager from three dependencies held as providers: a Context, the
 * QuickshotExperiments definitions and an ExperimentsEventListener. The factory stores the
 * providers when it is constructed and reads them only when get() runs, so the three objects are
 * resolved lazily and again on every call. The static provide method lets a caller that already
 * holds the three objects skip the providers and call QuickshotApplicationModule directly.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.common.experiments.ExperimentsManager;
import com.dravelin.quickshot.experiments.ExperimentsEventListener;
import com.dravelin.quickshot.experiments.QuickshotExperiments;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuickshotApplicationModule_ProvidesExperimentsManagerFactory implements Factory<ExperimentsManager> {
  public final Provider<Context> contextProvider;

  public final Provider<QuickshotExperiments> experimentsProvider;

  public final Provider<ExperimentsEventListener> eventListenerProvider;

  public QuickshotApplicationModule_ProvidesExperimentsManagerFactory(
      Provider<Context> contextProvider, Provider<QuickshotExperiments> experimentsProvider,
      Provider<ExperimentsEventListener> eventListenerProvider) {
    this.contextProvider = contextProvider;
    this.experimentsProvider = experimentsProvider;
    this.eventListenerProvider = eventListenerProvider;
  }

  @Override
  public ExperimentsManager get() {
    // The dependencies are fetched in argument order, context first. The factory keeps no result,
    // so each get() reaches the module method again.
    return provideExperimentsManager(contextProvider.get(), experimentsProvider.get(), eventListenerProvider.get());
  }

  public static QuickshotApplicationModule_ProvidesExperimentsManagerFactory create(
      Provider<Context> contextProvider, Provider<QuickshotExperiments> experimentsProvider,
      Provider<ExperimentsEventListener> eventListenerProvider) {
    return new QuickshotApplicationModule_ProvidesExperimentsManagerFactory(contextProvider, experimentsProvider, eventListenerProvider);
  }

  public static ExperimentsManager provideExperimentsManager(Context context,
      QuickshotExperiments experiments, ExperimentsEventListener eventListener) {
    // If the module returns null, this throws a NullPointerException with the given message
    // instead of handing out a null manager.
    return Preconditions.checkNotNull(QuickshotApplicationModule.provideExperimentsManager(context, experiments, eventListener), "Cannot return null from a non-@Nullable @Provides method");
  }
}
