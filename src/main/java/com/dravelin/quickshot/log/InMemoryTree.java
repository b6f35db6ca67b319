/*
 * Keeps a bounded buffer of formatted log lines that many threads can write to, so they can be
 * dumped later. log turns each call into one timestamped line and adds it under the instance lock,
 * and getContents joins all retained lines under the same lock. The shared INSTANCE holds up to
 * 102,400 lines; once it is full, each add evicts the oldest line.
 */
package com.dravelin.quickshot.log;

import com.google.common.base.Strings;
import com.google.common.collect.EvictingQueue;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * Holds the latest log lines in memory, up to the number of entries given to
 * {@link #InMemoryTree(int)}. All stored lines can be fetched using {@link #getContents()}.
 */
public class InMemoryTree extends Timber.Tree {
  public static final InMemoryTree INSTANCE = new InMemoryTree(100 * 1024);

  public static final DateTimeFormatter TIMESTAMP_FORMAT =
      DateTimeFormatter.ofPattern("dd-MM HH:mm:ss").withLocale(Locale.US);
  /**
   * Indexed directly by the Android log priority, so VERBOSE (2) gives "V/" and ASSERT (7) gives
   * "A/".
   */
  public static final String[] LEVEL_PREFIXES = {"", "", "V/", "D/", "I/", "W/", "E/", "A/"};

  public final EvictingQueue<String> entries;

  public InMemoryTree(int length) {
    entries = EvictingQueue.create(length);
  }

  public static InMemoryTree getInstance() {
    return INSTANCE;
  }

  @Override
  public void log(
      int priority,
      @Nullable String tag,
      @NotNull String message,
      @Nullable Throwable throwable) {
    String totalMessage = String.format(
        "%s %s%s: %s\n",
        TIMESTAMP_FORMAT.format(LocalDateTime.now()),
        LEVEL_PREFIXES[priority],
        Strings.nullToEmpty(tag),
        message);
    synchronized (this) {
      entries.add(totalMessage);
    }
  }

  public String getContents() {
    synchronized (this) {
      // Summing the lengths first lets the builder be sized once, so it does not regrow while
      // appending.
      int accumulatedLength = entries.stream().mapToInt(String::length).sum();
      StringBuilder builder = new StringBuilder(accumulatedLength);
      entries.forEach(builder::append);
      return builder.toString();
    }
  }
}
