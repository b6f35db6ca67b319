/*
 * Dagger factory for AssetLoader that holds providers for its two dependencies. get() pulls the
 * current Context and RODManager from them and builds a new AssetLoader on every call. create
 * wraps the providers, and newInstance constructs directly from ready values.
 */
package com.dravelin.quickshot.render.util;

import android.content.Context;

import com.dravelin.quickshot.remote_assets.RODManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetLoader_Factory implements Factory<AssetLoader> {
  public final Provider<Context> contextProvider;

  public final Provider<RODManager> rodManagerProvider;

  public AssetLoader_Factory(Provider<Context> contextProvider,
      Provider<RODManager> rodManagerProvider) {
    this.contextProvider = contextProvider;
    this.rodManagerProvider = rodManagerProvider;
  }

  @Override
  public AssetLoader get() {
    // Each call yields a separate loader with its own empty size cache.
    return newInstance(contextProvider.get(), rodManagerProvider.get());
  }

  public static AssetLoader_Factory create(Provider<Context> contextProvider,
      Provider<RODManager> rodManagerProvider) {
    return new AssetLoader_Factory(contextProvider, rodManagerProvider);
  }

  public static AssetLoader newInstance(Context context, RODManager rodManager) {
    return new AssetLoader(context, rodManager);
  }
}
