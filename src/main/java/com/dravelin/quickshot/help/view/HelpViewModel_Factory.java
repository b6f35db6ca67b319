/*
 * Dagger factory for HelpViewModel. It keeps the repository provider given to create, and on each
 * get it asks that provider for a repository and builds a new view model with it.
 */
package com.dravelin.quickshot.help.view;

import com.dravelin.quickshot.help.repository.HelpItemsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelpViewModel_Factory implements Factory<HelpViewModel> {
  public final Provider<HelpItemsRepository> provider;

  public HelpViewModel_Factory(Provider<HelpItemsRepository> provider) {
    this.provider = provider;
  }

  @Override
  public HelpViewModel get() {
    return newInstance(provider.get());
  }

  public static HelpViewModel_Factory create(Provider<HelpItemsRepository> provider) {
    return new HelpViewModel_Factory(provider);
  }

  public static HelpViewModel newInstance(HelpItemsRepository repository) {
    return new HelpViewModel(repository);
  }
}
