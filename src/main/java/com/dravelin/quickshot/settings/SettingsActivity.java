/*
 * Hosts the settings screen: sets up the activity, inflates a layout holding the fragment
 * container and toolbar, and places SettingsFragment in that container. The toolbar becomes the
 * action bar, and its cancel button runs back navigation, which pops a file display off the back
 * stack first and closes the activity when none is left.
 */
package com.dravelin.quickshot.settings;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.dravelin.common.utils.android.ActivityUtils;
import com.dravelin.common.utils.android.FragmentUtils;
import com.dravelin.common.utils.android.OnSingleClickListener;
import com.dravelin.quickshot.R;

import dagger.android.support.DaggerAppCompatActivity;

public class SettingsActivity extends DaggerAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.configureActivity(this);
        setContentView(R.layout.settings_activity);
        FragmentUtils.addFragment(getSupportFragmentManager(), SettingsFragment::new,
                R.id.settings_fragment_container, "settingsFragment", false);

        final Toolbar toolbar = findViewById(R.id.settings_toolbar);
        setSupportActionBar(toolbar);
        toolbar
                .findViewById(R.id.topbar_cancel_button)
                .setOnClickListener(OnSingleClickListener.create(v -> onBackPressed()));
    }
}
