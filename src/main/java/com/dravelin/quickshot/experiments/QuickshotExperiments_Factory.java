/*
 * Dagger factory for QuickshotExperiments: create() returns one shared factory kept in a holder
 * class that is initialised on first use, and each get() builds a new QuickshotExperiments.
 */
package com.dravelin.quickshot.experiments;

import dagger.internal.Factory;

public final class QuickshotExperiments_Factory implements Factory<QuickshotExperiments> {
  @Override
  public QuickshotExperiments get() {
    return newInstance();
  }

  public static QuickshotExperiments_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QuickshotExperiments newInstance() {
    return new QuickshotExperiments();
  }

  private static final class InstanceHolder {
    private static final QuickshotExperiments_Factory INSTANCE = new QuickshotExperiments_Factory();
  }
}
