package com.dravelin.quickshot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/**
 * The app's own settings kept in one SharedPreferences file, grouped by the screen or feature
 * that reads them.
 */
public final class Preferences {

    /** Stored in place of a timestamp that was never recorded. */
    public static final long unsetTimestamp = -1L;

    private static final String PREFERENCES_NAME = "quickshot_preferences";

    private Preferences() {
    }

    private static SharedPreferences get(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static long increment(Context context, String key) {
        SharedPreferences preferences = get(context);
        long count = preferences.getLong(key, 0L) + 1;
        preferences.edit().putLong(key, count).apply();
        return count;
    }

    public static final class Onboarding {
        private static final String KEY_SHOWN = "onboarding_shown";

        public static boolean isOnboardingShown(Context context) {
            return get(context).getBoolean(KEY_SHOWN, false);
        }

        public static void setSeen(Context context, boolean seen) {
            get(context).edit().putBoolean(KEY_SHOWN, seen).apply();
        }
    }

    public static final class SubscriptionScreen {
        private static final String KEY_LAST_SHOWN = "subscription_screen_last_shown";

        public static long getLastTimeShown(Context context) {
            return get(context).getLong(KEY_LAST_SHOWN, unsetTimestamp);
        }

        public static void recordLastTimeShown(Context context) {
            get(context).edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply();
        }
    }

    public static final class Sessions {
        private static final String KEY_ACTIVE_SESSION = "active_session_id";

        @Nullable
        public static String getActiveSessionId(Context context) {
            return get(context).getString(KEY_ACTIVE_SESSION, null);
        }

        public static void setActiveSessionId(Context context, @Nullable String sessionId) {
            get(context).edit().putString(KEY_ACTIVE_SESSION, sessionId).apply();
        }
    }

    public static final class AppUsage {
        private static final String KEY_SESSIONS_COUNT = "app_usage_sessions_count";
        private static final String PREFIX_DIALOG_SHOWN = "app_usage_dialog_shown_";
        private static final String PREFIX_FEATURE_SHOWN = "app_usage_feature_shown_";

        public static long getSessionsCount(Context context) {
            return get(context).getLong(KEY_SESSIONS_COUNT, 0L);
        }

        public static void incrementSessionsCount(Context context) {
            increment(context, KEY_SESSIONS_COUNT);
        }

        public static void incrementDialogShownCount(Context context, String dialogId) {
            increment(context, PREFIX_DIALOG_SHOWN + dialogId);
        }

        public static void incrementFeatureShownCount(Context context, String featureId) {
            increment(context, PREFIX_FEATURE_SHOWN + featureId);
        }

        public static boolean wasDialogShown(Context context, String dialogId) {
            return get(context).getLong(PREFIX_DIALOG_SHOWN + dialogId, 0L) > 0;
        }
    }

    public static final class RateDialog {
        private static final String KEY_EXPORT_COUNT = "rate_dialog_export_count";

        public static void incrementExportCount(Context context) {
            increment(context, KEY_EXPORT_COUNT);
        }
    }
}
