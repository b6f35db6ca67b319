package com.dravelin.quickshot.edit;

public interface RateUsDialogManager {
    /**
     * By default the dialog is never requested, and the other methods do nothing.
     */
    default boolean shouldShowRateUsDialog(){return false;};

    default void markRateUsShown(){};

    default void showRateUsDialog(){};
}
