/*
 * Holds the import screen's state: the album picked in the gallery, the paged gallery and session
 * lists, the sessions picked for deletion, and whether the progress indicator shows. Clicks arrive
 * at onAssetClicked, which either toggles a session's selection or opens the asset; opening sets
 * the active session id and posts OPEN_SESSION on uiActions. Every selection change sends the
 * selected session ids to sessionsAssetsProvider, which reloads the session list so items show
 * their selected state, and then refreshes hasSelection. isOpening and isDeleting block new opens
 * and deletes while one is running, and every Rx subscription is held in disposables until
 * onCleared.
 */
package com.dravelin.quickshot.imports;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.google.common.base.Preconditions;
import com.dravelin.common.collect.ImmutableCollectors;
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEvent;
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEventExtKt;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.auth.SignInHandler;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.billing.PremiumStatus;
import com.dravelin.quickshot.edit.ActiveSession;
import com.dravelin.quickshot.session.SessionsRepository;
import com.dravelin.quickshot.utils.Preferences;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * This view model handles the state of the import screen, including album switching and user
 * session selection
 */
public class ImportViewModel extends ViewModel {
  public final GalleryAssetsProvider galleryAssetsProvider;
  public final SessionsAssetsProvider sessionsAssetsProvider;
  public final SubscriptionScreenCoordinator subscriptionScreenCoordinator;
  public final ActiveSession activeSession;
  public final SignInHandler signInHandler;
  public final LiveData<PagedList<AssetItem>> galleryAssets;
  public SessionsRepository sessionsRepository;
  public final LiveData<PagedList<AssetItem>> sessionAssets;
  public final MutableLiveData<SelfDisposableEvent<UiAction>> uiActions;
  /**
   * Reasons to show the progress indicator; each update replaces the value with a new
   * ProgressCauses rather than changing it in place.
   */
  public final MutableLiveData<ProgressCauses> progressCauses;
  public final MutableLiveData<Boolean> hasSelection;
  public final MutableLiveData<AlbumItem> selectedAlbum;
  public final CompositeDisposable disposables;
  /**
   * Field-injected after the constructor returns, so it is null while the constructor runs; none
   * of the construction-time code uses it.
   */
  @Inject public AnalyticsEventManager analyticsEventManager;
  /**
   * Sessions picked for deletion, in the order picked; toggleSelection admits only SESSION items,
   * and entries are matched by session id rather than by identity.
   */
  public List<AssetItem> selectedAssets;
  /**
   * Stays null until the first getAlbums call, which creates it and starts the single album load.
   */
  public MutableLiveData<List<AlbumItem>> albums = null;
  public boolean isOpening = false;
  public boolean isDeleting = false;
  public final IsPremiumUserProvider isPremiumUserProvider;

  @Inject
  public ImportViewModel(
      GalleryAssetsProvider galleryAssetsProvider,
      SessionsAssetsProvider sessionsAssetsProvider,
      SessionsRepository sessionsRepository,
      SubscriptionScreenCoordinator subscriptionScreenCoordinator,
      ActiveSession activeSession,
      SignInHandler signInHandler,
      IsPremiumUserProvider isPremiumUserProvider) {
    this.selectedAlbum = new MutableLiveData<>();
    this.disposables = new CompositeDisposable();
    this.hasSelection = new MutableLiveData<>();
    this.uiActions = new MutableLiveData<>();
    // Premium status starts as pending and sign-in as not pending, so the indicator shows until
    // the first known premium status arrives.
    this.progressCauses = new MutableLiveData<>(new ProgressCauses(true, false));
    this.sessionsAssetsProvider = sessionsAssetsProvider;
    this.subscriptionScreenCoordinator = subscriptionScreenCoordinator;
    this.activeSession = activeSession;
    this.galleryAssetsProvider = galleryAssetsProvider;
    this.signInHandler = signInHandler;
    // Each new selectedAlbum value swaps in a fresh paged list from the gallery provider.
    // ALL_IMAGES passes a null album id to request every image, and any other type passes the
    // album's own id. Until selectAlbum sets a value, galleryAssets emits nothing.
    this.galleryAssets =
        Transformations.switchMap(
            selectedAlbum,
            selectedAlbum -> {
              switch (selectedAlbum.getAlbumType()) {
                case ALL_IMAGES:
                  return this.galleryAssetsProvider.getAssets(null);
                default:
                  return this.galleryAssetsProvider.getAssets(selectedAlbum.getAlbumId());
              }
            });
    // Built once; later reloads come from invalidating the provider's data source, not from
    // replacing this LiveData.
    this.sessionAssets = this.sessionsAssetsProvider.getAssets();
    this.sessionsRepository = sessionsRepository;
    this.selectedAssets = new ArrayList<>();
    this.isPremiumUserProvider = isPremiumUserProvider;
    // Both observers read progressCauses.getValue(), so they must start after progressCauses is
    // given its initial value above.
    observePremiumStatus();
    observeLoginState();
  }

  public void signIn() {
    signInHandler.logIn();
  }

  public void signOut() {
    signInHandler.logOut();
  }

  /**
   * Each call wraps a new subscription to the login stream, keeping only the latest state under
   * backpressure, so separate calls return separate LiveData objects.
   */
  public LiveData<SelfDisposableEvent<SignInHandler.LoginState>> loginState() {
    return SelfDisposableEventExtKt.toSelfDisposableEvent(
        LiveDataReactiveStreams.fromPublisher(
            signInHandler
                .getLoginState()
                .toFlowable(BackpressureStrategy.LATEST)));
  }

  public final void observePremiumStatus() {
    // The first status other than Uninitialized clears the premium pending flag; later statuses
    // set it to false again, which changes nothing.
    disposables.add(
        isPremiumUserProvider
            .observeUserStatus()
            .filter(userStatus -> userStatus != PremiumStatus.Uninitialized)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                value ->
                    progressCauses.setValue(
                        progressCauses.getValue().withPremiumPending(false)),
                error -> {
                  // Errors clear the pending flag as well, so a failed status stream does not
                  // leave the indicator shown.
                  Timber.tag("ImportViewModel")
                      .e(error, "error observing isPremiumUserProvider");
                  progressCauses.setValue(
                      progressCauses.getValue().withPremiumPending(false));
                }));
  }

  public final void observeLoginState() {
    disposables.add(
        signInHandler
            .getLoginState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                loginState -> {
                  // Sign-in counts as pending only while the state is LOADING; any other state
                  // clears it and leaves the premium flag as it was.
                  progressCauses.setValue(
                      progressCauses.getValue()
                          .withSignInPending(loginState instanceof SignInHandler.LoginState.LOADING));
                }));
  }

  /**
   * Opens the clicked asset unless a session is being opened or deleted at the moment. While
   * sessions are selected, clicking a session toggles its selection instead
   */
  public void onAssetClicked(AssetItem asset) {
    // Clicks that arrive while an open or a delete is running are dropped.
    if (isOpening || isDeleting) return;

    // In selection mode a session click toggles its selection, while an image click still falls
    // through and opens the image.
    if (!selectedAssets.isEmpty()
        && asset.getType() == AssetItem.Type.SESSION) {
      toggleSelection(asset);
    } else {
      // Set before dispatch: openSession clears it at once, and openImageAsSession clears it when
      // its Rx chain ends.
      isOpening = true;
      switch (asset.getType()) {
        case IMAGE:
          openImageAsSession(asset);
          break;
        case SESSION:
          openSession(asset);
          break;
        default:
          throw new RuntimeException(
              String.format(Locale.ENGLISH, "unknown AssetType : %s", asset.getType()));
      }
    }
  }

  public void selectAsset(AssetItem asset) {
    toggleSelection(asset);
  }

  public final void openImageAsSession(AssetItem image) {
    // The new session is delivered on the main thread, and doFinally clears isOpening on both
    // success and error.
    disposables.add(
        sessionsRepository
            .createSessionFromImage(image)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> isOpening = false)
            .subscribe(
                sessionEntity -> {
                  // Makes the new session active before posting OPEN_SESSION, then records the
                  // creation in analytics.
                  activeSession.setSessionId(sessionEntity.id);
                  uiActions.setValue(new SelfDisposableEvent<>(UiAction.OPEN_SESSION));
                  analyticsEventManager.onProjectCreated(sessionEntity.id);
                },
                error -> {
                  // A missing image file is only logged and the user stays on this screen; any
                  // other error is rethrown wrapped in a RuntimeException.
                  if (error instanceof FileNotFoundException) {
                    Timber.tag("ImportViewModel")
                        .e(error, "Failed to create new session, image not found");
                  } else {
                    throw new RuntimeException(error);
                  }
                }));
  }

  public final void openSession(AssetItem session) {
    // A session item without an id throws NullPointerException here, before any state changes.
    Preconditions.checkNotNull(session.getSessionId());
    activeSession.setSessionId(session.getSessionId());
    uiActions.setValue(new SelfDisposableEvent<>(UiAction.OPEN_SESSION));
    isOpening = false;
    analyticsEventManager.onProjectOpened(session.getSessionId());
  }

  public void clearSelection() {
    // Does nothing when nothing is selected, so the session list is not reloaded needlessly.
    if (!selectedAssets.isEmpty()) {
      // Swaps in a new empty list, then sends the empty id list so the session list redraws
      // without selection marks.
      selectedAssets = new ArrayList<>();
      sessionsAssetsProvider.updateSelectedSessionIds(
          selectedAssets.stream().map(AssetItem::getSessionId).collect(ImmutableCollectors.toImmutableList()));
      updateHasSelection();
    }
  }

  public final boolean isSelected(AssetItem asset) {
    return indexOfSelected(asset) != -1;
  }

  /**
   * Linear scan by session id, returning -1 when absent; the argument's session id must be
   * non-null, or equals throws.
   */
  public final int indexOfSelected(AssetItem session) {
    for (int i = 0; i < selectedAssets.size(); ++i) {
      if (session.getSessionId().equals(selectedAssets.get(i).getSessionId())) {
        return i;
      }
    }
    return -1;
  }

  public final void removeFromSelection(AssetItem session) {
    // Called only from toggleSelection after isSelected returned true, so the index is never -1
    // here; remove(int) drops by position.
    selectedAssets.remove(indexOfSelected(session));
  }

  public void selectAlbum(AlbumItem album) {
    AlbumItem selectedAlbumValue = selectedAlbum.getValue();
    // Picking the album that is already selected, compared by id, is ignored so galleryAssets does
    // not rebuild its list; the first pick always goes through.
    if (selectedAlbumValue != null && selectedAlbumValue.getAlbumId().equals(album.getAlbumId())) {
      return;
    }
    selectedAlbum.setValue(album);
  }

  /** @return boolean true if this event was not handled */
  public boolean onBackPressed() {
    // Back first leaves selection mode and reports the event handled; only with nothing selected
    // does it return true.
    if (!selectedAssets.isEmpty()) {
      clearSelection();
      return false;
    }
    return true;
  }

  public LiveData<Boolean> isProgressVisible() {
    // Visible while either sign-in or premium status is pending.
    return Transformations.map(progressCauses, ProgressCauses::isInProgress);
  }

  public final void loadAlbums() {
    // No observeOn is applied here, so results are delivered with postValue, which may be called
    // from any thread.
    Disposable disposable =
        galleryAssetsProvider.getAlbumItems().subscribe(
            value -> albums.postValue(value),
            error -> Timber.tag("ImportViewModel").e(error, "Failed to load albums"));
    disposables.add(disposable);
  }

  public final void updateHasSelection() {
    hasSelection.setValue(!selectedAssets.isEmpty());
  }

  @Override
  public void onCleared() {
    super.onCleared();
    // Stops every pending subscription, including opens and deletes still in flight.
    disposables.dispose();
    signInHandler.dispose();
  }

  public void deleteSelected() {
    // Ignored while an open or delete runs or when nothing is selected.
    if (isOpening || isDeleting) return;
    if (selectedAssets.isEmpty()) return;
    analyticsEventManager.logButtonPressed("delete");
    deleteSelectedSessions();
  }

  public final void deleteSelectedSessions() {
    // Stays true until every deletion below has ended.
    isDeleting = true;
    // Subscribes to a deletion for each selected session. A failed deletion is logged and turned
    // into completion by onErrorComplete, so it does not stop the others, and analytics records
    // only the sessions that were deleted.
    disposables.add(
        Observable.fromIterable(selectedAssets)
            .flatMapCompletable(
                session ->
                    sessionsRepository
                        .deleteSession(session)
                        .doOnError(
                            error ->
                                Timber.tag("ImportViewModel")
                                    .e(
                                        error,
                                        "Failed to delete session with id: %s",
                                        session.getSessionId()))
                        .doOnComplete(() -> analyticsEventManager.onProjectDeleted(session.getSessionId()))
                        .onErrorComplete())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                () -> {
                  // Both outcomes clear isDeleting and the selection, and the cleared selection
                  // reloads the session list.
                  isDeleting = false;
                  clearSelection();
                },
                error -> {
                  isDeleting = false;
                  clearSelection();
                  Timber.tag("ImportViewModel").d(error);
                }));
  }

  public LiveData<List<AlbumItem>> getAlbums() {
    // The first call creates albums and starts loading; later calls return the same LiveData
    // without reloading.
    if (albums == null) {
      albums = new MutableLiveData<>();
      loadAlbums();
    }
    return albums;
  }

  public LiveData<PagedList<AssetItem>> getGalleryAssets() {
    return galleryAssets;
  }

  public LiveData<Boolean> getHasSelection() {
    return hasSelection;
  }

  public int getSelectionCount() {
    return selectedAssets.size();
  }

  public LiveData<AlbumItem> getSelectedAlbum() {
    return selectedAlbum;
  }

  public LiveData<PagedList<AssetItem>> getSessionAssets() {
    return sessionAssets;
  }

  public LiveData<SelfDisposableEvent<UiAction>> getUiActions() {
    return uiActions;
  }

  public void onLaunch(Context context) {
    // Until onboarding has been shown, only START_ON_BOARDING_FLOW is posted and nothing else
    // runs.
    if (!Preferences.Onboarding.isOnboardingShown(context)) {
      uiActions.setValue(new SelfDisposableEvent<>(UiAction.START_ON_BOARDING_FLOW));
      return;
    }
    uiActions.setValue(new SelfDisposableEvent<>(UiAction.SETUP_IMPORT_SESSIONS_AND_GALLERY));
    // After setup is posted, the coordinator decides whether the subscription screen is due; a
    // true answer posts a second action and false posts nothing.
    disposables.add(
        subscriptionScreenCoordinator
            .shouldShowSubscriptionScreen(
                System.currentTimeMillis(),
                Preferences.SubscriptionScreen.getLastTimeShown(context))
            .subscribe(
                shouldShow -> {
                  if (shouldShow) uiActions.setValue(
                      new SelfDisposableEvent<>(
                          UiAction.SETUP_GALLERY_AND_SHOW_SUBSCRIPTION));
                }));
  }

  public final void toggleSelection(AssetItem item) {
    // Only SESSION items can be selected; other items return without any update.
    if (item.getType() != AssetItem.Type.SESSION) return;
    if (isSelected(item)) {
      removeFromSelection(item);
    } else {
      selectedAssets.add(item);
    }
    // Sends the whole current id list, which invalidates the session data source so items reload
    // with their new selection state.
    sessionsAssetsProvider.updateSelectedSessionIds(
        selectedAssets.stream().map(AssetItem::getSessionId).collect(ImmutableCollectors.toImmutableList()));
    updateHasSelection();
  }

  public enum UiAction {
    OPEN_SESSION,
    START_ON_BOARDING_FLOW,
    SETUP_IMPORT_SESSIONS_AND_GALLERY,
    SETUP_GALLERY_AND_SHOW_SUBSCRIPTION
  }

  /**
   * Immutable pair of pending flags; each with method returns a copy with one flag changed. The
   * constructor takes premium first and sign-in second.
   */
  public static class ProgressCauses {

    public final boolean isSignInPending;

    public final boolean isPremiumPending;

    public ProgressCauses(boolean isPremiumPending, boolean isSignInPending) {
      this.isSignInPending = isSignInPending;
      this.isPremiumPending = isPremiumPending;
    }

    public boolean isInProgress() {
      return isSignInPending || isPremiumPending;
    }

    public ProgressCauses withSignInPending(boolean isSignInPending) {
      return new ProgressCauses(isPremiumPending, isSignInPending);
    }

    public ProgressCauses withPremiumPending(boolean isPremiumPending) {
      return new ProgressCauses(isPremiumPending, isSignInPending);
    }
  }
}
