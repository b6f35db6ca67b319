/*
 * Exception whose only stored value is plannedDowntimeSeconds, the downtime length in seconds.
 */
package com.dravelin.common.billing.exceptions

class PlannedDowntimeError(httpCode: Int, msg: String, val plannedDowntimeSeconds: Int) : Exception()
