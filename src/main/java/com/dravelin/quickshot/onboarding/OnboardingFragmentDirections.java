package com.dravelin.quickshot.onboarding;

/**
 * Declares no members; this screen navigates by destination ids directly.
 */
public class OnboardingFragmentDirections {
}
