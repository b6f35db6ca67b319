/*
 * The defaults never show the dialog and ignore dismiss and rate events.
 */
package com.dravelin.quickshot.edit;

public interface RateUsDialogManager {
    default boolean shouldShowDialog(){return false;};

    default void onDialogDismissed(){};

    default void onRateClicked(){};
}
