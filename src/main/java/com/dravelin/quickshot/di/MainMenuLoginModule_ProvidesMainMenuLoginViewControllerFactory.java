/*
 * Dagger Factory for MainMenuLoginViewController with no dependencies: get() delegates to the
 * static proxy, which calls MainMenuLoginModule.provideMainMenuLoginViewController and throws
 * NullPointerException if that returns null.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.imports.MainMenuLoginViewController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainMenuLoginModule_ProvidesMainMenuLoginViewControllerFactory
    implements Factory<MainMenuLoginViewController> {
  @Override
  public MainMenuLoginViewController get() {
    // Each call yields a new controller.
    return proxyProvideMainMenuLoginViewController();
  }

  public static MainMenuLoginViewController proxyProvideMainMenuLoginViewController() {
    return Preconditions.checkNotNull(
        MainMenuLoginModule.provideMainMenuLoginViewController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final class InstanceHolder {}
}
