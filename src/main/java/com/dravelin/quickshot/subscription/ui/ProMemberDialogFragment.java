/*
 * Dialog fragment that shows a fixed title and body from string resources in the dark theme. Its
 * one button only dismisses the dialog. Unlike AlertDialogFragment, it takes no arguments and does
 * not trigger back navigation.
 */
package com.dravelin.quickshot.subscription.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dravelin.quickshot.R;

/** Shows the pro member dialog. */
public class ProMemberDialogFragment extends DialogFragment {
  @NonNull
  @Override
  @SuppressWarnings({"argument.type.incompatible"})
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    MaterialAlertDialogBuilder builder =
        new MaterialAlertDialogBuilder(getActivity(), R.style.DarkDialogTheme);
    builder.setTitle(R.string.pro_member_dialog_title)
        .setMessage(R.string.pro_member_dialog_body)
        .setPositiveButton(
            getString(R.string.approve_pro_membership_notice),
            (dialog, which) -> {
              // Dismissing leaves the hosting screen where it is.
              dialog.dismiss();
            });
    return builder.create();
  }
}
