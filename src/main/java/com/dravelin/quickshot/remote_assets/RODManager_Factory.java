/*
 * Dagger factory for RODManager: every get() builds a new instance from a Context fetched from the
 * provider at that moment; create and newInstance are static helpers for the same two steps.
 */
package com.dravelin.quickshot.remote_assets;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RODManager_Factory implements Factory<RODManager> {
  public final Provider<Context> contextProvider;

  public RODManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RODManager get() {
    // No caching here, so each call yields a separate manager with its own HTTP client.
    return newInstance(contextProvider.get());
  }

  public static RODManager_Factory create(Provider<Context> contextProvider) {
    return new RODManager_Factory(contextProvider);
  }

  public static RODManager newInstance(Context context) {
    return new RODManager(context);
  }
}
