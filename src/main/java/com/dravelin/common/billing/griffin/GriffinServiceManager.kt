/*
 * Wraps GriffinService calls so each goes through retryIo, which retries only retryable HTTP
 * failures with a growing delay and turns other failures into Griffin or billing exceptions.
 * Single calls unwrap the body through getResponse, and list calls also capture the
 * signed-response header through getJwtResponse. getPagedResults chains list calls into a Flow by
 * feeding each page's nextPageToken into the next request. Every response, whether it succeeded or
 * not, is logged before it is judged.
 */
package com.dravelin.common.billing.griffin

import androidx.annotation.VisibleForTesting
import com.dravelin.common.billing.exceptions.BillingException
import com.dravelin.common.billing.exceptions.ExceptionPermanence
import com.dravelin.common.billing.exceptions.GriffinApi
import com.dravelin.common.billing.exceptions.createGriffinException
import com.dravelin.common.billing.exceptions.isRetryableHttpCode
import com.squareup.moshi.JsonDataException
import java.io.IOException
import kotlin.math.pow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import timber.log.Timber

/**
 * This is a wrapper class around [GriffinService] that provides:
 * 1) Abstract complex use cases that span multiple Griffin API calls
 * 2) Retry API calls a given number of times
 */
class GriffinServiceManager(private val griffinService: GriffinService,
                            private val retryCount: Int = 2) {

    /**
     * Pages are fetched lazily as the returned Flow is collected, starting from a null token and
     * stopping at the first page whose nextPageToken is null.
     */
    suspend fun getAllEntitlements(): Flow<ResponseWithJwt<ListEntitlementsResponse>> {
        return getPagedResults({ listEntitlements(it) }) { it.body.nextPageToken }
    }

    suspend fun getAllRedemptions(): Flow<ResponseWithJwt<ListRedemptionResponse>> {
        return getPagedResults({ listRedemptions(it) }) { it.body.nextPageToken }
    }

    suspend fun getQuotes(quotesRequest: List<String>) =
        getResponse(retryCount, GriffinApi.GET_QUOTES) {
            griffinService.getQuotes(quotesRequest)
        }

    suspend fun createCart(
        createCartRequest: CreateCartRequest): CreateCartResponse =
        getResponse(retryCount, GriffinApi.CREATE_CART) {
            griffinService.createCart(createCartRequest)
        }

    suspend fun createRedemption(redemptionRequest: RedemptionRequest): Redemption {
        return getResponse(
            retryCount,
            GriffinApi.CREATE_REDEMPTION
        ) { griffinService.createRedemption(redemptionRequest) }
    }

    @VisibleForTesting
    suspend fun listRedemptions(token: String?): ResponseWithJwt<ListRedemptionResponse> =
        getJwtResponse(retryCount, GriffinApi.LIST_REDEMPTIONS) {
            griffinService.listRedemptions(
                pageToken = token
            )
        }

    @VisibleForTesting
    suspend fun listEntitlements(token: String?): ResponseWithJwt<ListEntitlementsResponse> =
        getJwtResponse(retryCount, GriffinApi.LIST_ENTITLEMENTS) {
            griffinService.listEntitlements(pageToken = token)
        }

    /**
     * Unlike the other calls, this returns the validated Response itself rather than its body, so
     * a success with no body does not throw.
     */
    suspend fun revokeEntitlement(entitlementId: String) = retryIo(
        retryCount,
        GriffinApi.REVOKE_ENTITLEMENT) {
        griffinService.revokeEntitlement(entitlementId)
    }

}

/**
 * Throws NullPointerException if the successful response has no body or lacks the
 * x-dravelin-signed-response header.
 */
internal suspend fun <T> getJwtResponse(
    attempts: Int,
    api: GriffinApi,
    request: suspend () -> Response<T>
): ResponseWithJwt<T> {
    // retryIo returns only successful responses, so just the body and header can be missing at
    // this point.
    val response = retryIo(attempts, api, request)
    return ResponseWithJwt(
        response.body()!!,
        response.headers()["x-dravelin-signed-response"]!!
    )
}

internal suspend fun <T> getPagedResults(
    fetchPage: suspend (String?) -> T,
    tokenOf: (T) -> String?
): Flow<T> = flow {
    // The first request always uses a null token, so at least one page is emitted even when there
    // are no results.
    var page = fetchPage(null)
    emit(page)
    while (true) {
        val token = tokenOf(page) ?: break
        page = fetchPage(token)
        emit(page)
    }
}

internal suspend fun <T> getResponse(
    attempts: Int,
    api: GriffinApi,
    request: suspend () -> Response<T>
): T {
    val response = retryIo(attempts, api, request)
    // Throws NullPointerException when a successful response has no body.
    return response.body()!!
}

/**
 * Returns the response if it succeeded, null if it may be retried, and throws otherwise.
 */
private fun <T> validateResponse(response: Response<T>, api: GriffinApi): Response<T>? {
    logResponse(response)
    return when {
        response.isSuccessful -> response
        !isRetryable(response) -> throw createException(response, api)
        else -> null
    }
}

internal fun <T> logResponse(response: Response<T>) {
    // body() is null for unsuccessful Retrofit responses, so failed calls log null here; their
    // error body is read only in createException.
    val request = response.raw().request
    Timber.tag("\u05d2\u05dd").i(
        "Request %s:%s with id %s and return code %d got the following response: %s",
        request.method,
        request.url,
        response.headers()["x-dravelin-request-id"],
        response.code(),
        response.body()
    )
}

private fun createException(response: Response<*>, api: GriffinApi): Exception {
    val requestId = response.headers()["x-dravelin-request-id"]
        ?.let { "request id $it" }
        ?: ""

    val noRetry = when {
        response.hasNoRetryHeader() -> " Server asked to stop retry."
        else -> ""
    }
    // string() consumes the error body stream, so it can be read only once per response.
    val responseMessage = response.errorBody()?.string() ?: ""
    val message = "Response= $response. " +
        "Response message:$responseMessage. $requestId $noRetry"


    // When the header is present its value is parsed as an Int and passed on; when it is absent
    // the value is null.
    val plannedDowntime = response
        .headers()["x-dravelin-planned-downtime-seconds-remaining"]
        ?.toInt()
    return createGriffinException(
        response.code(),
        message,
        api,
        plannedDowntime
    )
}

private suspend fun <T> retryIo(
    attempts: Int,
    api: GriffinApi,
    request: suspend () -> Response<T>
): Response<T> {
    // With attempts = 2 this loop runs once, and the final attempt comes after it. With attempts ≤
    // 1 the loop is skipped and only the final request runs.
    repeat(attempts - 1) {
        // Deserialization and IO errors end the call at once as permanent BillingExceptions, with
        // no further attempts.
        val response = try {
            request()
        } catch (e: JsonDataException) {
            throw BillingException(
                -1,
                ExceptionPermanence.PERMANENT,
                "could not deserialize response for api ${api.title}",
                e
            )
        } catch (e: IOException) {
            throw BillingException(
                -1,
                ExceptionPermanence.PERMANENT,
                "got IO exception when querying ${api.title}",
                e
            )
        }
        val validatedResponse = validateResponse(response, api)
        if (validatedResponse != null) {
            // it is zero-based, so this logs only when success came on a later attempt, numbered
            // it + 1.
            if (it > 0)
                Timber.tag("\u05d2\u05dd").i("Got response %s after retry %d", response, it + 1)
            return validatedResponse
        }

        Timber.tag("\u05d2\u05dd").i("Request number %d failed with %s. retrying now", it + 1, response)

        val base = 2.0
        // The delay is 1000·2^(it−1) ms. That gives 500 ms after the first failure (it = 0), 1000
        // ms after the second and 2000 ms after the third.
        val maxRetry = (1000 * base.pow((it - 1).toDouble())).toLong()
        delay(maxRetry)
    }
    val finalResponse = request()
    // A retryable failure on the last attempt makes validateResponse return null, and it is turned
    // into an exception here. So this function never returns an unsuccessful response.
    return validateResponse(finalResponse, api) ?: throw createException(finalResponse, api)
}

/**
 * An x-dravelin-no-retry value of exactly "1" overrides a retryable status code.
 */
private fun isRetryable(response: Response<*>): Boolean =
    isRetryableHttpCode(response.code()) && !response.hasNoRetryHeader()

/**
 * The value must equal "1" exactly; any other value, or no header, leaves retrying allowed.
 */
private fun Response<*>.hasNoRetryHeader() = headers()["x-dravelin-no-retry"] == "1"
