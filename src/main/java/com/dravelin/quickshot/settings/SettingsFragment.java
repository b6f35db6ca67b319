/*
 * Builds the settings preference screen and routes its clicks. The account entry opens a
 * delete-account confirmation for signed-in users and a toast otherwise; the licenses, terms and
 * policy entries swap this fragment for a FileDisplayFragment on the back stack and hide the
 * activity toolbar, which onResume shows again once back returns here. Confirming deletion sends
 * an email request and then logs out, with the logout subscription kept in disposables until
 * onDestroy. The dialog is built once on first use and dismissed in onStop.
 */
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

public class SettingsFragment extends DaggerPreferenceFragmentCompat {
    @Inject public UserCredentialsManager userCredentialsManager;

    /**
     * Collects logout subscriptions so they are disposed together when the fragment is destroyed.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until the first delete request; then kept and reused for later requests.
     */
    @Nullable public AlertDialog deleteAccountDialog;

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);

        final Preference accountPreference = findPreference(getString(R.string.settings_account_user_key));
        // Visibility is forced on in code, whatever the XML declares.
        accountPreference.setVisible(true);
        accountPreference
                .setOnPreferenceClickListener(
                        clickedPreference -> {
                            // Deletion needs a signed-in user, because the request email includes
                            // the account's user id.
                            if (userCredentialsManager.hasCredentials()) {
                                showDeleteAccountDialog();
                            } else {
                                showNotLoggedInError();
                            }
                            return true;
                        });

        findPreference(getString(R.string.settings_licenses_key))
                .setOnPreferenceClickListener(
                        clickedPreference -> {
                            openFileDisplay(FileDisplayFragment.FileType.LICENSES);
                            return true;
                        });
        findPreference(getString(R.string.settings_terms_of_use_key))
                .setOnPreferenceClickListener(
                        clickedPreference -> {
                            openFileDisplay(FileDisplayFragment.FileType.TERMS);
                            return true;
                        });
        findPreference(getString(R.string.settings_privacy_policy_key))
                .setOnPreferenceClickListener(
                        clickedPreference -> {
                            openFileDisplay(FileDisplayFragment.FileType.POLICY);
                            return true;
                        });
        // The summary reads as name and code, here "1.2.7-cn (1212)".
        findPreference(getResources().getString(R.string.settings_version_key))
                .setSummary(String.format("%s (%s)", "1.2.7-cn", 1212));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start, so the activity's top bar shows the settings title whenever
        // this fragment becomes visible.
        final TextView topBarTextView = getActivity().findViewById(R.id.topbar_text);
        topBarTextView.setText(R.string.settings_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Toolbar toolbar = getActivity().findViewById(R.id.settings_toolbar);
        // Undoes the GONE set by openFileDisplay when the back stack brings this fragment back.
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog window from staying attached after the fragment stops;
        // showDeleteAccountDialog can show the same instance again later.
        if (deleteAccountDialog != null && deleteAccountDialog.isShowing()) {
            deleteAccountDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy drops the logout subscription if it has not finished.
        disposables.dispose();
        super.onDestroy();
    }

    public final AlertDialog createDeleteAccountDialog() {
        var dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.delete_account_title);
        dialogBuilder.setMessage(R.string.delete_account_message);
        // A null listener means the negative button only closes the dialog.
        dialogBuilder.setNegativeButton(R.string.delete_account_deny_title, null);
        dialogBuilder.setPositiveButton(
                R.string.delete_account_agree_title,
                this::onDeleteAccountConfirmed);
        return dialogBuilder.create();
    }

    public final void openFileDisplay(final FileDisplayFragment.FileType displayFileType) {
        final var arguments = displayFileType.toBundle();
        final var fileDisplayFragment = new FileDisplayFragment();
        fileDisplayFragment.setArguments(arguments);
        // getFragmentManager is the manager holding this fragment, so replace swaps it out of the
        // same container SettingsActivity put it in, and the back-stack entry lets back reverse
        // the swap.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.replace(R.id.settings_fragment_container, fileDisplayFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // Hidden because FileDisplayFragment draws its own back top bar.
        final Toolbar toolbar = requireActivity().findViewById(R.id.settings_toolbar);
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Sends a deletion request to the contact address, with a subject such as "Delete Account
     * Request: <user id>". Logout starts only after send returns. If no email app exists, the
     * exception skips logout and the user stays signed in.
     */
    public final void onDeleteAccountConfirmed(final DialogInterface dialogInterface, final int i) {
        try {
            final var currentCredentials = userCredentialsManager.getCurrentCredentials();
            final var myDataUserEmail = currentCredentials.getUserId();
            final Context context = requireContext();
            final Email.Builder emailBuilder = Email.builder();
            emailBuilder.setTo(getString(R.string.contact_email_address));
            emailBuilder.setSubject(String.format(
                    Locale.US, "Delete Account Request: %s", myDataUserEmail));
            EmailSender.send(context, emailBuilder.build());
            // The subscription goes into disposables so onDestroy can dispose it if logout is
            // still running.
            disposables.add(userCredentialsManager.logout().subscribe());
        } catch (final ActivityNotFoundException e) {
            Timber.tag("SettingsFragment").w(e, "No email activity found");
            Toast.makeText(requireContext(), R.string.email_app_missing, Toast.LENGTH_LONG)
                    .show();
        }
    }

    public final void showDeleteAccountDialog() {
        if (deleteAccountDialog == null) {
            deleteAccountDialog = createDeleteAccountDialog();
        }
        // Guards against showing an already visible dialog on a repeated tap.
        if (!deleteAccountDialog.isShowing()) {
            deleteAccountDialog.show();
        }
    }

    public final void showNotLoggedInError() {
        // Shown when the account entry is tapped without stored credentials.
        Toast.makeText(requireContext(), R.string.not_logged_in_error_message, Toast.LENGTH_LONG).show();
    }
}
