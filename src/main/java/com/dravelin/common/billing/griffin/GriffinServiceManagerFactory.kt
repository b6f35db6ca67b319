/*
 * Builds GriffinServiceManager instances from one shared OkHttpClient and base URL. For each
 * manager it derives a client that adds a CommonParameterInterceptor and a certificate pinner for
 * the base URL's host. It then builds a Moshi-backed Retrofit GriffinService on that client.
 */
package com.dravelin.common.billing.griffin

import com.dravelin.auth.FortressCredentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.net.URI

class GriffinServiceManagerFactory(private val okHttpClient: OkHttpClient, private val baseUrl: String,
                                    packageName: String, clientVersion: String,
                                    clientBuildVersion: Int){

    /**
     * Built once and shared by every manager this factory creates.
     */
    private val queryParameters = GeneralQueryParameters(packageName, clientVersion,
        clientBuildVersion)

    fun createManager(fortressCredentials: FortressCredentials) = buildManager(fortressCredentials)

    fun createUnauthenticatedManager() = buildManager(null)

    private fun buildManager(credentials: FortressCredentials?): GriffinServiceManager{
        // Null credentials give headers with no user token, which is the unauthenticated case.
        val headers = GeneralHeaders(userToken = credentials?.userToken)
        val generalParametersInterceptor = CommonParameterInterceptor(queryParameters, headers)

        val url = URI.create(baseUrl);

        // newBuilder keeps the caller's client settings and adds the interceptor and pinner only
        // to this copy.
        val okHttpClientWithOurInterceptors = okHttpClient.newBuilder()
            .addInterceptor(generalParametersInterceptor)
            .certificatePinner(certificatePinnerFor(url.host))
            .build()

        val retrofit = Retrofit.Builder()
            .client(okHttpClientWithOurInterceptors)
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(GriffinService::class.java)
        // The manager is created with retryCount left at its default of 2.
        return GriffinServiceManager(retrofit)
    }
}
