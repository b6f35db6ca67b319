/*
 * Supplies ActiveSession instances to Dagger, building each one from a Context pulled from the
 * held provider at request time, so the constructor reads the stored active session id then.
 */
package com.dravelin.quickshot.edit;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActiveSession_Factory implements Factory<ActiveSession> {
  public final Provider<Context> contextProvider;

  public ActiveSession_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ActiveSession get() {
    // Each call constructs a new ActiveSession rather than reusing an earlier one.
    return newInstance(contextProvider.get());
  }

  public static ActiveSession_Factory create(Provider<Context> contextProvider) {
    return new ActiveSession_Factory(contextProvider);
  }

  public static ActiveSession newInstance(Context context) {
    return new ActiveSession(context);
  }
}
