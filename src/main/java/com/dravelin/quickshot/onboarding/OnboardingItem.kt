/*
 * One onboarding page: a video, a string resource text and a drawable thumbnail.
 */
package com.dravelin.quickshot.onboarding

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class OnboardingItem(
    val videoUri: Uri,
    @StringRes val text: Int,
    @DrawableRes val thumbnail: Int,
)
