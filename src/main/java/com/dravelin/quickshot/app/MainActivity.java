/*
 * Main screen activity that applies the shared activity setup, inflates the main layout, and
 * attaches a shake detector tied to this activity's lifecycle.
 */
package com.dravelin.quickshot.app;

import android.os.Bundle;

import com.dravelin.quickshot.R;
import com.dravelin.common.utils.android.ActivityUtils;
import com.dravelin.quickshot.utils.TweaksShakeDetector;

import dagger.android.support.DaggerAppCompatActivity;

public class MainActivity extends DaggerAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.configureActivity(this);
        setContentView(R.layout.activity_main);
        getLifecycle().addObserver(new TweaksShakeDetector(this));
    }
}
