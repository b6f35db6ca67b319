/*
 * Times each HTTP call that passes through an OkHttp chain and hands the result to reporterFun.
 * When a response comes back, it reports an HttpSuccessPerformance with the status code. When the
 * call throws an IOException, it reports an HttpErrorPerformance instead. Both durations are
 * measured with the injectable clock from a start time taken before the call proceeds.
 */
package com.dravelin.common.billing

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * A [okhttp3.Interceptor] which reports to the given [reporterFun] the performance of an HTTP call
 */
class HttpPerformanceInterceptor(
    private val reporterFun: (BillingEvent) -> Unit,
    private val currentTimeMillisProvider: () -> Long = System::currentTimeMillis
) : Interceptor {
    private fun reportFailure(request: Request, startTimeMs: Long, e: IOException) {
        val endTimeMs = currentTimeMillisProvider()
        val timeMs = endTimeMs - startTimeMs
        val url = request.url.toUri()
        reporterFun(HttpErrorPerformance(timeMs, url, e))
    }

    private fun reportSuccess(response: Response, startTimeMs: Long) {
        val endTimeMs = currentTimeMillisProvider()
        val timeMs = endTimeMs - startTimeMs
        val url = response.request.url.toUri()
        val code = response.code

        reporterFun(HttpSuccessPerformance(timeMs, url, code))
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val startTimeMs = currentTimeMillisProvider()

        // Only IOException is caught and reported; other exceptions pass through unreported. Any
        // response, including 4xx or 5xx codes, counts as a success.
        val response: Response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            reportFailure(chain.request(), startTimeMs, e)
            // Rethrown so the caller still sees the failure after it has been reported.
            throw e
        }

        reportSuccess(response, startTimeMs)

        return response
    }
}
