/*
 * Dagger bindings for onboarding: a factory for the action-button controller, and a
 * terms-and-conditions manager built on the default SharedPreferences. These are instance methods,
 * not static, so the component must hold an OnboardingModule object in order to call them.
 */
package com.dravelin.quickshot.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.common.utils.java.DefaultClock;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.onboarding.ChinaOnboardingActionButtonsController;
import com.dravelin.quickshot.onboarding.OnboardingFragment;
import com.dravelin.quickshot.onboarding.TermsAndConditionManager;
import com.dravelin.quickshot.onboarding.TermsAndConditionManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class OnboardingModule {
    @Provides
    public OnboardingFragment.OnboardingActionButtonsControllerFactory provideOnboardingActionButtonsControllerFactory(
            UserCredentialsManager userCredentialsManager) {
        // The constructor reference implements the factory interface, so each call of that
        // interface's method builds a new ChinaOnboardingActionButtonsController from the method's
        // arguments.
        return ChinaOnboardingActionButtonsController::new;
    }

    @Provides
    public TermsAndConditionManager provideTermsAndConditionManager(Context context,
                                                                    AnalyticsEventManager analyticsEventManager) {
        // Uses the package's default SharedPreferences, so other code that reads the default
        // preferences sees the same file.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // DefaultClock.INSTANCE is the time source. Every call yields a new, unscoped manager.
        return new TermsAndConditionManagerImpl(prefs,
                DefaultClock.INSTANCE, analyticsEventManager);
    }
}
