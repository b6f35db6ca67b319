/*
 * Drives a subscription screen: it loads the configured offers from the billing manager into one
 * SubscriptionState, lets the user pick an offer, and runs a login-then-purchase flow through a
 * PurchaseFlowState machine. Every state change of that machine is fed back into
 * handlePurchaseFlowState, which often moves the machine on again. The screen watches
 * getOfferUiState, isBusy, getPurchaseFlowState and getUiActions, and results reach it only as
 * UiActionable events such as toasts, alert dialogs and a screen closer. Rx results are observed
 * on the Android main thread because state and events are written with LiveData.setValue. Every
 * subscription goes into one CompositeDisposable, which onCleared disposes along with the forever
 * observer.
 */
package com.dravelin.quickshot.subscription;

import static com.google.common.base.Preconditions.checkNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.google.common.base.Preconditions;
import com.dravelin.auth.AuthenticationService;
import com.dravelin.auth.AuthenticationService.Status;
import com.dravelin.auth.UserCredentials;
import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.auth.UserCredentialsManager.LoginResult;
import com.dravelin.common.billing.BillingManager;
import com.dravelin.common.billing.OfferDetails;
import com.dravelin.common.billing.exceptions.BillingException;
import com.dravelin.common.billing.exceptions.BillingFeatureNotSupportedException;
import com.dravelin.common.billing.exceptions.BillingItemAlreadyOwnedException;
import com.dravelin.common.billing.exceptions.BillingItemUnavailableException;
import com.dravelin.common.billing.exceptions.BillingServiceUnavailableException;
import com.dravelin.common.billing.exceptions.BillingUnavailableException;
import com.dravelin.common.billing.exceptions.PlannedDowntimeError;
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEvent;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.auth.AuthenticationStatusMessageProvider;
import com.dravelin.quickshot.billing.OfferConfiguration;
import com.dravelin.quickshot.billing.OfferConfigurationProvider;
import com.dravelin.quickshot.billing.PremiumAlreadyOwnedException;
import com.dravelin.quickshot.billing.PremiumStatus;
import com.dravelin.quickshot.billing.PurchaseService;
import com.dravelin.quickshot.subscription.ui.AlertDialogShower;
import com.dravelin.quickshot.subscription.ui.ScreenCloser;
import com.dravelin.quickshot.subscription.ui.ToastShower;
import com.dravelin.quickshot.subscription.ui.UiActionable;
import com.dravelin.quickshot.utils.LiveDataUtils;
import com.dravelin.quickshot.utils.LoadableResource;
import com.dravelin.quickshot.utils.TimeToStringFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import kotlin.NotImplementedError;
import kotlin.collections.CollectionsKt;

import timber.log.Timber;

public class SubscriptionViewModel extends ViewModel {
  public final OfferUiDetailsProvider offerUiDetailsProvider;
  public final BillingManager billingManager;
  public final PurchaseService purchaseService;
  @NonNull public final UserCredentialsManager userCredentialsManager;
  public final PurchaseFlowStateMachine purchaseFlowStateMachine;
  public final AnalyticsEventManager analyticsEventManager;

  /**
   * Holds offer loading state and the selected offer id. It starts as Loading in the constructor
   * and is never set to null, which getCurrentState relies on.
   */
  public final MutableLiveData<SubscriptionState> subscriptionState;
  /**
   * One-shot commands for the screen. Each post replaces the value, so if no observer is active
   * when two are posted back to back, as in onPurchaseSucceeded, only the last one is delivered.
   */
  public final MutableLiveData<SelfDisposableEvent<UiActionable>> uiActionEvents =
      new MutableLiveData<>();
  public final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Kept as a field so that onCleared removes the very same instance that was registered with
   * observeForever; a fresh method reference would not match it.
   */
  public final Observer<PurchaseFlowState> purchaseFlowStateObserver =
      this::handlePurchaseFlowState;

  /**
   * Used only to resolve string resources for the alert dialogs built here.
   */
  public final Context context;
  public final OfferConfiguration offerConfiguration;

  @SuppressWarnings("ConstantConditions")
  @Inject
  public SubscriptionViewModel(
      @NonNull Context context,
      @NonNull OfferUiDetailsProvider offerUiDetailsProvider,
      @NonNull BillingManager billingManager,
      @NonNull PurchaseService purchaseService,
      @NonNull OfferConfigurationProvider offerConfigurationProvider,
      @NonNull UserCredentialsManager userCredentialsManager,
      @Nonnull AnalyticsEventManager analyticsEventManager) {
    this.context = context;
    this.offerUiDetailsProvider = checkNotNull(offerUiDetailsProvider);
    this.billingManager = checkNotNull(billingManager);
    this.purchaseService = checkNotNull(purchaseService);
    this.userCredentialsManager = checkNotNull(userCredentialsManager);
    this.analyticsEventManager = analyticsEventManager;

    // Read once. Every offer id used by loadOffers and requestSubscriptionPurchase comes from this
    // snapshot.
    offerConfiguration = offerConfigurationProvider.getOfferConfiguration();
    subscriptionState =
        new MutableLiveData<>(new SubscriptionState(LoadableResource.createLoading()));

    purchaseFlowStateMachine = new PurchaseFlowStateMachine();
    // observeForever has no lifecycle owner, so the observer stays attached until onCleared
    // removes it.
    purchaseFlowStateMachine.getState().observeForever(purchaseFlowStateObserver);

    // The offer query starts at construction, so each new instance begins loading at once.
    loadOffers();
  }

  public LiveData<LoadableResource<OfferUiData>> getOfferUiState() {
    // Each call builds a new derived LiveData. Loading and error resources are passed on as they
    // are, and only loaded data is converted through toOfferUiData.
    return Transformations.map(
        Transformations.map(
            subscriptionState, SubscriptionState::getOfferDataLoadableResource),
        offerDataResource -> {
          switch (offerDataResource.getState()) {
            case LOADED:
              return LoadableResource.createLoaded(toOfferUiData(offerDataResource.requireData()));
            case LOADING:
              return LoadableResource.createLoading();
            case ERROR:
              return LoadableResource.createError(offerDataResource.getError());
          }
          // Reached only for a state outside the three cases above.
          throw new NotImplementedError();
        });
  }

  public LiveData<PurchaseFlowState> getPurchaseFlowState() {
    return purchaseFlowStateMachine.getState();
  }

  /**
   * Will emit true whenever the user is in the process of some purchase flow, or performing any
   * action which updates the subscription state. will emit false otherwise.
   */
  public LiveData<Boolean> isBusy() {
    // True while offers are loading or while the flow is in LOGGED_IN, PURCHASE_FLOW_REQUESTED or
    // PURCHASE_IN_PROGRESS. The login states are not counted, and requireNonNull throws if the
    // machine holds no value yet.
    return LiveDataUtils.INSTANCE.combineLatest(
        subscriptionState,
        getPurchaseFlowState(),
        (subscriptionState, purchaseFlowState) ->
            isLoading(subscriptionState)
                || isPurchaseFlowActive(
                    Objects.requireNonNull(getPurchaseFlowState().getValue())));
  }

  public LiveData<SelfDisposableEvent<UiActionable>> getUiActions() {
    return uiActionEvents;
  }

  public void startPurchase(@NonNull Activity activity) {
    // Must be called with an Activity while the machine is in PURCHASE_FLOW_REQUESTED and the
    // offers are loaded; handlePurchaseFlowState never calls it. A call in any other state fails
    // the checkState below with IllegalStateException.
    checkNotNull(activity);

    // A purchase can be requested only when user is logged in, and there is data about the
    // currently selected offer.
    Preconditions.checkState(
        purchaseFlowStateMachine.getCurrentState()
            instanceof PurchaseFlowState.PURCHASE_FLOW_REQUESTED);
    Preconditions.checkState(
        getCurrentState().getOfferDataLoadableResource().getState()
            == LoadableResource.State.LOADED);
    PurchaseFlowState.PURCHASE_FLOW_REQUESTED state =
        (PurchaseFlowState.PURCHASE_FLOW_REQUESTED) purchaseFlowStateMachine.getCurrentState();
    LoadableResource offerLoadableState =
        (LoadableResource.LOADED) getCurrentState().getOfferDataLoadableResource();

    // The machine leaves PURCHASE_FLOW_REQUESTED before the asynchronous purchase begins, so a
    // second call fails the first checkState instead of launching a second billing flow.
    purchaseFlowStateMachine.onPurchaseInProgress();

    Disposable purchaseDisposable =
        purchaseService
            .purchase(
                activity,
                state.getUserCredentials(),
                ((OfferData) offerLoadableState.requireData()).findSelectedOfferDetails())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                () -> {
                  // UI actions are posted before the machine moves to succeeded, whose observer
                  // then resets it, so the toast and the screen close come before the reset.
                  onPurchaseSucceeded();
                  purchaseFlowStateMachine.onPurchaseSucceeded();
                },
                (throwable) -> {
                  // The error toast comes first, then the transition whose observer logs the
                  // failure to analytics and resets the machine.
                  handlePurchaseError(throwable);
                  purchaseFlowStateMachine.onPurchaseFailed(throwable);
                });
    disposables.add(purchaseDisposable);
  }

  public final void startLogin() {
    Preconditions.checkState(
        purchaseFlowStateMachine.getCurrentState()
            instanceof PurchaseFlowState.LOGIN_FLOW_REQUESTED);
    // Leaving LOGIN_FLOW_REQUESTED before subscribing keeps the same request from starting a
    // second login.
    purchaseFlowStateMachine.onLoginInProgress();

    Disposable loginDisposable =
        userCredentialsManager
            .login(AuthenticationService.Provider.WECHAT)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                (result) -> {
                  // Success hands the credentials to the machine, and the resulting LOGGED_IN
                  // state makes the observer request the purchase. Failure leads to LOGIN_ERROR,
                  // which shows the message and resets the flow.
                  if (result instanceof UserCredentialsManager.LoginResult.Success) {
                    purchaseFlowStateMachine.onLoginSucceeded(
                        ((LoginResult.Success) result).getUserCredentials());
                  } else if (result instanceof LoginResult.Failure) {
                    purchaseFlowStateMachine.onLoginFailed(
                        ((LoginResult.Failure) result).getAuthenticationStatus());
                  } else {
                    throw new RuntimeException("No handle for result: " + result);
                  }
                },
                (throwable) -> {
                  // Error messages should be passed onNext
                  Timber.tag("אלטעזאכן")
                      .e(
                          new RuntimeException("Errors must be passed as regular messages"),
                          "Getting error through 'onError' are not expected");
                  // A stream error still ends the login, with an Unknown status, so the flow does
                  // not stay stuck in progress.
                  purchaseFlowStateMachine.onLoginFailed(Status.Unknown.INSTANCE);
                });

    disposables.add(loginDisposable);
  }

  /**
   * Without a logged-in user the user logs in first, with the WECHAT provider as in startLogin, and
   * that account's purchases are restored. A failed login shows its error and restores nothing; it
   * never goes through the purchase flow state machine.
   */
  public void restorePurchases() {
    UserCredentials credentials = userCredentialsManager.getCurrentCredentials();
    if (credentials == null) {
      disposables.add(
          userCredentialsManager
              .login(AuthenticationService.Provider.WECHAT)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  (result) -> {
                    if (result instanceof LoginResult.Success) {
                      // The freshly logged-in credentials go to the overload below. A stream error
                      // is reported like a failed login with Unknown status.
                      restorePurchases(((LoginResult.Success) result).getUserCredentials());
                    } else if (result instanceof LoginResult.Failure) {
                      handleLoginError(((LoginResult.Failure) result).getAuthenticationStatus());
                    }
                  },
                  (throwable) -> handleLoginError(Status.Unknown.INSTANCE)));
      return;
    }
    // An account is already logged in, so restore at once without a login.
    restorePurchases(credentials);
  }

  public final void restorePurchases(@NonNull UserCredentials credentials) {
    // Both the premium status and errors come back on the main thread and become a toast or a
    // dialog; the purchase flow state is not touched.
    Disposable subscriptionStateDisposable =
        purchaseService
            .restorePurchases(credentials)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleRestoreResult, this::handleRestoreError);

    disposables.add(subscriptionStateDisposable);
  }

  /**
   * Select an offer to purchase. If the offer is already selected, the purchase flow continues
   * with it.
   *
   * @param offerId id of the offer to select.
   */
  public void selectOffer(@NonNull String offerId) {
    checkNotNull(offerId);
    String selectedId = getCurrentState()
        .getOfferDataLoadableResource()
        .requireData()
        .getSelectedOfferId();
    // Example: with the second offer selected, tapping it again starts the purchase flow, while
    // tapping the first offer only changes the selection, and a further tap on it is needed to
    // buy.
    if (offerId.equals(selectedId)) {
      continuePurchaseWithCredentials();
      return;
    }
    setSelectedOffer(offerId);
  }

  public final OfferUiData toOfferUiData(@NonNull OfferData offerData) {
    checkNotNull(offerData);

    // The models are built from the details in the order loadOffers stored them: third, second,
    // first.
    List<OfferUiModel> offerUiModels =
        offerUiDetailsProvider.createOfferUiModels(
            offerData.getOrderedOfferDetails(), offerConfiguration);

    return new OfferUiData(offerData.getSelectedOfferId(), offerUiModels);
  }


  public final void onPurchaseSucceeded() {
    // Two actions in sequence: a success toast, then a request to close the screen.
    postUiAction(ToastShower.createSuccess(R.string.subscription_thank_for_purchasing));
    postUiAction(ScreenCloser.builder().build());
  }

  public final void handlePurchaseError(Throwable error) {
    // Returns before anything is posted, so an item that is already owned shows the user no
    // message; the machine still moves to failed and resets.
    if (error instanceof BillingItemAlreadyOwnedException) {
      // An already owned item is not reported as an error.
      return;
    }

    // Fallback for errors that none of the checks below match. The checks run in order and the
    // first match wins.
    UiActionable errorAction = ToastShower.createError(R.string.subscription_generic_error_message);

    if (error instanceof BillingItemUnavailableException) {
      errorAction = ToastShower.createError(R.string.subscription_item_unavailable);
    } else if (error instanceof BillingFeatureNotSupportedException) {
      errorAction = ToastShower.createError(R.string.subscription_feature_not_supported);
    } else if (error instanceof BillingUnavailableException) {
      // Billing being unavailable is the one case shown as a non-cancelable dialog instead of a
      // toast.
      errorAction = createBillingUnavailableAction();
    } else if (error instanceof BillingServiceUnavailableException) {
      errorAction = ToastShower.createError(R.string.subscription_network_error);
    } else if (error instanceof PremiumAlreadyOwnedException) {
      errorAction = ToastShower.createError(R.string.subscription_premium_already_owned);
    } else if (error instanceof PlannedDowntimeError) {
      errorAction = ToastShower.createError(R.string.subscription_downtime_error);
    }

    postErrorUiAction(errorAction);
  }

  public final void handleRestoreError(Throwable error) {
    // Same mapping as handlePurchaseError, except that an already owned item is not skipped and a
    // service outage uses the restore-specific network message.
    UiActionable errorAction = ToastShower.createError(R.string.subscription_generic_error_message);

    if (error instanceof BillingItemUnavailableException) {
      errorAction = ToastShower.createError(R.string.subscription_item_unavailable);
    } else if (error instanceof BillingFeatureNotSupportedException) {
      errorAction = ToastShower.createError(R.string.subscription_feature_not_supported);
    } else if (error instanceof BillingUnavailableException) {
      errorAction = createBillingUnavailableAction();
    } else if (error instanceof BillingServiceUnavailableException) {
      errorAction = ToastShower.createError(R.string.restore_network_error);
    } else if (error instanceof PremiumAlreadyOwnedException) {
      errorAction = ToastShower.createError(R.string.subscription_premium_already_owned);
    } else if (error instanceof PlannedDowntimeError) {
      errorAction = ToastShower.createError(R.string.subscription_downtime_error);
    }

    postErrorUiAction(errorAction);
  }

  public final void handleRestoreResult(PremiumStatus premiumStatus) {
    // A result that is not premium is reported as an error toast saying there was nothing to
    // restore.
    if (premiumStatus.isPremium()) {
      postErrorUiAction(
          ToastShower.createSuccess(R.string.purchases_restored_success_message));
    } else {
      postErrorUiAction(ToastShower.createError(R.string.no_purchases_to_restore));
    }
  }

  public final void handleLoginError(@NonNull Status status) {
    checkNotNull(status);
    // Cancellation gets its own fixed message. Every other status is mapped to a string resource
    // by AuthenticationStatusMessageProvider.
    if (status instanceof Status.UserCancelled) {
      postUiAction(ToastShower.createError(R.string.login_cancelled_message));
      return;
    }

    postUiAction(
        ToastShower.createError(AuthenticationStatusMessageProvider.getStatusMessageRes(status)));
  }

  public final void setSelectedOffer(@NonNull String offerId) {
    checkNotNull(offerId);
    // The whole state is replaced with a copy that carries the new selection, which makes
    // getOfferUiState and isBusy emit again.
    postSubscriptionState(getCurrentState().withSelectedOffer(offerId));
  }

  @NonNull
  public final SubscriptionState getCurrentState() {
    // Never null, because the LiveData is created with a Loading state and postSubscriptionState
    // rejects null.
    return Objects.requireNonNull(subscriptionState.getValue());
  }

  @SuppressWarnings("UnstableApiUsage")
  public final void postSubscriptionState(@NonNull SubscriptionState state) {
    checkNotNull(state);
    // setValue must run on the main thread, which is why every Rx callback that reaches here is
    // observed on AndroidSchedulers.mainThread().
    subscriptionState.setValue(state);
  }

  public final void postUiAction(UiActionable action) {
    uiActionEvents.setValue(new SelfDisposableEvent<>(action));
  }

  public final void postErrorUiAction(UiActionable action) {
    postUiAction(action);
  }

  @Override
  public void onCleared() {
    super.onCleared();
    // Disposing first stops pending billing and login callbacks from posting to a cleared model.
    // The forever observer must also be removed, or the machine's LiveData keeps holding it and
    // this view model.
    disposables.dispose();
    purchaseFlowStateMachine.getState().removeObserver(purchaseFlowStateObserver);
  }

  public final void loadOffers() {
    Disposable offersDisposable = billingManager
        .getAvailableOffers(offerConfiguration.getAllOffers())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            (offerDetails) -> {
              // Each configured offer is matched by id and is null if the billing manager did not
              // return it. Example: if only the first and second offers come back, the stored list
              // is [null, second, first].
              OfferDetails secondOffer = CollectionsKt.firstOrNull(offerDetails,
                      (it) -> offerConfiguration.getSecondOffer().getOfferId().equals(it.getOfferId()));
              OfferDetails thirdOffer = CollectionsKt.firstOrNull(offerDetails,
                      (it) -> offerConfiguration.getThirdOffer().getOfferId().equals(it.getOfferId()));
              OfferDetails firstOffer = CollectionsKt.firstOrNull(offerDetails,
                      (it) -> offerConfiguration.getFirstOffer().getOfferId().equals(it.getOfferId()));

              // The second configured offer is preselected whichever offers were actually found.
              OfferData offerData = new OfferData(
                      offerConfiguration.getSecondOffer().getOfferId(),
                      CollectionsKt.listOf(
                          new OfferDetails[] {thirdOffer, secondOffer, firstOffer}));

              postSubscriptionState(getCurrentState().withOfferData(offerData));
              // Analytics gets the list as the billing manager returned it, not the reordered
              // list.
              analyticsEventManager.logProductsDisplayed(offerDetails);
            },
            (throwable) -> {
              Timber.tag("אלטעזאכן")
                  .e(throwable, "Error while query for available offers.");
              // The error state ends loading, so isBusy turns false and getOfferUiState reports
              // the error.
              postSubscriptionState(getCurrentState().withError(throwable));

              String msg = context.getString(R.string.subscription_network_error_dialog_message);
              // A planned downtime replaces the generic message with one that includes the
              // downtime, formatted from its seconds value.
              if (throwable instanceof PlannedDowntimeError) {
                Resources res = context.getResources();
                String durationText = TimeToStringFormatter.INSTANCE.formatDuration(
                    res, ((PlannedDowntimeError) throwable).getPlannedDowntimeSeconds());
                msg = context.getString(
                    R.string.subscription_downtime_error_dialog_message, durationText);
              }

              AlertDialogShower.Builder builder = AlertDialogShower.builder();
              // The dialog cannot be dismissed by a cancel action such as back or an outside tap.
              builder.setCancelable(false);
              builder.setTitle(
                      context.getString(R.string.subscription_network_error_dialog_title));
              builder.setMessage(msg);

              postUiAction(builder.build());
            });
    disposables.add(offersDisposable);
  }

  public final UiActionable createBillingUnavailableAction() {
    AlertDialogShower.Builder builder = AlertDialogShower.builder();
    builder.setCancelable(false);
    builder.setTitle(context.getString(R.string.subscription_generic_error_message));
    builder.setMessage(context.getString(R.string.subscription_billing_unavailable));
    return builder.build();
  }

  public final void logPurchaseFailure(Throwable error) {
    // Only billing exceptions carry an error code; other failures are not sent to analytics.
    if (!(error instanceof BillingException)) {
      return;
    }

    int errorCode = ((BillingException) error).getErrorCode();
    analyticsEventManager.logSubscriptionGeneralError(
        errorCode, "LunchBillingFlow");
  }

  /**
   * Runs on every state change of the machine. LOGGED_IN requests the purchase, and the terminal
   * states reset the machine so that a new flow can start. States with no branch, such as
   * PURCHASE_FLOW_REQUESTED, wait for a caller such as startPurchase.
   */
  public final void handlePurchaseFlowState(@NonNull PurchaseFlowState purchaseFlowState) {
    checkNotNull(purchaseFlowState);
    Timber.tag("אלטעזאכן").v("purchaseFlowState: %s", purchaseFlowState);
    if (purchaseFlowState instanceof PurchaseFlowState.LOGIN_FLOW_REQUESTED) {
      startLogin();
    } else if (purchaseFlowState instanceof PurchaseFlowState.LOGGED_IN) {
      postUiAction(ToastShower.createSuccess(R.string.login_success_message));
      purchaseFlowStateMachine.requestPurchase(
          ((PurchaseFlowState.LOGGED_IN) purchaseFlowState).getUserCredentials());
    } else if (purchaseFlowState instanceof PurchaseFlowState.LOGIN_ERROR) {
      handleLoginError(((PurchaseFlowState.LOGIN_ERROR) purchaseFlowState).getStatus());
      purchaseFlowStateMachine.reset();
    } else if (purchaseFlowState instanceof PurchaseFlowState.PURCHASE_SUCCEEDED) {
      purchaseFlowStateMachine.reset();
    } else if (purchaseFlowState instanceof PurchaseFlowState.PURCHASE_FAILED) {
      logPurchaseFailure(((PurchaseFlowState.PURCHASE_FAILED) purchaseFlowState).getThrowable());
      purchaseFlowStateMachine.reset();
    }
  }

  public final boolean isPurchaseFlowActive(@NonNull PurchaseFlowState purchaseFlowState) {
    checkNotNull(purchaseFlowState);
    return purchaseFlowState instanceof PurchaseFlowState.LOGGED_IN
        || purchaseFlowState instanceof PurchaseFlowState.PURCHASE_FLOW_REQUESTED
        || purchaseFlowState instanceof PurchaseFlowState.PURCHASE_IN_PROGRESS;
  }

  public final boolean isLoading(@NonNull SubscriptionState subscriptionState) {
    checkNotNull(subscriptionState);
    return subscriptionState.getOfferDataLoadableResource().getState() == LoadableResource.State.LOADING;
  }

  public void requestSubscriptionPurchase(String src) {
    // Passes the three configured offer ids in the same third, second, first order that loadOffers
    // uses.
    purchaseService.requestSubscriptionPurchase(src,
        offerConfiguration.getThirdOffer().getOfferId(),
        offerConfiguration.getSecondOffer().getOfferId(),
        offerConfiguration.getFirstOffer().getOfferId(), null, null);
  }

  public void continuePurchaseWithCredentials() {
    // Without credentials the machine requests a login; its observer starts it and, once logged
    // in, requests the purchase. With credentials the machine goes straight to
    // PURCHASE_FLOW_REQUESTED.
    Preconditions.checkState(
        getCurrentState().getOfferDataLoadableResource().getState()
            == LoadableResource.State.LOADED);
    UserCredentials credentials = userCredentialsManager.getCurrentCredentials();
    if (credentials == null) {
      purchaseFlowStateMachine.requestLogin();
    } else {
      purchaseFlowStateMachine.requestPurchase(credentials);
    }
  }

  public void acknowledgePurchase(String src) {
    // Delegates directly; nothing in this view model changes.
    purchaseService.acknowledgePurchase(src);
  }
}
