package com.dravelin.quickshot.utils

import android.content.res.Resources
import com.dravelin.quickshot.R
import java.util.concurrent.TimeUnit

object TimeToStringFormatter {

  /**
   * Formats a duration given in seconds as a quantity string in seconds, minutes, hours or days,
   * truncated to whole units.
   */
  fun formatDuration(resources: Resources, numSeconds: Int): String = when {
    // Bounds are inclusive: 60 s reads as 60 seconds, 3600 s as 60 minutes, 86400 s as 24 hours.
    numSeconds.toLong() <= TimeUnit.MINUTES.toSeconds(1) -> resources.getQuantityString(
        R.plurals.seconds, numSeconds, numSeconds)
    // Truncates to whole units: 3599 s gives 59 minutes, and 90000 s gives 1 day.
    numSeconds.toLong() <= TimeUnit.HOURS.toSeconds(1) -> TimeUnit.SECONDS.toMinutes(
        numSeconds.toLong()).let { minutes -> resources.getQuantityString(
        R.plurals.minutes, minutes.toInt(), minutes)}
    numSeconds.toLong() <= TimeUnit.DAYS.toSeconds(1) -> TimeUnit.SECONDS.toHours(
        numSeconds.toLong()).let { hours -> resources.getQuantityString(
        R.plurals.hours, hours.toInt(), hours) }
    else -> TimeUnit.SECONDS.toDays(numSeconds.toLong()).let { days ->
      resources.getQuantityString(R.plurals.days, days.toInt(), days)
    }
  }
}
