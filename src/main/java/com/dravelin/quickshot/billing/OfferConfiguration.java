/*
 * Holds a named set of three billing offers: a one-time purchase, a yearly subscription and a
 * monthly subscription. Their kinds are checked on construction, and the class offers lookup by
 * offer id and equality over all four fields.
 */
package com.dravelin.quickshot.billing;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.dravelin.common.billing.Offer;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OfferConfiguration {
    public final String name;
    public final Offer firstOffer;
    public final Offer secondOffer;
    public final Offer thirdOffer;

    public OfferConfiguration(@Nonnull String name, @Nonnull Offer firstOffer,
                              @Nonnull Offer secondOffer, @Nonnull Offer thirdOffer) {
        // A null name throws NullPointerException, and an offer of the wrong kind throws
        // IllegalStateException.
        Preconditions.checkNotNull(name);
        Preconditions.checkState(BillingUtils.isOtp(firstOffer));
        Preconditions.checkState(BillingUtils.isYearlySubscription(secondOffer));
        Preconditions.checkState(BillingUtils.isMonthlySubscription(thirdOffer));

        this.name = name;
        this.firstOffer = firstOffer;
        this.secondOffer = secondOffer;
        this.thirdOffer = thirdOffer;
    }

    public Offer getThirdOffer() {
        return thirdOffer;
    }

    @Nullable
    public Offer findOfferById(String offerId) {
        if (firstOffer.getOfferId().equals(offerId)) {
            return firstOffer;
        } else if (secondOffer.getOfferId().equals(offerId)) {
            return secondOffer;
        } else if (thirdOffer.getOfferId().equals(offerId)) {
            return thirdOffer;
        }

        return null;
    }

    public ImmutableList<Offer> getAllOffers() {
        // Lists the offers in reverse order: monthly, then yearly, then one-time.
        return ImmutableList.of(thirdOffer, secondOffer, firstOffer);
    }

    public Offer getFirstOffer() {
        return firstOffer;
    }

    public Offer getSecondOffer() {
        return secondOffer;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match, so an instance of a subclass never equals an instance of this
        // class.
        if (o == null || OfferConfiguration.class != o.getClass()) {
            return false;
        }
        OfferConfiguration that = (OfferConfiguration) o;
        return Objects.equals(name, that.name) && Objects.equals(firstOffer, that.firstOffer) &&
               Objects.equals(secondOffer, that.secondOffer) && Objects.equals(thirdOffer, that.thirdOffer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, firstOffer, secondOffer, thirdOffer);
    }
}
