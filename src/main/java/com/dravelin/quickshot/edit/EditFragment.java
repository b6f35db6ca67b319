/*
 * Runs the photo editor screen. onCreate restores any saved new-features dialog config and gets
 * the view model. onViewCreated builds the ViewHolder, wires the click, slider, gesture and render
 * callbacks, and then subscribes to the view model's streams. Each EditUiModel emission is pushed
 * into the render view, toolbar, slider, undo/redo, crop, mask icons and widgets, and is then
 * stored so the next emission can be compared with it. Render-view touches go to four gesture
 * detectors that share one GestureListener built on the view model's gestures dispatcher, and
 * onDestroyView removes that dispatcher's listeners.
 */
package com.dravelin.quickshot.edit;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dravelin.common.render.RenderEngine;
import com.dravelin.common.render.ltview.NavigationMode;
import com.dravelin.common.render.ltview.NavigationModel;
import com.dravelin.common.render.ltview.RenderView;
import com.dravelin.common.render.painter.ImmediateScrollGestureDetector;
import com.dravelin.common.render.utils.GenericGestureDetector;
import com.dravelin.common.ui.Slider;
import com.dravelin.common.utils.android.FragmentUtils;
import com.dravelin.common.utils.android.IntentUtils;
import com.dravelin.common.utils.android.OnSingleClickListener;
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEvent;
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEventObserver;
import com.dravelin.common.utils.ui.AnimationExt;
import com.dravelin.common.utils.ui.RotateGestureDetector;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.ScreenAnalyticsObserver;
import com.dravelin.quickshot.edit.crop.CropWidgetView;
import com.dravelin.quickshot.edit.editor.EditorUiModel;
import com.dravelin.quickshot.edit.element.ElementWidgetView;
import com.dravelin.quickshot.edit.gestures.GestureListener;
import com.dravelin.quickshot.edit.newFeatures.NewFeaturesDialogConfig;
import com.dravelin.quickshot.edit.overlay.OverlayWidgetView;
import com.dravelin.quickshot.edit.ui_model.BrushUiModel;
import com.dravelin.quickshot.edit.ui_model.CropUiModel;
import com.dravelin.quickshot.edit.ui_model.EditUiModel;
import com.dravelin.quickshot.edit.ui_model.RenderUiModel;
import com.dravelin.quickshot.edit.ui_model.SliderUiModel;
import com.dravelin.quickshot.features.PainterMode;
import com.dravelin.quickshot.subscription.SubscriptionNavigator;
import com.dravelin.quickshot.toolbar.ToolbarContainerView;
import com.dravelin.quickshot.whatsNew.WhatsNewDialog;
import com.dravelin.quickshot.whatsNew.WhatsNewUiModel;

import dagger.android.support.DaggerFragment;

import javax.inject.Inject;

public class EditFragment extends DaggerFragment {
  /**
   * Assigned in onCreate, so every setup and observe method called later from onViewCreated can
   * use it.
   */
  public EditViewModel viewModel;
  /**
   * Last model applied by observeEditModel. onViewCreated seeds it with
   * EditUiModel.createDefault(), so onEditModelChanged and updateRenderView have a previous model
   * to compare with even on the first emission.
   */
  public EditUiModel editUiModel;
  /**
   * Rebuilt on every onViewCreated, so it always points at the views of the current view instance.
   */
  public ViewHolder viewHolder;
  /**
   * Built once per view in setupUndoRedoLabel and restarted by showUndoRedoLabel for every label.
   */
  public AnimationSet undoRedoLabelAnimation;

  @Inject public ViewModelProvider.Factory viewModelFactory;
  @Inject public AnalyticsEventManager analyticsEventManager;
  @Inject public SubscriptionNavigator subscriptionNavigator;
  /**
   * Set when the what's-new dialog is shown and written to the saved state. It is read back in
   * onCreate so that onAttachFragment can still resolve the feature id after recreation.
   */
  @Nullable public NewFeaturesDialogConfig newFeaturesDialogConfig;

  /**
   * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
   */
  private static final int PERMISSIONS_REQUEST_ID = 0;
  private static final String NEW_FEATURE_DIALOG_CONFIG_KEY = "NEW_FEATURE_DIALOG_CONFIG_KEY";

  /**
   * Created in setupGestureDetectors. handleTouchEvent feeds each of them every render-view touch.
   */
  public GenericGestureDetector genericGestureDetector;
  public ScaleGestureDetector scaleGestureDetector;
  public RotateGestureDetector rotateGestureDetector;
  public ImmediateScrollGestureDetector immediateScrollGestureDetector;

  /**
   * Looks up each view once from the inflated edit layout, so later code reads fields instead of
   * searching the view tree.
   */
  public static class ViewHolder {
    public RenderView renderView;
    public LottieAnimationView magicFixAnimation;
    public ToolbarContainerView toolbar;

    // Export drawer views.
    public View exportCancelButton;
    public View exportLayout;
    public View exportDrawer;
    public View watermarkContainer;
    public Switch watermarkSwitch;
    public View exportScreenCover;

    public View homeButton;
    public View helpButton;
    public View logo;
    public MaterialButton exportButton;
    public View exportMoreButton;
    public View saveCopyButton;
    public Slider stateBarSlider;
    public View undoButton;
    public View redoButton;
    public View loadingView;
    public TextView undoRedoLabel;
    public CropWidgetView cropWidgetView;
    public ImageView maskEraserIcon;
    public ImageView maskBrushIcon;
    public View maskDownArrow;
    public ElementWidgetView elementWidgetView;
    public OverlayWidgetView overlayWidgetView;

    public ViewHolder(View view) {
      renderView = view.findViewById(R.id.edit_render_view);
      loadingView = view.findViewById(R.id.edit_loading_animation);
      magicFixAnimation = view.findViewById(R.id.edit_magicfix_animation);
      toolbar = view.findViewById(R.id.edit_toolbar);

      // Views of the export drawer: the sliding drawer itself, its outer layout, the dimming cover
      // behind it and the watermark controls.
      exportCancelButton = view.findViewById(R.id.export_cancel_button);
      exportLayout = view.findViewById(R.id.export_layout);
      exportDrawer = view.findViewById(R.id.export_drawer);
      watermarkContainer = view.findViewById(R.id.export_watermark_container);
      watermarkSwitch = view.findViewById(R.id.export_watermark_switch);
      exportScreenCover = view.findViewById(R.id.export_screen_cover);

      homeButton = view.findViewById(R.id.edit_topbar_home_button);
      helpButton = view.findViewById(R.id.edit_topbar_help_button);
      logo = view.findViewById(R.id.edit_topbar_logo);
      exportButton = view.findViewById(R.id.edit_topbar_export_button);
      exportMoreButton = view.findViewById(R.id.export_more_button);
      saveCopyButton = view.findViewById(R.id.export_save_copy_button);
      stateBarSlider = view.findViewById(R.id.state_bar_slider);
      undoButton = view.findViewById(R.id.state_bar_undo);
      redoButton = view.findViewById(R.id.state_bar_redo);
      undoRedoLabel = view.findViewById(R.id.edit_undo_redo_label);
      cropWidgetView = view.findViewById(R.id.crop_widget_view);
      maskEraserIcon = view.findViewById(R.id.state_bar_mask_eraser);
      maskBrushIcon = view.findViewById(R.id.state_bar_mask_brush);
      maskDownArrow = view.findViewById(R.id.state_bar_mask_down_arrow);
      elementWidgetView = view.findViewById(R.id.element_widget_view);
      overlayWidgetView = view.findViewById(R.id.overlay_widget_view);
    }
  }

  /**
   * When the view is already visible, any running fade is cancelled and alpha is animated back to
   * 1. fadeOut leaves alpha at 0, so a fade-in after it animates from 0 to 1.
   */
  public static void fadeIn(final View view) {
    // Cancelling the property animator also drops a pending fadeOut end action, so a view caught
    // mid fade-out is not hidden afterwards.
    if (view.getVisibility() == View.VISIBLE) {
      view.animate().cancel();
      view.animate().alpha(1f);
      return;
    }

    // getAnimation returns a legacy Animation started with startAnimation, which is separate from
    // the property animator. It is cancelled so it does not fight the alpha change.
    if (view.getAnimation() != null) {
      view.getAnimation().cancel();
    }

    // A view hidden by fadeOut still has alpha 0, so making it visible first shows nothing until
    // the alpha animation raises it.
    view.setVisibility(View.VISIBLE);

    view.animate().alpha(1f);
  }

  public static void fadeOut(final View view) {
    // Only GONE returns early. An INVISIBLE view is still faded out and then ends up GONE.
    if (view.getVisibility() == View.GONE) {
      return;
    }

    if (view.getAnimation() != null) {
      view.getAnimation().cancel();
    }

    // The view stays VISIBLE while fading and becomes GONE only in the end action, so a fadeIn
    // during the fade takes the early VISIBLE branch.
    view.animate()
        .alpha(0f)
        .withEndAction(() -> view.setVisibility(View.GONE));
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Android delivers empty result arrays when a permission request is interrupted; nothing is
    // saved in that case.
    if (grantResults.length == 0) {
      return;
    }

    if (requestCode == PERMISSIONS_REQUEST_ID) {
      // Only the first result is checked because requestStoragePermissionIfNeeded asks for a
      // single permission.
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        saveImage();
      } else {
        // Checked before building the dialog, which needs this fragment's context.
        if (isDetached()) {
          return;
        }

        // On denial the dialog's button opens the app settings screen, where the permission can be
        // granted by hand. The save is not retried from here.
        new MaterialAlertDialogBuilder(getContext(), R.style.DarkDialogTheme)
            .setTitle(getString(R.string.permissions_required))
            .setMessage(getString(R.string.write_external_storage_permission_denied))
            .setPositiveButton(
                getString(R.string.settings),
                (dialog, which) -> startActivity(IntentUtils.createAppSettingsIntent(requireContext())))
            .show();
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written only when a dialog config exists, so restoreState reads null for this key otherwise.
    if (newFeaturesDialogConfig != null) {
      outState.putParcelable(NEW_FEATURE_DIALOG_CONFIG_KEY, newFeaturesDialogConfig);
    }
  }

  @Override
  public void onViewCreated(@NonNull View fragmentView, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(fragmentView, savedInstanceState);

    // Built first because every setup method below reads views through viewHolder.
    viewHolder = new ViewHolder(fragmentView);
    // Seeded before any observer is registered, so the first model emission has a previous model
    // to compare against.
    editUiModel = EditUiModel.createDefault();

    // The setup calls run before the observe calls, because observer callbacks use state prepared
    // here, such as undoRedoLabelAnimation and the gesture detectors.
    setupTopBar();
    setupToolbar();
    setupUndoRedo();
    setupSlider();
    setupRenderView();
    setupUndoRedoLabel();
    setupMaskClickListeners();
    setupGestureDetectors();
    bindNavigationModel();
    observeEditModel();
    observeViewModel();
  }

  public final void hideExportDrawer(boolean shouldRateApp) {
    // Does nothing when the drawer is not shown, so updateExportEnabled(false) and repeated close
    // taps do not replay the animation.
    if (viewHolder.exportLayout.getVisibility() != View.VISIBLE) {
      return;
    }

    int animationDuration = getResources().getInteger(R.integer.export_drawer_animation_duration);

    Animation exportDrawerAnimation =
        AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_from_top);
    exportDrawerAnimation.setDuration(animationDuration);
    // The layout is hidden only when the slide-up ends, so the drawer stays drawn during the
    // animation. The rate prompt also waits for that moment, and runs only when shouldRateApp is
    // true, as it is on the CLOSED export state.
    AnimationExt.setOnAnimationEndConsumer(
        exportDrawerAnimation,
        animation -> {
          if (shouldRateApp) {
            rateAppIfNeeded();
          }
          viewHolder.exportLayout.setVisibility(View.GONE);
        });

    Animation screenCoverAnimation =
        AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
    screenCoverAnimation.setDuration(animationDuration);

    // Both animations use the same duration, so the drawer and the dimming cover finish together.
    viewHolder.exportDrawer.startAnimation(exportDrawerAnimation);
    viewHolder.exportScreenCover.startAnimation(screenCoverAnimation);
  }

  public final ViewTreeObserver.OnGlobalLayoutListener createLayoutListener() {
    return new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Runs after layout, when widths are known. setTextSize(float) takes scaled pixels, so the
        // label becomes 10sp.
        if (isTextOverflowing()) {
          // Limits text size to ten to prevent overflow.
          viewHolder.exportButton.setTextSize(10);
        }
        // Removes itself after the first layout pass, so the check runs once per listener.
        viewHolder.exportButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }

      // Checks whether the export button would overlap the centered logo.
      public final boolean isTextOverflowing() {
        // Despite its name, this reads the export button's own margins.
        ViewGroup.MarginLayoutParams logoLayoutParams =
            (ViewGroup.MarginLayoutParams) viewHolder.exportButton.getLayoutParams();
        float margins = logoLayoutParams.leftMargin + logoLayoutParams.rightMargin;
        float buttonWidth = viewHolder.exportButton.getWidth();
        float logoWidth = viewHolder.logo.getWidth();
        // widthPixels is a pixel count, as are the view widths and margins it is compared with.
        float screenWidthDp = getResources().getSystem().getDisplayMetrics().widthPixels;
        // Compares the space between the centered logo's right edge and the screen edge, less the
        // margins, with the button width. For a 1080 screen, a 300 logo and 32 of margins that
        // gives 1080 - 540 - 150 - 32 = 358, so a 400-wide button counts as overflowing.
        return (screenWidthDp - (screenWidthDp / 2) - (logoWidth / 2) - margins) < buttonWidth;
      }
    };
  }

  public void onEditModelChanged(EditUiModel model) {
    // Shows the new features dialog once the editor has finished loading.
    if ((model.getLoadingState() == EditorUiModel.LoadingState.READY)
        && (editUiModel.getLoadingState() != EditorUiModel.LoadingState.READY)) {
      viewModel.getNewFeaturesConfig().ifPresent(
          newFeaturesDialogConfig -> {
          // Kept for onSaveInstanceState and for the primary-click handler set in
          // onAttachFragment.
          this.newFeaturesDialogConfig = newFeaturesDialogConfig;
          WhatsNewUiModel args = newFeaturesDialogConfig.whatsNewUiModel();
          WhatsNewDialog dialog = WhatsNewDialog.newInstance(args);
          FragmentUtils.showDialogFragment(getChildFragmentManager(), dialog, args.presentationId());
          // Reports the dialog id back to the view model once the dialog has been handed to the
          // fragment manager.
          viewModel.onNewFeaturesDialogShown(newFeaturesDialogConfig.dialogId());
        });
    }
  }

  public final void hideMaskIcons(
      ImageView eraserIcon, ImageView brushIcon, View downArrow) {
    // Used when no brush is active: all three mask controls disappear.
    eraserIcon.setVisibility(View.GONE);
    brushIcon.setVisibility(View.GONE);
    downArrow.setVisibility(View.GONE);
  }

  public final void rateAppIfNeeded() {
    if (viewModel.getRateUsDialogManager().shouldShowDialog()) {
      showRateAppDialog();
    }
  }

  public final void showMaskIconsUnselected(
      ImageView eraserIcon, ImageView brushIcon, View downArrow) {
    // Collapsed brush state: only the eraser icon shows, and it is deselected.
    eraserIcon.setVisibility(View.VISIBLE);
    brushIcon.setVisibility(View.GONE);
    downArrow.setVisibility(View.GONE);
    eraserIcon.setSelected(false);
  }

  public final void observeEditModel() {
    viewModel
        .getEditUiModel()
        .observe(getViewLifecycleOwner(), editUiModel -> {
          // Each update step runs before the assignment at the end, so steps that compare with
          // this.editUiModel see the previous model.
          updateRenderView(editUiModel.getRenderUiModel(), editUiModel.getCropUiModel());
          updateBackgroundVisibility(editUiModel.isDisplayLoader());
          playMagicFixAnimation(editUiModel.getPlayMagicFixAnimation());
          viewHolder.toolbar.setToolbarModel(editUiModel.getToolbarModel());
          updateSlider(editUiModel);
          updateUndoRedo(editUiModel);
          updateExportEnabled(editUiModel.isEnableExport());
          updateCrop(editUiModel.getCropUiModel());
          updateMaskIcons(editUiModel);
          viewHolder.elementWidgetView.setModel(editUiModel.getElementWidgetUiModel());
          viewHolder.overlayWidgetView.setModel(editUiModel.getOverlayWidgetUiModel());
          onEditModelChanged(editUiModel);
          // Must stay last: updateRenderView and onEditModelChanged compare the incoming model
          // with this field.
          this.editUiModel = editUiModel;
        });
  }

  public final void showBrushMaskIcons(
      BrushUiModel brushUiModel, ImageView eraserIcon, ImageView brushIcon, View downArrow) {
    eraserIcon.setVisibility(View.VISIBLE);
    brushIcon.setVisibility(View.VISIBLE);
    downArrow.setVisibility(View.VISIBLE);
    // Exactly one icon ends up selected; any painter mode other than ERASE selects the brush.
    if (brushUiModel.getPainterMode() == PainterMode.ERASE) {
      eraserIcon.setSelected(true);
      brushIcon.setSelected(false);
    } else {
      eraserIcon.setSelected(false);
      brushIcon.setSelected(true);
    }
  }

  public final void observeViewModel() {
    observeMessages();
    observeUndoRedoLabel();
    observeExportState();

    // Toolbar messages are shown as error dialogs with a single OK button.
    viewModel
        .getToolbarMessages()
        .observe(
            getViewLifecycleOwner(),
            new SelfDisposableEventObserver<>(this::showErrorDialog));
  }

  public final void setupMaskClickListeners() {
    // One listener serves all three mask views. The clicked view's id tells the view model which
    // one was tapped.
    View.OnClickListener brushSizeClickListener = (view) ->
        viewModel.setBrushSize(view.getId());
    viewHolder.maskBrushIcon.setOnClickListener(brushSizeClickListener);
    viewHolder.maskEraserIcon.setOnClickListener(brushSizeClickListener);
    viewHolder.maskDownArrow.setOnClickListener(brushSizeClickListener);
  }

  public final void observeWatermarkChecked() {
    viewModel
        .getProDialogEvents()
        .observe(
            getViewLifecycleOwner(),
            new SelfDisposableEventObserver<>(isChecked -> viewHolder.watermarkSwitch.setChecked(isChecked)));
  }

  public final void setupExportButtons() {
    // Tapping the dimming cover or the cancel button closes the drawer without the rate prompt.
    viewHolder.exportScreenCover.setOnClickListener(
        OnSingleClickListener.createWithInterval((view) -> hideExportDrawer(false),
            getResources().getInteger(R.integer.single_click_interval)));

    viewHolder.exportCancelButton.setOnClickListener(
        OnSingleClickListener.createWithInterval((view) -> hideExportDrawer(false),
        getResources().getInteger(R.integer.single_click_interval)));

    viewHolder.exportMoreButton.setOnClickListener(
        OnSingleClickListener.createWithInterval(
            (view) -> {
              analyticsEventManager.logButtonPressed("share");
              shareImage();
            },
            getResources().getInteger(R.integer.single_click_interval)));

    viewHolder.saveCopyButton.setOnClickListener(
        OnSingleClickListener.createWithInterval(
            (view) -> {
              analyticsEventManager.logButtonPressed("save_copy");
              // When a request was just made, saving waits for onRequestPermissionsResult, which
              // saves only if the permission was granted.
              if (!requestStoragePermissionIfNeeded()) {
                saveImage();
              }
            },
            getResources().getInteger(R.integer.single_click_interval)));

    // The watermark controls are wired only when the experiment is enabled; otherwise their
    // container is hidden.
    if (viewModel.isExperimentEnabled()) {
      setupWatermark();
    } else {
      viewHolder.watermarkContainer.setVisibility(View.GONE);
    }
  }

  public final boolean handleTouchEvent(MotionEvent event) {
    // Every event is fed to all four detectors in this order, whichever of them reacts, and the
    // method reports true for every event.
    genericGestureDetector.handleTouchEvent(event);
    scaleGestureDetector.onTouchEvent(event);
    rotateGestureDetector.onTouchEvent(event);
    immediateScrollGestureDetector.onTouchEvent(event);
    return true;
  }

  public final void setupGestureDetectors() {
    // A single listener built on the view model's dispatcher receives callbacks from all four
    // detectors.
    GestureListener gestureListener = new GestureListener(viewModel.getGesturesDispatcher());
    genericGestureDetector = new GenericGestureDetector(getContext(), gestureListener);
    scaleGestureDetector = new ScaleGestureDetector(getContext(), gestureListener);
    rotateGestureDetector = new RotateGestureDetector(gestureListener);
    // getDimension returns pixels, so both touch distances are already scaled for the screen
    // density.
    final float minTouchDistanceInitial =
        getResources().getDimension(R.dimen.painting_min_touch_distance_initial);
    final float minTouchDistanceDuring =
        getResources().getDimension(R.dimen.painting_min_touch_distance_during);
    immediateScrollGestureDetector = new ImmediateScrollGestureDetector(
        minTouchDistanceInitial, minTouchDistanceDuring, gestureListener);
  }

  public final void saveImage() {
    viewModel.saveCopy(getContext());
  }

  public final void setupRenderView() {
    // Each frame, the render view reports the navigation model it is about to draw to the render
    // controller.
    viewHolder.renderView.setDrawDelegate(
        new RenderView.DrawDelegate() {
          @Override
          public void onNextFrame(NavigationModel nextUiFrameNavModel) {
            viewModel.getRenderController().onNextFrameNavigationModel(nextUiFrameNavModel);
          };
        });
    viewHolder.renderView.setNavigationMode(NavigationMode.FULL);

    // Render requests from the controller are turned into redraws of the render view.
    viewModel
        .getRenderController()
        .getRenderRequests()
        .observe(
            getViewLifecycleOwner(),
            new SelfDisposableEventObserver<>(s -> viewHolder.renderView.requestRender()));

    // Touches on the render view are routed through handleTouchEvent to the gesture detectors.
    viewHolder.renderView.setFeatureTouchDelegate((view, motionEvent) -> handleTouchEvent(motionEvent));
  }

  public final void shareImage() {
    viewModel.shareImage(getActivity());
  }

  public final void setupSlider() {
    // Found by the same id as viewHolder.stateBarSlider, so both refer to one slider.
    Slider slider = getView().findViewById(R.id.state_bar_slider);
    slider.setOnChangeListener(new Slider.OnChangeListener() {
      // Last value reported by onValueChange. It starts at 0f, which is what a release sends if no
      // change arrived first.
      public float pendingValue;
      public boolean isDragging;

      @Override
      public void onValueChange(float value) {
        if (isDragging) {
          isDragging = false;
        }
        pendingValue = value;

        // Every intermediate value is forwarded while dragging; the release below reports the
        // final one separately.
        viewModel.onSliderValueChanged(value);
      }

      @Override
      public void onStartTrackingTouch() {
        isDragging = true;
      }

      @Override
      public void onStopTrackingTouch() {
        // Release hands the view model the last value seen, not a value read from the slider.
        viewModel.onSliderReleased(pendingValue);
      }
    });
  }

  public final void showExportDrawer() {
    // Does nothing when the drawer is already shown, so repeated export taps do not restart the
    // animation.
    if (viewHolder.exportLayout.getVisibility() == View.VISIBLE) {
      return;
    }

    int animationDuration = getResources().getInteger(R.integer.export_drawer_animation_duration);

    // Made visible before the animation starts, so the drawer is drawn while it slides in.
    viewHolder.exportLayout.setVisibility(View.VISIBLE);

    Animation exportDrawerAnimation =
        AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_from_top);
    exportDrawerAnimation.setDuration(animationDuration);
    viewHolder.exportDrawer.startAnimation(exportDrawerAnimation);

    Animation screenCoverAnimation =
        AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
    screenCoverAnimation.setDuration(animationDuration);
    viewHolder.exportScreenCover.startAnimation(screenCoverAnimation);
  }

  public final void setupToolbar() {
    // The back-press callback is registered here, tied to the view lifecycle.
    setupBackPressHandler();

    viewHolder.toolbar.setToolbarBackClickListener(() -> viewModel.getToolbarBackState());

    viewHolder.toolbar.setToolbarItemClickListener(
        (item) -> {
          viewModel.onToolbarClick(item);
        });

    // Long clicks on toolbar items go to a separate view-model handler.
    viewHolder.toolbar.setToolbarItemLongClickListener(item -> viewModel.onToolbarLongClick(item));

    viewHolder
        .toolbar
        .setAcceptOrRejectFeatureClickListener(
            (isAccepted) ->
                viewModel.onFeatureAccepted(isAccepted, NavHostFragment.findNavController(EditFragment.this)));

    // The drawer listener gets the fragment's root view and the view model.
    viewHolder.toolbar.setDrawerListener(new DrawerListener(getView(), viewModel));
  }

  public boolean requestStoragePermissionIfNeeded() {
    // Returns true when a request was just made, telling the caller to wait for the permission
    // result instead of saving now.
    if (!hasStoragePermission()) {
      requestPermissions(
          new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_ID);

      return true;
    }
    return false;
  }

  public final void setupTopBar() {
    viewHolder.helpButton.setOnClickListener((view) -> {
      analyticsEventManager.logButtonPressed("help");
      Navigation.findNavController(view).navigate(R.id.action_show_help);
    });

    // Home uses the single-click wrapper without the configured interval that the export buttons
    // pass.
    viewHolder.homeButton.setOnClickListener(
        OnSingleClickListener.create(view -> {
          analyticsEventManager.logButtonPressed("back_to_photos");
          Navigation.findNavController(requireView()).navigateUp();
        }));

    viewHolder.exportButton.setOnClickListener(
        OnSingleClickListener.createWithInterval((view) -> {
          analyticsEventManager.logButtonPressed("export");
          showExportDrawer();
        }, getResources().getInteger(R.integer.single_click_interval)));
    // Shrinks the export label after the first layout if it would run into the logo.
    viewHolder.exportButton.getViewTreeObserver().addOnGlobalLayoutListener(createLayoutListener());

    // The logo opens the subscription screen with "edit_screen" as the source.
    viewHolder.logo.setOnClickListener(view -> {
      analyticsEventManager.logButtonPressed("become_pro");
      subscriptionNavigator.navigateToSubscription(this, "edit_screen");
    });

    // Export drawer buttons are wired as part of the top-bar setup.
    setupExportButtons();
  }

  public final void observeExportState() {
    viewModel.getExportDrawerState().observe(getViewLifecycleOwner(), new SelfDisposableEventObserver<>(
        state -> {
          // Only CLOSED is acted on. It closes the drawer with the rate prompt enabled.
          if (state.equals(EditViewModel.exportDrawerState.CLOSED)) {
              hideExportDrawer(true);
          }
        }));
  }

  public final void setupUndoRedo() {
    viewHolder.redoButton.setOnClickListener((view) -> {
          analyticsEventManager.logButtonPressed("redo");
          viewModel.redo();
        });

    // Returning true consumes the long press, so a plain undo click does not also fire.
    viewHolder.undoButton.setOnLongClickListener((view) -> {
          analyticsEventManager.logButtonPressed("undo_all");
          viewModel.undoAll();
          return true;
        });

    // Same rule as undo: the long press runs redo-all and consumes the event.
    viewHolder.redoButton.setOnLongClickListener((view) -> {
          analyticsEventManager.logButtonPressed("redo_all");
          viewModel.redoAll();
          return true;
        });

    viewHolder.undoButton.setOnClickListener((view) -> {
          analyticsEventManager.logButtonPressed("undo");
          viewModel.undo();
        });
  }

  public final void observeMessages() {
    viewModel
        .getUiMessages()
        .observe(
            getViewLifecycleOwner(),
            new SelfDisposableEventObserver<>(messages -> {
          // Every message is shown as a toast, and error messages also leave the editor.
          Toast.makeText(getContext(), messages.text, Toast.LENGTH_SHORT).show();

          if (messages.isError) {
            Navigation.findNavController(requireView()).navigateUp();
          }
        }));
  }

  public final void setupUndoRedoLabel() {
    // Timeline: the fade-in runs from 0 to the fade duration, the label holds, and the fade-out
    // starts at the show-duration offset. With 200 and 1000 that is a fade-in over 0–200 and a
    // fade-out over 1000–1200.
    undoRedoLabelAnimation = new AnimationSet(true);

    Animation fadeInAnimation = new AlphaAnimation(0f, 1f);
    int fadeDuration = getResources().getInteger(R.integer.undo_redo_label_fade_duration);
    fadeInAnimation.setDuration(fadeDuration);

    Animation fadeOutAnimation = new AlphaAnimation(1f, 0f);
    fadeOutAnimation.setDuration(fadeDuration);
    fadeOutAnimation.setStartOffset(getResources().getInteger(R.integer.undo_redo_label_show_duration));

    undoRedoLabelAnimation.addAnimation(fadeInAnimation);
    undoRedoLabelAnimation.addAnimation(fadeOutAnimation);

    // A view Animation does not change the view's alpha property, so the end handler sets alpha 0
    // and GONE itself.
    AnimationExt.setOnAnimationEndConsumer(
        undoRedoLabelAnimation,
        (animation) -> {
          viewHolder.undoRedoLabel.setAlpha(0f);
          viewHolder.undoRedoLabel.setVisibility(View.GONE);
        });
  }

  public final void observeUndoRedoLabel() {
    // These messages are shown as the fading undo/redo label, not as toasts.
    viewModel.getToastMessages().observe(getViewLifecycleOwner(), new SelfDisposableEventObserver<>(s -> showUndoRedoLabel(s)));
  }

  public final void bindNavigationModel() {
    // Gives the view model the render view's stream of current navigation models.
    viewModel.observeNavigationModel(viewHolder.renderView.getCurrentNavigationModelObservable());
  }

  public final void restoreState(@Nullable Bundle savedInstanceState) {
    // The bundle is null on first creation, leaving the field unset.
    if (savedInstanceState == null) {
      return;
    }
    // Null when no config was saved.
    newFeaturesDialogConfig = savedInstanceState.getParcelable(NEW_FEATURE_DIALOG_CONFIG_KEY);
  }

  public final void setupWatermark() {
    // Initial switch state comes from the view model.
    viewHolder.watermarkSwitch.setChecked(viewModel.isWatermarkRequired());
    viewHolder.watermarkSwitch.setOnTouchListener((view, motionEvent) -> {
          // Preventing propagation of scrolls to the parent
          return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
        });
    viewHolder.watermarkSwitch.setOnClickListener(view -> {
          // Read inside the click handler, so it already reflects the state after the tap.
          boolean watermarkRequired = viewHolder.watermarkSwitch.isChecked();
          analyticsEventManager.logButtonPressed(watermarkRequired ?
              "watermark_on" : "watermark_off");
          viewModel.onRemoveWatermarkRequested(Navigation.findNavController(view), watermarkRequired);
        });

    observeWatermarkChecked();
  }

  public final void setupBackPressHandler() {
    OnBackPressedCallback onBackPressed = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        // On the editor destination the toolbar decides first, and navigation goes up only when
        // the toolbar reports the press as unhandled. Any other destination navigates up at once.
        if (Navigation.findNavController(getView()).getCurrentDestination().getId() == R.id.editFragment) {
          viewModel.getToolbarBackState().observe(getViewLifecycleOwner(), (isHandled) -> {
                if (!isHandled) {
                  Navigation.findNavController(requireView()).navigateUp();
                }
              });
        } else {
          Navigation.findNavController(requireView()).navigateUp();
        }
      }
    };

    // Bound to the view lifecycle owner, so the callback is removed together with the view.
    requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressed);
  }

  public boolean hasStoragePermission() {
    // True only when the write-storage permission is currently granted to the activity.
    return requireActivity().checkSelfPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED;
  }

  public final void showRateAppDialog() {
    new MaterialAlertDialogBuilder(getContext(), R.style.DarkDialogTheme)
        .setTitle(getString(R.string.rate_app_dialog_title))
        .setMessage(getString(R.string.rate_app_dialog_message))
        .setPositiveButton(
            getString(R.string.rate_app_dialog_rate_button),
            (dialog, which) -> viewModel.getRateUsDialogManager().onRateClicked())
        .setNegativeButton(
            getString(R.string.rate_app_dialog_dismiss_button),
            (dialog, which) -> dialog.dismiss())
        .setOnDismissListener(dialog -> viewModel.getRateUsDialogManager().onDialogDismissed())
        .show();
  }

  public final void showErrorDialog(String message) {
    // A message-only dialog whose single button closes it.
    new MaterialAlertDialogBuilder(getContext(), R.style.DarkDialogTheme)
        .setMessage(message)
        .setPositiveButton(
            getString(R.string.error_dialog_ok_btn),
            (dialog, which) -> dialog.dismiss())
        .create()
        .show();
  }

  public final void showUndoRedoLabel(String labelText) {
    viewHolder.undoRedoLabel.setText(labelText);
    // The end handler of the shared animation left alpha at 0, so it is reset before showing the
    // label. Starting the shared set again replays it from the beginning even if a previous label
    // is still fading.
    viewHolder.undoRedoLabel.setAlpha(1f);
    viewHolder.undoRedoLabel.setVisibility(View.VISIBLE);

    viewHolder.undoRedoLabel.startAnimation(undoRedoLabelAnimation);
  }

  public final void updateMaskIcons(EditUiModel editUiModel) {
    ImageView eraserIcon = viewHolder.maskEraserIcon;
    ImageView brushIcon = viewHolder.maskBrushIcon;
    View downArrow = viewHolder.maskDownArrow;

    // Three states: no brush hides all icons, an expanded brush shows both icons plus the arrow
    // with selection, and a collapsed brush shows only the eraser.
    if (!editUiModel.isBrushActive()) {
      hideMaskIcons(eraserIcon, brushIcon, downArrow);
    } else if (editUiModel.getBrushUiModel().isExpanded()) {
      showBrushMaskIcons(editUiModel.getBrushUiModel(), eraserIcon, brushIcon, downArrow);
    } else {
      showMaskIconsUnselected(eraserIcon, brushIcon, downArrow);
    }
  }

  public final void updateCrop(CropUiModel cropUiModel) {
    // Without a crop rect the widget is hidden whatever isVisible says. With one, the position is
    // set before the visibility.
    if (cropUiModel.getCropRect().isPresent()) {
      viewHolder.cropWidgetView.setCropRectPosition(cropUiModel.getCropRect().get());
      viewHolder.cropWidgetView.setVisibility(cropUiModel.isVisible() ? View.VISIBLE : View.GONE);
    } else {
      viewHolder.cropWidgetView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onAttachFragment(@NonNull Fragment attachedFragment) {
    super.onAttachFragment(attachedFragment);
    // Runs for every attach of a WhatsNewDialog, including one restored after recreation, which is
    // why the config is saved and restored.
    if (attachedFragment instanceof WhatsNewDialog) {
      WhatsNewDialog whatsNewDialog = (WhatsNewDialog) attachedFragment;
      whatsNewDialog.setPrimaryClickListener(
          featureDialog -> {
            // Reads the field rather than the lambda's config, so after recreation it relies on
            // the value restored in onCreate.
            viewModel.navigateToFeature(newFeaturesDialogConfig.featureId());
            featureDialog.dismiss();
          });
    }
  }

  public final void updateExportEnabled(boolean exportEnabled) {
    viewHolder.exportButton.setEnabled(exportEnabled);
    if (!exportEnabled) {
      // Disabling export also closes an open drawer, without the rate prompt.
      hideExportDrawer(false);
    }
  }

  /**
   * The loading view fades in or out; fadeIn and fadeOut handle calls that arrive mid-animation.
   */
  public final void updateBackgroundVisibility(boolean isBackgroundVisible) {
    if (isBackgroundVisible) {
      fadeIn(viewHolder.loadingView);
    } else {
      fadeOut(viewHolder.loadingView);
    }
  }

  public static EditViewModel getViewModel(EditFragment fragment) {
    return fragment.viewModel;
  }

  public static ViewHolder getViewHolder(EditFragment fragment) {
    return fragment.viewHolder;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Called before super.onCreate, so the field is already set if restoring child fragments
    // attaches a WhatsNewDialog and triggers onAttachFragment.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    ScreenAnalyticsObserver.observe(
        this, analyticsEventManager, "edit");
    // Scoped to this fragment through the injected factory.
    viewModel = new ViewModelProvider(this, viewModelFactory).get(EditViewModel.class);
  }

  public final void playMagicFixAnimation(SelfDisposableEvent<Boolean> isMagicFixEvent) {
    // getContentIfNotHandled consumes the event, so it fires once per event and not again when the
    // same model is re-applied. The animation plays only when the peeked value is true.
    if (isMagicFixEvent.getContentIfNotHandled() != null && isMagicFixEvent.peekContent()) {
      viewHolder.magicFixAnimation.playAnimation();
    }
  }

  public final void updateRenderView(RenderUiModel renderModel, CropUiModel cropUiModel) {
    // Nothing happens until the model has an active rect; navigation mode is not updated either.
    if (!renderModel.getActiveRect().isPresent()) {
      return;
    }
    RenderView renderView = viewHolder.renderView;
    renderView.setNavigationMode(renderModel.getNavigationMode());
    // Compares with the previous model: the frame model is rebuilt when the active rect or the
    // rotation count changed, and on every emission while the crop widget is visible.
    if (!renderModel.getActiveRect().equals(
        editUiModel.getRenderUiModel().getActiveRect())
        || renderModel.getNumRotations() != editUiModel.getRenderUiModel().getNumRotations()
        || cropUiModel.isVisible()) {
      NavigationModel currentFrameNavModel = renderView.getNextFrameNavigationModel();
      // The content rect comes from the active rect, and the rotation count becomes the frame
      // index.
      currentFrameNavModel = currentFrameNavModel
          .withContentRect(renderModel.getActiveRect().get().toAndroidRectF())
          .withFrameIndex(renderModel.getNumRotations());
      renderView.setNextFrameNavigationModel(currentFrameNavModel);
      renderView.updateNavigationModel();
      // The redraw request is posted through the RenderEngine instance rather than called
      // directly.
      RenderEngine.getInstance().post(renderView::requestRender);
    }
  }

  public final void updateSlider(EditUiModel editUiModel) {
    Slider slider = viewHolder.stateBarSlider;
    if (editUiModel.isSliderActive()) {
      slider.setVisibility(View.VISIBLE);
      SliderUiModel sliderModel = editUiModel.getSliderUiModel();
      // Range, pivot and current value are all set from the slider model on every emission.
      slider.setRange(sliderModel.getMinValue(), sliderModel.getMaxValue(),
          sliderModel.getPivot(), sliderModel.getValue());
    } else {
      // INVISIBLE rather than GONE keeps the slider's layout space, so the bar does not shift.
      viewHolder.stateBarSlider.setVisibility(View.INVISIBLE);
    }
  }

  public final void updateUndoRedo(EditUiModel editUiModel) {
    if (editUiModel.isUndoRedoActive()) {
      viewHolder.undoButton.setVisibility(View.VISIBLE);
      viewHolder.redoButton.setVisibility(View.VISIBLE);
      viewHolder.undoButton.setEnabled(editUiModel.getUndoRedoUiModel().getUndoEnabled());
      viewHolder.redoButton.setEnabled(editUiModel.getUndoRedoUiModel().getRedoEnabled());
    } else {
      // INVISIBLE keeps the buttons' space, matching the slider.
      viewHolder.undoButton.setVisibility(View.INVISIBLE);
      viewHolder.redoButton.setVisibility(View.INVISIBLE);
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container.
    return inflater.inflate(R.layout.edit_fragment, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The gestures dispatcher belongs to the view model and outlives the view: its listeners are removed after the superclass call.
    viewModel.getGesturesDispatcher().removeAllListeners();
  }
}
