/*
 * Supplies SessionsDatabase by taking a Context from a provider and passing it to the static
 * SessionsModule builder method, which registers the migrations and builds the Room database.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.quickshot.session.db.SessionsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionsModule_ProvideSessionsDatabaseFactory implements Factory<SessionsDatabase> {
  public final Provider<Context> contextProvider;

  public SessionsModule_ProvideSessionsDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionsDatabase get() {
    // The Context is resolved only here, so nothing is read until a database is requested.
    return provideSessionsDatabase(contextProvider.get());
  }

  public static SessionsModule_ProvideSessionsDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new SessionsModule_ProvideSessionsDatabaseFactory(contextProvider);
  }

  public static SessionsDatabase provideSessionsDatabase(Context appContext) {
    // This stops a null database with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(SessionsModule.provideSessionsDatabase(appContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
