/*
 * An empty public class; only its name can be used.
 */
package com.dravelin.quickshot;

public class OnboardingNavigationDirections {

}
