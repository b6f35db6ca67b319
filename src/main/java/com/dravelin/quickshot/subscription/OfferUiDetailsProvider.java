/*
 * Converts billing data into display models for the subscription screen, using OfferDetails for
 * prices in micros and currency codes, and Offer for the kind of purchase. createOfferUiModels is
 * the entry point. For each details entry it finds the configured Offer and builds a "title:
 * price" label. For yearly offers it also adds a total-price line and a most-popular badge, whose
 * text carries the percent saved against the monthly offer. Prices go from micros to a BigDecimal
 * truncated to two decimals and then to a locale currency string. Lookups that find no match throw
 * RuntimeException.
 */
package com.dravelin.quickshot.subscription;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.dravelin.common.billing.Offer;
import com.dravelin.common.billing.OfferDetails;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.billing.BillingUtils;
import com.dravelin.quickshot.billing.OfferConfiguration;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The purpose of this class is to translate lower logic data models such as
 * {@link OfferDetails}, to our UI language models ( {@link OfferUiModel} ) such as string
 * labels for view.
 */
@Singleton
public class OfferUiDetailsProvider {
    public final Context context;

    @Inject
    public OfferUiDetailsProvider(Context context) {
        // Keeps the application context, so this singleton never holds a shorter-lived context
        // such as an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Divides by one million, keeps two decimals and rounds toward zero. For example, 9,990,000
     * becomes 9.99 and 1,234,567 becomes 1.23.
     */
    public static BigDecimal microsToDecimal(long micros) {
        return BigDecimal.valueOf(micros)
                .divide(BigDecimal.valueOf(1000000L), 2, RoundingMode.DOWN);
    }

    /**
     * Builds two lines: the badge title, a newline and the message. Only the message is colored;
     * the span starts at title.length() + 1 to skip the one-character newline.
     */
    public final CharSequence buildMostPopularTagText(String message) {
        String title = context.getString(R.string.subscription_most_popular_tag);
        String splitter = "\n";
        SpannableString spannable = new SpannableString(title + splitter + message);

        var badgeColor = context.getColor(R.color.blue_3);
        spannable.setSpan(new ForegroundColorSpan(badgeColor), title.length() + 1,
                spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Returns the details for the first monthly offer in offerList. It throws if offerList is null
     * or holds no monthly offer, and findOfferDetails throws if that offer has no entry in
     * offerDetailsList.
     */
    public final OfferDetails findMonthlyOfferDetails(
            List<OfferDetails> offerDetailsList, @Nullable List<Offer> offerList) {
        if (offerList != null) {
            for (Offer offer : offerList) {
                if (BillingUtils.isMonthlySubscription(offer)) {
                    return findOfferDetails(offer.getOfferId(), offerDetailsList);
                }
            }
        }
        throw new RuntimeException("Failed getting Monthly Offer Details. ");
    }

    /**
     * Linear search that returns the first entry with a matching id. offerId must not be null, and
     * a null list or no match throws.
     */
    public final OfferDetails findOfferDetails(String offerId,
                                               @Nullable List<OfferDetails> offerDetailsList) {
        if (offerDetailsList != null) {
            for (OfferDetails offerDetails : offerDetailsList) {
                if (offerId.equals(offerDetails.getOfferId())) {
                    return offerDetails;
                }
            }
        }
        throw new RuntimeException("Failed getting Offer Details. ");
    }

    /**
     * The currency comes from the code and the number style from the current configuration locale.
     * Currency.getInstance throws IllegalArgumentException for a code it does not know.
     */
    public final String formatPrice(long priceAmountMicros, String priceCurrencyCode) {
        BigDecimal priceAmount = microsToDecimal(priceAmountMicros);
        NumberFormat priceFormat = NumberFormat.getCurrencyInstance(
                context.getResources().getConfiguration().locale);

        priceFormat.setCurrency(Currency.getInstance(priceCurrencyCode));
        return priceFormat.format(priceAmount);
    }

    public final String formatPriceForOffer(OfferDetails details, Offer offer) {
        String output;
        if (BillingUtils.isYearlySubscription(offer)) {
            // A yearly offer is shown as a per-month price: micros are divided by 12 in float and
            // rounded up. For example, 59,990,000 becomes 4,999,167, which formatPrice truncates
            // to 4.99.
            long pricePerMonth = (long) Math.ceil(details.getPriceAmountMicros() / 12.0f);
            output = formatPrice(pricePerMonth, details.getPriceCurrencyCode());
        } else {
            output = formatPrice(details.getPriceAmountMicros(), details.getPriceCurrencyCode());
        }

        // Stays null for offers that are not subscriptions, and the contains check then fails, so
        // no suffix is added.
        Period billingPeriod = null;
        if (offer instanceof Offer.Subscription) {
            Offer.Subscription subscription = (Offer.Subscription) offer;
            billingPeriod = subscription.getBillingPeriod();
        }

        // Yearly and monthly periods both get the per-month suffix, because yearly prices were
        // divided above. Period.equals compares years, months and days separately, so a period of
        // 12 months does not match one year.
        var billingPeriods = Arrays.asList(Period.ofYears(1), Period.ofMonths(1));

        if (billingPeriods.contains(billingPeriod)) {
            output += context.getResources().getString(R.string.subscription_price_per_month_suffix);
        }

        return output;
    }

    public final String formatOfferLabel(OfferDetails details, Offer offer) {
        // When getOfferTitle returns null, %s prints it as the text null.
        return String.format("%s: %s", getOfferTitle(offer), formatPriceForOffer(details, offer));
    }

    /**
     * Yearly is tested first, then monthly, then isOtp; any other offer has no title.
     */
    @Nullable
    public final String getOfferTitle(Offer offer) {
        Resources resources = context.getResources();
        if (BillingUtils.isYearlySubscription(offer)) {
            return resources.getString(R.string.subscription_yearly_title);
        } else if (BillingUtils.isMonthlySubscription(offer)) {
            return resources.getString(R.string.subscription_monthly_title);
        } else if (BillingUtils.isOtp(offer)) {
            return resources.getString(R.string.subscription_otp_title);
        }
        return null;
    }

    /**
     * Full price with no per-month division, used for the savings math.
     */
    public final BigDecimal getPriceAmount(OfferDetails offerDetails) {
        return microsToDecimal(offerDetails.getPriceAmountMicros());
    }

    public final String formatOfferPrice(OfferDetails offerDetails) {
        return formatPrice(offerDetails.getPriceAmountMicros(), offerDetails.getPriceCurrencyCode());
    }

    /**
     * Percent saved by paying yearly instead of monthly twelve times, rounded half up. For
     * example, monthly 9.99 gives 119.88 a year, and yearly 59.99 gives 1 - 59.99/119.88 ≈ 0.4996,
     * or 50 percent. A zero monthly price makes the divide throw ArithmeticException.
     */
    public final String formatSavePercent(OfferDetails yearlyOfferDetails,
                                          OfferDetails monthlyOfferDetails) {
        Preconditions.checkNotNull(monthlyOfferDetails);

        BigDecimal yearlyMonthlyCost =
                getPriceAmount(monthlyOfferDetails).multiply(BigDecimal.valueOf(12L));
        BigDecimal yearlyCost = getPriceAmount(yearlyOfferDetails);
        BigDecimal savings = BigDecimal.ONE.subtract(
                yearlyCost.divide(yearlyMonthlyCost, MathContext.DECIMAL128));
        BigDecimal savePercent =
                savings.multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.HALF_UP);

        String saveFragment = context.getResources().getString(R.string.subscription_save);
        Locale locale = context.getResources().getConfiguration().locale;
        // The save string is used as a MessageFormat pattern, with the whole percent as argument
        // 0.
        return new MessageFormat(saveFragment, locale).format(new Object[]{savePercent.intValue()});
    }

    /**
     * Output keeps input order. Each model first gets only an id, a label and no badge; yearly
     * offers are then rebuilt through toBuilder. A missing configured offer, or monthly details
     * absent from this same list, throws and fails the whole call.
     */
    public List<OfferUiModel> createOfferUiModels(List<OfferDetails> offerDetails,
                                                  OfferConfiguration offerConfig){
        List<OfferUiModel> result = new ArrayList<>();
        for (OfferDetails offerDetailsItem : offerDetails) {
            Offer offer = offerConfig.findOfferById(offerDetailsItem.getOfferId());
            Preconditions.checkNotNull(offer);

            OfferUiModel.Builder builder = OfferUiModel.builder();
            builder.setId(offerDetailsItem.getOfferId());
            builder.setPrimaryText(formatOfferLabel(offerDetailsItem, offer));
            builder.setDisplayMostPopularTag(false);
            OfferUiModel offerUiModel = builder.build();

            // Update the offerUiModel if yearly.
            if (BillingUtils.isYearlySubscription(offer)) {
                OfferDetails monthlyOfferDetails =
                        findMonthlyOfferDetails(offerDetails, offerConfig.getAllOffers());
                String totalPrice = formatOfferPrice(offerDetailsItem);
                String savePercent = formatSavePercent(offerDetailsItem, monthlyOfferDetails);

                OfferUiModel.Builder builderUpdate = offerUiModel.toBuilder();
                builderUpdate.setSecondaryText(
                        context.getString(R.string.subscription_yearly_total_price, totalPrice));
                builderUpdate.setDisplayMostPopularTag(true);
                builderUpdate.setMostPopularTagText(buildMostPopularTagText(savePercent));
                offerUiModel = builderUpdate.build();
            }
            result.add(offerUiModel);
        }
        return result;
    }
}
