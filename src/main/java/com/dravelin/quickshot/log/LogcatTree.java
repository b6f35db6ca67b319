/*
 * Writes Timber messages to Android logcat, using Log.wtf for ASSERT and Log.println for other
 * priorities. Messages of 4000 characters or more are split at newlines, and each line is then cut
 * into chunks of at most 4000 characters.
 */
package com.dravelin.quickshot.log;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.common.base.MoreObjects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

@SuppressLint("LogNotTimber")
public class LogcatTree extends Timber.Tree {
  private static final int MAX_LOG_LENGTH = 4 * 1000;

  @Override
  public void log(
      int priority, @Nullable String nullableTag, @NotNull String message, @Nullable Throwable t) {
    final String tag = MoreObjects.firstNonNull(nullableTag, "Unknown");
    if (message.length() < MAX_LOG_LENGTH) {
      if (priority == Log.ASSERT) {
        Log.wtf(tag, message);
      } else {
        Log.println(priority, tag, message);
      }
      return;
    }

    // Split by line, then ensure each line can fit into Log's maximum length.
    for (int i = 0, length = message.length(); i < length; ++i) {
      int newline = message.indexOf('\n', i);
      newline = newline != -1 ? newline : length;
      do {
        // Example: a 9000-character line starting at i=0 prints 0–4000, 4000–8000 and 8000–9000,
        // and the for loop's ++i then steps past the newline itself.
        int end = Math.min(newline, i + MAX_LOG_LENGTH);
        final String part = message.substring(i, end);
        if (priority == Log.ASSERT) {
          Log.wtf(tag, part);
        } else {
          Log.println(priority, tag, part);
        }
        i = end;
      } while (i < newline);
    }
  }
}
