/*
 * Wrapper over the usage counters stored in Preferences.AppUsage, bound to one Context. clearUsage
 * increments the sessions count that getAppUsageTime returns. setSessionId and setUsageId
 * increment per-id dialog and feature counts, and hasUsageId asks whether a dialog was shown for
 * an id.
 */
package com.dravelin.quickshot.utils.appUsage;

import android.content.Context;

import com.dravelin.quickshot.utils.Preferences;

import javax.inject.Inject;

public class AppUsageTacker {

    public final Context context;

    @Inject
    public AppUsageTacker(Context context) {
        this.context = context;
    }

    public long getAppUsageTime() {
        return Preferences.AppUsage.getSessionsCount(context);
    }

    public void setSessionId(String sessionId) {
        Preferences.AppUsage.incrementDialogShownCount(context, sessionId);
    }

    public void setUsageId(String id) {
        Preferences.AppUsage.incrementFeatureShownCount(context, id);
    }

    public void clearUsage() {
        Preferences.AppUsage.incrementSessionsCount(context);
    }

    public boolean hasUsageId(String id) {
        return Preferences.AppUsage.wasDialogShown(context, id);
    }
}
