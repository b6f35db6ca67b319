/*
 * Every call returns the same configuration, built once in the companion from
 * ChinaOfferRepository's one-time, yearly and monthly offers.
 */
package com.dravelin.quickshot.billing

class ChinaOfferConfigurationProvider : OfferConfigurationProvider {
  override fun getOfferConfiguration(): OfferConfiguration {
    return defaultConfiguration
  }

  companion object {
    val defaultConfiguration = OfferConfiguration(
      "default_1",
      ChinaOfferRepository.otpOfferValue,
      ChinaOfferRepository.yearlyOfferValue,
      ChinaOfferRepository.monthlyOfferValue
    )
  }
}
