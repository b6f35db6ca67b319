/*
 * Supplies SessionsDao by taking a SessionsDatabase from a provider and passing it to the static
 * SessionsModule method, which asks that database for its DAO. The database is resolved only when
 * get() runs.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.session.db.SessionsDao;
import com.dravelin.quickshot.session.db.SessionsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionsModule_ProvideSessionsDaoFactory implements Factory<SessionsDao> {
  public final Provider<SessionsDatabase> databaseProvider;

  public SessionsModule_ProvideSessionsDaoFactory(Provider<SessionsDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SessionsDao get() {
    // The database provider is read on every call, and the module is asked again each time.
    return provideSessionsDao(databaseProvider.get());
  }

  public static SessionsModule_ProvideSessionsDaoFactory create(
      Provider<SessionsDatabase> databaseProvider) {
    return new SessionsModule_ProvideSessionsDaoFactory(databaseProvider);
  }

  public static SessionsDao provideSessionsDao(SessionsDatabase database) {
    // A null DAO from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(SessionsModule.provideSessionsDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
