/*
 * Dagger factory for SessionsAssetsProvider: get takes the repository and the page size from their
 * providers and passes them to the constructor through newInstance.
 */
package com.dravelin.quickshot.imports;

import com.dravelin.quickshot.session.SessionsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionsAssetsProvider_Factory implements Factory<SessionsAssetsProvider> {
  public Provider<SessionsRepository> sessionsRepositoryProvider;

  /**
   * Both providers must be assigned before get is called; a null page size would throw when it is
   * unboxed to int.
   */
  public Provider<Integer> pageSizeProvider;

  @Override
  public SessionsAssetsProvider get() {
    return newInstance(sessionsRepositoryProvider.get(), pageSizeProvider.get());
  }

  public static SessionsAssetsProvider newInstance(SessionsRepository sessionsRepository,
      int pageSize) {
    return new SessionsAssetsProvider(sessionsRepository, pageSize);
  }
}
