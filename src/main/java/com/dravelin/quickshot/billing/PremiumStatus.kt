package com.dravelin.quickshot.billing

/**
 * Whether the user is premium; Uninitialized until billing first answers.
 */
enum class PremiumStatus {
  Uninitialized,
  Premium,
  NotPremium;

  fun isPremium(): Boolean = this == Premium

  companion object {
    @JvmStatic
    fun fromBoolean(isPremium: Boolean): PremiumStatus = if (isPremium) Premium else NotPremium
  }
}
