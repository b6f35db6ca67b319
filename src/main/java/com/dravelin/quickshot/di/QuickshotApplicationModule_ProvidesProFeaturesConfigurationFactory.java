/*
 * Supplies ProFeaturesConfiguration from QuickshotApplicationModule through a factory that holds
 * no state. The factory needs no inputs, so create() returns one shared instance, and get() simply
 * forwards to the static provide method.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.features.ProFeaturesConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QuickshotApplicationModule_ProvidesProFeaturesConfigurationFactory implements Factory<ProFeaturesConfiguration> {
  public static QuickshotApplicationModule_ProvidesProFeaturesConfigurationFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ProFeaturesConfiguration provideProFeaturesConfiguration() {
    // Turns a null result from the module into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(QuickshotApplicationModule.provideProFeaturesConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProFeaturesConfiguration get() {
    return provideProFeaturesConfiguration();
  }

  public static final class InstanceHolder {
    /**
     * This is created once, when the nested holder class is first initialized, which happens on
     * the first create() call.
     */
    public static final QuickshotApplicationModule_ProvidesProFeaturesConfigurationFactory INSTANCE = new QuickshotApplicationModule_ProvidesProFeaturesConfigurationFactory();

    public static QuickshotApplicationModule_ProvidesProFeaturesConfigurationFactory getInstance() {
      return INSTANCE;
    }
  }
}
