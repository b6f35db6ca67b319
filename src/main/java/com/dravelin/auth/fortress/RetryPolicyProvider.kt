/*
 * Pairs each error from errors with an attempt index from 0 to maxRetries. Below maxRetries the
 * pair becomes a delay timer, and at maxRetries the error is emitted again; flatMap merges these
 * into the returned stream.
 */
package com.dravelin.auth.fortress

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlin.math.pow

object RetryPolicyProvider {
    @JvmStatic
    fun retryWithBackoff(
        scheduler: Scheduler,
        errors: Flowable<Throwable>,
        maxRetries: Int
    ): Flowable<*> {
        return errors.zipWith(Flowable.range(0, maxRetries + 1),
            BiFunction<Throwable, Int, Flowable<Long>> { throwable, i ->
                if (i < maxRetries) {
                    // The delay is 2^(i-1) seconds, truncated: i=0 gives 0.5, which becomes 0; i=1
                    // gives 1; i=2 gives 2; i=3 gives 4.
                    val delaySeconds = 2.0.pow((i - 1).toDouble()).toLong()
                    Flowable.timer(
                        delaySeconds,
                        TimeUnit.SECONDS, scheduler
                    )
                } else {
                    Flowable.error<Long>(throwable)
                }
            }).flatMap { x -> x }
    }
}
