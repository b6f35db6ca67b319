/*
 * Dagger factory that builds EditStateManagerFactory from providers of its three constructor
 * arguments. create stores the providers. Each get call asks every provider for a value and passes
 * the values to newInstance, which calls the constructor directly.
 */
package com.dravelin.quickshot.state_manager;

import android.content.Context;

import com.dravelin.quickshot.session.db.SessionsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditStateManagerFactory_Factory implements Factory<EditStateManagerFactory> {
  public final Provider<SessionsDao> sessionsDaoProvider;

  public final Provider<EditStateMediator> mediatorProvider;

  public final Provider<Context> contextProvider;

  public EditStateManagerFactory_Factory(
      Provider<SessionsDao> sessionsDaoProvider,
      Provider<EditStateMediator> mediatorProvider,
      Provider<Context> contextProvider) {
    this.sessionsDaoProvider = sessionsDaoProvider;
    this.mediatorProvider = mediatorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EditStateManagerFactory get() {
    // Every call queries the providers and constructs a new EditStateManagerFactory.
    return newInstance(sessionsDaoProvider.get(), mediatorProvider.get(), contextProvider.get());
  }

  public static EditStateManagerFactory_Factory create(
      Provider<SessionsDao> sessionsDaoProvider,
      Provider<EditStateMediator> mediatorProvider,
      Provider<Context> contextProvider) {
    return new EditStateManagerFactory_Factory(
        sessionsDaoProvider, mediatorProvider, contextProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold the three dependencies.
   */
  public static EditStateManagerFactory newInstance(
      SessionsDao sessionsDao, EditStateMediator mediator, Context context) {
    return new EditStateManagerFactory(sessionsDao, mediator, context);
  }
}
