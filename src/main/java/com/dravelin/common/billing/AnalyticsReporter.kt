package com.dravelin.common.billing

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Collects billing events for analytics. Reporting never blocks: events nobody collects in time
 * are dropped, oldest first.
 */
class AnalyticsReporter {
    private val mutableEvents = MutableSharedFlow<BillingEvent>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val events: Flow<BillingEvent> = mutableEvents

    fun report(event: BillingEvent) {
        mutableEvents.tryEmit(event)
    }
}
