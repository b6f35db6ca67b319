/*
 * Keeps the analytics on/off switch from the default shared preferences in a BehaviorSubject,
 * reading the "analytics" boolean (true when absent) at construction and again whenever that key
 * changes. Subscribers to observeEnabled get the latest value at once and every later one;
 * isEnabled reads the same value synchronously.
 */
package com.dravelin.quickshot.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides analytics settings read from {@link android.content.SharedPreferences}
 */
@Singleton
public class AnalyticsUserPreferencesProvider
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final String preferenceKey = "analytics";
    private final boolean defaultValue = true;

    private final BehaviorSubject<Boolean> enabledSubject = BehaviorSubject.create();

    @Inject
    public AnalyticsUserPreferencesProvider(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The first value is pushed before the listener is registered, so the subject always holds
        // a value by the time isEnabled can be called and it never unboxes a null.
        updateFromPreferences(sharedPreferences);

        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    public Observable<Boolean> observeEnabled() {
        return enabledSubject;
    }

    public boolean isEnabled() {
        return enabledSubject.getValue();
    }

    private void updateFromPreferences(SharedPreferences sharedPreferences) {
        enabledSubject.onNext(sharedPreferences.getBoolean(preferenceKey, defaultValue));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Changes to any other preference key are ignored.
        if (Objects.equals(s, preferenceKey))
            updateFromPreferences(sharedPreferences);
    }
}
