/*
 * Dagger Factory that builds a GalleryAssetsProvider on demand: get() pulls a Context and a
 * GalleryRepository from the two providers and hands them to
 * ImportModule.provideGalleryAssetsProvider through the static proxy, which rejects a null result.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.quickshot.imports.GalleryAssetsProvider;
import com.dravelin.quickshot.imports.gallery.GalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImportModule_CreateGalleryAssetsProviderFactory
    implements Factory<GalleryAssetsProvider> {
  public final Provider<Context> contextProvider;

  public final Provider<GalleryRepository> repositoryProvider;

  public ImportModule_CreateGalleryAssetsProviderFactory(
      Provider<Context> contextProvider, Provider<GalleryRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GalleryAssetsProvider get() {
    // The providers are queried on every call rather than once in the constructor, so each result
    // uses whatever those providers return at that moment.
    return proxyProvideGalleryAssetsProvider(contextProvider.get(), repositoryProvider.get());
  }

  public static ImportModule_CreateGalleryAssetsProviderFactory create(
      Provider<Context> contextProvider, Provider<GalleryRepository> repositoryProvider) {
    return new ImportModule_CreateGalleryAssetsProviderFactory(contextProvider, repositoryProvider);
  }

  public static GalleryAssetsProvider proxyProvideGalleryAssetsProvider(
      Context context, GalleryRepository repository) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // method returns null.
    return Preconditions.checkNotNull(
        ImportModule.provideGalleryAssetsProvider(context, repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
