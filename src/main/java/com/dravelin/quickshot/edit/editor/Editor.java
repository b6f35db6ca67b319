/*
 * Holds the current session and toolbar state, turns visible changes into redraw events, and draws
 * the image through a Renderer or, while the heal tool is active and not paused, a HealManager.
 * loadImage decodes the image on the I/O pool, builds the texture and renderer on the render
 * engine's thread, then publishes the content size on the main thread. The next render call after
 * that marks the UI model READY, which export requires. State setters post a fresh object on
 * events whenever something drawn changes, so observers know to redraw. exportCroppedBitmap and
 * renderToBitmap draw into an offscreen framebuffer and read back a Bitmap, and dispose releases
 * GPU objects on the render thread.
 */
package com.dravelin.quickshot.edit.editor;

import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_LINEAR_MIPMAP_LINEAR;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.base.Preconditions;
import com.dravelin.common.render.DisposableResource;
import com.dravelin.common.render.RenderEngine;
import com.dravelin.common.render.gpu.Fbo;
import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.render.ltview.NavigationModel;
import com.dravelin.common.render.types.RectF;
import com.dravelin.common.render.types.Size;
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEvent;
import com.dravelin.common.utils.media.models.ImageException;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.edit.brush.ActiveMask;
import com.dravelin.quickshot.edit.heal.HealStroke;
import com.dravelin.quickshot.features.CropModel;
import com.dravelin.quickshot.remote_assets.RODManager;
import com.dravelin.quickshot.render.PresentationModel;
import com.dravelin.quickshot.render.Renderer;
import com.dravelin.quickshot.render.heal.HealManager;
import com.dravelin.quickshot.render.util.AssetLoader;
import com.dravelin.quickshot.render.watermark.WatermarkDrawData;
import com.dravelin.quickshot.render.watermark.WatermarkSizeProvider;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state_manager.EditStateManager;
import com.dravelin.quickshot.utils.ImageTransformationUtils;
import com.dravelin.quickshot.utils.imageloader.ImageLoader;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.Optional;

import javax.annotation.Nullable;

import timber.log.Timber;

/**
 * Wrapper class for updating the SessionState and rendering. Also deals with activities that should
 * be done on a render thread, such as resource memory management.
 */
public class Editor implements DisposableResource {

  private static final String TAG = "Editor";

  /**
   * Replaced by update and loadImage and read by render and export; volatile so a write on one
   * thread is seen by others.
   */
  @Nullable public volatile SessionState sessionState;
  @Nullable public volatile ToolbarState toolbarState;

  /**
   * Source image texture created in setupRenderer; it is also handed to HealManager.
   */
  @Nullable public volatile Texture texture;
  @Nullable public HealManager healManager;

  @Nullable public Renderer renderer;
  @NonNull public final Context context;
  @NonNull public final EditStateManager editStateManager;
  @NonNull public CompositeDisposable disposables = new CompositeDisposable();
  @NonNull public final MutableLiveData<SelfDisposableEvent<Object>> events = new MutableLiveData<>();

  /**
   * Current UI model; every change goes through setUiModel so the subject sees the same value.
   */
  @NonNull
  public volatile EditorUiModel uiModel = EditorUiModel.defaultBuilder().build();

  /**
   * Replays the latest model to new subscribers and is serialized so onNext calls from different
   * threads do not overlap.
   */
  @NonNull public Subject<EditorUiModel> uiModelSubject = BehaviorSubject.createDefault(uiModel).toSerialized();

  public volatile boolean watermarkEnabled;

  @NonNull public WatermarkSizeProvider watermarkSizeProvider;

  /**
   * Previous long-task flag, kept so update can detect when a task has just finished.
   */
  public volatile boolean longTaskRunning = false;
  public boolean paused = false;
  @NonNull public volatile ActiveMask activeMask = ActiveMask.NO_MASK;

  @Nullable public volatile HealStroke healStroke = null;

  public Editor(@NonNull Context context, @NonNull EditStateManager editStateManager) {
    this.context = context;
    this.editStateManager = editStateManager;
    watermarkEnabled = false;
    watermarkSizeProvider = new WatermarkSizeProvider(context);
  }

  public void setActiveMask(@NonNull ActiveMask activeMask) {
    // Only a real change posts a redraw event; setting the same mask again does nothing.
    if (!activeMask.equals(this.activeMask)) {
      this.activeMask = activeMask;
      notifyChanged();
    }
  }

  public void setWatermarkEnabled(boolean isEnabled) {
    if (watermarkEnabled != isEnabled) {
      watermarkEnabled = isEnabled;
      notifyChanged();
    }
  }

  /** Will send an event to redraw the scene with the given heal stroke */
  public void setHealStroke(@NonNull HealStroke healStroke) {
    // No equality check here, so every stroke update posts a redraw.
    this.healStroke = healStroke;
    notifyChanged();
  }

  public void update(
      @NonNull SessionState newSessionState,
      @NonNull ToolbarState toolbarState,
      boolean isLongTaskRunning) {
    // True only on the running-to-stopped transition, for example previous true and new false;
    // staying false or starting a task gives false.
    boolean isLongTaskEnded = !isLongTaskRunning && longTaskRunning;
    // A redraw is signalled when the session changed, a long task finished, or the heal tool was
    // entered or left; the event is posted before the fields below are assigned, and postValue
    // delivers it on the main thread later.
    if (!newSessionState.equals(sessionState)
        || isLongTaskEnded
        || isHealToolSwitch(this.toolbarState, toolbarState)) {
      notifyChanged();
    }
    sessionState = newSessionState;
    this.toolbarState = toolbarState;
    longTaskRunning = isLongTaskRunning;
  }

  @NonNull
  public EditorUiModel getUiModel() {
    return uiModel;
  }

  public Subject<EditorUiModel> getUiModelSubject() {
    return uiModelSubject;
  }

  public final void setUiModel(@NonNull EditorUiModel newUiModel) {
    // Field and subject are updated together so getUiModel and subscribers agree.
    uiModel = newUiModel;
    uiModelSubject.onNext(newUiModel);
  }

  public final boolean isHealToolSwitch(
      @Nullable ToolbarState oldToolbarState, @NonNull ToolbarState newToolbarState) {
    // With no previous toolbar state the old id is empty, so the first update with "heal" active
    // counts as a switch.
    String oldToolbarItem = "";
    if (oldToolbarState != null) {
      //noinspection RawUseOfParameterizedType
      oldToolbarItem = oldToolbarState.activeItem().getId();
    }
    //noinspection RawUseOfParameterizedType
    String newToolbarItem = newToolbarState.activeItem().getId();
    // For example "crop" to "heal" or "heal" to "crop" gives true, while "crop" to "adjust" or
    // staying on "heal" gives false.
    return !oldToolbarItem.equals(newToolbarItem)
        && (oldToolbarItem.equals("heal")
            || newToolbarItem.equals("heal"));
  }

  /**
   * Called on the render engine's scheduler from loadImage, since it creates GPU objects.
   */
  public final Size setupRenderer(@NonNull Bitmap srcBitmap, AnalyticsEventManager analyticsEventManager) {
    texture = new Texture(srcBitmap);
    // Mipmaps back the trilinear minification filter set next, so zoomed-out views sample
    // smoothly.
    texture.generateMipmaps();

    texture.setFilters(GL_LINEAR_MIPMAP_LINEAR, GL_LINEAR);
    // The pixels now live in the texture, so the bitmap is recycled and the caller must not use it
    // afterwards.
    srcBitmap.recycle();
    renderer = new Renderer(context, texture, new AssetLoader(context, new RODManager(context)), analyticsEventManager);
    // The returned size becomes the UI model's content size.
    return Size.of(texture.getWidth(), texture.getHeight());
  }

  @Override
  public void dispose() {
    // Subscriptions are dropped first so a late image-load or heal callback cannot overwrite the
    // reset model set next.
    disposables.clear();
    setUiModel(EditorUiModel.defaultBuilder().build());

    // GPU objects are released on the render engine's thread, where they were created.
    RenderEngine.getInstance().post(() -> {
      if (renderer != null) {
        renderer.dispose();
        renderer = null;
      }
      if (healManager != null) {
        healManager.dispose();
      }
      if (texture != null) {
        texture.dispose();
      }
    });
  }

  @NonNull
  public PresentationModel buildPresentationModel() {
    // Needs the image to have loaded; get throws NoSuchElementException while the content size is
    // empty.
    Size srcTextureSize = uiModel.contentSize().get();
    // Every rect is the full image at its own size, e.g. a 4000x3000 image gives (0, 0, 4000,
    // 3000) for viewport, content and visible content, with no rotation or transform.
    RectF viewportRect = RectF.of(0, 0, srcTextureSize.width(), srcTextureSize.height());
    PresentationModel.Builder presentationModelBuilder = PresentationModel.builder();
    presentationModelBuilder.setViewport(viewportRect);
    presentationModelBuilder.setViewportContent(viewportRect);
    presentationModelBuilder.setVisibleContent(viewportRect);
    presentationModelBuilder.setContent(viewportRect);
    presentationModelBuilder.setNumRotations(0);
    presentationModelBuilder.setTransform(Optional.empty());
    return presentationModelBuilder.build();
  }

  @NonNull
  public LiveData<SelfDisposableEvent<Object>> getEvents() {
    return events;
  }

  public final boolean isCropping() {
    // noinspection RawUseOfParameterizedType
    return toolbarState.activeItem().getId().equals("crop");
  }

  public void render(NavigationModel navigationState) {
    // Skips drawing until navigation has a non-empty viewport content rect.
    if (!navigationState.isInitialized() || navigationState.getViewportContentRect().isEmpty()) {
      return;
    }
    PresentationModel.Builder presentationModelBuilder = PresentationModel.builder();
    presentationModelBuilder.setTransform(Optional.of(navigationState.getTransform()));
    presentationModelBuilder.setContent(RectF.fromAndroidRectF(navigationState.getContentRect()));
    presentationModelBuilder.setViewport(RectF.fromAndroidRectF(navigationState.getViewportRect()));
    presentationModelBuilder.setViewportContent(
        RectF.fromAndroidRectF(navigationState.getViewportContentRect()));
    presentationModelBuilder.setVisibleContent(RectF.fromAndroidRectF(navigationState.getVisibleContentRect()));
    presentationModelBuilder.setNumRotations(navigationState.numRotations);

    PresentationModel presentationModel = presentationModelBuilder.build();

    // If renderer is not prepared, do nothing.
    Optional.ofNullable(renderer)
        .ifPresent(
            safeRenderer -> {
              boolean isHealing = toolbarState.activeItem().getId().equals("heal");
              // Leaving the heal tool frees the heal manager and forgets the pending stroke, so
              // re-entering starts fresh.
              if (!isHealing) {
                if (healManager != null) {
                  healManager.dispose();
                  healManager = null;
                }
                healStroke = null;
              }

              // When paused, the normal renderer draws even with heal active, and receives the
              // paused flag.
              if (!paused && isHealing) {
                if (healManager == null) {
                  // Created lazily on the first heal frame, reusing the shared source texture.
                  startHealManager();
                }

                healManager.render(healStroke, sessionState.healModel(), presentationModel);
              } else {
                // Draw the current state.
                safeRenderer.render(
                    presentationModel,
                    sessionState, activeMask,
                    paused,
                    longTaskRunning,
                    WatermarkDrawData.create(
                        watermarkEnabled && !isCropping(),
                        watermarkSizeProvider.getEditSizeFunction()));
              }
              // If this is the first time the view rendered, there may still be pending UI updates
              // that need to be submitted.
              if (uiModel.loadingState() != EditorUiModel.LoadingState.READY
                  && uiModel.contentSize().isPresent()) {
                // Switching to READY only after a frame has drawn with a known size is what lets
                // exportCroppedBitmap pass its check.
                setUiModel(
                    uiModel.toBuilder().setLoadingState(EditorUiModel.LoadingState.READY).build());
              }
            });
  }

  public final void notifyChanged() {
    // A new object makes each event distinct; postValue delivers it on the main thread, and
    // several posts before it runs collapse into the last one.
    events.postValue(new SelfDisposableEvent<>(new Object()));
  }

  public Single<Bitmap> exportCroppedBitmap() {
    // Export needs the renderer, so it is refused until a first frame has marked the model READY.
    Preconditions.checkState(
        uiModel.loadingState() == EditorUiModel.LoadingState.READY,
        "Renderer not initialized. ");
    Preconditions.checkNotNull(sessionState, "Cannot operate on a null SessionState. ");
    CropModel cropModel = sessionState.cropModel();
    PresentationModel presentationModel = buildPresentationModel();
    RectF cropRect = presentationModel.getContent();
    RectF viewportRect = presentationModel.getViewport();

    // With a stored crop rect, content becomes that rect and the output takes its size, e.g. a
    // 100x50 crop gives a 100x50 viewport; without one the whole image is exported.
    if (cropModel.getCropRect().isPresent()) {
      cropRect = cropModel.getCropRect().get();
      viewportRect = RectF.of(0, 0, cropRect.width(), cropRect.height());
    }

    // An odd rotation value such as 1 or 3 rebuilds the viewport before the crop model's rotation
    // is applied.
    if (cropModel.getRotation() % 2 != 0) {
      viewportRect = RectF.of(0, 0, viewportRect.height(), cropRect.width());
    }

    PresentationModel cropPresentationModel =
        presentationModel
            .toBuilder()
            .setNumRotations(cropModel.getRotation())
            .setContent(cropRect)
            .setVisibleContent(cropRect)
            .setViewportContent(viewportRect)
            .setViewport(viewportRect)
            .build();

    // isForExport is false here, so the watermark flag alone decides whether a watermark is drawn.
    return renderToBitmap(cropPresentationModel, sessionState, false);
  }

  public Single<Bitmap> renderToBitmap(
      PresentationModel presentationModel, SessionState sessionState, boolean isForExport) {
    // Output size is the viewport content truncated to whole pixels, e.g. a width of 100.7 becomes
    // 100.
    int width = (int) presentationModel.getViewportContent().width();
    int height = (int) presentationModel.getViewportContent().height();
    // fromCallable defers the work, so nothing is rendered until the returned Single is
    // subscribed.
    Single<Bitmap> result =
        Single.fromCallable(
            () -> {
              Texture fboTexture =
                  new Texture(width, height, Texture.Type.RGBA8Unorm, true);
              Fbo resultFbo = new Fbo(fboTexture);
              resultFbo.bind();
              // The offscreen draw uses no mask, not paused and no long task, with the export-size
              // watermark function.
              renderer.render(
                  presentationModel,
                  sessionState, ActiveMask.NO_MASK,
                  false,
                  false,
                  WatermarkDrawData.create(
                      watermarkEnabled && !isForExport,
                      watermarkSizeProvider.getExportSizeFunction()));
              resultFbo.unbind();
              Bitmap bitmap = resultFbo.getTexture().toBitmap();

              // Both GPU objects are freed before the null check, so a failed read-back leaks
              // neither.
              fboTexture.dispose();
              resultFbo.dispose();
              if (bitmap == null) {
                throw new RuntimeException("Failed to create Bitmap");
              }
              // OpenGL reads rows from the bottom up, so the image is flipped into top-down order.
              return ImageTransformationUtils.flipVertically(bitmap);
            });
    // Runs on the render engine's scheduler, the same thread as the renderer's other GPU work.
    return result.subscribeOn(RenderEngine.getInstance().getScheduler());
  }

  public void setPaused(boolean paused) {
    if (paused != this.paused) {
      this.paused = paused;
      notifyChanged();
    }
  }

  public final void startHealManager() {
    // Passes the source texture; the manager's processing stream drives runningLongTask in the UI
    // model.
    healManager = new HealManager(texture, context, editStateManager);

    // Kept in disposables so dispose ends the subscription.
    disposables.add(
        healManager
            .observeProcessing()
            .subscribe(
                isRunningLongTask -> {
                  EditorUiModel.Builder uiModelBuilder = uiModel.toBuilder();
                  setUiModel(
                      uiModelBuilder.setRunningLongTask(isRunningLongTask).build());
                }));
  }

  public void loadImage(
      @NonNull SessionState newSessionState, @NonNull Uri imageUri, @NonNull AnalyticsEventManager analyticsEventManager) {
    // Stored before loading so a session is present as soon as the image is ready.
    sessionState = newSessionState;
    // LOADING stays until the first render after the size arrives switches it to READY.
    setUiModel(uiModel.toBuilder().setLoadingState(EditorUiModel.LoadingState.LOADING).build());

    Disposable disposable =
        ImageLoader.loadBitmapAsync(imageUri, context)
            .subscribeOn(Schedulers.io())
            .observeOn(RenderEngine.getInstance().getScheduler())
            .map(bitmap -> setupRenderer(bitmap, analyticsEventManager))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                contentSize -> {
                  setUiModel(uiModel.toBuilder().setContentSize(contentSize).build());
                  // Triggers the first redraw, whose render call marks the model READY.
                  notifyChanged();
                },
                e -> {
                  Timber.tag(TAG).d(e);
                  // Unreadable images become the ERROR state; any other failure is rethrown rather
                  // than swallowed.
                  if (e instanceof ImageException) {
                    setUiModel(
                        uiModel.toBuilder().setLoadingState(EditorUiModel.LoadingState.ERROR).build());
                  } else {
                    throw new RuntimeException(e);
                  }
                });
    disposables.add(disposable);
  }
}
