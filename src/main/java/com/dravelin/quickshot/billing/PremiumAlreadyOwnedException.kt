package com.dravelin.quickshot.billing

/**
 * A purchase was refused because the user is already premium.
 */
class PremiumAlreadyOwnedException : IllegalStateException("The user is already premium")
