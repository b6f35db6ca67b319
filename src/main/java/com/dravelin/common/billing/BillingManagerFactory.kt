package com.dravelin.common.billing

import android.content.Context
import com.dravelin.common.billing.griffin.GriffinOwnedProductsManager
import com.dravelin.common.billing.griffin.GriffinServiceManagerFactory
import com.dravelin.common.billing.griffin.JwtLayerManager
import com.dravelin.common.billing.griffin.verification.JwsCache
import com.dravelin.common.billing.griffin.verification.JwsHandler
import com.dravelin.common.billing.griffin.verification.PublicKeyCacheRetriever
import com.dravelin.common.billing.wechat.WeChatPaymentServiceFactory
import com.squareup.moshi.Moshi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import okhttp3.OkHttpClient

/**
 * Builds the Griffin-backed [BillingManager].
 */
object BillingManagerFactory {
    /**
     * Griffin's public keys (key id to base64 DER) that verify its signed responses. None is in
     * the repository, so no signed response is trusted: owned-product lists fail to verify.
     */
    private val griffinPublicKeys: Map<String, String> = emptyMap()

    /**
     * @param withdrawalGracePeriodMs how long after its end an entitlement still counts
     * @param pendingGracePeriodMs how long before its start an entitlement already counts
     */
    @JvmStatic
    @OptIn(ExperimentalCoroutinesApi::class)
    fun createBillingManager(
        baseUrl: String,
        packageName: String,
        clientVersion: String,
        clientBuildVersion: Int,
        context: Context,
        withdrawalGracePeriodMs: Long,
        pendingGracePeriodMs: Long
    ): BillingManager {
        val analyticsReporter = AnalyticsReporter()
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(HttpPerformanceInterceptor(analyticsReporter::report))
            .build()
        val serviceManagerFactory = GriffinServiceManagerFactory(
            okHttpClient, baseUrl, packageName, clientVersion, clientBuildVersion)
        val jwtLayerManager = JwtLayerManager(
            JwsCache(context, JwsHandler(PublicKeyCacheRetriever(griffinPublicKeys))),
            Moshi.Builder().build())
        val ownedProductsManager = GriffinOwnedProductsManager(
            serviceManagerFactory, jwtLayerManager, pendingGracePeriodMs, withdrawalGracePeriodMs)
        return BillingManagerImpl(
            serviceManagerFactory, ownedProductsManager, WeChatPaymentServiceFactory(), analyticsReporter)
    }
}
