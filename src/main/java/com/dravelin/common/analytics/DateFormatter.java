package com.dravelin.common.analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Date texts of analytics events, in UTC. */
public final class DateFormatter {
  private DateFormatter() {}

  /** ISO 8601 instant with milliseconds, e.g. 2021-04-07T15:21:16.387Z. */
  public static String formatTimestamp(Date date) {
    return format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", date);
  }

  /** ISO 8601 calendar date, e.g. 2021-04-07. */
  public static String formatDate(Date date) {
    return format("yyyy-MM-dd", date);
  }

  private static String format(String pattern, Date date) {
    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(date);
  }
}
