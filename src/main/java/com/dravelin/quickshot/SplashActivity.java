/*
 * Routes each launch to MainActivity, creating a session first when needed. Send and view intents
 * build a session from the given image and deep-link to the edit destination. Otherwise, if
 * onboarding was already shown, MainActivity opens directly; if not, a demo session is created
 * first. Session creation is asynchronous, and results are handled on the main thread, where the
 * new id goes into activeSession and analytics are logged. Failures show a toast and still open
 * MainActivity.
 */
package com.dravelin.quickshot;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.navigation.NavDeepLinkBuilder;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.app.MainActivity;
import com.dravelin.quickshot.edit.ActiveSession;
import com.dravelin.quickshot.imports.AssetItem;
import com.dravelin.quickshot.session.SessionsRepository;
import com.dravelin.common.utils.android.ActivityUtils;
import com.dravelin.quickshot.utils.Preferences;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

import javax.inject.Inject;

import timber.log.Timber;

public class SplashActivity extends DaggerAppCompatActivity {

    /**
     * Public so the members injector can assign it directly; it is filled during super.onCreate,
     * before any use below.
     */
    @Inject
    public SessionsRepository sessionsRepository;
    @Inject
    public ActiveSession activeSession;

    @Inject
    public AnalyticsEventManager analyticsEventManager;

    /**
     * Holds the session subscriptions so onDestroy can cancel them, keeping callbacks from
     * reaching a destroyed activity.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.configureActivity(this);
        if (Objects.equals(getIntent().getAction(), Intent.ACTION_SEND)
                || Objects.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
            handleShareIntent();
        } else {
            if (Preferences.Onboarding.isOnboardingShown(this)) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                disposables.add(
                        sessionsRepository.createDemoSession()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(entity -> {
                                    // The id is stored before MainActivity is started.
                                    activeSession.setSessionId(entity.id);
                                    analyticsEventManager.onProjectCreated(entity.id);
                                    startActivity(createMainIntent());
                                    finish();
                                }, error -> {
                                    Timber.tag("SplashActivity").e(error, "Couldn't create demo session.");
                                    showErrorAndFinish();
                                }));
            }
        }
    }

    /**
     * Suppresses the transition animation; every route out of this activity uses this intent.
     */
    public final Intent createMainIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    public final void handleShareIntent() {
        Uri uri;
        String importFromShareSource;
        // ACTION_SEND carries the content in EXTRA_STREAM, while ACTION_VIEW carries it as the
        // intent data; the source label is logged only after a session is created.
        if (Objects.equals(getIntent().getAction(), Intent.ACTION_SEND)) {
            importFromShareSource = "share_to_app";
            uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        } else {
            importFromShareSource = "open_with_app";
            uri = getIntent().getData();
        }
        if (uri == null) {
            Timber.tag("SplashActivity").w(
                    "Couldn't find uri in share intent. Intent type: %s", getIntent().getType());
            showErrorAndFinish();
            return;
        }

        final AssetItem assetItem = AssetItem.fromUri(uri);
        disposables.add(sessionsRepository.createSessionFromImage(assetItem)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sessionEntity -> {
                    activeSession.setSessionId(sessionEntity.id);
                    // Passed as the fill-in intent when the deep-link pending intent is sent with
                    // code 2; unlike the other routes, this success path does not call finish().
                    Intent intent = createMainIntent()
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    new NavDeepLinkBuilder(getApplicationContext())
                            .setComponentName(MainActivity.class)
                            .setGraph(R.navigation.navigation)
                            .setDestination(R.id.editFragment)
                            .createPendingIntent()
                            .send(getApplicationContext(), 2, intent);
                    analyticsEventManager.onProjectCreated(sessionEntity.id);
                    analyticsEventManager.logImportFromShare(importFromShareSource);
                }, error -> {
                    Timber.tag("SplashActivity").e(error, "Couldn't create session from share intent.");
                    showErrorAndFinish();
                }));
    }

    /**
     * Used both when the URI is missing and when session creation fails; the user still lands in
     * MainActivity.
     */
    public final void showErrorAndFinish() {
        Toast.makeText(getApplicationContext(),
                R.string.subscription_generic_error_message, Toast.LENGTH_LONG).show();
        Intent intent = createMainIntent();
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing after super.onDestroy drops any pending session result, so none of the
        // callbacks above run later.
        disposables.dispose();
    }
}
