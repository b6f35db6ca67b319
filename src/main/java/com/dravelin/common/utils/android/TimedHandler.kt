package com.dravelin.common.utils.android

/**
 * A clock together with a place to post delayed work, so that timing code can run on a real
 * [android.os.Handler] ([AndroidTimedHandler]) or on a hand-driven clock in tests ([TestTimedHandler]).
 */
interface TimedHandler {

    /** The current time of this handler's clock, in milliseconds. */
    fun currentTimeMillis(): Long

    fun postDelayed(runnable: Runnable, delayMillis: Long)

    fun removeCallbacks(runnable: Runnable)
}
