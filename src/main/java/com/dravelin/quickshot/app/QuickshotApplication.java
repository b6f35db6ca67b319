/*
 * Application class that loads native libraries when the class is initialized and receives its
 * collaborators from Dagger during super.onCreate(). Its onCreate then runs a fixed startup
 * sequence: a build check, publishing the static instance, a global Rx error handler, attribution
 * init, Timber trees, startup and purchase logging, a process-wide foreground observer, Leanplum
 * init, storage cleanup and asset download. Several of these steps start Rx subscriptions that
 * keep running in the background. The logging steps depend on initLogging having planted trees
 * first.
 */
package com.dravelin.quickshot.app;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.stetho.Stetho;
import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.common.billing.BillingManager;
import com.dravelin.common.debugMenu.DebugIdentifiersKt;
import com.dravelin.common.debugMenu.TimeBombKt;
import com.dravelin.common.leanplum.LeanplumInitializationResult;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.AnalyticsUserPreferencesProvider;
import com.dravelin.quickshot.analytics.AppsFlyerManager;
import com.dravelin.quickshot.analytics.ForegroundObserver;
import com.dravelin.quickshot.analytics.QuickshotIdsProvider;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.billing.PremiumStatus;
import com.dravelin.quickshot.billing.PurchaseService;
import com.dravelin.quickshot.di.DaggerQuickshotAppComponent;
import com.dravelin.quickshot.edit.ActiveSession;
import com.dravelin.quickshot.log.InMemoryTree;
import com.dravelin.quickshot.log.LogcatTree;
import com.dravelin.quickshot.log.LoggingService;
import com.dravelin.quickshot.notifications.LeanplumIntegrationKt;
import com.dravelin.quickshot.remote_assets.RODManager;
import com.dravelin.quickshot.session.SessionsRepository;
import com.dravelin.quickshot.utils.AppStorageGC;
import com.dravelin.quickshot.utils.StorageUtils;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Optional;

import javax.inject.Inject;

import timber.log.Timber;

public class QuickshotApplication  extends DaggerApplication {

    /**
     * Null until onCreate assigns it, so getQuickshotApplication() returns null to any caller that
     * runs before the application is created.
     */
    @Nullable
    public static QuickshotApplication instance;

    static {
        // Runs once when the class is initialized, before any instance exists; System.loadLibrary
        // throws UnsatisfiedLinkError if a library can't be found, and then the class fails to
        // load.
        System.loadLibrary("opencv_java4");
        System.loadLibrary("render");
        System.loadLibrary("tech_transfer");
    }

    /**
     * Dagger fills these fields during super.onCreate(), so reading any of them before that point
     * gives null.
     */
    @Inject
    public AnalyticsEventManager analyticsEventManager;
    @Inject
    public PurchaseService purchaseService;
    @Inject
    public BillingManager billingManager;
    @Inject
    public UserCredentialsManager userCredentialsManager;
    @Inject
    public IsPremiumUserProvider isPremiumUserProvider;
    @Inject
    public SessionsRepository sessionsRepository;
    @Inject
    public ActiveSession activeSession;
    @Inject
    public RODManager rodManager;
    @Inject
    public AppsFlyerManager appsFlyerManager;
    @Inject
    public QuickshotIdsProvider quickshotIdsProvider;
    @Inject
    public AnalyticsUserPreferencesProvider analyticsUserPreferencesProvider;
    @Inject
    public LoggingService loggingService;
    @Inject
    public Timber.Tree logTree;

    @Nullable
    public static QuickshotApplication getQuickshotApplication() {
        return instance;
    }

    @Override
    public AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // Builds the app component with this application as its input; DaggerApplication uses the
        // returned injector to fill the @Inject fields.
        return DaggerQuickshotAppComponent.factory().create(this);
    }

    // Removes cache files older than a day and sessions older than an hour.
    public final void cleanUpStorage() {
        // now is read once so both cutoffs come from the same instant: 24*60*60*1000 = 86,400,000
        // ms back for cache files, then 60*60*1000 = 3,600,000 ms back for sessions.
        final Date now = new Date();
        final Date date = new Date();
        date.setTime(now.getTime() - 24 * 60 * 60 * 1000);
        AppStorageGC.deleteOldCacheFiles(this.getApplicationContext(), date, StorageUtils.filePrefixes);
        date.setTime(now.getTime() -  60 * 60 * 1000);
        AppStorageGC.deleteOldSessions(sessionsRepository, date, activeSession.getSessionId());
    }

    public final String getAppVersion() {
        // Produces the version name followed by the build code in parentheses; Locale.US keeps the
        // number in ASCII digits whatever the device locale.
        return String.format(Locale.US, "%s (%d)", "1.2.7-cn", 1212);
    }

    public final void initLeanplum() {
        // Leanplum init is subscribed on the io scheduler; a success forwards its result to
        // analytics, and any error is logged as an unsuccessful result instead of reaching the
        // global Rx handler.
        LeanplumIntegrationKt.initLeanplum(this, quickshotIdsProvider)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> analyticsEventManager.logLeanplumInitialization(result),
                        e -> {
                            analyticsEventManager.logLeanplumInitialization(
                                    new LeanplumInitializationResult(false, -1));
                        });
    }

    public final void initLogging() {
        // The in-memory tree is planted whatever the build type, so logs are always kept in
        // memory; the debug check then picks either remote logging plus the injected tree, or a
        // logcat tree.
        Timber.plant(InMemoryTree.getInstance());
        if (!DebugIdentifiersKt.isDebug("release")) {
            enableRemoteLogging();
            Timber.plant(logTree);
        }
        if (DebugIdentifiersKt.isDebug("release")) {
            Timber.plant(new LogcatTree());
        }
    }

    @Override
    public void onCreate() {
        // DaggerApplication injects the fields here, so every injected field used below is set
        // from this point on.
        super.onCreate();
        TimeBombKt.checkTimeBomb("release", "2021-04-07 15:21:16.387+0000");
        // The static instance is published only after the build check, so
        // getQuickshotApplication() stays null during that check.
        instance = this;
        // The handler is installed before any of the subscriptions below are made, so errors that
        // can't be delivered from them reach it.
        setupRxErrorHandler();
        appsFlyerManager.init();
        // Trees must be planted before logStartup, because Timber drops messages while no tree is
        // planted.
        initLogging();
        logStartup();

        final ForegroundObserver obs = new ForegroundObserver(analyticsEventManager, this);
        // Observing ProcessLifecycleOwner reports foreground and background changes for the whole
        // app, not for a single activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(obs);
        initLeanplum();

        if (DebugIdentifiersKt.isDebug("release")) {
            Stetho.initializeWithDefaults(this);
        }

        // Runs after injection, because it needs sessionsRepository and activeSession.
        cleanUpStorage();

        rodManager.downloadAllAssets();
    }

    public void logStartupInfo() {
        final String packageName = getPackageName();
        // Each startup fact goes out as a separate info line under the same tag.
        Timber.tag("QuickshotApplication").i("Starting Quickshot (device timestamp: " +
                Calendar.getInstance().getTime() + ")");
        // Logs, for example, "com.dravelin.quickshot.cn ver 1.2.7-cn (1212)".
        Timber.tag("QuickshotApplication").i(String.format(Locale.ENGLISH, "%s ver %s",
                "com.dravelin.quickshot.cn", getAppVersion()));
        Timber.tag("QuickshotApplication").i(
                String.format(Locale.ENGLISH, "Package name: %s",
                        packageName));
        Timber.tag("QuickshotApplication").i("device=" +
                Build.BRAND + " " + Build.MODEL +
                "/" + Build.PRODUCT + " sdk=" +
                Build.VERSION.SDK_INT + " fingerprint=" + Build.FINGERPRINT);

        // Uses Timber's format-argument form, so the installation id is substituted into the %s
        // placeholder.
        Timber.tag("QuickshotApplication")
                .i("Installation id = %s", quickshotIdsProvider.getInstallationId(this));
    }

    public final void logPurchaseOrder() {
        // Waits for credentials to be present; then, for each premium status emission, it fetches
        // the owned products for those credentials, drops empty lists and keeps only the first
        // product, whose order id gets logged.
        userCredentialsManager.observeCredentials().filter(Optional::isPresent)
                .map(Optional::get).flatMap(credentials ->
                isPremiumUserProvider.observeUserStatus()
                        .filter(PremiumStatus::isPremium)
                        .flatMapSingle(status2 -> billingManager.getOwnedProducts(credentials))
                        .filter(o -> o.size() > 0)
                        .map(o -> o.get(0))
        ).subscribe(product -> {
                // Map.get returns null when the analytics map has no orderId key, and string
                // concatenation then logs the word null.
                final String orderId = product.getAnalytics().toMap().get("orderId");
                Timber.tag("QuickshotApplication")
                        .i("Purchase order id = " + orderId);});
    }

    public final void logStartup() {
        // The startup info is logged synchronously first; logPurchaseOrder only subscribes and
        // logs later, once its chain emits.
        logStartupInfo();
        logPurchaseOrder();
    }

    public final void setupRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(t -> {
                    Timber.tag("QuickshotApplication").e(t, "RxJavaPlugins global handler");
                    // UndeliverableException wraps an error that arrived after its subscriber was
                    // gone, so it is only logged; any other error goes to the current thread's
                    // uncaught exception handler, which on Android normally ends the process.
                    if (!(t instanceof UndeliverableException)) {
                        Thread.currentThread().getUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), t);
                    }
                }
        );
    }

    @SuppressLint("CheckResult")
    public final void enableRemoteLogging() {
        // The service is started before the preference subscription, and every emitted enabled
        // flag then switches it on or off on the io scheduler.
        loggingService.start();
        analyticsUserPreferencesProvider.observeEnabled().observeOn(Schedulers.io())
                .subscribe(enabled -> loggingService.setEnabled(enabled));
    }
}
