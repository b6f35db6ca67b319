/*
 * Dagger factory for EditStateMediator. create returns one shared factory held in a nested holder
 * class, while get and newInstance construct a new mediator on every call.
 */
package com.dravelin.quickshot.state_manager;

import dagger.internal.Factory;

public final class EditStateMediator_Factory implements Factory<EditStateMediator> {
  @Override
  public EditStateMediator get() {
    return newInstance();
  }

  public static EditStateMediator_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static EditStateMediator newInstance() {
    return new EditStateMediator();
  }

  public static final class InstanceHolder {
    public static final EditStateMediator_Factory INSTANCE = new EditStateMediator_Factory();

    public static EditStateMediator_Factory getInstance() {
      return INSTANCE;
    }
  }
}
