/*
 * Turns a failed HTTP response into an exception. createGriffinException handles three
 * API-specific codes and sends every other case to createExceptionForHttpCode, which chooses a
 * type from the status code alone.
 */
package com.dravelin.common.billing.exceptions

fun createGriffinException(
    httpCode: Int,
    msgPassed: String,
    griffinApi: GriffinApi,
    retryIn: Int?): Exception {
    val msg = "API ${griffinApi.title} failed. $msgPassed"

    // The API and the code are matched together, so CREATE_CART with 400 adds the invalid-quote
    // suffix, while GET_QUOTES with 400 falls through.
    return when (griffinApi to httpCode) {
        GriffinApi.CREATE_CART to 400 -> {
            BadRequestError(httpCode, "$msg. Quote provided is invalid")
        }
        GriffinApi.CREATE_REDEMPTION to 409 -> {
            Conflict(httpCode, msg)
        }
        GriffinApi.GET_PUBLIC_KEY to 404 -> {
            NotFound(msg)
        }
        else -> {
            createExceptionForHttpCode(httpCode, msg, retryIn)
        }
    }
}

fun createExceptionForHttpCode(httpCode: Int, msg: String, retryIn: Int?): Exception {
    return when {
        httpCode == 400 -> BadRequestError(httpCode, msg)
        httpCode == 401 -> UnauthorizedError(httpCode, msg)
        httpCode == 403 -> ForbiddenError(httpCode, msg)
        // This check must run before the retryable rule: 503 with retryIn 30 gives planned
        // downtime, while 503 without retryIn gives InternalServerError.
        httpCode == 503 && retryIn != null -> PlannedDowntimeError(httpCode, msg, retryIn)
        isRetryableHttpCode(httpCode) -> InternalServerError(httpCode, msg)
        // Only codes below 402 that are not 400 or 401, such as 200, reach this branch, and they
        // throw instead of returning.
        httpCode < 402 -> throw BillingException(
            httpCode,
            ExceptionPermanence.PERMANENT,
            "code $httpCode is not a valid error code"
        )
        else -> BillingException(httpCode, ExceptionPermanence.PERMANENT, msg)
    }
}

fun isRetryableHttpCode(httpCode: Int): Boolean {
    return httpCode == 429 || httpCode in 500..599
}
