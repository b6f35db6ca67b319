/*
 * Each new app session id delivered to onNewAppSessionId increments the stored sessions count
 * through AppUsageTacker.clearUsage; the id string itself goes unused.
 */
package com.dravelin.quickshot.utils.appUsage;

import javax.inject.Inject;

public class NewAppSessionIdListener implements UsageIdsManager.NewAppSessionIdListener {
    public final AppUsageTacker appUsageTacker;

    @Inject
    public NewAppSessionIdListener(AppUsageTacker appUsageTacker) {
        this.appUsageTacker = appUsageTacker;
    }

    @Override
    public void onNewAppSessionId(String sessionId) {
        appUsageTacker.clearUsage();
    }
}
