/*
 * Sets HelpFragment's two injected fields, the view model factory and the analytics event manager.
 * Static methods write each public field directly with the value passed in, without a null check.
 * Each InjectedFieldSignature annotation names the field its method fills.
 */
package com.dravelin.quickshot.help.view;

import androidx.lifecycle.ViewModelProvider;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class HelpFragment_MembersInjector implements MembersInjector<HelpFragment> {
  // Fields are injected only through the static inject methods below.
  @Override
  public void injectMembers(HelpFragment instance) {
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.dravelin.quickshot.help.view.HelpFragment.viewModelFactory")
  public static void injectViewModelFactory(HelpFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.help.view.HelpFragment.analyticsEventManager")
  public static void injectAnalyticsEventManager(HelpFragment instance,
      AnalyticsEventManager analyticsEventManager) {
    instance.analyticsEventManager = analyticsEventManager;
  }
}
