/*
 * Fills DeleteSessionDialog's injected viewModelFactory field from a Provider, reading the
 * provider once per injectMembers call. The static method sets the field from a given factory. It
 * has to run before the dialog's onCreate, which uses the field to fetch its view model.
 */
package com.dravelin.quickshot.imports;

import com.dravelin.common.di.ViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class DeleteSessionDialog_MembersInjector implements MembersInjector<DeleteSessionDialog> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DeleteSessionDialog_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(DeleteSessionDialog instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.dravelin.quickshot.imports.DeleteSessionDialog.viewModelFactory")
  public static void injectViewModelFactory(DeleteSessionDialog instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
