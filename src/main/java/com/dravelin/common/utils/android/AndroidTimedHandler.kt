package com.dravelin.common.utils.android

import android.os.Handler
import android.os.SystemClock

/** A [TimedHandler] backed by an Android [Handler]; its clock is the one the handler posts by. */
class AndroidTimedHandler(private val handler: Handler) : TimedHandler {

    override fun currentTimeMillis(): Long = SystemClock.uptimeMillis()

    override fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }

    override fun removeCallbacks(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}
