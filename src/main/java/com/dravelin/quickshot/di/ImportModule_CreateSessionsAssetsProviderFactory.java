/*
 * Dagger Factory for SessionsAssetsProvider: each get() takes the current Context and
 * SessionsRepository from its providers and runs ImportModule.provideSessionsAssetsProvider via
 * the static proxy, which can also be called directly without a factory instance.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.quickshot.imports.SessionsAssetsProvider;
import com.dravelin.quickshot.session.SessionsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImportModule_CreateSessionsAssetsProviderFactory
    implements Factory<SessionsAssetsProvider> {
  public final Provider<Context> contextProvider;

  public final Provider<SessionsRepository> repositoryProvider;

  public ImportModule_CreateSessionsAssetsProviderFactory(
      Provider<Context> contextProvider, Provider<SessionsRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SessionsAssetsProvider get() {
    return proxyProvideSessionsAssetsProvider(contextProvider.get(), repositoryProvider.get());
  }

  /**
   * Static entry point used in place of the constructor; it only wraps the two providers and
   * fetches nothing until get() is called.
   */
  public static ImportModule_CreateSessionsAssetsProviderFactory create(
      Provider<Context> contextProvider, Provider<SessionsRepository> repositoryProvider) {
    return new ImportModule_CreateSessionsAssetsProviderFactory(
        contextProvider, repositoryProvider);
  }

  public static SessionsAssetsProvider proxyProvideSessionsAssetsProvider(
      Context context, SessionsRepository repository) {
    // A null from the module method becomes a NullPointerException here, with the given message,
    // instead of reaching the injection site.
    return Preconditions.checkNotNull(
        ImportModule.provideSessionsAssetsProvider(context, repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
