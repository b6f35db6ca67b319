/*
 * Lifecycle contract for a logging backend: start it, switch reporting on or off, then close it.
 */
package com.dravelin.quickshot.log;

import java.io.Closeable;

public interface LoggingService extends Closeable {
  void start();

  void setEnabled(boolean enabled);
}
