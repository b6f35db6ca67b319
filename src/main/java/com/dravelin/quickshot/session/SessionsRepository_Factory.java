/*
 * Builds SessionsRepository instances for Dagger from providers of a context, a DAO and a
 * database.
 */
package com.dravelin.quickshot.session;

import android.content.Context;

import com.dravelin.quickshot.session.db.SessionsDao;
import com.dravelin.quickshot.session.db.SessionsDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionsRepository_Factory implements Factory<SessionsRepository> {
  public final Provider<Context> contextProvider;

  public final Provider<SessionsDao> daoProvider;

  public final Provider<SessionsDatabase> databaseProvider;

  public SessionsRepository_Factory(Provider<Context> contextProvider,
      Provider<SessionsDao> daoProvider, Provider<SessionsDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.daoProvider = daoProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SessionsRepository get() {
    // Each call asks every provider for a value and constructs a new repository; any reuse depends
    // on what the providers and the surrounding component return.
    return newInstance(contextProvider.get(), daoProvider.get(), databaseProvider.get());
  }

  /**
   * Only stores the providers; no value is requested until get.
   */
  public static SessionsRepository_Factory create(Provider<Context> contextProvider,
      Provider<SessionsDao> daoProvider, Provider<SessionsDatabase> databaseProvider) {
    return new SessionsRepository_Factory(contextProvider, daoProvider, databaseProvider);
  }

  /**
   * Builds a repository from ready values without providers, and get routes through it.
   */
  public static SessionsRepository newInstance(Context context, SessionsDao dao,
      SessionsDatabase database) {
    return new SessionsRepository(context, dao, database);
  }
}
