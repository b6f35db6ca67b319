/*
 * Immutable value describing an alert, built through its builder. As a UiActionable, performing it
 * opens an AlertDialogFragment that carries this title, message and cancelable flag.
 */
package com.dravelin.quickshot.subscription.ui;

import androidx.fragment.app.Fragment;

import com.google.auto.value.AutoValue;
import com.google.errorprone.annotations.Immutable;

@Immutable
@AutoValue
public abstract class AlertDialogShower implements UiActionable {
    public abstract String getTitle();

    public abstract String getMessage();

    public abstract boolean isCancelable();

    public static Builder builder() {
        return new AutoValue_AlertDialogShower.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setTitle(String title);

        public abstract Builder setMessage(String message);

        public abstract Builder setCancelable(boolean cancelable);

        public abstract AlertDialogShower build();
    }

    /**
     * The dialog goes through the given fragment's child fragment manager, so it belongs to that
     * fragment rather than to the activity. The tag identifies it within that manager.
     */
    @Override
    public void perform(Fragment fragment) {
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.setDialogContent(this.getTitle(), this.getMessage(), this.isCancelable());
        dialogFragment.show(fragment.getChildFragmentManager(), "SubscriptionAlertDialog");
    }
}
