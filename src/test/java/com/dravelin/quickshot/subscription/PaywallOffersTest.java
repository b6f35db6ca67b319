package com.dravelin.quickshot.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.dravelin.common.billing.BillingManagerFactory;
import com.dravelin.common.billing.OfferDetails;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.billing.ChinaOfferConfigurationProvider;
import com.dravelin.quickshot.billing.OfferConfiguration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.griffin.GriffinServer;

/** The paywall's offer rows from the Griffin stand-in's prices, in the paywall's order. */
@RunWith(RobolectricTestRunner.class)
public class PaywallOffersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void offerRowsShowPricesPerMonthAndTheYearlySaving() throws Exception {
        OfferConfiguration config = new ChinaOfferConfigurationProvider().getOfferConfiguration();
        List<OfferDetails> details;
        try (GriffinServer server = new GriffinServer(GriffinServer.PORT).start()) {
            details = BillingManagerFactory.createBillingManager(app.getString(R.string.griffin_url),
                    "com.dravelin.quickshot.cn", "1.2.7-cn", 1212, app, 0, 0)
                    .getAvailableOffers(config.getAllOffers()).blockingGet();
        }
        // The view model's order: third (monthly), second (yearly), first (one-time).
        OfferData data = new OfferData(config.getSecondOffer().getOfferId(), List.of(
                find(details, config.getThirdOffer().getOfferId()), find(details, config.getSecondOffer().getOfferId()),
                find(details, config.getFirstOffer().getOfferId())));
        List<OfferUiModel> rows = new OfferUiDetailsProvider(app).createOfferUiModels(data.getOrderedOfferDetails(), config);

        assertEquals(List.of("Monthly: CN¥18.00/month", "Yearly: CN¥8.16/month", "Lifetime: CN¥168.00"),
                rows.stream().map(OfferUiModel::getPrimaryText).collect(Collectors.toList()));
        OfferUiModel yearly = rows.get(1);
        assertTrue(yearly.getDisplayMostPopularTag());
        assertEquals("CN¥98.00 billed yearly", yearly.getSecondaryText());
        // 98 a year against 12 × 18: save 55 %; per month the price is cut to cents (8.1666… → 8.16).
        assertEquals("Most popular\nSave 55%", yearly.getMostPopularTagText().toString());
        assertFalse(rows.get(0).getDisplayMostPopularTag());
    }

    private static OfferDetails find(List<OfferDetails> details, String id) {
        return details.stream().filter(d -> d.getOfferId().equals(id)).findFirst().get();
    }
}
