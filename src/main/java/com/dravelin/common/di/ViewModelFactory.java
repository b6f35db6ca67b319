/*
 * Creates view models by looking up the requested class in an injected map of providers and
 * calling that class's provider.
 */
package com.dravelin.common.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Generic View Model factory that creates view models from their injected providers.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

  public final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels;

  @Inject
  public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
    this.viewModels = viewModels;
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
    // The lookup uses the exact class as key; a missing binding, including a subclass of a bound
    // class, throws a RuntimeException naming the class.
    if (!viewModels.containsKey(modelClass)) {
      throw new RuntimeException(String.format("Missing dagger binding for @ViewModelKey(%s.class)", modelClass.getSimpleName()));
    }

    // The unchecked cast relies on each entry's provider producing an instance of its key class.
    return (T)viewModels.get(modelClass).get();
  }
}
