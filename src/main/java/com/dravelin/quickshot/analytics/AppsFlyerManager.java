/*
 * Bridges the app to the AppsFlyer SDK: init configures tracking and optional OAID data,
 * updateUninstallToken forwards a token, and reportPurchase sends a "purchase" event with ids and
 * purchase details. SDK calls are queued on one io-scheduler worker whose tasks run one at a time
 * in scheduling order, so once init has been called, later tokens and events reach the SDK after
 * setup. Conversion callbacks forward their maps to AnalyticsEventManager and settle
 * attributionStatus from the first callback that resolves to a known status.
 */
package com.dravelin.quickshot.analytics;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dravelin.quickshot.log.utils.AdvertisingIdData;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import timber.log.Timber;

public class AppsFlyerManager {
    /**
     * Each constant's display name is the exact string compared against the af_status or
     * media_source values in conversion data.
     */
    public enum AttributionStatus {
        Undetermined("Undetermined"), Organic("Organic"), Facebook("Facebook Ads"),
        NonOrganic("Non-organic"), GOOGLE("googleadwords_int"),
        Restricted("restricted");

        private final String displayName;

        AttributionStatus(String displayName) {
            this.displayName = displayName;
        }

        String get() {
            return displayName;
        }

    }
    private final QuickshotIdsProvider idsProvider;
    private final AnalyticsEventManager analyticsEventManager;
    private final Context context;
    private final AppsFlyerLib appsFlyerLib;
    private final Scheduler.Worker worker;
    private final AppsFlyerConfiguration configuration;
    /**
     * Volatile so a write from an SDK callback thread is seen by other threads; once it leaves
     * Undetermined it is never changed again.
     */
    private volatile AttributionStatus attributionStatus = AttributionStatus.Undetermined;

    private final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> map) {
            analyticsEventManager.logConversionEvent(map);

            AttributionStatus status = resolveAttributionStatus(
                    (String) map.getOrDefault("af_status", null),
                    (String) map.getOrDefault("media_source", null));

            // Only the first resolved status sticks; a later callback with a different status is
            // just logged. If the first callback resolves to Undetermined the field stays
            // Undetermined, so a later callback can still set it.
            if (attributionStatus == AttributionStatus.Undetermined) {
                attributionStatus = status;
            } else if (attributionStatus != status) {
                Timber.tag("AppsFlyerManager").w(
                        " AppsFlyer conversion callback called twice" +
                                " with different values first( %s ) and second( %s )",
                        attributionStatus.get(),
                        status.get()
                );
            }
        }

        // Checks af_status first and looks at media_source only for non-organic installs. For
        // example af_status "Non-organic" with media_source "googleadwords_int" gives GOOGLE, with
        // any other or missing source gives NonOrganic, and a missing or unrecognised af_status
        // gives Undetermined.
        private AttributionStatus resolveAttributionStatus(@Nullable String afStatus,
                                                           @Nullable String mediaSource) {
            if (Objects.equals(afStatus, AttributionStatus.Restricted.get())) {
                return AttributionStatus.Restricted;
            }
            if (Objects.equals(afStatus, AttributionStatus.Organic.get())) {
                return AttributionStatus.Organic;
            }
            if (Objects.equals(afStatus, AttributionStatus.NonOrganic.get())) {
                if (Objects.equals(mediaSource, AttributionStatus.Facebook.get())) {
                    return AttributionStatus.Facebook;
                }

                if (Objects.equals(mediaSource, AttributionStatus.GOOGLE.get())) {
                    return AttributionStatus.GOOGLE;
                }

                return AttributionStatus.NonOrganic;
            }

            return AttributionStatus.Undetermined;
        }

        @Override
        public void onConversionDataFail(String s) {
            Timber.tag("AppsFlyerManager").w("error getting conversion data: %s", s);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {
            analyticsEventManager.logRetargetingEvent(map);
        }

        @Override
        public void onAttributionFailure(String s) {
            Timber.tag("AppsFlyerManager").w("error onAttributionFailure : %s", s);
        }
    };

    public AppsFlyerManager(AppsFlyerConfiguration configuration,
                            QuickshotIdsProvider idsProvider,
                            AnalyticsEventManager analyticsEventManager,
                            AppsFlyerLib appsFlyerLib,
                            Context context) {
        this.idsProvider = idsProvider;
        this.analyticsEventManager = analyticsEventManager;
        this.context = context;
        this.appsFlyerLib = appsFlyerLib;
        // A single worker, so every task it runs is serialised with the others, including the uid
        // lookup in fetchAppsFlyerUid.
        worker = Schedulers.io().createWorker();
        this.configuration = configuration;
    }

    private void setAdvertisingIdData(AppsFlyerLib appsFlyerLib,
                                      AdvertisingIdData adIdData) {
        if (configuration.getShouldCollectOaid()) {
            appsFlyerLib.setOaidData(adIdData.getAdvertisingId());
        }
    }

    /**
     * Runs the id lookup on the shared worker so it is queued behind init; a thrown exception
     * becomes an error on the Single instead of escaping the worker.
     */
    private Single<String> fetchAppsFlyerUid() {
        return Single.create((SingleEmitter<String> emitter) -> {
            worker.schedule(() -> {
                try {
                    emitter.onSuccess(idsProvider.getAppsFlyerId(context));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            });
        });
    }


    public void init() {
        worker.schedule(() -> {
            appsFlyerLib.init(configuration.getAppsFlyerKey(), conversionListener, context);
            appsFlyerLib.setCustomerUserId(idsProvider.getInstallationId(context));
            appsFlyerLib.startTracking(context);

            // Blocks this worker thread until the advertising id arrives, so tasks scheduled later
            // wait too; a failure is logged and treated as no id, leaving OAID data unset.
            var adInfo = idsProvider.getAdvertisingId()
                    .onErrorReturn(t -> {
                        Timber.tag("AppsFlyerManager").e(t, "Error while getting AdvertisingIdData");
                        return Optional.empty();
                    })
                    .blockingGet();
            if (adInfo.isPresent()) {
                setAdvertisingIdData(appsFlyerLib, adInfo.get());
            }
        });
    }

    public void updateUninstallToken(String token) {
            worker.schedule(() -> appsFlyerLib.updateServerUninstallToken(context, token));
    }

    /**
     * The Disposable from subscribe is discarded, so a report cannot be cancelled once started.
     */
    @SuppressLint("CheckResult")
    public void reportPurchase(PurchaseSession.PurchaseSessionState state) {
        // Nothing is reported unless both OAID collection and in-app purchase events are enabled
        // in the configuration.
        if (!configuration.getShouldCollectOaid() || !configuration.getShouldSendInAppPurchaseEvent()) {
            return;
        }

        // A failed uid lookup is logged and replaced by an empty string so the event is still
        // sent.
        var appsFlyerUid =fetchAppsFlyerUid()
                        .onErrorReturn(e -> {Timber.tag("AppsFlyerManager").e(e, "Error while getting AppsFlyerUID");
                            return "";});

        var advertisingId = idsProvider.getAdvertisingId()
                .onErrorReturn(t -> {
                    var log = Timber.tag("AppsFlyerManager");
                    log.e(t, "Error while getting AdvertisingIdData");
                    return Optional.empty();
                })
                .map(adIdData -> (adIdData.map(AdvertisingIdData::getAdvertisingId).orElse("")))
                .subscribeOn(Schedulers.io());

        // zip waits for both the uid and the advertising id; since both already turn their errors
        // into empty strings, the error callback below sees only failures raised while building
        // the parameter map. The finished event goes back to the shared worker so it is sent after
        // any earlier SDK tasks.
        Single.zip(
                appsFlyerUid,
                advertisingId,
                (auid, advertisingAdId) -> {
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("appsflyer_id", auid);
                    eventParams.put("advertising_id", advertisingAdId);
                    eventParams.put("installation_id", idsProvider.getInstallationId(context));
                    eventParams.put("product_id", state.getOfferId());
                    eventParams.put("purchase_session_id", state.getSessionId());
                    eventParams.put("price", state.getPrice().doubleValue());

                    return eventParams;
                }).subscribe(parameters -> {
                            worker.schedule(() -> appsFlyerLib.trackEvent(context, "purchase", parameters));
                        }
                , throwable -> {Timber.tag("AppsFlyerManager").e(throwable, "Error while reporting PP");});
    }
}
