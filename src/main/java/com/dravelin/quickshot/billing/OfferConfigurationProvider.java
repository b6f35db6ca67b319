/*
 * Supplies the current OfferConfiguration holding the three offers.
 */
package com.dravelin.quickshot.billing;

public interface OfferConfigurationProvider {

    OfferConfiguration getOfferConfiguration();
}
