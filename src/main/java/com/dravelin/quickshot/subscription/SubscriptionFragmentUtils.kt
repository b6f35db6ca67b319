/*
 * Reads the "reason" argument; null if the fragment has no arguments or no such key.
 */
package com.dravelin.quickshot.subscription

import androidx.fragment.app.Fragment

fun getSubscriptionReason(subscriptionFragment: Fragment): String? =
    subscriptionFragment.arguments?.getString("reason")
