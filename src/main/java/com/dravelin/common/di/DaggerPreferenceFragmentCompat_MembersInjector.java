/*
 * Dagger members injector that fills DaggerPreferenceFragmentCompat's dispatchingInjector field
 * from a provider. It works either per instance through injectMembers or through the static
 * helper.
 */
package com.dravelin.common.di;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class DaggerPreferenceFragmentCompat_MembersInjector
        implements MembersInjector<DaggerPreferenceFragmentCompat> {
  /**
   * The injector is obtained lazily, at injection time rather than when this object is
   * constructed.
   */
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingInjectorProvider;

  public DaggerPreferenceFragmentCompat_MembersInjector(
          Provider<DispatchingAndroidInjector<Object>> dispatchingInjectorProvider) {
    this.dispatchingInjectorProvider = dispatchingInjectorProvider;
  }

  public static MembersInjector<DaggerPreferenceFragmentCompat> create(
          Provider<DispatchingAndroidInjector<Object>> dispatchingInjectorProvider) {
    return new DaggerPreferenceFragmentCompat_MembersInjector(dispatchingInjectorProvider);
  }

  @Override
  public void injectMembers(DaggerPreferenceFragmentCompat instance) {
    // Each injectMembers call runs provider.get() again; whether it returns the same object
    // depends on the provider's binding.
    injectDispatchingInjector(instance, dispatchingInjectorProvider.get());
  }

  /**
   * Injects the dispatching injector into the {@code instance}.
   */
  @InjectedFieldSignature("com.dravelin.common.di.DaggerPreferenceFragmentCompat.dispatchingInjector")
  public static void injectDispatchingInjector(
          DaggerPreferenceFragmentCompat instance,
          DispatchingAndroidInjector<Object> dispatchingInjector) {
    // The field is assigned directly, so it has to stay accessible from this package.
    instance.dispatchingInjector = dispatchingInjector;
  }
}
