package com.dravelin.quickshot.imports;

import com.dravelin.common.di.ViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class AssetsFragment_MembersInjector implements MembersInjector<AssetsFragment> {
    /**
     * Sets the factory on an existing fragment. This must happen before the view model is
     * requested.
     */
    @InjectedFieldSignature
    public static void injectViewModelFactory(AssetsFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
