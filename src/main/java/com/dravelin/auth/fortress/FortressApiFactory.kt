/*
 * Builds the Retrofit client for FortressAPI at a given base URL. The RxJava2 adapter lets it
 * return Single, and Moshi handles the JSON.
 */
package com.dravelin.auth.fortress

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object FortressApiFactory {
    @JvmStatic
    fun create(url: String): FortressAPI {
        return Retrofit.Builder()
                .baseUrl(url)
                .client(createHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
                .create(FortressAPI::class.java)
    }

    /**
     * Every request made through the created API passes through ServerVerifyInterceptor, whose
     * exceptions FortressAuthenticationServiceImpl maps to failure reasons.
     */
    internal fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .addInterceptor(ServerVerifyInterceptor())
                .build()
    }
}
