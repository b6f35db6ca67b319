/*
 * Supplies EditUiModelHolder instances for dependency injection. The factory itself is one shared
 * instance from InstanceHolder, but each get() builds a new holder, so any sharing of one holder
 * has to come from how this factory is used.
 */
package com.dravelin.quickshot.edit.ui_model;

import dagger.internal.Factory;

public final class EditUiModelHolder_Factory implements Factory<EditUiModelHolder> {
  @Override
  public EditUiModelHolder get() {
    return newInstance();
  }

  public static EditUiModelHolder_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static EditUiModelHolder newInstance() {
    return new EditUiModelHolder();
  }

  public static final class InstanceHolder {
    public static final EditUiModelHolder_Factory INSTANCE = new EditUiModelHolder_Factory();

    public static EditUiModelHolder_Factory getInstance() {
      return INSTANCE;
    }
  }
}
