/*
 * Declares an empty class with no fields or methods.
 */
package com.dravelin.quickshot.subscription;

public class SubscriptionFragmentDirections {
}
