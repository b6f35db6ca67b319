package com.dravelin.quickshot.utils;

import android.os.SystemClock;

/** Time since the device booted, counting deep sleep. */
public final class Uptime {

    private Uptime() {
    }

    public static long uptimeSeconds() {
        return SystemClock.elapsedRealtime() / 1000;
    }
}
