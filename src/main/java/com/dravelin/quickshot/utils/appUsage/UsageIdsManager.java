package com.dravelin.quickshot.utils.appUsage;

import androidx.annotation.Nullable;

import com.dravelin.common.utils.ULID;

import java.util.Optional;

public class UsageIdsManager extends com.dravelin.common.analytics.UsageIdsManager {
    /**
     * An interface for listener for new app session ID change
     */
    public interface NewAppSessionIdListener {
        /**
         * Called when a new app session ID created
         *
         * @param id A String representing the new app session ID, in case a new was created.
         */
        void onNewAppSessionId(String id);
    }

    @Nullable
    public final NewAppSessionIdListener newAppSessionIdListener;

    /**
     * With a null listener, ids still update but no notification is sent.
     */
    public UsageIdsManager(int sessionTimeoutSec, @Nullable NewAppSessionIdListener newAppSessionIdListener) {
        super(sessionTimeoutSec);
        this.newAppSessionIdListener = newAppSessionIdListener;
    }

    /**
     * Synchronized so the read, update and read sequence is atomic, and two concurrent callers
     * cannot both see the same change and notify twice. The listener runs on the caller's thread
     * while this lock is held.
     */
    @Override
    public synchronized void updateIds() {
        Optional<ULID> oldId = getAppSessionId();

        super.updateIds();

        Optional<ULID> newId = getAppSessionId();
        // Notify only when a session id exists and differs from the previous one
        if (newAppSessionIdListener != null
                && newId.isPresent()
                && !newId.equals(oldId)) {
            newAppSessionIdListener.onNewAppSessionId(newId.get().toString());
        }
    }
}
