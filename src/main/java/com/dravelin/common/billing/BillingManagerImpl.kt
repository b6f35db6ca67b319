/*
 * Implements billing on top of the Griffin services, wrapping each suspending call in rxSingle so
 * callers get RxJava Singles whose errors carry any thrown exception. Offers are priced by sending
 * their ids to an unauthenticated manager and turning the returned quotes into OfferDetails. A
 * purchase checks the quote's expiry, creates a cart with an authenticated manager, pays through
 * WeChat unless the cart is a sandbox cart, and redeems the cart. It then clears the
 * owned-products cache, signals observers through the shared updateEvents flow, and returns only
 * the products granted by that redemption.
 */
package com.dravelin.common.billing

import android.app.Activity
import android.content.Context
import com.dravelin.auth.FortressCredentials
import com.dravelin.auth.UserCredentials
import com.dravelin.common.billing.exceptions.NoItemToConsume
import com.dravelin.common.billing.griffin.CreateCartRequest
import com.dravelin.common.billing.griffin.GriffinOwnedProductsManager
import com.dravelin.common.billing.griffin.GriffinServiceManagerFactory
import com.dravelin.common.billing.griffin.RedemptionRequest
import com.dravelin.common.billing.griffin.WechatCartToken
import com.dravelin.common.billing.wechat.WeChatPaymentService
import com.dravelin.common.billing.wechat.WeChatPaymentServiceFactory
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import timber.log.Timber

@ExperimentalCoroutinesApi
class BillingManagerImpl(
    private val griffinServiceManagerFactory: GriffinServiceManagerFactory,
    private val griffinOwnedProductsManager: GriffinOwnedProductsManager,
    private val weChatPaymentServiceFactory: WeChatPaymentServiceFactory,
    analyticsReporter: AnalyticsReporter
) : BillingManager, OtpConsumer {

    /**
     * Replay is 0, so an update emitted while nothing is collecting is lost. With one extra slot
     * and DROP_OLDEST, emit never suspends, and a slow collector sees at most the latest pending
     * signal.
     */
    private val updateEvents = MutableSharedFlow<Unit>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val observableUpdates: Observable<Unit> = updateEvents.asObservable()

    init {
        analyticsReporter.events.asObservable()
    }

    override fun getAvailableOffers(offers: List<Offer>): Single<List<OfferDetails>> {
        return rxSingle {
            getAvailableOffersSuspending(offers)
        }
    }

    override fun observeUpdates(): Observable<Unit> {
        return observableUpdates
    }

    override fun launchBillingFlow(
        userCredentials: UserCredentials,
        offerDetails: OfferDetails,
        activity: Activity
    ): Single<List<OwnedProduct>> = rxSingle {
        // The casts throw ClassCastException for any other credential or offer type, and the
        // returned Single then fails.
        launchBillingFlowInternal(
            userCredentials = userCredentials as FortressCredentials,
            o = offerDetails as OfferDetails.GriffinDetails,
            context = activity
        )
    }

    override fun getOwnedProducts(userCredentials: UserCredentials): Single<List<OwnedProduct>> = rxSingle {
        griffinOwnedProductsManager.getOwnedProducts(userCredentials as FortressCredentials)
    }

    override fun consumeOtp(userCredentials: UserCredentials): Single<Unit> = rxSingle {
        val isConsumed = griffinOwnedProductsManager.consumeOtp(userCredentials as FortressCredentials)
        // A false result is turned into a NoItemToConsume error instead of a successful Unit.
        if (!isConsumed) {
            throw NoItemToConsume()
        }
    }

    override fun isBillingAvailable(): Single<BillingAvailabilityStatus> = rxSingle {
        BillingAvailabilityStatus.AVAILABLE
    }

    private suspend fun getAvailableOffersSuspending(o: List<Offer>): List<OfferDetails> {
        val od = o.map {
            it.offerId
        }

        val quotes = griffinServiceManagerFactory
            .createUnauthenticatedManager()
            .getQuotes(od)

        // Fails with IllegalArgumentException when any requested id got no quote, or when the
        // counts otherwise differ. For example, three offers with two quotes fail here.
        require(o.size == quotes.quotes.size) {
            "Size of o: ${o.size} is different " +
            "from od: ${quotes.quotes.size}. Requested: $od. Got: ${quotes.quotes.keys}"
        }

       // The result follows the iteration order of the response map, not the order of o.
       return quotes.quotes.map {
           toOfferDetails(offerId = it.key, quote = it.value)
       }
    }

    private suspend fun launchBillingFlowInternal(
        userCredentials: FortressCredentials,
        o: OfferDetails.GriffinDetails,
        context: Context
    ): List<OwnedProduct> {
        // A quote whose expirationInMs is 1000 fails here at time 1001, before any cart is
        // created.
        require(System.currentTimeMillis() <= o.expirationInMs) { "o $o is expired" }

        val manager = griffinServiceManagerFactory.createManager(userCredentials)

        val createReq = CreateCartRequest(quoteToken = o.token)
        Timber.tag("\ua006").i("Create c with %s", createReq)
        val createRes = manager.createCart(createReq)

        Timber.tag("\ua006").i("Going to Wc with %s", createRes)
        val weChatCode = when {
            // Sandbox carts skip the WeChat app and redeem with a fixed Status(0).
            createRes.isSandbox -> {
                WeChatPaymentService.Status(0)
            }
            else -> {
                val details = createRes.wechatCartDetails
                checkNotNull(details) {
                    "details of response $createRes is empty for request $createReq"
                }
                val service = weChatPaymentServiceFactory.createService(context)
                // The finally block releases the service even when sendPayment fails or the
                // coroutine is cancelled.
                try {
                    service.sendPayment(details).await()
                } finally {
                    service.release()
                }
            }
        }

        val redeemReq = RedemptionRequest(
            WechatCartToken(
                cart = createRes.token,
                weChatResultCode = weChatCode.resultCode.toString()
            )
        )
        Timber.tag("\ua006").i("Create r with %s", redeemReq)
        val redemptionRes = manager.createRedemption(redeemReq)
        Timber.tag("\ua006").i("Got rr %s", redemptionRes)

        // The cache is invalidated before the emit and the re-fetch, so observers that re-query
        // and the fetch below can see the redeemed products.
        griffinOwnedProductsManager.invalidateCache()
        updateEvents.emit(Unit)

        val products = griffinOwnedProductsManager.getOwnedProducts(userCredentials)
        // Only products granted by this redemption are kept. With entitlementIds [a] and owned
        // products a and b, only a is returned. Analytics of any non-Griffin type throw
        // ClassCastException.
        val op = products.filter {
            val entitlementId = (it.analytics as OwnedProductAnalytics.Griffin).entitlementId
            redemptionRes.entitlementIds.contains(entitlementId)
        }

        Timber.tag("\ua006").i("Got op %s", op)
        return op
    }
}
