/*
 * Dagger Factory for the Timber.Tree binding: get() reads a Context from its provider and calls
 * LoggingModule.provideLoggingTree through the null-checking static proxy.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import timber.log.Timber;

public final class LoggingModule_ProvidesLoggingTreeFactory implements Factory<Timber.Tree> {
  public final Provider<Context> contextProvider;

  public LoggingModule_ProvidesLoggingTreeFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Timber.Tree get() {
    // This call is unscoped, so a single tree is reused only because the component caches this
    // factory's result for the @Singleton binding.
    return proxyProvideLoggingTree(contextProvider.get());
  }

  public static LoggingModule_ProvidesLoggingTreeFactory create(
      Provider<Context> contextProvider) {
    return new LoggingModule_ProvidesLoggingTreeFactory(contextProvider);
  }

  public static Timber.Tree proxyProvideLoggingTree(Context context) {
    return Preconditions.checkNotNull(
        LoggingModule.provideLoggingTree(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
