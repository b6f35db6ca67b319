package com.dravelin.quickshot.edit;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dravelin.quickshot.utils.Preferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class is responsible to save and store the id of the current active session
 */
@Singleton
public class ActiveSession {
    public final Context context;
    @Nullable
    public String sessionId;

    @Inject
    public ActiveSession(Context context) {
        this.context = context;
        // Loads the persisted id once, so a new instance resumes the last stored session; the id
        // may be null.
        this.sessionId = Preferences.Sessions.getActiveSessionId(context);
    }

    /**
     * Gets the current active session id
     */
    @UiThread
    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sets the current active session id. It saves it in the preferences local storage.
     */
    @UiThread
    public void setSessionId(String sessionId) {
        // Persists before updating the field, so the stored id and the in-memory copy agree once
        // this returns.
        Preferences.Sessions.setActiveSessionId(context, sessionId);
        this.sessionId = sessionId;
    }
}
