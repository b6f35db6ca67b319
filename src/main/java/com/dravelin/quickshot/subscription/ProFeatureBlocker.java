/*
 * Decides whether an edit may be accepted. It asks ProFeaturesDetector whether the session state
 * uses any pro feature under the current configuration, and asks IsPremiumUserProvider for the
 * user's current status. For a non-premium user with a pro feature, it navigates to the
 * subscription dialog with a reason and returns true so that the caller can hold back the change.
 */
package com.dravelin.quickshot.subscription;

import android.os.Bundle;

import androidx.navigation.NavController;

import com.dravelin.quickshot.R;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.features.ProFeaturesDetector;
import com.dravelin.quickshot.state.EditState;

import javax.inject.Inject;

public class ProFeatureBlocker {

    public final IsPremiumUserProvider isPremiumUserProvider;
    public ProFeaturesConfiguration proFeaturesConfiguration;

    @Inject
    public ProFeatureBlocker(IsPremiumUserProvider isPremiumUserProvider,
                             ProFeaturesConfiguration proFeaturesConfiguration) {
        this.isPremiumUserProvider = isPremiumUserProvider;
        this.proFeaturesConfiguration = proFeaturesConfiguration;
    }

    /**
     * Checks premium status and show the paywall if the state contains pro features and if
     * the subscription isn't valid.
     *
     * @return true if the paywall is shown or false if pro feature can be accepted.
     */
    public boolean blockIfNotPremium(NavController navController, EditState state) {
        // A new detector is made on every call, so it always reads the configuration currently
        // held in the field.
        ProFeaturesDetector proFeaturesDetector = new ProFeaturesDetector(proFeaturesConfiguration);

        var containsProFeature = proFeaturesDetector.hasAnyProFeature(state.sessionState());
        var isPremiumUser = isPremiumUser();
        if (containsProFeature && !isPremiumUser) {
            var bundle = new Bundle();
            // The reason names the active toolbar item; an active item id of crop, for instance,
            // gives "accept_feature_crop".
            bundle.putString(
                    "reason",
                    "accept_feature_"
                            + state.uiState().toolbarState().activeItemId());
            navController.navigate(R.id.action_show_subscription_dialog, bundle);
            return true;
        }
        return false;
    }

    public final Boolean isPremiumUser() {
        // Reads the status anew on each call instead of caching it. The returned Boolean is
        // unboxed in blockIfNotPremium.
        return isPremiumUserProvider.getCurrentStatus().isPremium();
    }
}
