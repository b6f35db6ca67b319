package com.dravelin.quickshot.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.common.di.DaggerPreferenceFragmentCompat;
import com.dravelin.common.utils.android.EmailSender;
import com.dravelin.common.utils.android.models.Email;
import com.dravelin.quickshot.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Settings screen. Account deletion is requested by email, and the document entries open
 * FileDisplayFragment in the same container.
 */
public class SettingsFragment extends DaggerPreferenceFragmentCompat {
    @Inject public UserCredentialsManager userCredentialsManager;

    public CompositeDisposable disposables = new CompositeDisposable();
    @Nullable public AlertDialog deleteAccountDialog;

    @Override
    public void X1(final Bundle savedInstanceState, final String rootKey) {
        f2(R.xml.settings, rootKey);

        final Preference accountPreference = c(O(R.string.settings_account_user_key));
        accountPreference.L0(true);
        accountPreference
                .E0(
                        clickedPreference -> {
                            // Deletion needs a signed-in user, because the request email includes
                            // the account's email address.
                            if (userCredentialsManager.hasCredentials()) {
                                showDeleteAccountDialog();
                            } else {
                                showNotLoggedInError();
                            }
                            return true;
                        });

        c(O(R.string.settings_licenses_key))
                .E0(
                        clickedPreference -> {
                            openFileDisplay(FileDisplayFragment.FileType.LICENSES);
                            return true;
                        });
        c(O(R.string.settings_terms_of_use_key))
                .E0(
                        clickedPreference -> {
                            openFileDisplay(FileDisplayFragment.FileType.TERMS);
                            return true;
                        });
        c(O(R.string.settings_privacy_policy_key))
                .E0(
                        clickedPreference -> {
                            openFileDisplay(FileDisplayFragment.FileType.POLICY);
                            return true;
                        });
        c(I().getString(R.string.settings_version_key))
                .G0(String.format("%s (%s)", "1.2.7-cn", 1212));
    }

    @Override
    public void O0() {
        super.O0();
        final TextView topBarTextView = m().findViewById(R.id.topbar_text);
        topBarTextView.setText(R.string.settings_title);
    }

    @Override
    public void M0() {
        super.M0();
        // Undoes the GONE set by openFileDisplay, so the settings toolbar reappears.
        final Toolbar toolbar = m().findViewById(R.id.settings_toolbar);
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void P0() {
        super.P0();
        // An open dialog is dismissed here. The cached instance is kept, and
        // showDeleteAccountDialog can show it again later.
        if (deleteAccountDialog != null && deleteAccountDialog.isShowing()) {
            deleteAccountDialog.dismiss();
        }
    }

    @Override
    public void w0() {
        // Pending logout work is disposed before the superclass call runs.
        disposables.dispose();
        super.w0();
    }

    /**
     * The deny button gets no listener. Only the agree button is wired to
     * onDeleteAccountConfirmed.
     */
    public final AlertDialog createDeleteAccountDialog() {
        var dialogBuilder = new AlertDialog.Builder(m());
        dialogBuilder.s(R.string.delete_account_title);
        dialogBuilder.g(R.string.delete_account_message);
        dialogBuilder.j(R.string.delete_account_deny_title, null);
        dialogBuilder.o(
                R.string.delete_account_agree_title,
                this::onDeleteAccountConfirmed);
        return dialogBuilder.a();
    }

    /**
     * Replaces the settings list in the shared container and hides the settings toolbar, since
     * FileDisplayFragment has its own top bar.
     */
    public final void openFileDisplay(final FileDisplayFragment.FileType displayFileType) {
        final var arguments = displayFileType.toBundle();
        final var fileDisplayFragment = new FileDisplayFragment();
        fileDisplayFragment.z1(arguments);
        FragmentTransaction transaction = y().i();

        transaction.s(R.id.settings_fragment_container, fileDisplayFragment);
        transaction.h(null);
        transaction.j();
        final Toolbar toolbar = r1().findViewById(R.id.settings_toolbar);
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Sends a deletion request to the contact address, with a subject such as "Delete Account
     * Request: <user email>". Logout starts only after send returns. If no email app exists, the
     * exception skips logout and the user stays signed in.
     */
    public final void onDeleteAccountConfirmed(final DialogInterface dialogInterface, final int i) {
        try {
            final var currentCredentials = userCredentialsManager.getCurrentCredentials();
            final var myDataUserEmail = currentCredentials.getEmail();
            final Context context = t1();
            final Email.Builder emailBuilder = Email.builder();
            emailBuilder.setTo(O(R.string.contact_email_address));
            emailBuilder.setSubject(String.format(
                    Locale.US, "Delete Account Request: %s", myDataUserEmail));
            EmailSender.send(context, emailBuilder.build());
            disposables.b(userCredentialsManager.logout().x());
        } catch (final ActivityNotFoundException e) {
            Timber.d("SettingsFragment").o(e, "No email activity found");
            Toast.makeText(t1(), R.string.email_app_missing, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * The dialog is built once and reused. A second tap while it is showing does not stack another
     * dialog.
     */
    public final void showDeleteAccountDialog() {
        if (deleteAccountDialog == null) {
            deleteAccountDialog = createDeleteAccountDialog();
        }
        if (!deleteAccountDialog.isShowing()) {
            deleteAccountDialog.show();
        }
    }

    public final void showNotLoggedInError() {
        Toast.makeText(t1(), R.string.not_logged_in_error_message, Toast.LENGTH_LONG).show();
    }
}
