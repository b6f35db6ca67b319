/*
 * Supplies the DeviceCountryLocationProvider to the dependency graph through a factory that holds
 * no state. Both get() and the static provide method delegate to QuickshotApplicationModule.
 * Because there is nothing per instance, create() returns one shared factory.
 */
package com.dravelin.quickshot.di;

import com.dravelin.common.utils.android.DeviceCountryLocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QuickshotApplicationModule_ProvideDeviceCountryLocationProviderFactory implements Factory<DeviceCountryLocationProvider> {
  public static QuickshotApplicationModule_ProvideDeviceCountryLocationProviderFactory create() {
    return InstanceHolder.getInstance();
  }

  public static DeviceCountryLocationProvider provideDeviceCountryLocationProvider() {
    // A null from the module method raises a NullPointerException with this message, so get()
    // never returns null.
    return Preconditions.checkNotNull(QuickshotApplicationModule.provideDeviceCountryLocationProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DeviceCountryLocationProvider get() {
    return provideDeviceCountryLocationProvider();
  }

  public static final class InstanceHolder {
    /**
     * The JVM builds this exactly once, when InstanceHolder is first initialized on the first
     * create() call.
     */
    public static final QuickshotApplicationModule_ProvideDeviceCountryLocationProviderFactory INSTANCE = new QuickshotApplicationModule_ProvideDeviceCountryLocationProviderFactory();

    public static QuickshotApplicationModule_ProvideDeviceCountryLocationProviderFactory getInstance() {
      return INSTANCE;
    }
  }
}
