package com.dravelin.common.utils.android;

import android.os.Looper;

/** Checks of the calling thread. */
public final class MainThreadUtils {
  private MainThreadUtils() {}

  public static boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /** @throws IllegalStateException when called off the main thread */
  public static void assertMainThread() {
    if (!isMainThread()) {
      throw new IllegalStateException(
          "Must be called on the main thread, not " + Thread.currentThread().getName());
    }
  }
}
