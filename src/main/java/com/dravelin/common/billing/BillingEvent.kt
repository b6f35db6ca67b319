package com.dravelin.common.billing

/**
 * Base of the billing events handed to analytics through [AnalyticsReporter].
 */
sealed class BillingEvent
