package com.dravelin.common.render.utils;

import android.os.Handler;

import com.google.common.util.concurrent.AbstractListeningExecutorService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * This class is an implementation of the {@link java.util.concurrent.ExecutorService} interface
 * that uses a handler to schedule the given tasks for execution in the future. The handler is
 * not owned by this class, thus the execution service could only be shutdown by killing the
 * looper thread on which the handler was executed.
 */
public class HandlerExecutorService extends AbstractListeningExecutorService {
  public final Handler handler;

  public HandlerExecutorService(Handler handler) {
    this.handler = handler;
  }

  @Override
  public void execute(Runnable command) {
    // Handler.post returns false once the looper is quitting, so the task is rejected, not
    // silently dropped.
    boolean rc = handler.post(command);
    if (!rc) {
      throw new RejectedExecutionException();
    }
  }

  /**
   * Quitting the looper discards any messages still queued.
   */
  @Override
  public void shutdown() {
    handler.getLooper().quit();
  }

  /**
   * Tasks dropped by quit are not collected, so the returned list is always empty.
   */
  @Override
  public List<Runnable> shutdownNow() {
    handler.getLooper().quit();
    return new ArrayList<>();
  }

  @Override
  public boolean isShutdown() {
    return false;
  }

  @Override
  public boolean isTerminated() {
    return false;
  }

  @Override
  public boolean awaitTermination(long timeout, TimeUnit unit) {
    return false;
  }
}
