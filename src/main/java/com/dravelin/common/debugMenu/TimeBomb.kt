/*
 * Makes debugMenu builds fail by throwing once their build timestamp is more than thirty days old;
 * every other build type returns at once.
 */
package com.dravelin.common.debugMenu

import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

private val expirationDuration: Duration = Duration.ofDays(30)
private val timestampFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSX")

fun checkTimeBomb(buildType: String, buildTimestamp: String) {
    if (buildType == "release") return
    // Plain debug builds return here too, so only debugMenu builds are ever checked.
    if (!isDebugMenu(buildType)) return
    try {
        if (Duration.between(
                LocalDateTime.parse(buildTimestamp, timestampFormatter),
                LocalDateTime.now()
        ) > expirationDuration) {
            throw Exception("Not supported.")
        }
    } catch (e: DateTimeParseException) {
        // A timestamp that does not match the pattern also throws, with the parse error kept as
        // the cause.
        throw Exception("Faild v de.", e)
    }
}
