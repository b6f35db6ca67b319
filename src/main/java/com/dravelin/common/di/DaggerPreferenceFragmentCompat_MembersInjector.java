package com.dravelin.common.di;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

public final class DaggerPreferenceFragmentCompat_MembersInjector
        implements MembersInjector<DaggerPreferenceFragmentCompat> {
  /**
   * Injects the dispatching injector into the {@code instance}.
   */
  @InjectedFieldSignature("com.dravelin.common.di.DaggerPreferenceFragmentCompat.dispatchingInjector")
  public static void injectDispatchingInjector(
          DaggerPreferenceFragmentCompat instance,
          DispatchingAndroidInjector<Object> dispatchingInjector) {
    // Assigns the field directly, so dispatchingInjector must stay visible here; the signature
    // string must match the field's full name.
    instance.dispatchingInjector = dispatchingInjector;
  }
}
