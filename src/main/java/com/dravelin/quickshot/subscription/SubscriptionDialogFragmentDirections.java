/*
 * Empty class that declares no navigation actions for the dialog.
 */
package com.dravelin.quickshot.subscription;

public class SubscriptionDialogFragmentDirections {
}
