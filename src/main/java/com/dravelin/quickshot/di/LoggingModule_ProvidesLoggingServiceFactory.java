/*
 * Dagger Factory for the LoggingService binding: get() takes the QuickshotApplication from its
 * provider and calls LoggingModule.provideLoggingService through the static proxy, which refuses a
 * null result.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.app.QuickshotApplication;
import com.dravelin.quickshot.log.LoggingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoggingModule_ProvidesLoggingServiceFactory implements Factory<LoggingService> {
  public final Provider<QuickshotApplication> applicationProvider;

  public LoggingModule_ProvidesLoggingServiceFactory(
      Provider<QuickshotApplication> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LoggingService get() {
    // This factory creates a new service on every call; the single shared instance comes from the
    // component applying the @Singleton scope around it, not from this class.
    return proxyProvideLoggingService(applicationProvider.get());
  }

  public static LoggingModule_ProvidesLoggingServiceFactory create(
      Provider<QuickshotApplication> applicationProvider) {
    return new LoggingModule_ProvidesLoggingServiceFactory(applicationProvider);
  }

  public static LoggingService proxyProvideLoggingService(QuickshotApplication application) {
    return Preconditions.checkNotNull(
        LoggingModule.provideLoggingService(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
