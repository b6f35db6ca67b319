package com.dravelin.quickshot.utils;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;

/**
 * Opens the debug tweaks menu when the device is shaken. Release builds have no tweaks menu, so
 * it listens to nothing.
 */
public class TweaksShakeDetector implements LifecycleObserver {

    public final Activity activity;

    public TweaksShakeDetector(Activity activity) {
        this.activity = activity;
    }
}
