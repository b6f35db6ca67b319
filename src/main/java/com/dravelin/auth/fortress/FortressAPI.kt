/*
 * Retrofit interface for the single Fortress token call. The provider goes in the path, client
 * details go in as query parameters, and the map is sent as the JSON body. The result is a Single
 * of Response, so HTTP error statuses arrive as values rather than errors.
 */
package com.dravelin.auth.fortress

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FortressAPI {
    @POST("/auth/oauth/{provider}/token")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun getToken(
            @Path("provider") provider: String,
            @Query("app") app: String,
            @Query("cvc") cvc: Long,
            @Query("plt") plt: Char,
            @Query("pltv") pltv: Int,
            @Query("env") env: String,
            @Body body: Map<String, String>
    ): Single<Response<FortressGetTokenResponse>>
}
