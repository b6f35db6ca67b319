/*
 * Dependency-injection factory for PurchaseSession. It takes no inputs, and each get call
 * constructs a new instance that carries no state.
 */
package com.dravelin.quickshot.analytics;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PurchaseSession_Factory implements Factory<PurchaseSession> {
  @Override
  public PurchaseSession get() {
    return newInstance();
  }

  public static PurchaseSession newInstance() {
    return new PurchaseSession();
  }

  public static final class InstanceHolder {
  }
}
