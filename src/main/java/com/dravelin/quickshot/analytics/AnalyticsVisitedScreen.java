/*
 * Immutable pair of a ULID and a name for a visited screen; create rejects null for either with a
 * NullPointerException.
 */
package com.dravelin.quickshot.analytics;

import com.google.auto.value.AutoValue;
import com.dravelin.common.utils.ULID;

@AutoValue
public abstract class AnalyticsVisitedScreen {
    public abstract ULID getId();

    public abstract String getName();

    public static AnalyticsVisitedScreen create(ULID id, String name) {
        return new AutoValue_AnalyticsVisitedScreen(id, name);
    }
}
