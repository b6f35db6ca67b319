package com.dravelin.common.render.utils;

import android.os.ConditionVariable;

/**
 * A class that aids synchronously execution of Runnable objects operated by a Handler.
 *
 * Instances of this class can be passed to a handler's postMethod object and executed
 * synchronously when used together with the private ConditionVariable.
 *
 * Example:
 *
 * {@snippet :
 * ...
 *
 * ConditionVariable done = new ConditionVariable();
 * ...
 *
 * public void setSurface(Surface surface) {
 *                 handler.post(new SyncRunnable(() -> afterSetSurface_Android(surface), done));
 *                 done.block();
 * }}
 *
 * The usage above is blocking, but the ConditionVariable is reusable.
 */
public class SyncRunnable implements Runnable {

  /**
   * Stays open after run(). Close it before posting again, or the next block() returns at once.
   */
  public final ConditionVariable done;
  public final Runnable target;

  public SyncRunnable(Runnable target, ConditionVariable done) {
    this.done = done;
    this.target = target;
  }

  @Override
  public void run() {
    // done opens in a finally block, so a thread blocked on it wakes even when target throws. The
    // exception still reaches the handler thread.
    try {
      target.run();
    } finally {
      done.open();
    }
  }
}
