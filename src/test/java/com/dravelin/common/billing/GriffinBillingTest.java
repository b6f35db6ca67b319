/*
 * Runs the billing stack against a GriffinServer on GriffinServer.PORT, whose URL the app reads
 * from R.string.griffin_url. appBillingManager is built through BillingManagerFactory, which does
 * not know the server's signing key. trustingBillingManager is assembled by hand around a key
 * retriever holding GriffinServer.PUBLIC_KEY_X509, so the signed entitlement lists it fetches pass
 * verification. Each test starts its own server, either a plain one or a PaidGriffinServer with
 * granted entitlements, and stopServer closes it. Every request uses credentials(), a one-day
 * token for lt-user1.
 */
package com.dravelin.common.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import com.dravelin.auth.AuthenticationService;
import com.dravelin.auth.FortressCredentials;
import com.dravelin.auth.WeChatReplies;
import com.dravelin.common.billing.exceptions.BadRequestError;
import com.dravelin.common.billing.exceptions.BillingException;
import com.dravelin.common.billing.exceptions.Conflict;
import com.dravelin.common.billing.exceptions.ForbiddenError;
import com.dravelin.common.billing.exceptions.GriffinApi;
import com.dravelin.common.billing.exceptions.GriffinExceptionsKt;
import com.dravelin.common.billing.exceptions.InternalServerError;
import com.dravelin.common.billing.exceptions.NoItemToConsume;
import com.dravelin.common.billing.exceptions.PlannedDowntimeError;
import com.dravelin.common.billing.exceptions.UnauthorizedError;
import com.dravelin.common.billing.griffin.GriffinOwnedProductsManager;
import com.dravelin.common.billing.griffin.GriffinServiceManagerFactory;
import com.dravelin.common.billing.griffin.JwtLayerManager;
import com.dravelin.common.billing.griffin.verification.JwsCache;
import com.dravelin.common.billing.griffin.verification.JwsHandler;
import com.dravelin.common.billing.griffin.verification.PublicKeyCacheRetriever;
import com.dravelin.common.billing.wechat.WXPayEntryActivity;
import com.dravelin.common.billing.wechat.WeChatPaymentServiceFactory;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.billing.ChinaOfferRepository;
import com.squareup.moshi.Moshi;
import com.tencent.mm.opensdk.modelpay.PayResp;
import io.reactivex.observers.TestObserver;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.fortress.FortressServer;
import standin.griffin.GriffinServer;

/** Billing against the Griffin stand-in at R.string.griffin_url. */
@RunWith(RobolectricTestRunner.class)
public class GriffinBillingTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private final Application app = RuntimeEnvironment.getApplication();
    private final String url = app.getString(R.string.griffin_url);
    /**
     * Under the key "es", the tests read this preferences file to watch the cached signed lists
     * and write it to plant their own.
     */
    private final SharedPreferences cache = app.getSharedPreferences("31deaa42-3beb-4389-9e4d-286640e4593e", Context.MODE_PRIVATE);
    private GriffinServer server;
    /**
     * Added to the clock given to JwtLayerManager; no test here changes it from 0.
     */
    private long clockOffsetMs = 0;

    /**
     * server stays null in httpCodesMapToTheExceptionTaxonomy, which starts no server, hence the
     * check.
     */
    @After public void stopServer() { if (server != null) server.close(); }

    /**
     * The token is signed for user lt-user1 and expires one day from now. It matches the user in
     * the signed body planted by the cache test.
     */
    private static FortressCredentials credentials() throws Exception {
        String token = FortressServer.signToken("wechat", "com.dravelin.quickshot.cn::a::production", "lt-user1",
                System.currentTimeMillis() + DAY);
        return new FortressCredentials(token, "lt-user1", AuthenticationService.Provider.WECHAT);
    }

    /** The app's own wiring: Griffin's keys are unknown to it. */
    private BillingManager appBillingManager() {
        return BillingManagerFactory.createBillingManager(url, "com.dravelin.quickshot.cn", "1.2.7-cn", 1212, app,
                3 * DAY, DAY);
    }

    /** Test-only wiring that trusts the stand-in's key, so a test can make the user paid. */
    private BillingManager trustingBillingManager() {
        // Same package name, version name and version code as appBillingManager, so both managers
        // talk to the server the same way.
        GriffinServiceManagerFactory factory =
                new GriffinServiceManagerFactory(new OkHttpClient(), url, "com.dravelin.quickshot.cn", "1.2.7-cn", 1212);
        // Verification knows one key only, GriffinServer.PUBLIC_KEY_X509 under
        // GriffinServer.KEY_ID, and its clock is the system time plus clockOffsetMs.
        JwtLayerManager jwt = new JwtLayerManager(
                new JwsCache(app, new JwsHandler(new PublicKeyCacheRetriever(Map.of(GriffinServer.KEY_ID, GriffinServer.PUBLIC_KEY_X509)))),
                new Moshi.Builder().build(), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                () -> System.currentTimeMillis() + clockOffsetMs);
        // The owned-products manager here gets DAY and 3 * DAY in the opposite order from the
        // factory call above, with the plain system clock.
        return new BillingManagerImpl(factory, new GriffinOwnedProductsManager(factory, jwt, DAY, 3 * DAY,
                System::currentTimeMillis), new WeChatPaymentServiceFactory(), new AnalyticsReporter());
    }

    /**
     * Product IDs as a set, so the assertions ignore order.
     */
    private static Set<String> ids(List<OwnedProduct> products) {
        return products.stream().map(OwnedProduct::getProductId).collect(Collectors.toSet());
    }

    @Test
    public void quotesBecomeOfferDetailsAndACountMismatchFails() throws Exception {
        server = new GriffinServer(GriffinServer.PORT).start();
        // Three offers are asked for, and three details must come back, one per quote.
        List<OfferDetails> details = appBillingManager().getAvailableOffers(List.of(
                ChinaOfferRepository.INSTANCE.getMonthlyOfferValue(), ChinaOfferRepository.INSTANCE.getYearlyOfferValue(),
                ChinaOfferRepository.INSTANCE.getOtpOfferValue())).blockingGet();
        assertEquals(3, details.size());
        OfferDetails.GriffinDetails yearly = (OfferDetails.GriffinDetails) details.stream()
                .filter(d -> d.getOfferId().equals("quickshot_android_365d")).findFirst().get();
        // 98,000,000 micros is 98 CNY.
        assertEquals(98_000_000L, yearly.getPriceAmountMicros());
        assertEquals("CNY", yearly.getPriceCurrencyCode());
        assertTrue(yearly.getExpirationInMs() > System.currentTimeMillis());

        // not_sold is not offered by the server, so the offers asked for and the quotes received
        // differ in count. The test expects this to fail with IllegalArgumentException.
        appBillingManager().getAvailableOffers(List.of(ChinaOfferRepository.INSTANCE.getOtpOfferValue(),
                new Offer.InApp("not_sold"))).test().awaitDone(10, TimeUnit.SECONDS)
                .assertError(IllegalArgumentException.class);
    }

    @Test
    public void expiredQuoteIsRefusedBeforeACartAndARefusedPurchaseEndsUnpaid() throws Exception {
        server = new GriffinServer(GriffinServer.PORT).start();
        // An activity is needed to launch the billing flow.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        BillingManager billing = appBillingManager();
        // An expired quote never reaches the server (which would answer a bad quote with 400).
        billing.launchBillingFlow(credentials(), new OfferDetails.GriffinDetails("quickshot_android_otp", 1, "CNY",
                "quote-unknown", System.currentTimeMillis() - 1), activity)
                .test().awaitDone(10, TimeUnit.SECONDS).assertError(IllegalArgumentException.class);

        // WeChat is installed here, pays, and the server refuses the redemption.
        WeChatReplies.installWeChat(app);
        // A fresh quote from the server, unlike the expired one above.
        OfferDetails offer = billing.getAvailableOffers(List.of(ChinaOfferRepository.INSTANCE.getOtpOfferValue())).blockingGet().get(0);
        // test() subscribes at once, so the purchase runs while the loop below waits.
        TestObserver<List<OwnedProduct>> purchase = billing.launchBillingFlow(credentials(), offer, activity).test();
        // Polls every 20 ms, for up to 10 s, until the flow has started an activity (the payment
        // hand-off). The reply below must not be delivered before that.
        long deadline = System.currentTimeMillis() + 10_000;
        while (shadowOf(app).getNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // errCode 0 is the SDK's success code, so this reply says the user paid.
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // The reply reaches the app through WXPayEntryActivity. Idling the main looper runs the
        // callbacks that it posts there.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatReplies.reply(app, WXPayEntryActivity.class, paid)).create();
        shadowOf(Looper.getMainLooper()).idle();
        // The server refuses the redemption, which maps to ForbiddenError (403, as in the mapping
        // test).
        purchase.awaitDone(10, TimeUnit.SECONDS).assertError(ForbiddenError.class);
        // Unpaid: the app trusts no signed owned-products list from this server.
        billing.getOwnedProducts(credentials()).test().awaitDone(10, TimeUnit.SECONDS).assertError(Exception.class);
    }

    @Test
    public void ownedProductsFollowTheUsabilityWindowAndGraceTimes() throws Exception {
        long now = System.currentTimeMillis();
        // Arguments are notBefore, expiration, grace end and revocation. By the expected set: an
        // expiration 2 days past is kept but one 4 days past is not. A grace end 2 days past keeps
        // an expiration 5 days past. A start half a day ahead is kept but one 2 days ahead is not.
        // Any revocation drops the entitlement, and one with no times (otp) is always kept.
        server = new PaidGriffinServer()
                .grant("active", now - DAY, now + 10 * DAY, null, null)
                .grant("inWithdrawalGrace", null, now - 2 * DAY, null, null)
                .grant("extendedByGracePeriod", null, now - 5 * DAY, now - 2 * DAY, null)
                .grant("expired", null, now - 4 * DAY, null, null)
                .grant("inPendingGrace", now + DAY / 2, null, null, null)
                .grant("notYetStarted", now + 2 * DAY, null, null, null)
                .grant("revoked", null, null, null, now - DAY)
                .grant("otp", null, null, null, null)
                .start();
        List<OwnedProduct> products = trustingBillingManager().getOwnedProducts(credentials()).blockingGet();
        assertEquals(Set.of("active", "inWithdrawalGrace", "extendedByGracePeriod", "inPendingGrace", "otp"), ids(products));
        // An entitlement without any times becomes a NonTimed product.
        assertTrue(products.stream().filter(p -> p.getProductId().equals("otp")).findFirst().get() instanceof OwnedProduct.NonTimed);
    }

    @Test
    public void cachedSignedListIsReverifiedRefreshedWhenOldAndDroppedWhenTampered() throws Exception {
        // The server's own list holds only "fresh", so the two lists can be told apart.
        server = new PaidGriffinServer().grant("fresh", null, null, null, null).start();
        // A hand-written list for the same user, holding only "old", with the same fields as
        // PaidGriffinServer's entitlements.
        String body = "{\"entitlements\":[{\"entitlementId\":\"old\",\"redemptionIds\":[\"r-old\"],\"featureTags\":[\"old\"],"
                + "\"expirationMs\":null,\"gracePeriodUntilMs\":null,\"notBeforeMs\":null,\"isConfigMatch\":true,"
                + "\"revokedAtMs\":null}],\"nextPageToken\":null}";
        // In seconds, like the token lifetime below.
        long fourDaysAgo = (System.currentTimeMillis() - 4 * DAY) / 1000;
        // The last two arguments are in seconds: four days back, and 14 days (1,209,600 s). The
        // test expects this token to still verify but to be old enough to trigger a refresh.
        String old = GriffinServer.sign(body, "lt-user1", "GET /entitlement/entitlements", fourDaysAgo, 14 * 86400);
        // The cache holds a JSON array of compact signed tokens.
        cache.edit().putString("es", "[\"" + old + "\"]").commit();
        BillingManager billing = trustingBillingManager();
        // The old list is still valid: it answers now, and a refresh runs behind it.
        assertEquals(Set.of("old"), ids(billing.getOwnedProducts(credentials()).blockingGet()));
        // Waits, for up to 10 s, for the background refresh to replace the old token in the cache.
        long deadline = System.currentTimeMillis() + 10_000;
        while (cache.getString("es", "").contains(old) && System.currentTimeMillis() < deadline) Thread.sleep(20);
        // The next call is answered from the refreshed cache.
        assertEquals(Set.of("fresh"), ids(billing.getOwnedProducts(credentials()).blockingGet()));

        // A tampered list fails its signature, is dropped, and the server's list is fetched.
        String[] parts = old.split("\\.");
        // The last four characters of the payload segment are replaced, keeping the three-part
        // form but breaking the signature.
        String tampered = parts[0] + "." + parts[1].substring(0, parts[1].length() - 4) + "AAAA." + parts[2];
        // commit() writes synchronously, so the planted token is in place before the next call
        // reads it.
        cache.edit().putString("es", "[\"" + tampered + "\"]").commit();
        assertEquals(Set.of("fresh"), ids(billing.getOwnedProducts(credentials()).blockingGet()));
        // After the tampered token is dropped, the cache again holds a dot-separated token: the
        // server's list.
        assertNotEquals(-1, cache.getString("es", "").indexOf('.'));
        assertTrue(!cache.getString("es", "").contains(tampered));
    }

    @Test
    public void consumingTheOneTimePurchaseRevokesItOnce() throws Exception {
        // The yearly grant expires in 300 days, so only the one-time purchase can be consumed.
        PaidGriffinServer paid = new PaidGriffinServer().grant("otp", null, null, null, null)
                .grant("yearly", null, System.currentTimeMillis() + 300 * DAY, null, null);
        server = paid.start();
        BillingManager billing = trustingBillingManager();
        // Consuming makes the server mark otp as revoked.
        billing.consumeOtp(credentials()).test().awaitDone(10, TimeUnit.SECONDS).assertComplete();
        assertTrue(paid.wasRevoked("otp"));
        // With otp revoked, nothing is left to consume.
        billing.consumeOtp(credentials()).test().awaitDone(10, TimeUnit.SECONDS).assertError(NoItemToConsume.class);
        // The revoked one-time purchase no longer appears among owned products.
        assertEquals(Set.of("yearly"), ids(billing.getOwnedProducts(credentials()).blockingGet()));
    }

    @Test
    public void httpCodesMapToTheExceptionTaxonomy() {
        // Each HTTP status maps to its own exception class; the API argument does not change the
        // class here.
        assertTrue(GriffinExceptionsKt.createGriffinException(400, "m", GriffinApi.CREATE_CART, null) instanceof BadRequestError);
        assertTrue(GriffinExceptionsKt.createGriffinException(409, "m", GriffinApi.CREATE_REDEMPTION, null) instanceof Conflict);
        assertTrue(GriffinExceptionsKt.createGriffinException(401, "m", GriffinApi.LIST_ENTITLEMENTS, null) instanceof UnauthorizedError);
        assertTrue(GriffinExceptionsKt.createGriffinException(403, "m", GriffinApi.CREATE_REDEMPTION, null) instanceof ForbiddenError);
        // 503 with a downtime value becomes PlannedDowntimeError carrying it (60 s). Without a
        // value, 503 becomes InternalServerError, and so does 429.
        assertEquals(60, ((PlannedDowntimeError) GriffinExceptionsKt.createGriffinException(503, "m", GriffinApi.GET_QUOTES, 60)).getPlannedDowntimeSeconds());
        assertTrue(GriffinExceptionsKt.createGriffinException(503, "m", GriffinApi.GET_QUOTES, null) instanceof InternalServerError);
        assertTrue(GriffinExceptionsKt.createGriffinException(429, "m", GriffinApi.GET_QUOTES, null) instanceof InternalServerError);
        // An unmapped code such as 404 yields the base BillingException itself, which keeps the
        // code.
        Exception notFound = GriffinExceptionsKt.createGriffinException(404, "m", GriffinApi.GET_QUOTES, null);
        assertEquals(BillingException.class, notFound.getClass());
        assertEquals(404, ((BillingException) notFound).getErrorCode());
    }
}
