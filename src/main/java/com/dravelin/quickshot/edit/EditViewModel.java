/*
 * Runs the edit screen: it builds an EditStateManager for the active session and an Editor on top
 * of it, and turns user input such as toolbar clicks, slider moves, gestures, undo/redo and export
 * into actions executed against that manager. Edit states flow back out of the manager as Rx
 * streams, which the constructor subscribes to. On each state the editor updates, the toolbar,
 * slider, crop rect and undo/redo models are rebuilt in EditUiModelHolder, and the stored session
 * thumbnail is refreshed. Gesture controllers are created later, when observeNavigationModel
 * supplies the render view's navigation stream, and each one is registered with the shared
 * GesturesDispatcher. All subscriptions except the session thumbnail job are collected in one
 * CompositeDisposable that onCleared disposes, and one-shot events reach the fragment through
 * LiveData wrapped in SelfDisposableEvent.
 */
package com.dravelin.quickshot.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;

import com.dravelin.common.experiments.ExperimentsManager;
import com.dravelin.common.render.ltview.NavigationModel;
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEvent;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.AnalyticsUtilsKt;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.billing.PremiumStatus;
import com.dravelin.quickshot.edit.brush.BrushController;
import com.dravelin.quickshot.edit.brush.ElementMaskBrushControllerListener;
import com.dravelin.quickshot.edit.brush.OverlayMaskBrushControllerListener;
import com.dravelin.quickshot.edit.brush.SkyMaskBrushControllerListener;
import com.dravelin.quickshot.edit.brush.SparkleMaskBrushControllerListener;
import com.dravelin.quickshot.edit.compare.CompareController;
import com.dravelin.quickshot.edit.crop.CropController;
import com.dravelin.quickshot.edit.editor.Editor;
import com.dravelin.quickshot.edit.editor.EditorUiModel;
import com.dravelin.quickshot.edit.element.MultipleElementsController;
import com.dravelin.quickshot.edit.element.SingleElementController;
import com.dravelin.quickshot.edit.features.AppFeaturesTree;
import com.dravelin.quickshot.edit.features.FeatureItem;
import com.dravelin.quickshot.edit.features.FeaturesIds;
import com.dravelin.quickshot.edit.gestures.EditGestureListener;
import com.dravelin.quickshot.edit.gestures.GesturesDispatcher;
import com.dravelin.quickshot.edit.heal.HealController;
import com.dravelin.quickshot.edit.imageTagging.ImageTaggingRunner;
import com.dravelin.quickshot.edit.newFeatures.NewFeaturesDialogConfig;
import com.dravelin.quickshot.edit.newFeatures.NewFeaturesDialogManager;
import com.dravelin.quickshot.edit.overlay.OverlayController;
import com.dravelin.quickshot.edit.share.Exporter;
import com.dravelin.quickshot.edit.ui_model.EditUiModel;
import com.dravelin.quickshot.edit.ui_model.EditUiModelHolder;
import com.dravelin.quickshot.edit.ui_model.RenderUiModel;
import com.dravelin.quickshot.edit.ui_model.SliderUiModel;
import com.dravelin.quickshot.edit.ui_model.UndoRedoUiModel;
import com.dravelin.quickshot.experiments.QuickshotExperiments;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.imports.gallery.GalleryRepository;
import com.dravelin.quickshot.remote_assets.RODManager;
import com.dravelin.quickshot.render.util.AssetLoader;
import com.dravelin.quickshot.session.SessionsRepository;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state_manager.EditStateManager;
import com.dravelin.quickshot.state_manager.EditStateManagerFactory;
import com.dravelin.quickshot.state_manager.actions.ApplyMagicFixForFirstUsageAction;
import com.dravelin.quickshot.state_manager.actions.BrushChangedAction;
import com.dravelin.quickshot.state_manager.actions.CropChangedAction;
import com.dravelin.quickshot.state_manager.actions.DrawerStateUpdateAction;
import com.dravelin.quickshot.state_manager.actions.ElementChangedAction;
import com.dravelin.quickshot.state_manager.actions.FeatureAcceptedOrRejectedAction;
import com.dravelin.quickshot.state_manager.actions.NavigateToFeatureAction;
import com.dravelin.quickshot.state_manager.actions.OverlayChangedAction;
import com.dravelin.quickshot.state_manager.actions.SliderChangeAction;
import com.dravelin.quickshot.state_manager.actions.ToolbarBackAction;
import com.dravelin.quickshot.state_manager.actions.ToolbarClickHandler;
import com.dravelin.quickshot.state_manager.actions.ToolbarLongClickAction;
import com.dravelin.quickshot.state_manager.actions.UpdateWasMagicFixUsedAction;
import com.dravelin.quickshot.subscription.ProFeatureBlocker;
import com.dravelin.quickshot.toolbar.ToolbarItem;
import com.dravelin.quickshot.utils.Preferences;
import com.dravelin.quickshot.utils.appUsage.AppUsageTacker;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

@SuppressWarnings("Convert2MethodRef")
public class EditViewModel extends ViewModel {
  /**
   * Collects the subscriptions made here so that onCleared can dispose them in one call.
   * sessionThumbnailDisposable is the one job kept outside it and is disposed separately.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();
  public final Context context;
  public final SessionsRepository sessionsRepository;
  public final ActiveSession activeSession;
  public final EditUiModelHolder editUiModelHolder;
  public final AssetLoader assetLoader;
  public final RateUsDialogManager rateUsDialogManager;
  public final EditStateManager editStateManager;
  public final Editor editor;
  public final RenderController renderController;
  public final ToolbarClickHandler toolbarClickHandler;
  public final AppFeaturesTree featuresTree;
  public final ProFeatureBlocker proFeatureBlocker;
  public final ThumbnailGenerator thumbnailGenerator;
  public final ExperimentsManager experimentsManager;
  /**
   * Stays null until observeNavigationModel runs initControllers. The same holds for
   * brushController, which setBrushSize calls without a check.
   */
  public CropController cropController;
  public BrushController brushController;
  public RODManager rodManager;
  public AnalyticsEventManager analyticsEventManager;

  /**
   * These LiveData fields are written with setValue, so each post must happen on the main thread.
   * The Rx callbacks that post to them observe on AndroidSchedulers.mainThread() for that reason.
   */
  public MutableLiveData<SelfDisposableEvent<UIMessages>> uiMessages = new MutableLiveData<>();
  public MutableLiveData<SelfDisposableEvent<String>> toastMessages = new MutableLiveData<>();
  public MutableLiveData<SelfDisposableEvent<exportDrawerState>> exportDrawerEvents =
      new MutableLiveData<>();
  /**
   * For premium users this carries the requested watermark value; when the subscription dialog is
   * shown it carries true.
   */
  public MutableLiveData<SelfDisposableEvent<Boolean>> proDialogEvents = new MutableLiveData<>();

  /**
   * Holds whichever element controller initElementController picked, multiple or single.
   */
  public EditGestureListener gestureListener;
  public IsPremiumUserProvider isPremiumUserProvider;
  /**
   * Every controller made in initControllers is added here as a listener, in the order crop,
   * brush, element, overlay, heal, compare. onCleared removes them all.
   */
  public final GesturesDispatcher gesturesDispatcher = new GesturesDispatcher();
  /**
   * Tracks the toolbar thumbnail job in flight, so that updateToolbar can cancel it before
   * starting another. The same object is also added to disposables.
   */
  public Disposable thumbnailDisposable = null;
  /**
   * Tracks the latest large-thumbnail save. It is not in disposables and is disposed in
   * updateThumbnails and in onCleared.
   */
  public Disposable sessionThumbnailDisposable = null;
  public GalleryRepository galleryRepository;
  public NewFeaturesDialogManager newFeaturesDialogManager;
  public AppUsageTacker appUsageTracker;
  public ImageTaggingRunner imageTaggingRunner;

  @Inject
  public EditViewModel(
      Context context,
      SessionsRepository sessionsRepository,
      ActiveSession activeSession,
      EditUiModelHolder editUiModelHolder,
      GalleryRepository galleryRepository,
      EditStateManagerFactory editStateManagerFactory,
      IsPremiumUserProvider isPremiumUserProvider,
      RODManager rodManager,
      AnalyticsEventManager analyticsEventManager,
      AssetLoader assetLoader,
      ProFeatureBlocker proFeatureBlocker,
      RateUsDialogManager rateUsDialogManager,
      ExperimentsManager experimentsManager,
      NewFeaturesDialogManager newFeaturesDialogManager,
      AppUsageTacker appUsageTracker,
      ImageTaggingRunner imageTaggingRunner,
      ProFeaturesConfiguration proFeaturesConfiguration) {

    this.context = context;
    featuresTree = new AppFeaturesTree(context, experimentsManager, proFeaturesConfiguration);
    this.sessionsRepository = sessionsRepository;
    this.activeSession = activeSession;
    this.editUiModelHolder = editUiModelHolder;
    this.galleryRepository = galleryRepository;
    this.assetLoader = assetLoader;
    this.proFeatureBlocker = proFeatureBlocker;
    this.rateUsDialogManager = rateUsDialogManager;
    this.newFeaturesDialogManager = newFeaturesDialogManager;
    this.appUsageTracker = appUsageTracker;
    this.imageTaggingRunner = imageTaggingRunner;

    // This needs featuresTree to be built first, because its root node seeds the manager. The
    // Editor and the toolbar click handler below are in turn built on this manager.
    editStateManager = editStateManagerFactory.create(activeSession.getSessionId(),
            featuresTree.getRootNode());
    this.isPremiumUserProvider = isPremiumUserProvider;
    editor = new Editor(context, editStateManager);
    renderController = new RenderController(editor::render, editor.getEvents());
    this.rodManager = rodManager;
    this.analyticsEventManager = analyticsEventManager;

    toolbarClickHandler = new ToolbarClickHandler(
            context.getResources(),
            analyticsEventManager,
            rodManager,
            editStateManager
    );
    thumbnailGenerator = new ThumbnailGenerator();

    this.experimentsManager = experimentsManager;

    // Order matters here. The magic-fix action is executed before any observer is attached.
    // Premium-dependent UI and the editor and session observers come next, and initEditorState
    // then wires the toolbar, undo/redo, caption and thumbnail streams.
    markMagicFixUsed();
    setupPremiumDependentUi();
    observeEditorState();
    observeSessionItem();

    initEditorState();

    // Both helpers only report an assigned variant back to ExperimentsManager. With no variant
    // they do nothing.
    applyCropExperiment(experimentsManager);
    applyWatermarkExperiment(experimentsManager);
  }

  public final void observeToastMessages() {
    // Each caption from the manager's redo caption stream is shown as a toast on the main thread.
    // observeStatusMessages does the same for undo captions.
    var disposable = editStateManager
            .getRedoCaptions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::postToast);

    disposables.add(disposable);
  }

  /**
   * Dragging passes false and releasing (onSliderReleased) passes true, so only the release records
   * a captioned undo step; otherwise the two actions are the same.
   */
  public void onSliderValueChanged(float newValue) {
    new SliderChangeAction(newValue, false).execute(editStateManager);
  }

  public final void updateCropUi(@NonNull EditState editState) {
    boolean isCropActive = editState.uiState().isItemActive("crop");
    var sessionState = editState.sessionState();
    var renderRectOptional = sessionState.cropModel().getCropRect();
    var rotation = sessionState.cropModel().getRotation();

    // A stored crop narrows the render only while the crop tool is inactive. Example: if a crop
    // rect is present and crop is inactive, the holder gets CROP_RECT with that rect; if the rect
    // is present and crop is active, it gets FULL_RECT with an empty rect. Rotation is passed
    // through in both cases.
    if (renderRectOptional.isPresent() && !isCropActive) {
      editUiModelHolder.setRenderRect(renderRectOptional, rotation, RenderUiModel.RectInUse.CROP_RECT);
    } else {
      editUiModelHolder.setRenderRect(Optional.empty(), rotation, RenderUiModel.RectInUse.FULL_RECT);
    }
  }

  public void applyWatermarkExperiment(ExperimentsManager experimentsManager) {
    // This reads the elements experiment. When a variant exists, the same variant is handed back
    // to onVariantSelected.
    var variant = experimentsManager.getVariant(QuickshotExperiments.ELEMENTS_EXPERIMENT);
    if (variant == null) {
      return;
    }

    experimentsManager.onVariantSelected(QuickshotExperiments.ELEMENTS_EXPERIMENT, variant);
  }

  /**
   * With no selected item, or an item without a slider, the slider gets a default-built model.
   * The pivot is always 0f; the value comes from the item's valueProvider reading the session
   * state.
   */
  public final void updateSliderUi(@NonNull EditState editState) {
    @Nullable FeatureItem item = editState.uiState().toolbarState().selectedItem();

    if (item == null || item.getFeatureItemSlider() == null) {
      editUiModelHolder.setSliderUiModel(SliderUiModel.builder().build());
      return;
    }
    FeatureItem.FeatureItemSlider slider = item.getFeatureItemSlider();

    SliderUiModel.Builder sliderBuilder = SliderUiModel.builder()
            .setMinValue(slider.getMinValue())
            .setMaxValue(slider.getMaxValue())
            .setPivot(0f)
            .setValue(slider.getValueProvider().getValue(editState.sessionState()))
            .setVisible(true);

    SliderUiModel model = sliderBuilder.build();

    editUiModelHolder.setSliderUiModel(model);
  }

  public void applyCropExperiment(ExperimentsManager experimentsManager) {
    // This reads the watermark experiment, returns on a null variant, and otherwise reports that
    // variant as selected.
    var variant = experimentsManager.getVariant(QuickshotExperiments.WATERMARK_EXPERIMENT);
    if (variant == null) {
      return;
    }

    experimentsManager.onVariantSelected(QuickshotExperiments.WATERMARK_EXPERIMENT, variant);
  }

  /**
   * This runs once, from the constructor through initEditorState. Calling it again would add a
   * second set of subscriptions alongside the first.
   */
  public final void subscribeToState() {
    subscribeToEditState();
    subscribeToUiState();

    observeSessionThumbnails();
  }

  public void undo() {
    editStateManager.undo();
  }

  /**
   * Filters and sparkles need both a thumbnail map and a "none" thumbnail. firstOrError takes the
   * first pair and ends the stream. Other ids that are keys in categoryNoneNames get only the
   * "none" thumbnail. Every other id updates the toolbar right away, with no thumbnails, and so
   * does a failed thumbnail render.
   */
  public final void updateToolbar(@NonNull EditState editState, Boolean premiumStatus) {
    // The previous thumbnail job is cancelled first, so that a slow render for an older state
    // cannot later overwrite the toolbar built from a newer one.
    if (thumbnailDisposable != null) {
      thumbnailDisposable.dispose();
      thumbnailDisposable = null;
    }

    // activeNode() and item() are dereferenced without checks, so the toolbar state must always
    // have an active node when this runs.
    var activeItemId = editState
            .uiState()
            .toolbarState()
            .activeNode()
            .item()
            .getId();

    if (activeItemId.equals("filters")) {
      // Both renders read the same sessionState snapshot. The callbacks use the captured editState
      // and premiumStatus, not whatever is current when the thumbnails finish.
      thumbnailDisposable = Observable.combineLatest(
              thumbnailGenerator.generateFiltersThumbnails(editor, editState.sessionState()).toObservable(),
              thumbnailGenerator.generateNoneThumbnail(editor, editState.sessionState(), activeItemId).toObservable(),
              ToolbarThumbnailInput::new
      )
      .firstOrError()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(item -> updateToolbarModel(editState, item.map, item.bitmap, premiumStatus),
              error -> updateToolbarModel(editState, null, null, premiumStatus));

      disposables.add(thumbnailDisposable);
    } else if (activeItemId.equals("sparkles")) {
      thumbnailDisposable = Observable.combineLatest(
              thumbnailGenerator.generateSparklesThumbnails(editor, editState.sessionState()).toObservable(),
              thumbnailGenerator.generateNoneThumbnail(editor, editState.sessionState(), activeItemId).toObservable(),
              ToolbarThumbnailInput::new
      )
      .firstOrError()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(item -> updateToolbarModel(editState, item.map, item.bitmap, premiumStatus),
              error -> updateToolbarModel(editState, null, null, premiumStatus));

      disposables.add(thumbnailDisposable);
    } else if (isFeatureWithThumbnail(activeItemId)) {
      // Here only the "none" thumbnail is rendered. It is passed as noneThumbnail, with a null
      // map.
      thumbnailDisposable = thumbnailGenerator.generateNoneThumbnail(editor, editState.sessionState(), activeItemId)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(item -> updateToolbarModel(editState, null, item, premiumStatus),
                      error -> updateToolbarModel(editState, null, null, premiumStatus));

      disposables.add(thumbnailDisposable);
    } else {
      // On this path the toolbar and slider update at once, on the calling thread, which is the
      // main thread when this is called from subscribeToEditState.
      updateToolbarModel(editState, null, null, premiumStatus);
    }
  }

  public void redo() {
    editStateManager.redo();
  }

  public void onToolbarClick(ToolbarItem item) {
    var uiModel = editUiModelHolder.getCurrentUiModel();
    // Clicks are dropped for any loading state other than READY, ERROR included.
    if (uiModel.getLoadingState() != EditorUiModel.LoadingState.READY) {
      return;
    }
    toolbarClickHandler.onToolbarItemClick(item);
  }

  public final void onPremiumStatusChanged(boolean isPremium) {
    if (isPremium) {
      // This passes false to turn the watermark off, together with a null NavController.
      // onRemoveWatermarkRequested dereferences the NavController only when isPremiumUser()
      // reports false.
      onRemoveWatermarkRequested(null, false);
    }
  }

  public void onToolbarLongClick(ToolbarItem item) {
    new ToolbarLongClickAction(item, context.getResources())
            .apply(editStateManager);
  }

  public void onNewFeaturesDialogShown(String featureFragmentTag) {
    appUsageTracker.setSessionId(featureFragmentTag);
  }

  public final void observeStatusMessages() {
    disposables.add(editStateManager.getUndoCaptions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::postToast)
    );
  }

  public void saveCopy(Context context) {
    // The chain logs the active features of the current edit state, then saves the rendered image
    // to the gallery. On success, on the main thread, it logs the export, bumps the RateDialog
    // export count, shows a message and closes the drawer. On failure it only logs the error
    // message and shows a failure message, so the drawer stays open. The context argument, not the
    // field, is used for both preferences and strings.
    Disposable disposable = createExportCompletable()
            .andThen(Exporter.saveToGallery(galleryRepository, editor))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> {
              analyticsEventManager.logMediaExported(true, "local_storage", null);
              Preferences.RateDialog.incrementExportCount(context);
              showMessage(R.string.save_copy_success, context);
              exportDrawerEvents.setValue(new SelfDisposableEvent<>(exportDrawerState.CLOSED));
            }, (error) -> {
              analyticsEventManager.logMediaExported(false, "local_storage", error.getMessage());
              showMessage(R.string.save_copy_failed, context);
            });

    disposables.add(disposable);
  }

  public final void observeUndoRedoState() {
    // combineLatest waits for both canUndo and canRedo to emit once. The bar is hidden only when
    // neither is possible. Example: canUndo true and canRedo false gives a visible bar with undo
    // enabled and redo disabled.
    Disposable stateDisposable = Observable.combineLatest(
            editStateManager.getCanUndo(),
            editStateManager.getCanRedo(),
            Pair::new)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(booleanPair -> {
              boolean canUndo = booleanPair.first;
              boolean canRedo = booleanPair.second;
              editUiModelHolder.setUndoRedoModel(UndoRedoUiModel.builder()
                      .setVisible(canUndo || canRedo)
                      .setRedoEnabled(canRedo)
                      .setUndoEnabled(canUndo)
                      .build());
            });

    disposables.add(stateDisposable);
  }

  public final void initEditorState() {
    // The state, UI and thumbnail streams are subscribed before editor errors are observed.
    subscribeToState();
    observeEditorErrors();
  }


  public final void subscribeToUiState() {
    observeUndoRedoState();
    observeStatusMessages();
    observeToastMessages();
  }

  public final void setupPremiumDependentUi() {
    // Nothing here runs outside the watermark variant. Inside it, the watermark starts on for
    // non-premium users, and each distinct later premium value goes to onPremiumStatusChanged.
    if (isExperimentEnabled()) {
      editor.setWatermarkEnabled(isWatermarkRequired());
      Observable<Boolean> premiumStatusObservable =
              isPremiumUserProvider.observeUserStatus().map(PremiumStatus::isPremium).distinctUntilChanged();
      Disposable disposable = premiumStatusObservable
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(this::onPremiumStatusChanged);
      disposables.add(disposable);
    }
  }

  public void onRemoveWatermarkRequested(@Nullable NavController navController,
                                         boolean isWatermarkEnabled) {
    // Premium users get the watermark set to the requested value. Everyone else is sent to the
    // subscription dialog with reason "remove_watermark", and that branch needs a non-null
    // navController.
    if (isPremiumUser()) {
      proDialogEvents.setValue(new SelfDisposableEvent<>(isWatermarkEnabled));
      editor.setWatermarkEnabled(isWatermarkEnabled);
    } else {
      proDialogEvents.setValue(new SelfDisposableEvent<>(true));
      var bundle = new Bundle();
      bundle.putString("reason", "remove_watermark");
      navController.navigate(R.id.action_show_subscription_dialog, bundle);
    }
  }

  public void shareImage(Activity activity) {
    // This is the same export chain as saveCopy but ends in a share. doOnComplete runs the success
    // steps on the main thread, and an error becomes an error UI message. Unlike saveCopy, no
    // export result is logged and the context field is used.
    Disposable disposable = createExportCompletable()
            .andThen(Exporter.shareExport(activity, editor))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(() -> {
              Preferences.RateDialog.incrementExportCount(context);
              exportDrawerEvents.setValue(new SelfDisposableEvent<>(exportDrawerState.CLOSED));
            })
            .subscribe(() -> {}, error -> uiMessages.setValue(new SelfDisposableEvent<>(
                    new UIMessages(context.getString(R.string.general_error_message), true))));
    disposables.add(disposable);
  }

  public final void initBrushController(
          Observable<NavigationModel> navigationModelStream,
          Observable<EditState> editStateObservable) {
    // The controller is registered for gestures and given four mask listeners. Its UI models feed
    // the holder and set the editor's active mask, and its session-state changes are executed as
    // BrushChangedActions. Neither subscription switches to the main thread, so each runs on the
    // thread its stream emits on.
    brushController = new BrushController(context, editStateObservable, navigationModelStream);
    gesturesDispatcher.addListener(brushController);
    brushController.addMaskListener(new SkyMaskBrushControllerListener());
    brushController.addMaskListener(new OverlayMaskBrushControllerListener());
    brushController.addMaskListener(new ElementMaskBrushControllerListener());
    brushController.addMaskListener(new SparkleMaskBrushControllerListener());

    var disposable = brushController.observeUiModel()
            .subscribe(brushUiModel -> {
              editUiModelHolder.setBrushUiModel(brushUiModel);
              editor.setActiveMask(brushUiModel.getActiveMask());
            });
    disposables.add(disposable);

    var sessionChangeDisposable =
            brushController.observeSessionStateChanges()
                    .subscribe(change -> new BrushChangedAction(change).execute(editStateManager));
    disposables.add(sessionChangeDisposable);
  }

  public final void observeSessionItem() {
    // This runs once: firstOrError and the Single each give one value, and zip waits for both.
    // Then, on the main thread, the image is loaded into the editor with that first state, and
    // tagging starts for the same session id.
    Disposable disposable = Single
            .zip(
                    editStateManager.getEditStates().firstOrError(),
                    sessionsRepository.getSessionItem(activeSession.getSessionId()),
                    Pair::new
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(stateSessionItemPair -> {
              editor.loadImage(
                      stateSessionItemPair.first.sessionState(),
                      stateSessionItemPair.second.getImage(),
                      analyticsEventManager
              );

              imageTaggingRunner.tagImage(stateSessionItemPair.second.getImage(), activeSession.getSessionId());
            });

    disposables.add(disposable);
  }

  public final void initCompareController() {
    // Unlike the other controllers, this one reads only the holder's compare input and no
    // navigation or edit states. Its pressed values drive editor.setPaused.
    CompareController compareController =
            new CompareController(editUiModelHolder.observeCompareInput());
    gesturesDispatcher.addListener(compareController);
    disposables.add(compareController.observePressed().subscribe(editor::setPaused));
  }

  public void undoAll() {
    editStateManager.undoAll();
  }

  public void initCropController(Observable<NavigationModel> navigationModelStream,
                                 Observable<EditState> editStateStream) {
    // The image size is converted to an Android RectF for the controller. The controller writes
    // its UI model straight into the holder through the method reference, and its rect changes
    // come back on the main thread as CropChangedActions.
    var imageSize = editUiModelHolder.observeImageSize().map(size -> size.toAndroidRectF());
    cropController = new CropController(
            navigationModelStream,
            editStateStream,
            imageSize,
            editUiModelHolder::setCropUiModel,
            context.getResources()
    );
    gesturesDispatcher.addListener(cropController);
    disposables.add(cropController.observeCropRect().
            observeOn(AndroidSchedulers.mainThread())
            .subscribe(cropRectOptional -> {
              new CropChangedAction(cropRectOptional).execute(editStateManager);
            }));
  }

  public void redoAll() {
    editStateManager.redoAll();
  }


  public final void initElementController(Observable<NavigationModel> navigationModelStream,
                                     Observable<EditState> editState) {
    // The elements experiment picks the controller. Only MULTIPLE_ELEMENTS_VARIANT gets the
    // multiple controller; any other variant, null included, gets the single controller with only
    // widget-model and selection wiring.
    if (QuickshotExperiments.MULTIPLE_ELEMENTS_VARIANT.equals(
            experimentsManager.getVariant(QuickshotExperiments.ELEMENTS_EXPERIMENT))) {
      MultipleElementsController multipleElementsController = new MultipleElementsController(
              context,
              assetLoader,
              editState,
              navigationModelStream,
              editUiModelHolder.observeImageSize(),
              editUiModelHolder.observeViewSize()
      );
      this.gestureListener = multipleElementsController;
      // Only the multiple controller is linked into featuresTree, and onCleared resets that link
      // to null.
      featuresTree.setElementsController(multipleElementsController);
      gesturesDispatcher.addListener(this.gestureListener);

      disposables.add(multipleElementsController
              .getWidgetModelStream()
              .subscribe(editUiModelHolder::setElementUiModel));

      disposables.add(multipleElementsController
              .getSelectionStream()
              .subscribe(selection -> new ElementChangedAction(selection).execute(editStateManager)));

      // Each change-stream emission rebuilds the toolbar from the manager's current state without
      // thumbnails. Premium status is read synchronously here instead of from the combined stream
      // in subscribeToEditState.
      disposables.add(multipleElementsController.getChangeStream()
              .subscribe(empty -> {
                var isPremium = isPremiumUser();

                updateToolbarModel(editStateManager.getCurrentState(), null, null, isPremium);
              })
      );
    } else {
      SingleElementController singleElementController = new SingleElementController(
              context,
              assetLoader,
              editState,
              navigationModelStream,
              editUiModelHolder.observeImageSize(),
              editUiModelHolder.observeViewSize()
      );
      this.gestureListener = singleElementController;
      gesturesDispatcher.addListener(this.gestureListener);
      disposables.add(singleElementController
              .getWidgetModelStream()
              .subscribe(editUiModelHolder::setElementUiModel));

      disposables.add(singleElementController
              .getSelectionStream()
              .subscribe(selection -> new ElementChangedAction(selection).execute(editStateManager)));
    }
  }

  public void showMessage(@StringRes int messageRId, Context context) {
    // This posts a non-error message. Because it uses setValue, callers must be on the main
    // thread.
    uiMessages.setValue(new SelfDisposableEvent<>(new UIMessages(context.getString(messageRId), false)));
  }

  public final void initHealController(Observable<NavigationModel> navigationModelStream,
                                  Observable<EditState> editState) {
    // Heal strokes go straight to the editor and UI models go to the holder. Nothing in this
    // wiring executes an action on the manager.
    HealController healController = new HealController(context, navigationModelStream, editState);
    gesturesDispatcher.addListener(healController);

    disposables.add(
            healController.getStrokes().subscribe(editor::setHealStroke));

    disposables.add(healController.getUiModels()
            .subscribe(editUiModelHolder::setHealUiModel));
  }

  public void postToast(String msg) {
    toastMessages.setValue(new SelfDisposableEvent<>(msg));
  }

  public final void initOverlayController(Observable<NavigationModel> navigationModelStream,
                                     Observable<EditState> editState) {
    var controller = new OverlayController(
            context,
            assetLoader,
            editState,
            navigationModelStream,
            editUiModelHolder.observeImageSize(),
            editUiModelHolder.observeViewSize()
    );

    // Overlay model updates are executed as OverlayChangedActions, and UI model updates go to the
    // holder. Neither subscription switches to the main thread.
    gesturesDispatcher.addListener(controller);

    disposables.add(controller
            .getUiModelUpdates()
            .subscribe(editUiModelHolder::setOverlayUiModel));

    disposables.add(controller
            .getModelUpdates()
            .subscribe(overlayModel -> new OverlayChangedAction(overlayModel).execute(editStateManager)));
  }

  public final void markMagicFixUsed() {
    // This runs from the constructor. applyMagicFixIfNeeded later reads uiState.wasMagicFixUsed()
    // to decide whether the first-use fix applies.
    new UpdateWasMagicFixUsedAction().execute(editStateManager);
  }

  public void initControllers(Observable<NavigationModel> navigationModelStream) {
    // Each controller gets its own subscription to getEditStates(). Calling this more than once
    // would register every controller with gesturesDispatcher again.
    initCropController(navigationModelStream, editStateManager.getEditStates());
    initBrushController(navigationModelStream, editStateManager.getEditStates());
    initElementController(navigationModelStream, editStateManager.getEditStates());
    initOverlayController(navigationModelStream, editStateManager.getEditStates());
    initHealController(navigationModelStream, editStateManager.getEditStates());
    initCompareController();
  }

  public void navigateToFeature(String featureFragmentTag) {
    new NavigateToFeatureAction(featureFragmentTag).execute(editStateManager);
  }

  public final boolean isFeatureWithThumbnail(String itemId) {
      // Only membership as a key in categoryNoneNames counts here; the mapped value is not read.
      return FeaturesIds.categoryNoneNames.containsKey(itemId);
  }

  public boolean isPremiumUser() {
    // This reads the provider's current status synchronously, unlike the observed status streams.
    return isPremiumUserProvider.getCurrentStatus().isPremium();
  }

  public boolean isExperimentEnabled() {
    var variant = experimentsManager.getVariant(QuickshotExperiments.WATERMARK_EXPERIMENT);
    // This is true only for the watermark variant; a null variant compares false.
    return QuickshotExperiments.WATERMARK_VARIANT.equals(variant);
  }

  @Override
  public void onCleared() {
    // Tear-down order: the handler, gesture listeners, editor and thumbnail generator go first,
    // then the separate session thumbnail job, then every subscription in disposables. The manager
    // is disposed only after its subscribers are gone, and the elements controller link in
    // featuresTree is cleared last.
    super.onCleared();
    toolbarClickHandler.dispose();
    gesturesDispatcher.removeAllListeners();
    editor.dispose();
    thumbnailGenerator.dispose();
    if (sessionThumbnailDisposable != null) {
      sessionThumbnailDisposable.dispose();
    }

    disposables.dispose();
    editStateManager.dispose();
    featuresTree.setElementsController(null);
  }

  public void setBrushSize(int size) {
    // This requires initControllers to have run, because brushController is null before that.
    brushController.onMaskButtonClicked(size);
  }

  public LiveData<SelfDisposableEvent<String>> getToolbarMessages() {
    return toolbarClickHandler.getErrors();
  }

  public final void updateToolbarModel(@NonNull EditState editState,
                                  @Nullable Map<String, Bitmap> thumbnails,
                                  @Nullable Bitmap noneThumbnail,
                                  boolean isPremium) {
    // Null thumbnails and a null noneThumbnail are allowed and give a toolbar without those
    // images. The slider is refreshed from the same editState on every call.
    var model = ToolbarGenerator.createToolbarModel(
            editState,
            rodManager,
            thumbnails,
            noneThumbnail,
            isPremium);
    editUiModelHolder.setToolbarModel(model);
    updateSliderUi(editState);
  }

  public final void updateThumbnails(SessionState sessionState) {
    // The previous save is cancelled first. If the editor is not READY the method stops there.
    // Otherwise it renders a large thumbnail and stores it through the repository; the empty error
    // handler ignores failures, and no thread is chosen for the result.
    if (sessionThumbnailDisposable != null) {
      sessionThumbnailDisposable.dispose();
    }

    if (!editor.getUiModel().loadingState().equals(EditorUiModel.LoadingState.READY)) {
      return;
    }

    sessionThumbnailDisposable = thumbnailGenerator.generateLargeThumbnail(editor, sessionState)
            .flatMapCompletable(bitmap -> {
              return sessionsRepository
                      .updateThumbnail(bitmap, activeSession.getSessionId());
            })
            .subscribe(() -> {}, error -> {});
  }

  public LiveData<EditUiModel> getEditUiModel() {
    return editUiModelHolder.observeUiModel();
  }

  public Editor getEditor() {
    return editor;
  }

  public RenderController getRenderController() {
    return renderController;
  }

  /**
   * Called once the render view exists; its navigation models drive every controller.
   */
  public void observeNavigationModel(Observable<NavigationModel> navigationModelStream) {
    initControllers(navigationModelStream);
  }

  public LiveData<SelfDisposableEvent<exportDrawerState>> getExportDrawerState() {
    return exportDrawerEvents;
  }

  public GesturesDispatcher getGesturesDispatcher() {
    return gesturesDispatcher;
  }

  public Optional<NewFeaturesDialogConfig> getNewFeaturesConfig()  {
    return newFeaturesDialogManager.getConfigToShow();
  }

  public RateUsDialogManager getRateUsDialogManager() {
        return rateUsDialogManager;
    }

  public LiveData<SelfDisposableEvent<UIMessages>> getUiMessages() {
    return uiMessages;
  }

  public LiveData<SelfDisposableEvent<String>> getToastMessages() {
    return toastMessages;
  }

  public boolean isWatermarkRequired() {
    return !isPremiumUser();
  }

  public LiveData<SelfDisposableEvent<Boolean>> getProDialogEvents() {
    return proDialogEvents;
  }

  public LiveData<Boolean> getToolbarBackState() {
            // A fresh LiveData is returned on each call. While the loader is showing, it is set to
            // true at once; otherwise ToolbarBackAction receives it and sets the outcome.
            var actionOutcome = new MutableLiveData<Boolean>();

            if (editUiModelHolder.getCurrentUiModel().isDisplayLoader()) {
                actionOutcome.setValue(true);
            } else {
                new ToolbarBackAction(
                        actionOutcome,
                        context,
                        analyticsEventManager
                ).execute(editStateManager);
            }

            return actionOutcome;
        }

  public final void subscribeToEditState() {
    // distinctUntilChanged on both inputs means the block below reruns only when the edit state or
    // the premium flag changes by equals. combineLatest needs one value from each input before the
    // first run.
    Observable<EditState> sharedEditStatesObservable =
            editStateManager.getEditStates().distinctUntilChanged();

    Observable<Boolean> premiumStatusObservable =
            isPremiumUserProvider.observeUserStatus().map(PremiumStatus::isPremium).distinctUntilChanged();

    Disposable subscriptionDisposable =
            Observable.combineLatest(sharedEditStatesObservable, premiumStatusObservable, Pair::new)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(stateSubscriptionPair -> {
                      EditState editState = stateSubscriptionPair.first;
                      Boolean premiumStatus = stateSubscriptionPair.second;
                      // The steps run in this order for each emission: toolbar (with slider),
                      // render-enabled flag, crop rect, then the magic-fix check.
                      updateToolbar(editState, premiumStatus);
                      updateRenderEnabled(editState);
                      updateCropUi(editState);
                      applyMagicFixIfNeeded(editState);
                    });
    disposables.add(subscriptionDisposable);

    // The same deduplicated stream also feeds active-item tracking.
    observeToolbarState(sharedEditStatesObservable);
  }

  public final void updateRenderEnabled(EditState editState) {
    var isActiveNodeStale = editState.uiState().toolbarState().isActiveNodeStale();
    var uiModel = editor.getUiModel();
    // A null editor UI model counts as not ready, so rendering is enabled only for a READY editor
    // whose active node is not stale.
    var isEditorReady = uiModel != null && uiModel.loadingState() == EditorUiModel.LoadingState.READY;
    editUiModelHolder.setRenderEnabled(!isActiveNodeStale && isEditorReady);
  }

  public final void observeEditorErrors() {
    disposables.add(
            editor.getUiModelSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(uiModel -> {
              // Every editor UI model is mirrored into the holder, and an ERROR state also raises
              // the general error message.
              editUiModelHolder.setEditorUiModel(uiModel);
              if (uiModel.loadingState() == EditorUiModel.LoadingState.ERROR) {
                uiMessages.setValue(
                        new SelfDisposableEvent<>(
                                new UIMessages(context.getString(R.string.general_error_message), true)
                        )
                );
              }
            })
    );
  }

  public void onFeatureAccepted(boolean isAccepted, NavController navController) {
    EditState currentState = this.editStateManager.getCurrentState();

    if (isAccepted) {
      // Accepting goes through the pro check first. If blockIfNotPremium returns true, nothing is
      // applied. A rejection always applies the action.
      boolean hasNavigatedToSubscription = proFeatureBlocker.blockIfNotPremium(navController, currentState);
      if (hasNavigatedToSubscription) {
        return;
      }
    }

    new FeatureAcceptedOrRejectedAction(
            isAccepted,
            context,
            analyticsEventManager
    )
    .apply(editStateManager);
  }

  public final void observeToolbarState(Observable<EditState> sharedEditStatesObservable) {
    disposables.add(sharedEditStatesObservable
            .map(editState -> editState.uiState().toolbarState())
            .filter(toolbarState -> toolbarState.activeItemId() != null)
            .map(ToolbarState::activeItemId)
            .distinctUntilChanged()
            .subscribe(activeItemId -> {
                appUsageTracker.setUsageId(activeItemId);
                analyticsEventManager.startFeature(activeItemId);
            })
    );
  }

  /**
   * CLOSED is the only value, posted after a successful save or share.
   */
  public enum exportDrawerState {
    CLOSED
  }

  /**
   * This pairs the filters or sparkles thumbnail map with the "none" thumbnail, so that
   * combineLatest in updateToolbar can emit both together.
   */
  public static class ToolbarThumbnailInput {
    public ToolbarThumbnailInput(Map<String, Bitmap> map, Bitmap bitmap) {
      this.map = map;
      this.bitmap = bitmap;
    }

    public Map<String, Bitmap> map;
    public Bitmap bitmap;
  }

  public final Completable createExportCompletable() {
    // This takes the current edit state once and logs its active features on the main thread, then
    // completes. It exports nothing itself; saveCopy and shareImage chain their export after it.
    return editStateManager.getEditStates()
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable(editState -> {
              analyticsEventManager.logAssetsExported(
                      AnalyticsUtilsKt.getAnalyticsActiveFeatureList(editState.sessionState()));
              return Completable.complete();
            });
  }

  public final void observeEditorState() {
    // Every edit state is pushed, without deduplication, into the editor along with its toolbar
    // state and transient flag.
    var disposable = editStateManager.getEditStates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(state -> {
              editor.update(state.sessionState(), state.uiState().toolbarState(), state.isTransientState());
            });

    disposables.add(disposable);
  }

  public final void applyMagicFixIfNeeded(EditState editState) {
    var uiState = editState.uiState();
    boolean isMagicToolSelected = "magic".equals(uiState.toolbarState().selectedItemId());
    boolean isWaitingForFirstUsageApply = uiState.wasMagicFixUsed();

    // This fires when "magic" is the selected item and the state's wasMagicFixUsed is false.
    // Example: selecting magic with wasMagicFixUsed false executes the action and marks the holder
    // pending; with it true, nothing happens.
    if (isMagicToolSelected && !isWaitingForFirstUsageApply) {
      new ApplyMagicFixForFirstUsageAction(context.getResources()).execute(editStateManager);
      editUiModelHolder.setMagicFixPending(true);
    }
  }

  public void onDrawerStateChanged(int newState) {
    // The drawer state value is passed through unchanged.
    new DrawerStateUpdateAction(newState).execute(editStateManager);
  }

  public final void observeSessionThumbnails() {
    // Each distinct session state triggers updateThumbnails on the main thread, which cancels any
    // save still running.
    var disposable = editStateManager.getSessionStateChanges()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::updateThumbnails);
    disposables.add(disposable);
  }

  public void onSliderReleased(float newValue) {
    new SliderChangeAction(newValue, true).execute(editStateManager);
  }

  public static class UIMessages {
    /**
     * isError is true for the general error messages raised here and false for showMessage.
     */
    public UIMessages(String text, boolean isError) {
      this.text = text;
      this.isError = isError;
    }

    public final String text;
    public final boolean isError;
  }
}
