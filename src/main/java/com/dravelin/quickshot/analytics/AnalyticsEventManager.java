/*
 * Assembles analytics events as JSON objects and delivers each one to every injected endpoint.
 * Most log methods start from createCurrentScreenObject, which combines run, session and
 * foreground ids from usageIdsManager with the current screen and open project held in
 * sessionState. sendEvent then drops the event when analytics is disabled, unless its name is in
 * subscriptionEvents. prepareEvent merges the event onto base fields built by the cached
 * eventDataCreator on an io thread. State kept between calls lives in sessionState, featureState,
 * exportState and pausableTimer, and most public entry points are synchronized on this instance;
 * purchase events read ids, prices and error codes from the shared PurchaseSession snapshot.
 */
package com.dravelin.quickshot.analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dravelin.common.analytics.AnalyticsEndpoint;
import com.dravelin.common.analytics.UsageIdsManager;
import com.dravelin.common.analytics.timer.CurrentTimeProvider;
import com.dravelin.common.analytics.timer.PausableTimer;
import com.dravelin.common.billing.BillingResponses;
import com.dravelin.common.billing.Offer;
import com.dravelin.common.billing.OfferDetails;
import com.dravelin.common.billing.OfferRepository;
import com.dravelin.common.billing.OwnedProduct;
import com.dravelin.common.billing.exceptions.BillingVerificationError;
import com.dravelin.common.billing.exceptions.BillingVerificationErrorsKt;
import com.dravelin.common.billing.verification.VerificationFailureReason;
import com.dravelin.common.leanplum.LeanplumInitializationResult;
import com.dravelin.common.utils.ULID;
import com.dravelin.common.utils.android.DeviceCountryLocationProvider;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

@Singleton
public class AnalyticsEventManager {


    // Events that are sent even when the user has disabled analytics.
    public static final ImmutableSet<String> subscriptionEvents =
            ImmutableSet.of(
                    "device_info_log",
                    "subscription_denied",
                    "subscription_screen_displayed",
                    "subscription_screen_dismissed",
                    "subscription_purchase_initiated",
                    "subscription_general_error",
                    "subscription_purchase_failed",
                    "subscription_purchase_succeeded",
                    "subscription_restore_purchases_initiated",
                    "subscription_restore_purchases_completed",
                    "subscription_screen_displayed_products");

    /**
     * Paused on background and resumed on foreground. logProjectModified and logAppBackgrounded
     * read durations from it, and the same instance is handed to BaseEventDataCreator.
     */
    public final PausableTimer pausableTimer = new PausableTimer();
    /**
     * Wall-clock milliseconds, used as the start time of features and sessions. logFeatureEnded
     * subtracts a stored start time from it.
     */
    public final CurrentTimeProvider currentTimeProvider = System::currentTimeMillis;
    public final ImmutableList<AnalyticsEndpoint> endpoints;
    public final UsageIdsManager usageIdsManager;
    public final DeviceCountryLocationProvider deviceCountryLocationProvider;
    /**
     * Holds the device-info subscription and every sendEvent observer still waiting for data. Each
     * observer deletes itself once it finishes.
     */
    public final CompositeDisposable disposables;

    public final QuickshotIdsProvider quickshotIdsProvider;
    public final AnalyticsUserPreferencesProvider userPreferencesProvider;
    public final AppsflyerAnalyticsEventSerializer appsflyerSerializer;
    public final OfferRepository offerRepository;

    /**
     * Cached Single, so the advertising id lookup runs once and every event reuses the one
     * BaseEventDataCreator it yields.
     */
    public Single<BaseEventDataCreator> eventDataCreator;
    /**
     * Immutable value that is replaced by with* copies on every change. It begins as an app launch
     * stamped at construction.
     */
    public AnalyticsSessionState sessionState;
    /**
     * Null until startFeature first runs. logSubFeaturePressed and logSubFeatureAdjustPressed read
     * it without a null check, so a feature must have been pressed first.
     */
    public AnalyticsFeatureState featureState;
    /**
     * Null until logAssetsExported runs. logMediaExported requires it and otherwise throws
     * NullPointerException through checkNotNull.
     */
    public AnalyticsExportState exportState;

    @Inject
    public AnalyticsEventManager(
            ImmutableList<AnalyticsEndpoint> endpoints,
            Context context,
            QuickshotIdsProvider quickshotIdsProvider,
            AnalyticsUserPreferencesProvider userPreferencesProvider,
            DeviceCountryLocationProvider deviceCountryLocationProvider,
            AppsflyerAnalyticsEventSerializer appsflyerSerializer,
            OfferRepository offerRepository,
            UsageIdsManager usageIdsManager) {

        Preconditions.checkNotNull(endpoints);
        Preconditions.checkNotNull(context);
        disposables = new CompositeDisposable();

        Preconditions.checkNotNull(quickshotIdsProvider);
        this.deviceCountryLocationProvider = deviceCountryLocationProvider;
        this.endpoints = endpoints;
        sessionState = AnalyticsSessionState.createAppLaunch(System.currentTimeMillis(), true);

        this.quickshotIdsProvider = quickshotIdsProvider;
        this.userPreferencesProvider = userPreferencesProvider;

        this.appsflyerSerializer = appsflyerSerializer;
        this.usageIdsManager = usageIdsManager;
        // quickshotIdsProvider must already be assigned, because createEventDataCreator reads it;
        // pausableTimer is already set by its field initializer. With subscribeOn and cache, the
        // advertising id work starts at the first subscription and runs on an io thread. Its
        // success or error is then replayed to every later event.
        eventDataCreator =
                createEventDataCreator(context)
                        .subscribeOn(Schedulers.io())
                        .cache();
        this.offerRepository = offerRepository;
    }

    /**
     * Adds every source entry to destination and replaces any key that already exists, so event
     * params win over base fields of the same name.
     */
    public final void copyProperties(JsonObject source, JsonObject destination) {
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            destination.add(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Opens the project as an existing one; startSession decides whether the previously open
     * project is reported.
     */
    public synchronized void onProjectOpened(@NonNull String sessionId) {
        startSession(sessionId, false);
    }

    /**
     * Reports the deletion with a SessionState that carries only the id, so usage_duration is 0
     * and the active session is left unchanged.
     */
    public synchronized void onProjectDeleted(@NonNull String sessionId) {
        logProjectModified(SessionState.withSessionId(sessionId), false, true);
    }

    /**
     * Clearing the entered-screen flag makes the next recordScreenVisit emit app_foregrounded.
     */
    public synchronized void onAppForegrounded() {
        pausableTimer.resume();
        usageIdsManager.onForeground();
        sessionState = sessionState.withEnteredScreen(false);
    }

    /**
     * The timer is paused before logAppBackgrounded reads its last duration. Clearing the launch
     * flag makes later app_foregrounded events report is_launch false.
     */
    public synchronized void onAppBackgrounded() {
        pausableTimer.pause();
        usageIdsManager.onBackground();
        sessionState = sessionState.withLaunch(false);

        logAppBackgrounded();
    }

    public synchronized void logRegressionTags(
            @NotNull String tags,
            @NotNull String openProjectId) {
        JsonObject eventObject = createCurrentScreenObject();

        // Replaces the open_project_id that createCurrentScreenObject already set from the active
        // session with the caller's id.
        eventObject.addProperty("open_project_id", openProjectId);
        eventObject.addProperty("image_tags", tags);

        sendEvent("regression_tags", eventObject);
    }

    /**
     * Conversion and retargeting maps go out under the same event name and are told apart by the
     * added appsflyer_event field.
     */
    public synchronized void logConversionEvent(Map<String, Object> eventMap) {
        JsonObject eventObject = appsflyerSerializer.serialize(eventMap);
        eventObject.addProperty("appsflyer_event", "conversion");
        sendEvent("appsflyer_event", eventObject);
    }

    public synchronized void logRetargetingEvent(Map<String, String> eventMap) {
        JsonObject eventObject = appsflyerSerializer.serializeStrings(eventMap);
        eventObject.addProperty("appsflyer_event", "retargeting");
        sendEvent("appsflyer_event", eventObject);
    }

    public synchronized void logImportFromShare(String targetApp) {
        // The launch source is stored first, so the next app_foregrounded carries it;
        // logAppForegrounded then resets it to app_launcher.
        sessionState = sessionState.withLaunchSource(targetApp);
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("source", targetApp);

        sendEvent("import_from_share", eventObject);
    }

    public synchronized void onProjectCreated(@NonNull String sessionId) {
        startSession(sessionId, true);
    }

    /**
     * export_id links this event to the asset_exported events of the latest logAssetsExported
     * call. A null errorMessage is written as JSON null.
     */
    public synchronized void logMediaExported(
            boolean wasExported,
            String exportTarget,
            @Nullable String errorMessage) {
        Preconditions.checkNotNull(exportState);
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("format", "JPG");
        eventObject.addProperty("export_target", exportTarget);
        eventObject.addProperty("export_id", exportState.getExportId());
        eventObject.addProperty("is_successful", wasExported);
        eventObject.addProperty("error_message", errorMessage);

        sendEvent("media_exported", eventObject);
    }

    /**
     * Built on createSessionObject, so the event carries ids but no screen or project fields.
     */
    public synchronized void logLeanplumInitialization(LeanplumInitializationResult result) {
        JsonObject eventObject = createSessionObject();
        eventObject.addProperty("was_successful", result.getWasSuccessFul());
        eventObject.addProperty("duration_in_ms", result.getTimeSpentInMs());

        sendEvent("leanplum_initialization", eventObject);
    }

    public synchronized void logFaceDetectionResult(
            String result,
            @Nullable String errorMessage) {
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("result", result);
        eventObject.addProperty("error", errorMessage);

        sendEvent("face_detection_result", eventObject);
    }

    public synchronized void logAssignmentStateChanged(
            String experiment,
            String variant,
            String state) {
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("experiment", experiment);
        eventObject.addProperty("variant", variant);
        eventObject.addProperty("state", state);

        sendEvent("assignment_state_changed", eventObject);
    }

    /**
     * Device info is fetched on an io thread. An empty Optional produces no event, and errors are
     * only logged. The subscription is kept in disposables so that dispose cancels a fetch still
     * running, and device_info_log is in subscriptionEvents, so it is sent even when analytics is
     * disabled.
     */
    public synchronized void logDeviceInfo(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        Disposable disposable =
                DeviceEventCreator.fetchDeviceInfo(
                        context,
                        quickshotIdsProvider.getAppsFlyerId(context),
                        userPreferencesProvider.isEnabled(),
                        deviceCountryLocationProvider)
                        .subscribeOn(Schedulers.io())
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .subscribe(eventData -> sendEvent("device_info_log", eventData),
                                error -> Timber.tag("AnalyticsEventManager").e(error,
                                        "error on creating device event"));
        disposables.add(disposable);
    }

    /**
     * Starts from an empty JsonObject, so the event has no session, screen or project fields.
     */
    public void logDeviceTokenReceived(String deviceToken) {
        JsonObject eventObject = new JsonObject();
        eventObject.addProperty("token", deviceToken);

        sendEvent("device_token_received", eventObject);
    }

    /**
     * Each call creates a new export id. With an empty list, one asset_exported event goes out
     * with null feature and preset; with two features, two events share the same export_id.
     */
    public synchronized void logAssetsExported(ImmutableList<AnalyticsActiveFeature> activeFeatures) {
        exportState = new AnalyticsExportState(ULID.generate().toString());
        if (activeFeatures.isEmpty())
            logAssetExported(exportState.getExportId(), null, null);
        else
            for (AnalyticsActiveFeature activeFeature : activeFeatures) {
                logAssetExported(exportState.getExportId(), activeFeature.getFeature(),
                        activeFeature.getFeaturePreset());
            }
    }

    /**
     * Not synchronized itself; its caller logAssetsExported holds the lock.
     */
    public final void logAssetExported(
            String exportId,
            String featureUsed,
            String presetUsed) {
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("export_id", exportId);
        eventObject.addProperty("feature_used", featureUsed);
        eventObject.addProperty("preset_used", presetUsed);

        sendEvent("asset_exported", eventObject);
    }

    /**
     * The screen is stored before logAppForegrounded runs, so the app_foregrounded event for the
     * first screen after a foreground names that screen.
     */
    public synchronized void recordScreenVisit(String visitedScreenName, ULID screenUsageId) {
        AnalyticsVisitedScreen visitedScreen = AnalyticsVisitedScreen
                .create(screenUsageId, visitedScreenName);
        sessionState = sessionState.withScreenState(Optional.of(visitedScreen));

        if (!sessionState.isEnteredScreen()) {
            sessionState = sessionState.withEnteredScreen(true);
            logAppForegrounded();
        }
    }

    public synchronized void logScreenVisited(
            String sourceScreen,
            int duration,
            @Nullable ULID screenUsageId) {
        // Uses the screen passed in rather than the current one, and writes a null usage id as
        // JSON null.
        JsonObject eventObject = createScreenObject(sourceScreen, screenUsageId != null ? screenUsageId.toString() : null);
        eventObject.addProperty("screen_duration", duration);
        sendEvent("screen_visited", eventObject);
    }

    public synchronized void reportWhatsNewShown(
            String contentName,
            String dialogType,
            String source,
            String presentationId
    ) {
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("name", contentName);
        eventObject.addProperty("dialogType", dialogType);
        eventObject.addProperty("source", source);
        eventObject.addProperty("presentation_id", presentationId);
        sendEvent("whats_new_presented", eventObject);
    }

    public synchronized void reportWhatsNewButtonClicked(
            String name,
            String actionName,
            String presentationId
    ) {
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("name", name);
        eventObject.addProperty("actionName", actionName);
        eventObject.addProperty("version", "2");
        eventObject.addProperty("presentation_id", presentationId);
        sendEvent("whats_new_action", eventObject);
    }

    /**
     * The parameter shadows the sessionState field, so durations come from the session passed in.
     * Deletions report 0; otherwise the timer's duration until the session's opened timestamp is
     * cast to float. Not synchronized; every caller shown holds the lock.
     */
    public final void logProjectModified(
            SessionState sessionState, boolean createdNow, boolean didDelete) {
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("project_id", sessionState.getSessionId());
        eventObject.addProperty("is_new", createdNow);
        eventObject.addProperty("was_deleted", didDelete);
        if (didDelete) {
            eventObject.addProperty("usage_duration", 0);
        } else {
            float duration =
                    (float) pausableTimer.getDurationUntil(sessionState.getOpenedTimestamp());
            eventObject.addProperty("usage_duration", duration);
        }
        sendEvent("project_modified", eventObject);
    }

    public synchronized void logButtonPressed(String buttonName) {
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("button", buttonName);

        sendEvent("button_pressed", eventObject);
    }

    /**
     * startFeature keeps the current state when the name matches, so repeated presses of the same
     * feature share one feature_id and start time. A different name gets a new id.
     */
    public synchronized void logFeaturePressed(String featureName, boolean subscriptionLimited) {
        startFeature(featureName);
        ULID featureId = featureState.getFeatureId();
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("feature_name", featureName);
        eventObject.addProperty("feature_id", featureId.toString());
        eventObject.addProperty("subscription_limited", subscriptionLimited);

        sendEvent("feature_pressed", eventObject);
    }

    /**
     * featureState is not cleared here, so a later call for the same feature measures from the
     * same start time.
     */
    public synchronized void logFeatureEnded(boolean isFeatureAccepted) {
        if (featureState == null) {
            Timber.tag("AnalyticsEventManager")
                    .w("reportFeatureAcceptedOrRejected was called while analyticsFeatureState is null");
            return;
        }

        long startTime = featureState.getStartTime();
        // Whole seconds, truncated: 2,900 ms gives 2.
        long timeSpent = TimeUnit.MILLISECONDS.toSeconds(currentTimeProvider.getCurrentTimeMillis() - startTime);
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("feature_accepted", isFeatureAccepted);
        eventObject.addProperty("time_spent", timeSpent);
        eventObject.addProperty("feature_name", featureState.getFeatureName());

        sendEvent("feature_ended", eventObject);
    }

    /**
     * Each press stores a new sub-feature id and name in featureState, so later adjust events
     * attach to this sub-feature; feature_id stays the parent's.
     */
    public synchronized void logSubFeaturePressed(String featureName, boolean subscriptionLimited) {
        ULID featureId = featureState.getFeatureId();
        ULID subFeatureId = ULID.generate();
        AnalyticsFeatureState.Builder stateBuilder = featureState.toBuilder();
        stateBuilder.setSubFeatureName(featureName);
        stateBuilder.setSubFeatureId(subFeatureId);
        featureState = stateBuilder.build();

        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("feature_name", featureName);
        eventObject.addProperty("feature_id", featureId.toString());
        eventObject.addProperty("sub_feature_id", subFeatureId.toString());
        eventObject.addProperty("subscription_limited", subscriptionLimited);

        sendEvent("sub_feature_pressed", eventObject);
    }

    public synchronized void logSubFeatureAdjustPressed(String adjustName, boolean subscriptionLimited) {
        ULID featureId = featureState.getFeatureId();
        ULID subFeatureId = featureState.getSubFeatureId();

        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("feature_name", adjustName);
        eventObject.addProperty("feature_id", featureId.toString());
        // Null when no sub-feature has been pressed since the feature started, because create sets
        // the sub-feature id to null.
        eventObject.addProperty("sub_feature_id", (subFeatureId != null) ? subFeatureId.toString() : null);
        eventObject.addProperty("subscription_limited", subscriptionLimited);

        sendEvent("sub_feature_adjust_pressed", eventObject);
    }

    public void logTermsAccepted() {
        JsonObject eventObject = createCurrentScreenObject();
        sendEvent("terms_and_conditions_accepted", eventObject);
    }


    public void logSubscriptionScreenDisplayed() {
        JsonObject eventObject = newPurchaseEventObject();
        eventObject.addProperty("reason", PurchaseSession
                .snapshot()
                .getSource()
        );
        sendEvent("subscription_screen_displayed", eventObject);
    }

    /**
     * An empty list sends nothing. Offers are slotted by resolveOfferSku: period P1Y fills
     * yearly_*, P1M fills monthly_* and an empty string fills otp_*, and each slot takes at most
     * one offer, with prices in micros. Offers left unslotted go into other_skus and other_prices
     * as matching comma-separated lists. For example, yearly A plus monthly B and C gives
     * yearly_sku A, one of B or C as monthly_sku, and the other in other_skus. currency comes from
     * the first offer only.
     */
    public void logProductsDisplayed(List<OfferDetails> offers) {
        if (offers.size() == 0) {
            return;
        }
        JsonObject eventObject = newPurchaseEventObject();
        String currency = offers.get(0).getPriceCurrencyCode();
        eventObject.addProperty("currency", currency);

        List<String> knownSkus = new ArrayList<>();
        addOfferDetails(Period.ofYears(1).toString(), "yearly_sku", "yearly_price", offers,
                eventObject, knownSkus);
        addOfferDetails(Period.ofMonths(1).toString(), "monthly_sku", "monthly_price", offers,
                eventObject, knownSkus);
        addOfferDetails("", "otp_sku", "otp_price", offers, eventObject, knownSkus);

        List<OfferDetails> otherOffers = offers.stream()
                .filter(x -> !knownSkus.contains(x.getOfferId()))
                .collect(Collectors.toList());
        if (otherOffers.size() > 0) {
            eventObject.addProperty("other_skus", otherOffers.stream()
                    .map(OfferDetails::getOfferId)
                    .collect(Collectors.joining(",")));
            eventObject.addProperty("other_prices", otherOffers.stream()
                    .map(offer -> Long.toString(offer.getPriceAmountMicros()))
                    .collect(Collectors.joining(",")));
        }

        sendEvent("subscription_screen_displayed_products", eventObject);
    }

    /**
     * Adding the id to skus keeps the chosen offer out of the other_skus list.
     */
    public final void addOfferDetails(
            String period,
            String skuEventKey,
            String priceEventKey,
            List<OfferDetails> offers,
            JsonObject eventObject,
            List<String> skus) {

        findOfferDetails(period, offers)
                .ifPresent(offer -> {
                    skus.add(offer.getOfferId());
                    eventObject.addProperty(skuEventKey, offer.getOfferId());
                    eventObject.addProperty(priceEventKey, offer.getPriceAmountMicros());
                });
    }

    // Returns the billing period of the offer, or an empty string for one-time purchases.
    public final String resolveOfferSku(OfferDetails offerDetails) {
        // Store subscription periods are returned as given, so they match a slot only when they
        // equal P1Y or P1M exactly.
        if (offerDetails instanceof OfferDetails.GmsSubscriptionDetails) {
            return ((OfferDetails.GmsSubscriptionDetails) offerDetails).getSubscriptionPeriod();
        } else if(offerDetails instanceof OfferDetails.GmsInAppDetails) {
            return "";
        } else if(offerDetails instanceof OfferDetails.GriffinDetails) {
            // For this details type, a one-year billing period maps to P1Y and any other
            // subscription period to P1M. An offer that is neither a subscription nor in-app,
            // including a null lookup, falls through to the exception.
            Offer offer = offerRepository.findOffer(offerDetails.getOfferId());
            if(offer instanceof Offer.Subscription) {
                return Period.ofYears(1).equals(((Offer.Subscription) offer).getBillingPeriod()) ?
                        Period.ofYears(1).toString() : Period.ofMonths(1).toString();
            } else if(offer instanceof Offer.InApp) {
                return "";
            }
        }
        throw new IllegalArgumentException(
                String.format(Locale.US, "Offer details is nor GMS or Griffin: %s", offerDetails)
        );
    }

    /**
     * Resolves offers lazily and stops at a match; when several offers match, findAny may return
     * any of them.
     */
    public final Optional<OfferDetails> findOfferDetails(String sku, List<OfferDetails> offerDetails) {
        return offerDetails.stream()
                .filter(x -> {
                    String offerSku = resolveOfferSku(x);
                    return offerSku.equals(sku);
                })
                .findAny();
    }

    /**
     * sku, currency and price come from the PurchaseSession snapshot taken here.
     */
    public void logPurchaseInitiated() {
        JsonObject eventObject = newPurchaseEventObject();
        PurchaseSession.PurchaseSessionState snapshot = PurchaseSession.snapshot();
        eventObject.addProperty("sku", snapshot.getOfferId());
        eventObject.addProperty("currency", snapshot.getCurrency());
        eventObject.addProperty("price", snapshot.getPrice());
        sendEvent("subscription_purchase_initiated", eventObject);
    }

    /**
     * Sends the same event name and fields as logPurchaseInitiated.
     */
    public void logPurchaseInitiatedFromOffer() {
        JsonObject eventObject = newPurchaseEventObject();
        PurchaseSession.PurchaseSessionState snapshot = PurchaseSession.snapshot();
        eventObject.addProperty("sku", snapshot.getOfferId());
        eventObject.addProperty("currency", snapshot.getCurrency());
        eventObject.addProperty("price", snapshot.getPrice());
        sendEvent("subscription_purchase_initiated", eventObject);
    }

    public void logSubscriptionScreenDismissed(String reason) {
        PurchaseSession.PurchaseSessionState snapshot = PurchaseSession.snapshot();
        // Duration and tried_to_purchase come from one snapshot. tried_to_purchase is true only
        // when an error code has been recorded.
        long duration = snapshot.getSessionDuration();

        JsonObject eventObject = newPurchaseEventObject();
        eventObject.addProperty("tried_to_purchase", snapshot.hasErrorCode());
        addPurchaseErrorFields(eventObject);

        eventObject.addProperty("purchase_session_duration", duration);
        eventObject.addProperty("reason", reason);

        sendEvent("subscription_screen_dismissed", eventObject);
    }

    /**
     * Sent with screen fields but no purchase_session_id. reason is the message of the mapped
     * verification failure.
     */
    public void logSubscriptionDenied(BillingVerificationError error) {
        VerificationFailureReason failureReason =
                BillingVerificationErrorsKt.toVerificationFailureReason(error);

        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("reason", failureReason.message);
        sendEvent("subscription_denied", eventObject);
    }

    public void logSubscriptionGeneralError(int errorCode, String errorMessage) {
        // Recorded before the event is built, so that the snapshot read by addPurchaseErrorFields
        // contains this code.
        PurchaseSession.setErrorCode(errorCode);
        JsonObject eventObject = newPurchaseEventObject();
        addPurchaseErrorFields(eventObject);
        eventObject.addProperty("reason", errorMessage);
        eventObject.addProperty("sku", PurchaseSession
                .snapshot()
                .getOfferId());

        sendEvent("subscription_general_error", eventObject);
    }

    public void logPurchaseFailed() {
        JsonObject eventObject = newPurchaseEventObject();
        addPurchaseErrorFields(eventObject);
        sendEvent("subscription_purchase_failed", eventObject);
    }

    public void logPurchaseCanceled() {
        JsonObject eventObject = newPurchaseEventObject();
        addPurchaseErrorFields(eventObject);
        sendEvent("subscription_purchase_canceled", eventObject);
    }

    /**
     * Without a recorded code both fields are JSON null; otherwise the code and its
     * BillingResponses description are written.
     */
    public final void addPurchaseErrorFields(JsonObject eventObject) {
        PurchaseSession.PurchaseSessionState snapshot = PurchaseSession.snapshot();
        Integer errorCode = snapshot.hasErrorCode() ? snapshot.getErrorCode() : null;
        String description =
                snapshot.hasErrorCode() && errorCode != null
                        ? BillingResponses.getDescription(errorCode)
                        : null;
        eventObject.addProperty("error_code", errorCode);
        eventObject.addProperty("error_description", description);
    }

    public void logPurchaseSucceeded(OwnedProduct product) {
        // newPurchaseEventObject is passed as the builder of the base object, so the event keeps
        // its screen and purchase session fields.
        JsonObject eventObject =
                PurchaseEventsUtilsKt.createPurchaseEvent(product, PurchaseSession.snapshot().getOfferId(),
                        this::newPurchaseEventObject);

        sendEvent("subscription_purchase_succeeded", eventObject);
    }

    public void logRestorePurchasesFailed() {
        // No restored product is passed, only the base object builder.
        JsonObject eventObject =
                PurchaseEventsUtilsKt.createPurchaseEventWithErrorCode(null, this::newPurchaseEventObject);

        sendEvent("subscription_restore_purchases_failed", eventObject);
    }

    public void logRestorePurchasesCompleted(@Nullable OwnedProduct restoredPurchase) {
        JsonObject eventObject =
                PurchaseEventsUtilsKt.createPurchaseEventWithErrorCode(restoredPurchase, this::newPurchaseEventObject);
        sendEvent("subscription_restore_purchases_completed", eventObject);
    }

    /**
     * The new session replaces the active one even when the id repeats, which resets its opened
     * timestamp. A project_modified event goes out only for a different previous session; it
     * reports that old session's duration, with the new session's createdNow as is_new. Not
     * synchronized; both callers hold the lock.
     */
    public final void startSession(String sessionId, boolean createdNow) {
        AnalyticsSessionState oldState = sessionState;
        SessionState newState = SessionState.create(sessionId, createdNow, currentTimeProvider.getCurrentTimeMillis());
        sessionState = sessionState.withActiveSessionState(Optional.of(newState));

        Optional<SessionState> oldSessionState = oldState.getActiveSessionState();
        if (!oldSessionState.isPresent()) {
            return;
        }

        SessionState oldSession = oldSessionState.get();
        if (oldSession.getSessionId().equals(sessionId)) {
            return;
        }

        logProjectModified(oldSession, createdNow, false);
    }

    public synchronized void startFeature(String featureName) {
        // Re-pressing the feature already tracked keeps its id and start time.
        if (featureState != null && featureName.equals(featureState.getFeatureName())) {
            return;
        }

        featureState = AnalyticsFeatureState
                .create(currentTimeProvider.getCurrentTimeMillis(), featureName);
    }

    public final void logAppBackgrounded() {
        // Converted to whole seconds before widening to float: 65,400 ms gives 65.0.
        float duration = TimeUnit.MILLISECONDS.toSeconds(pausableTimer.getLastDuration());
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("foreground_duration", duration);

        sendEvent("app_backgrounded", eventObject);
    }

    public final void logAppForegrounded() {
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("is_launch", sessionState.isLaunch());
        eventObject.addProperty("source", sessionState.getLaunchSource());

        sendEvent("app_foregrounded", eventObject);

        // After the event is sent, the launch source falls back to app_launcher, so a share-import
        // source applies to one foreground event only.
        final String  launcherSource = "app_launcher";
        if (!sessionState.getLaunchSource().equals(launcherSource)) {
            sessionState = sessionState.withLaunchSource(launcherSource);
        }
    }

    /**
     * Adds the current purchase session id to the screen object; most purchase events start here.
     */
    public final JsonObject newPurchaseEventObject() {
        JsonObject eventObject = createCurrentScreenObject();
        eventObject.addProperty("purchase_session_id", PurchaseSession
                .snapshot()
                .getSessionId());
        return eventObject;
    }

    /**
     * Absent session or foreground ids are written as JSON null, so both keys are always present.
     */
    public final JsonObject createSessionObject() {
        JsonObject eventObject = new JsonObject();
        eventObject.addProperty("run_id", usageIdsManager.getRunId().toString());
        Optional<ULID> sessionId = usageIdsManager.getAppSessionId();
        if (sessionId.isPresent())
            eventObject.addProperty("session_id", sessionId.get().toString());
        else
            eventObject.add("session_id", null);

        Optional<ULID> foregroundId = usageIdsManager.getForegroundId();
        if (foregroundId.isPresent())
            eventObject.addProperty("foreground_id", foregroundId.get().toString());
        else
            eventObject.add("foreground_id", null);
        return eventObject;
    }

    public final synchronized JsonObject createScreenObject(
            @Nullable String screenName, @Nullable String screenUsageId) {
        JsonObject eventObject = createSessionObject();

        eventObject.addProperty("screen_name", screenName);
        eventObject.addProperty("screen_usage_id", screenUsageId);

        // This local shadows the field. open_project_id is the active project's id, or JSON null
        // when no project is open.
        Optional<SessionState> sessionState = this.sessionState.getActiveSessionState();
        if (sessionState.isPresent()) {
            eventObject.addProperty("open_project_id", sessionState.get().getSessionId());
        } else {
            eventObject.add("open_project_id", null);
        }

        return eventObject;
    }

    public final synchronized JsonObject createCurrentScreenObject() {
        // Falls back to a null screen name and id until a screen visit has been recorded.
        Optional<AnalyticsVisitedScreen> visitedScreenState = sessionState.getScreenState();

        JsonObject screenEventObject;

        if (visitedScreenState.isPresent()) {
            screenEventObject = createScreenObject(visitedScreenState.get().getName(),
                    visitedScreenState.get()
                            .getId()
                            .toString());
        } else {
            screenEventObject = createScreenObject(null, null);
        }
        return screenEventObject;
    }

    public void flushEndpoints() {
        // An endpoint that fails to flush is logged, and the remaining endpoints are still
        // flushed.
        for (AnalyticsEndpoint endpoint : endpoints) {
            try {
                endpoint.flush();
            }
            catch (Exception e) {
                Timber.tag("AnalyticsEventManager")
                        .e(e, "Failed to flush analytics endpoint.");
            }
        }
    }

    public void dispose() {
        // clear cancels pending deliveries and the device fetch, and leaves the container usable
        // for later events.
        disposables.clear();
        flushEndpoints();
    }

    public final void sendEvent(String event, JsonObject params) {
        // Filtering happens here rather than in each log method, so events are still built while
        // analytics is disabled.
        if (!userPreferencesProvider.isEnabled()) {
            if (!subscriptionEvents.contains(event)) {
                return;
            }
        }
        Single<JsonObject> s = prepareEvent(event, params);

        DisposableSingleObserver<JsonObject> observer = new DisposableSingleObserver<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // delete removes the observer without disposing it, which keeps disposables
                // limited to work still pending.
                disposables.delete(this);
                // Runs on an io thread. An endpoint that throws is logged, and the remaining
                // endpoints still receive the event.
                for (AnalyticsEndpoint endpoint : endpoints) {
                    try {
                        endpoint.handleEvent(data);
                    } catch (Exception e) {
                        Timber.tag("AnalyticsEventManager")
                                .e(e, "Failed to handleEvent(). ");
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                disposables.delete(this);
                Timber.tag("AnalyticsEventManager")
                        .e(error, "Failed to prepare event.");
            }
        };
        // Added before subscribing so that dispose can cancel an event whose base data is not
        // ready yet.
        disposables.add(observer);
        s.subscribe(observer);
    }

    public final Single<JsonObject> prepareEvent(String event, JsonObject params) {
        // A fresh base object is built for each event and params are copied over it. event is set
        // last, so a param named event cannot replace the name.
        return eventDataCreator
                .subscribeOn(Schedulers.io())
                .map(baseEventDataCreator -> {
                    JsonObject result = baseEventDataCreator.buildEventJson();
                    copyProperties(params, result);

                    result.addProperty("event", event);
                    Timber.tag("AnalyticsEventManager")
                            .i("Sending event " + result.get("event").getAsString() + ": " + result.toString());

                    return result;
                });
    }

    public final Single<BaseEventDataCreator> createEventDataCreator(Context context) {
        // Android and installation ids are read synchronously on the constructing thread; only the
        // advertising id is awaited through the returned Single.
        final String androidId = quickshotIdsProvider.getAndroidId(context);
        final String installationId = quickshotIdsProvider.getInstallationId(context);
        final int appVersion = 1212;
        final String versionName = "1.2.7-cn";

        return quickshotIdsProvider
                .getAdvertisingId()
                .map(advertisingId ->
                        new BaseEventDataCreator(pausableTimer, installationId,
                                advertisingId, androidId, appVersion, versionName));
    }
}
