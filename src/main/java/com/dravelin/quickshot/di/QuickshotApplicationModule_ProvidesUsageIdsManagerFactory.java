/*
 * Builds the UsageIdsManager by passing a NewAppSessionIdListener, taken from a provider, to
 * QuickshotApplicationModule. The provider is kept from construction and read on each get(), so
 * the listener is resolved only when a manager is actually requested.
 */
package com.dravelin.quickshot.di;

import com.dravelin.common.analytics.UsageIdsManager;
import com.dravelin.quickshot.utils.appUsage.NewAppSessionIdListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuickshotApplicationModule_ProvidesUsageIdsManagerFactory implements Factory<UsageIdsManager> {
  public final Provider<NewAppSessionIdListener> listenerProvider;

  public QuickshotApplicationModule_ProvidesUsageIdsManagerFactory(
      Provider<NewAppSessionIdListener> listenerProvider) {
    this.listenerProvider = listenerProvider;
  }

  @Override
  public UsageIdsManager get() {
    // This class caches nothing, so each call fetches the listener and invokes the module method
    // again.
    return provideUsageIdsManager(listenerProvider.get());
  }

  public static QuickshotApplicationModule_ProvidesUsageIdsManagerFactory create(
      Provider<NewAppSessionIdListener> listenerProvider) {
    return new QuickshotApplicationModule_ProvidesUsageIdsManagerFactory(listenerProvider);
  }

  public static UsageIdsManager provideUsageIdsManager(NewAppSessionIdListener listener) {
    // A null manager from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(QuickshotApplicationModule.provideUsageIdsManager(listener), "Cannot return null from a non-@Nullable @Provides method");
  }
}
