/*
 * Dagger Factory for GalleryRepository with a single dependency: get() reads the Context provider
 * and passes the result to ImportModule.provideGalleryRepository, and the static proxy enforces a
 * non-null result.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.quickshot.imports.gallery.GalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImportModule_ProvideGalleryRepositoryFactory
    implements Factory<GalleryRepository> {
  public final Provider<Context> contextProvider;

  public ImportModule_ProvideGalleryRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GalleryRepository get() {
    // Nothing is cached here, so each call builds a new repository, matching the unscoped
    // @Provides method.
    return proxyProvideGalleryRepository(contextProvider.get());
  }

  public static ImportModule_ProvideGalleryRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new ImportModule_ProvideGalleryRepositoryFactory(contextProvider);
  }

  public static GalleryRepository proxyProvideGalleryRepository(Context context) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        ImportModule.provideGalleryRepository(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
