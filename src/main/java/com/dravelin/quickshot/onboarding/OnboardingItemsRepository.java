package com.dravelin.quickshot.onboarding;

import android.content.Context;

import com.dravelin.common.utils.android.UriUtils;
import com.dravelin.quickshot.R;

/** Creating onboarding items. */
public final class OnboardingItemsRepository {
  /**
   * @param context - the context.
   * @return Creates the supported onboarding items.
   */
  public static OnboardingItem[] createOnboardingItems(Context context) {
    // Array order is page order. The last entry is the page that shows the get-started button, and
    // the array length sets the page count. A new array is built on every call.
    return new OnboardingItem[] {
      new OnboardingItem(
          UriUtils.getResourceUri(context, R.raw.onboarding_sky),
          R.string.onboarding_sky_text,
          R.drawable.onboarding_sky_thumbnail),
      new OnboardingItem(
          UriUtils.getResourceUri(context, R.raw.onboarding_heal),
          R.string.onboarding_heal_text,
          R.drawable.onboarding_heal_thumbnail),
      new OnboardingItem(
          UriUtils.getResourceUri(context, R.raw.onboarding_magic),
          R.string.onboarding_magic_text,
          R.drawable.onboarding_magic_thumbnail),
      new OnboardingItem(
          UriUtils.getResourceUri(context, R.raw.onboarding_overlay),
          R.string.onboarding_overlay_text,
          R.drawable.onboarding_overlay_thumbnail),
      new OnboardingItem(
          UriUtils.getResourceUri(context, R.raw.onboarding_looks),
          R.string.onboarding_looks_text,
          R.drawable.onboarding_looks_thumbnail)
    };
  }
}
