/*
 * Declares AnalyticsUtils as an empty class with no members.
 */
package com.dravelin.quickshot.analytics

class AnalyticsUtils
