package com.dravelin.common.render.utils;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * An implementation of the {@link java.util.concurrent.Executor} interface that uses a handler to
 * schedule the given runnable for execution in the future.
 */
public class HandlerExecutorAdapter implements Executor {

  /** The handler used to schedule the runnable with given {@link #execute(Runnable)}. */
  public Handler handler;

  /**
   * handler must be assigned before the first call. Handler.post returns false when its looper is
   * exiting, which is reported as rejection, as Executor requires.
   */
  @Override
  public void execute(Runnable command) {
    boolean rc = handler.post(command);
    if (!rc) {
      throw new RejectedExecutionException();
    }
  }
}
