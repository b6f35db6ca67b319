package com.dravelin.common.billing.griffin

import androidx.annotation.VisibleForTesting
import com.dravelin.common.billing.exceptions.GriffinApi
import kotlinx.coroutines.flow.Flow

/**
 * This is a wrapper class around [GriffinService] that provides:
 * 1) Abstract complex use cases that span multiple Griffin API calls
 * 2) Retry API calls a given number of times
 */
class GriffinServiceManager(private val griffinService: GriffinService,
                            private val retryCount: Int = 2) {

    /**
     * Each page's nextPageToken is passed to the next listEntitlements call, so every page is
     * fetched through the same retried request.
     */
    suspend fun getAllEntitlements(): Flow<ResponseWithJwt<ListEntitlementsResponse>> {
        return getPagedResults({ listEntitlements(it) }) { it.body.nextPageToken }
    }

    /**
     * Pages are chained the same way as entitlements, each nextPageToken feeding the next
     * listRedemptions call.
     */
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

    /**
     * Public only so tests can fetch a single page; production callers use getAllRedemptions to
     * get every page.
     */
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
     * Goes through retryIo instead of getResponse, so it is still retried retryCount times but
     * returns whatever the service call returns.
     */
    suspend fun revokeEntitlement(entitlementId: String) = retryIo(
        retryCount,
        GriffinApi.REVOKE_ENTITLEMENT) {
        griffinService.revokeEntitlement(entitlementId)
    }

}
