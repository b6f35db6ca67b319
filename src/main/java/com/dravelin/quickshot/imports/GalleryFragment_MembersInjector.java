/*
 * Sets GalleryFragment's injected view model factory. The constructor keeps a Provider, and
 * injectMembers calls get() on it and passes the result to the static injectViewModelFactory,
 * which assigns the field directly. That static method can also be called on its own with any
 * factory instance.
 */
package com.dravelin.quickshot.imports;

import com.dravelin.common.di.ViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GalleryFragment_MembersInjector implements MembersInjector<GalleryFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public GalleryFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(GalleryFragment instance) {
    // get() is called on every injection, so whether instances are shared depends on the
    // provider's binding.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.dravelin.quickshot.imports.GalleryFragment.viewModelFactory")
  public static void injectViewModelFactory(GalleryFragment instance,
      ViewModelFactory viewModelFactory) {
    // A direct field write, which is why GalleryFragment.viewModelFactory cannot be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
