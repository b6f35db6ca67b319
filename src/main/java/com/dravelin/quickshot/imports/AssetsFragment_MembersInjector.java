/*
 * Sets AssetsFragment's injected viewModelFactory field from a Provider, reading the provider once
 * per injectMembers call. The static method sets the field directly from a given factory.
 * Injection must happen before the fragment builds its ViewModelProvider, which reads this field.
 */
package com.dravelin.quickshot.imports;

import com.dravelin.common.di.ViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AssetsFragment_MembersInjector implements MembersInjector<AssetsFragment> {
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    public AssetsFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public void injectMembers(AssetsFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    @InjectedFieldSignature("com.dravelin.quickshot.imports.AssetsFragment.viewModelFactory")
    public static void injectViewModelFactory(AssetsFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
