/*
 * Builds a Material alert dialog whose title, message and cancelable flag come from the fragment's
 * argument bundle, which setDialogContent fills. onCreateDialog reads that bundle without checking
 * for null, so setDialogContent must be called before the fragment is shown. The single button
 * runs the hosting activity's back handling.
 */
package com.dravelin.quickshot.subscription.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dravelin.quickshot.R;

/**
 * Shows a {@link MaterialAlertDialogBuilder} dialog with a single button, which goes back in the
 * hosting activity.
 */
public class AlertDialogFragment extends DialogFragment {
  @NonNull
  @Override
  @SuppressWarnings("argument.type.incompatible")
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // The flag is read from the arguments on every dialog creation, so it is reapplied when the
    // dialog is rebuilt.
    setCancelable(getArguments().getBoolean("cancelable"));
    return new MaterialAlertDialogBuilder(
            getContext(), R.style.LightDialogTheme)
            .setTitle(getArguments().getString("title"))
            .setMessage(getArguments().getString("message"))
            .setPositiveButton(
                    getContext().getString(R.string.error_dialog_ok_btn),
                    (dialog, which) -> {
                      // The activity is null once the fragment is detached, and the click then
                      // does nothing.
                      if (getActivity() != null) {
                        getActivity().onBackPressed();
                      }
                    })
            .create();
  }

  /**
   * The keys written here must match the ones onCreateDialog reads.
   */
  public void setDialogContent(String title, String message, boolean isCancelable) {
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("message", message);
    args.putBoolean("cancelable", isCancelable);
    setArguments(args);
  }
}
