package com.dravelin.auth.fortress

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Turns a Fortress call that got no response, or a server-side error response (5xx), into a
 * [ServerVerifyException]. Being an IOException, it reaches Retrofit's Single as an error, so the
 * retry policy runs and mapError gives the failure status. Other responses pass on unchanged.
 */
class ServerVerifyInterceptor : Interceptor {

    class ServerVerifyException(
        val reason: Reason?,
        val httpResponseCode: Int?,
        message: String?,
        cause: Throwable? = null
    ) : IOException(message, cause) {
        enum class Reason {
            SERVER_ERROR_RESPONSE,
            SERVER_NO_RESPONSE,
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            throw ServerVerifyException(ServerVerifyException.Reason.SERVER_NO_RESPONSE, null, e.message, e)
        }
        if (response.code >= 500) {
            response.close()
            throw ServerVerifyException(
                ServerVerifyException.Reason.SERVER_ERROR_RESPONSE, response.code, response.message)
        }
        return response
    }
}
