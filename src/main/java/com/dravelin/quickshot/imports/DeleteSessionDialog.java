package com.dravelin.quickshot.imports;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dravelin.common.di.ViewModelFactory;
import com.dravelin.quickshot.R;

import javax.inject.Inject;

/**
 * A dialog that asks the user to confirm deleting the selected sessions.
 */
public class DeleteSessionDialog extends DialogFragment {
    /**
     * viewModel must be set before the dialog is built, because it is read there without a null
     * check.
     */
    @Inject
    public ViewModelFactory viewModelFactory;
    public ImportViewModel viewModel;

    @NonNull
    @Override
    public Dialog Y1(Bundle savedInstanceState) {
        int count = viewModel.getSelectionCount();

        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(t(),
                R.style.DarkDialogTheme);

        // Exactly one selection gets the singular strings. Any other count, including zero, gets
        // the plural strings with the count formatted into the title.
        if (count == 1) {
            alertDialogBuilder.s(R.string.import_screen_delete_dialog_title);
            alertDialogBuilder.g(R.string.import_screen_delete_dialog_body);
            alertDialogBuilder.o(R.string.import_screen_delete_dialog_delete_btn,
                    (dialog, which) -> {
                        // Both delete buttons call the same deleteSelected; only their labels
                        // differ.
                        viewModel.deleteSelected();
                    });
            // The cancel handler does nothing beyond the dialog's own handling.
            alertDialogBuilder.j(R.string.import_screen_delete_dialog_cancel_btn,
                    (dialog, which) -> {
            });
        }
        else {
            String title = I().getString(R.string.import_screen_delete_dialog_title_multi, count);
            alertDialogBuilder.t(title);
            alertDialogBuilder.g(R.string.import_screen_delete_dialog_body_multi);
            alertDialogBuilder.o(R.string.import_screen_delete_dialog_delete_btn_multi,
                    (dialog, which) -> {
                        viewModel.deleteSelected();
                    });
            alertDialogBuilder.j(R.string.import_screen_delete_dialog_cancel_btn_multi,
                    (dialog, which) -> {
            });
        }

        return alertDialogBuilder.a();
    }

    @Override
    public void r0(@Nullable Bundle savedInstanceState) {
        super.r0(savedInstanceState);
        viewModel = new ViewModelProvider(r1(), viewModelFactory)
                .a(ImportViewModel.class);
    }
}
