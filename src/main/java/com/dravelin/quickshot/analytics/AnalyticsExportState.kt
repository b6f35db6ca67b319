package com.dravelin.quickshot.analytics

/**
 * Holds relevant export data for analytics.
 */
data class AnalyticsExportState(val exportId: String)
