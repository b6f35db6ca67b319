/*
 * Implements TimedHandler for tests with a clock that is set by hand. Posted runnables wait in a
 * priority queue ordered by due time, then by post order. Removal drops every queued entry whose
 * runnable equals the one given.
 */
package com.dravelin.common.utils.android

import java.util.Queue
import java.util.concurrent.PriorityBlockingQueue

/** A [TimedHandler] implementation that is compatible in tests.  */
class TestTimedHandler @JvmOverloads constructor(var nowMillis: Long = 0) : TimedHandler {

    private val queue: Queue<TimedRunnable>
    private var sequence: Long = 0

    override fun currentTimeMillis(): Long {
        return nowMillis
    }

    override fun postDelayed(runnable: Runnable, delayMillis: Long) {
        // Due time is nowMillis plus the delay, so a nowMillis of 100 and a delay of 50 give 150.
        queue.add(TimedRunnable(nowMillis + delayMillis, runnable, sequence++))
    }

    override fun removeCallbacks(runnable: Runnable) {
        val it = queue.iterator()
        while (it.hasNext()) {
            if (it.next().runnable == runnable) it.remove()
        }
    }

    data class TimedRunnable(
        val timeInMillis: Long,
        val runnable: Runnable,
        val counter: Long
    ) : Comparable<TimedRunnable> {
        /**
         * When due times are equal, the post counter decides, so the earlier post sorts first.
         */
        override fun compareTo(other: TimedRunnable): Int {
            if (this.timeInMillis == other.timeInMillis) {
                return this.counter.compareTo(other.counter)
            }

            return this.timeInMillis.compareTo(other.timeInMillis)
        }
    }

    init {
        this.queue = PriorityBlockingQueue(11)
    }
}
