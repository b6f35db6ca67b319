/*
 * Declares a subcomponent whose factory creates injectors for MessagingService, so that service
 * can receive members injection through AndroidInjector.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.notifications.MessagingService;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module
public abstract class FirebaseModule_BindMessagingService {
  @Subcomponent
  public interface MessagingServiceSubcomponent extends AndroidInjector<MessagingService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MessagingService> {
    }
  }
}
