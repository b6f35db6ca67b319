/*
 * UI action with no data. Performing it runs the hosting activity's back handling, the same effect
 * the AlertDialogFragment button has.
 */
package com.dravelin.quickshot.subscription.ui;

import androidx.fragment.app.Fragment;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ScreenCloser implements UiActionable {

    public static Builder builder() {
        return new AutoValue_ScreenCloser.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract ScreenCloser build();
    }

    @Override
    public void perform(Fragment fragment) {
        // Unlike the dialog button, this has no null check on the activity, so it must be
        // performed while the fragment is attached.
        fragment.getActivity().onBackPressed();
    }
}
