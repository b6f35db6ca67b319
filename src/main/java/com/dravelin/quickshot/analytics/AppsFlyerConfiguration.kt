package com.dravelin.quickshot.analytics

/**
 * AppsFlyer configuration parameters.
 */
class AppsFlyerConfiguration(
  /**
   * AppsFlyer key used in tracking
   */
  val appsFlyerKey: String,

  /**
   * Flag is used to determine if inApp purchase event should be sent.
   */
  val shouldSendInAppPurchaseEvent: Boolean,

  /**
   * Flag is used to determine if OAID should be collected or not.
   */
  val shouldCollectOaid: Boolean
)
