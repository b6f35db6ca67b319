/*
 * Time constants in seconds; the refresh threshold is min(604,800, 259,200), which is 259,200
 * seconds (3 days).
 */
package com.dravelin.common.billing.griffin

import java.util.concurrent.TimeUnit
import kotlin.math.min

internal val twoWeeksSeconds = TimeUnit.DAYS.toSeconds(14)
internal val refreshThresholdSeconds = min(twoWeeksSeconds / 2, TimeUnit.DAYS.toSeconds(3))
internal val leewaySeconds = TimeUnit.MINUTES.toSeconds(5)
