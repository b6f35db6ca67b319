/*
 * An OkHttp interceptor that rewrites each outgoing request before passing it on. It appends app,
 * client and platform query parameters, adds an accept header, and adds content-type only when the
 * request has a body. It adds the auth token header only when a user token is present. The values
 * come from the two injected objects, which are read again on every request.
 */
package com.dravelin.common.billing.griffin

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the mandatory common query parameters and headers to every request.
 */
class CommonParameterInterceptor constructor(
    private val parameters: GeneralQueryParameters,
    private val headers: GeneralHeaders
) : Interceptor {

    /**
     * Request objects are immutable, so the rewritten copy is reassigned here.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // addQueryParameter appends, so a parameter already present on the URL appears twice.
        val url = request.url.newBuilder()
            .addQueryParameter("app", parameters.packageName)
            .addQueryParameter("cv", parameters.clientVersion)
            .addQueryParameter("cvc", parameters.clientBuildVersion.toString())
            .addQueryParameter("plt", parameters.platform)
            .addQueryParameter("pltv", parameters.platformVersion.toString())
            .build()

        // Headers are added on top of the original set, not replaced, so an existing accept header
        // stays alongside the new one.
        val newHeaders = request.headers.newBuilder()
            .add("accept", headers.acceptResponseType)
            .apply {
                request.body?.let { body ->
                    add("content-type", headers.contentType)
                }

            }
            .apply {
                // A null userToken sends the request with no auth header.
                headers.userToken?.let { token ->
                    add("x-dravelin-auth-token", token)
                }
            }
            .build()

        request = request.newBuilder()
            .headers(newHeaders)
            .url(url)
            .build()

        return chain.proceed(request)
    }
}
