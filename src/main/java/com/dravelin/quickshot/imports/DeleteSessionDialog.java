/*
 * Builds a confirmation dialog whose wording depends on how many sessions the activity-scoped
 * ImportViewModel reports as selected. The view model is fetched in onCreate, which runs before
 * onCreateDialog reads the count. Confirming calls deleteSelected, and cancelling only closes the
 * dialog.
 */
package com.dravelin.quickshot.imports;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dravelin.common.di.ViewModelFactory;
import com.dravelin.quickshot.R;

import dagger.android.support.DaggerDialogFragment;

import javax.inject.Inject;

/**
 * A dialog that asks the user to confirm deleting the selected sessions.
 */
public class DeleteSessionDialog extends DaggerDialogFragment {
    @Inject
    public ViewModelFactory viewModelFactory;
    public ImportViewModel viewModel;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The count is read once when the dialog is built, so the text does not follow later
        // selection changes.
        int count = viewModel.getSelectionCount();

        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(getContext(),
                R.style.DarkDialogTheme);

        // Exactly one selection uses the singular strings; zero or more than one uses the multi
        // strings, with the count in the title.
        if (count == 1) {
            alertDialogBuilder.setTitle(R.string.import_screen_delete_dialog_title);
            alertDialogBuilder.setMessage(R.string.import_screen_delete_dialog_body);
            alertDialogBuilder.setPositiveButton(R.string.import_screen_delete_dialog_delete_btn,
                    (dialog, which) -> {
                        viewModel.deleteSelected();
                    });
            alertDialogBuilder.setNegativeButton(R.string.import_screen_delete_dialog_cancel_btn,
                    (dialog, which) -> {
            });
        }
        else {
            // The title is a format string that takes the count as its argument, for example 3
            // when three sessions are selected.
            String title = getResources().getString(R.string.import_screen_delete_dialog_title_multi, count);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(R.string.import_screen_delete_dialog_body_multi);
            alertDialogBuilder.setPositiveButton(R.string.import_screen_delete_dialog_delete_btn_multi,
                    (dialog, which) -> {
                        viewModel.deleteSelected();
                    });
            alertDialogBuilder.setNegativeButton(R.string.import_screen_delete_dialog_cancel_btn_multi,
                    (dialog, which) -> {
            });
        }

        return alertDialogBuilder.create();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gets the same activity-scoped instance AssetsFragment uses, so the selection deleted
        // here is the one made in the grid; viewModelFactory must be injected first.
        viewModel = new ViewModelProvider(requireActivity(), viewModelFactory)
                .get(ImportViewModel.class);
    }
}
