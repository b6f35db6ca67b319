/*
 * Provides the billing objects: a BillingManager configured from resources and literal app
 * identifiers, a premium-status provider built on it and the credentials manager, and a purchase
 * service combining both with the two analytics managers. It also provides a fixed offer
 * repository and an offer configuration provider. The BillingManager sits at the root:
 * IsPremiumUserProvider depends on it, and PurchaseService depends on both.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.common.billing.BillingManager;
import com.dravelin.common.billing.BillingManagerFactory;
import com.dravelin.common.billing.OfferRepository;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.AppsFlyerManager;
import com.dravelin.quickshot.app.QuickshotApplication;
import com.dravelin.quickshot.billing.ChinaOfferConfigurationProvider;
import com.dravelin.quickshot.billing.ChinaOfferRepository;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.billing.IsPremiumUserProviderImpl;
import com.dravelin.quickshot.billing.OfferConfigurationProvider;
import com.dravelin.quickshot.billing.PurchaseService;
import com.dravelin.quickshot.billing.PurchaseServiceImpl;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

@dagger.Module
public class BillingModule {

    @Provides
    @Singleton
    public BillingManager provideBillingManager(QuickshotApplication application) {
        // Base URL for the billing backend, read from a string resource.
        String baseUrl = application.getResources().getString(R.string.griffin_url);
        // Resource values are whole days converted to milliseconds; for example, 3 gives 3 ×
        // 86,400,000 = 259,200,000 ms.
        long withdrawalGracePeriodMs = TimeUnit.DAYS.toMillis(application.getResources()
                .getInteger(R.integer.expiration_grace_time_in_days));
        // Same conversion for the second grace period. The two resources are independent, so
        // either can be changed alone.
        long pendingGracePeriodMs = TimeUnit.DAYS.toMillis(application.getResources()
                .getInteger(R.integer.not_before_grace_time_in_days));
        // The package, version string and 1212 are literals passed as-is. 1212 also appears in
        // AuthenticationModule's configuration, so changing one means checking the other.
        return BillingManagerFactory.createBillingManager(baseUrl, "com.dravelin.quickshot.cn",
                "1.2.7-cn", 1212, application,
                withdrawalGracePeriodMs, pendingGracePeriodMs);
    }

    @Provides
    @Singleton
    public IsPremiumUserProvider provideIsPremiumUserProvider(
            BillingManager billingManager,
            UserCredentialsManager userCredentialsManager,
            Context context) {
        // Premium status combines billing state with the signed-in user from the credentials
        // manager.
        return new IsPremiumUserProviderImpl(billingManager, userCredentialsManager);
    }

    @Provides
    @Singleton
    public PurchaseService providePurchaseService(BillingManager billingManager,
            IsPremiumUserProvider isPremiumUserProvider,
            AnalyticsEventManager analyticsEventManager,
            AppsFlyerManager appsFlyerManager) {
        return new PurchaseServiceImpl(billingManager, isPremiumUserProvider, analyticsEventManager, appsFlyerManager);
    }

    @Provides
    @Singleton
    public OfferRepository provideOfferRepository() {
        // Returns the shared INSTANCE, so every injection gets the same object whatever the scope.
        return ChinaOfferRepository.INSTANCE;
    }

    @Provides
    public static OfferConfigurationProvider provideOfferConfigurationProvider() {
        // Static and unscoped, so each injection gets a new ChinaOfferConfigurationProvider.
        return new ChinaOfferConfigurationProvider();
    }

}
