/*
 * Sends a fragment either to the subscription screen or to a dialog, depending on the user's
 * current premium status. The status is read anew on each call. Non-premium users navigate to the
 * subscription destination with the reason stored under the "reason" argument. Premium users
 * instead get a ProMemberDialogFragment, shown through the fragment's parent fragment manager with
 * the tag "proMember".
 */
package com.dravelin.quickshot.subscription;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dravelin.common.utils.android.FragmentUtils;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.subscription.ui.ProMemberDialogFragment;

import javax.inject.Inject;

public class SubscriptionNavigator {

    @Inject
    public SubscriptionNavigator(IsPremiumUserProvider premiumUserProvider) {
        this.isPremiumUserProvider = premiumUserProvider;
    }

    public final IsPremiumUserProvider isPremiumUserProvider;

    public void navigateToSubscription(Fragment fragment, String reason) {
        if (!isPremiumUser()) {
            Bundle args = new Bundle();
            args.putString("reason", reason);
            NavHostFragment.findNavController(fragment).navigate(R.id.action_show_subscription, args);
        } else {
            // Premium users get a "pro member" dialog instead of the subscription screen
            final ProMemberDialogFragment d = new ProMemberDialogFragment();
            FragmentUtils.showDialogFragment(fragment.getParentFragmentManager(), d, "proMember");
        }
    }

    /**
     * Returns a boxed Boolean, which the if in navigateToSubscription unboxes.
     */
    public final Boolean isPremiumUser() {
        return isPremiumUserProvider.getCurrentStatus().isPremium();
    }
}
