/*
 * Loads the session states of predefined looks from app assets and lists the asset names each look
 * refers to. loadSession maps a look name to an asset path through FeaturesIds.lookPaths, reads
 * that file and converts the JSON into a SessionState. It stores the result in the static
 * sessionCache, so a look is parsed once per process and later calls return the cached object.
 * collectAssetPaths goes through loadSession and so shares that cache.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.quickshot.session.db.TypeConverters;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.utils.Assets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Load look session states from asset files provided in the app.
 */
public class LooksRepository {

    /**
     * Contains session states of pre-defined looks.
     */
    public static final HashMap<String, SessionState> sessionCache =
            new HashMap<String, SessionState>();


    /**
     * Collects the names of the sky, overlay and element assets used by a specific look.
     */
    public static List<String> collectAssetPaths(@NonNull String lookName,
                                                 @NonNull Context context) {
        // Names are appended in a fixed order: the sky name, then the overlay name, then every
        // element item's name. A look with none of these yields an empty list.
        SessionState lookSessionState = loadSession(lookName, context);
        List<String> result = new ArrayList<>();
        if (lookSessionState.skyModel().hasSky()) {
            result.add(lookSessionState.skyModel().getName().get());
        }

        if (lookSessionState.overlayModel().hasOverlays()) {
            result.add(lookSessionState.overlayModel().getOverlayName().get());
        }

        if (lookSessionState.elementModel().hasItems()) {
            for (OverlayItem item : lookSessionState.elementModel().getItems()) {
                result.add(item.getName());
            }
        }

        return result;
    }

    public static SessionState loadSession(@NonNull String lookName,
                                           @NonNull Context context) {
        // A cache hit returns the same SessionState instance that was stored on the first load,
        // without touching the assets again.
        if (sessionCache.containsKey(lookName)) {
            return sessionCache.get(lookName);
        } else {
            String sessionStringPath = FeaturesIds.lookPaths.get(lookName);
            String sessionString = null;
            try {
                sessionString = Assets.readAsset(context.getAssets(), sessionStringPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            SessionState lookSession = TypeConverters.jsonToSessionState(sessionString);
            sessionCache.put(lookName, lookSession);
            return lookSession;
        }
    }
}
