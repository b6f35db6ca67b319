/*
 * Dagger members injector for SettingsFragment: injectMembers takes a UserCredentialsManager from
 * the provider on each call and assigns it straight to the fragment's public field through
 * injectUserCredentialsManager. Because the assignment is direct, the field must stay non-private
 * and keep its name, which the InjectedFieldSignature annotation records.
 */
package com.dravelin.quickshot.settings;

import com.dravelin.auth.UserCredentialsManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<UserCredentialsManager> userCredentialsManagerProvider;

  public SettingsFragment_MembersInjector(
      Provider<UserCredentialsManager> userCredentialsManagerProvider) {
    this.userCredentialsManagerProvider = userCredentialsManagerProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    injectUserCredentialsManager(instance, userCredentialsManagerProvider.get());
  }

  @InjectedFieldSignature("com.dravelin.quickshot.settings.SettingsFragment.userCredentialsManager")
  public static void injectUserCredentialsManager(SettingsFragment instance,
      UserCredentialsManager userCredentialsManager) {
    instance.userCredentialsManager = userCredentialsManager;
  }
}
