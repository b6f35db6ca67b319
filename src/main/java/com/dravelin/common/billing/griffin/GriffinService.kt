package com.dravelin.common.billing.griffin

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Calls return the raw Retrofit Response, so non-2xx statuses come back as values to check rather
 * than as thrown exceptions.
 */
interface GriffinService {
    /**
     * For the first page, pageToken is null; to get later pages, pass the token from the previous
     * response. The signed-response TTL header is sent on every call and defaults to
     * twoWeeksSeconds.
     */
    @GET("/entitlement/entitlements")
    suspend fun listEntitlements(
        @Query("onlyMatches") onlyMatches: Boolean = true,
        @Query("pageToken") pageToken: String? = null,
        @Header("x-dravelin-signed-response-ttl-s") ttlSeconds: Long = twoWeeksSeconds,
    ): Response<ListEntitlementsResponse>

    /**
     * Requests a list of Redemptions.
     *
     * Pass the received pageToken from the responseBody as this method param to get more products
     */
    @GET("/cashier/redemptions")
    suspend fun listRedemptions(
        @Query("onlyMatches") onlyMatches: Boolean = true,
        @Query("pageToken") pageToken: String? = null,
        @Header("x-dravelin-signed-response-ttl-s") ttlSeconds: Long = twoWeeksSeconds,
    ): Response<ListRedemptionResponse>

    /**
     * Returns Redemption object from Griffin.
     *
     * @param request Request model of type [RedemptionRequest] to be used as the request body.
     */
    @POST("/cashier/redemption")
    suspend fun createRedemption(@Body request: RedemptionRequest): Response<Redemption>

    /**
     * Returns a [GetQuotesResponse] containing quotes for the requested ids.
     *
     * @param ids IDs of the purchase options to quote.
     */
    @GET("market/wechat/quotes")
    suspend fun getQuotes(@Query(value = "id") ids: List<String>): Response<GetQuotesResponse>

    /**
     * Creates a cart session out of a list of items.
     *
     * @param request Request model of type [CreateCartRequest] to be used as the request body.
     * @return A [CreateCartResponse].
     */
    @POST("/market/wechat/cart")
    suspend fun createCart(@Body request: CreateCartRequest): Response<CreateCartResponse>

    /**
     * Success is signalled only by the Response status; any body is discarded as Unit.
     */
    @PUT("/entitlement/id/{entitlementId}/revoke")
    suspend fun revokeEntitlement(
        @Path("entitlementId") entitlementId: String,
    ): Response<Unit>
}
