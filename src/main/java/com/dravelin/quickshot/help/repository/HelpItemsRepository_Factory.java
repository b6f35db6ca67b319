/*
 * Dagger factory for HelpItemsRepository. create hands out the one factory held in InstanceHolder,
 * and get calls newInstance, so every get builds a new repository.
 */
package com.dravelin.quickshot.help.repository;

import dagger.internal.Factory;

public final class HelpItemsRepository_Factory implements Factory<HelpItemsRepository> {
  @Override
  public HelpItemsRepository get() {
    return newInstance();
  }

  public static HelpItemsRepository_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static HelpItemsRepository newInstance() {
    return new HelpItemsRepository();
  }

  public static final class InstanceHolder {
    public static final HelpItemsRepository_Factory INSTANCE = new HelpItemsRepository_Factory();

    public static HelpItemsRepository_Factory getInstance() {
      return INSTANCE;
    }
  }
}
