package com.dravelin.common.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The device's memory, read from /proc/meminfo. */
public final class MemoryInfo {
  private static final MemoryInfo INSTANCE = new MemoryInfo();

  public static MemoryInfo getInstance() {
    return INSTANCE;
  }

  private MemoryInfo() {}

  /** Total memory in KB (the MemTotal line), or -1 when it can't be read. */
  public long getTotalMemory() {
    try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.startsWith("MemTotal:")) {
          return Long.parseLong(line.replaceAll("[^0-9]", ""));
        }
      }
    } catch (IOException | NumberFormatException e) {
      return -1;
    }
    return -1;
  }
}
