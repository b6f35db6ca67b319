/*
 * Shows a text asset under the fragment's own top bar. A FileType packs a title string resource
 * and a path string resource into the argument Bundle; onViewCreated reads both, sets the title,
 * resolves the path string and loads that asset into the text view. Arguments must be set before
 * the view is created, and a failed read leaves the text view unchanged and shows an error toast.
 */
package com.dravelin.quickshot.settings;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dravelin.common.utils.android.OnSingleClickListener;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.utils.Assets;

import java.io.IOException;

import timber.log.Timber;

/**
 * FileDisplayFragment is used to display a text file stored as a resource asset.
 */
public class FileDisplayFragment extends Fragment {
    /**
     * FileType is created to hold information about the type of file to be displayed to the user.
     */
    public enum FileType {
        POLICY(R.string.settings_privacy_policy, R.string.privacy_policy_url),
        TERMS(R.string.settings_terms_of_use, R.string.terms_of_service_url),
        LICENSES(R.string.settings_licenses, R.string.licenses_file_path);

        /**
         * Both keys are shared by toBundle and onViewCreated, so renaming one side alone would
         * make getInt return its default of 0.
         */
        private static final String TOPBAR_TEXT_ARGUMENT_KEY = "topbar_text";
        private static final String FILE_URI_ARGUMENT_KEY = "file_uri";

        /**
         * Used to late initialize the arguments of FileDisplayFragment
         *
         * @return a {@link Bundle} with the arguments an instance of {@link FileDisplayFragment}
         * should be created with
         */
        public Bundle toBundle() {
            final var result = new Bundle();
            // Only resource ids are stored, not resolved strings, so the text is looked up in the
            // fragment's current configuration when the view is built.
            result.putInt(TOPBAR_TEXT_ARGUMENT_KEY, titleResId);
            result.putInt(FILE_URI_ARGUMENT_KEY, uriResId);
            return result;
        }

        @StringRes public final int titleResId;
        @StringRes public final int uriResId;

        FileType(@StringRes final int titleResId, @StringRes final int uriResId) {
            this.titleResId = titleResId;
            this.uriResId = uriResId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_display_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called for its check only: it throws IllegalStateException when no arguments were set,
        // before getArguments is used below.
        requireArguments();
        final int resourceUri = getArguments().getInt(FileType.FILE_URI_ARGUMENT_KEY);
        final int topbar_text_resId = getArguments().getInt(FileType.TOPBAR_TEXT_ARGUMENT_KEY);
        configureTopbar(view, topbar_text_resId);

        final TextView fileDisplayTextView = view.findViewById(R.id.file_display_text);
        final AssetManager assetManager = getActivity().getAssets();
        try {
            // The stored string id is resolved to an asset path; for LICENSES, the text of
            // R.string.licenses_file_path goes to Assets.readAsset.
            fileDisplayTextView.setText(Assets.readAsset(assetManager, getString(resourceUri)));
        } catch (final IOException e) {
            // The path is resolved again only for the log message; the user sees a generic error
            // toast.
            Timber.tag("FileDisplayFragment").e(e, "Failed to read asset: %s", getString(resourceUri));
            Toast.makeText(requireContext(), R.string.general_error_message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the toolbar inside the fragment's own layout, wires its cancel button to the
     * activity's back handling, and sets the title from the given string resource.
     */
    public final void configureTopbar(@NonNull final View root, @StringRes final int text) {
         final Toolbar backToolbar = root.findViewById(R.id.file_display_back_topbar);
         backToolbar.findViewById(R.id.topbar_cancel_button).setOnClickListener(OnSingleClickListener.create(v -> getActivity().onBackPressed()));
         final TextView topBarTextView = backToolbar.findViewById(R.id.topbar_text);
         topBarTextView.setText(text);
    }
}
