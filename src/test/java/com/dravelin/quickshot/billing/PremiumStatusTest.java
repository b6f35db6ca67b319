/*
 * Drives IsPremiumUserProviderImpl through sign-in, a product update, a billing failure, another
 * update and sign-out, using hand-written billing and credentials managers backed by Rx subjects.
 * Each step reassigns the owned field to change what getOwnedProducts returns. It then emits a
 * credentials change or an update signal and idles the main looper, so work queued there runs
 * before the status is asserted. Because getOwnedProducts returns whatever owned holds when it is
 * called, each reassignment comes before the signal that leads to the next status.
 */
package com.dravelin.quickshot.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.dravelin.auth.AuthenticationService;
import com.dravelin.auth.FortressCredentials;
import com.dravelin.auth.UserCredentials;
import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.common.billing.BillingAvailabilityStatus;
import com.dravelin.common.billing.BillingManager;
import com.dravelin.common.billing.Offer;
import com.dravelin.common.billing.OfferDetails;
import com.dravelin.common.billing.OwnedProduct;
import com.dravelin.common.billing.OwnedProductAnalytics;
import com.dravelin.common.billing.OwnershipSource;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.io.IOException;
import java.util.List;
import java.util.Optional;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Premium status follows the signed-in user's owned products, and keeps its last value on errors. */
@RunWith(RobolectricTestRunner.class)
public class PremiumStatusTest {
    /**
     * This field is not final because the test reassigns it between steps, and the billing stub
     * returns its value at the time of each call.
     */
    private Single<List<OwnedProduct>> owned = Single.just(List.of());
    /**
     * Each emission stands for a billing update. A PublishSubject keeps no value, so only
     * subscribers present at that moment receive it.
     */
    private final PublishSubject<Unit> updates = PublishSubject.create();
    /**
     * A BehaviorSubject replays its latest value to new subscribers, so the provider sees the
     * current state as soon as it subscribes, starting signed out. getCurrentCredentials reads the
     * same value.
     */
    private final BehaviorSubject<Optional<UserCredentials>> credentials = BehaviorSubject.createDefault(Optional.empty());

    /**
     * Only observeUpdates, getOwnedProducts and isBillingAvailable return data. The other methods
     * throw, so any call to them fails the test.
     */
    private final BillingManager billing = new BillingManager() {
        @Override public Single<List<OfferDetails>> getAvailableOffers(List<? extends Offer> offers) { throw new UnsupportedOperationException(); }
        @Override public Observable<Unit> observeUpdates() { return updates; }
        @Override public Single<List<OwnedProduct>> launchBillingFlow(UserCredentials c, OfferDetails o, Activity a) { throw new UnsupportedOperationException(); }
        @Override public Single<List<OwnedProduct>> getOwnedProducts(UserCredentials c) { return owned; }
        @Override public Single<Unit> consumeOtp(UserCredentials c) { throw new UnsupportedOperationException(); }
        @Override public Single<BillingAvailabilityStatus> isBillingAvailable() { return Single.just(BillingAvailabilityStatus.AVAILABLE); }
    };

    private final UserCredentialsManager users = new UserCredentialsManager() {
        @Override public Single<LoginResult> login(AuthenticationService.Provider provider) { throw new UnsupportedOperationException(); }
        // Logout emits an empty credentials value synchronously and completes at once.
        @Override public Completable logout() { credentials.onNext(Optional.empty()); return Completable.complete(); }
        @Override public UserCredentials getCurrentCredentials() { return credentials.getValue().orElse(null); }
        @Override public Observable<Optional<UserCredentials>> observeCredentials() { return credentials; }
        @Override public boolean hasCredentials() { return getCurrentCredentials() != null; }
    };

    private static final OwnedProduct YEARLY = new OwnedProduct.Timed("quickshot_android_365d", OwnershipSource.SERVER,
            new OwnedProductAnalytics.Griffin("wechat", "e1", "r1"), Long.MAX_VALUE, null);

    @Test
    public void statusFollowsOwnedProductsAndFallsBackOnError() {
        IsPremiumUserProviderImpl provider = new IsPremiumUserProviderImpl(billing, users);
        // Idling runs whatever the provider queued on the main looper while it subscribed, before
        // the first status is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PremiumStatus.NotPremium, provider.getCurrentStatus());

        // owned is set before credentials are emitted, so the fetch that follows sign-in sees the
        // yearly product.
        owned = Single.just(List.of(YEARLY));
        credentials.onNext(Optional.of(new FortressCredentials("token-0123456789", "lt-1", AuthenticationService.Provider.WECHAT)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PremiumStatus.Premium, provider.getCurrentStatus());

        // Billing fails: the last known status stays.
        owned = Single.error(new IOException("no network"));
        // The update now meets a failing Single, and the assertion below expects the status from
        // the previous step to stay.
        updates.onNext(Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PremiumStatus.Premium, provider.getCurrentStatus());

        // The empty list is the only change here, so the drop to NotPremium shows that updates
        // still take effect after the earlier error.
        owned = Single.just(List.of());
        updates.onNext(Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PremiumStatus.NotPremium, provider.getCurrentStatus());

        // blockingAwait returns at once here because the stub's Completable is already complete.
        users.logout().blockingAwait();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the status through refreshStatus and blocks until its Single emits, after the
        // signed-out value has been pushed.
        assertEquals(PremiumStatus.NotPremium, provider.refreshStatus().blockingGet());
    }
}
