package com.dravelin.quickshot.render.heal;

import android.content.Context;
import android.graphics.Bitmap;

import com.dravelin.common.render.DisposableResource;
import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.utils.ULID;
import com.dravelin.quickshot.edit.heal.HealStroke;
import com.dravelin.quickshot.features.HealModel;
import com.dravelin.quickshot.render.PresentationModel;
import com.dravelin.quickshot.state_manager.EditStateManager;
import com.dravelin.quickshot.state_manager.actions.HealChangeAction;
import com.dravelin.quickshot.utils.StorageUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Objects;

import javax.annotation.Nullable;

import timber.log.Timber;

/**
 * Responsible for processing the input of the user in 'Heal' and 'Restore' modes and saving it in
 * the {@link EditStateManager}.
 * The input is expressed as one or more {@link HealStroke},
 * This refers to a single band of strokes with one mode, either Heal or Restore.
 */
public class HealManager implements DisposableResource {
  public final HealProcessor healProcessor;
  public EditStateManager editStateManager;
  public final Context context;
  @Nullable
  public HealStroke lastStroke;
  public boolean prepared = false;
  public volatile File savedFile = null;
  @Nullable
  public Texture healedTexture;
  public final CompositeDisposable disposables = new CompositeDisposable();

  public HealManager(Texture textureToHeal, Context context, EditStateManager editStateManager) {
    this.context = context;
    this.editStateManager = editStateManager;
    this.healProcessor = new HealProcessor(textureToHeal, context);
  }

  /**
   * A fresh ULID name per save means each saved state gets its own file rather than overwriting
   * the previous one.
   */
  public final File newImageFile() {
    String fileName = ULID.generate().toString() + ".jpg";
    return new File(StorageUtils.getAppFilesDir(context), fileName);
  }

  public Observable<Boolean> observeProcessing() {
    return healProcessor.getProcessing();
  }

  public final void prepare() {
    if (prepared) {
      return;
    }
    healProcessor.prepareInpainting();
    prepared = true;
  }

  @Override
  public void dispose() {
    if (healedTexture != null) {
      healedTexture.dispose();
      healedTexture = null;
    }
    savedFile = null;
    healProcessor.dispose();
    prepared = false;
  }

  /**
   * Only a non-null stroke that differs from lastStroke is processed. The old texture is disposed
   * only when the processor returns a replacement, so a null result keeps the current one. Returns
   * true only when healedTexture was replaced.
   */
  public final boolean applyStroke(@Nullable HealStroke stroke) {
    if (!isNewStroke(stroke)) {
      return false;
    }
    final var result = healProcessor.applyStroke(healedTexture, stroke);
    if (result != null) {
      if (healedTexture != null) {
        healedTexture.dispose();
      }
      healedTexture = result;
    }
    return result != null;
  }

  /**
   * Order matters. The model's inpainted image is loaded before the stroke is applied, so the stroke
   * builds on the stored state. lastStroke is set last, so the same stroke is not re-applied on
   * the next frame.
   */
  public void render(
      @Nullable HealStroke stroke,
      HealModel model,
      PresentationModel presentationModel) {
    prepare();
    loadModelImage(model);
    if (applyStroke(stroke)) {
      saveHealedBitmap(stroke);
    }
    healProcessor.draw(healedTexture, presentationModel, stroke);
    lastStroke = stroke;
  }

  /**
   * Nothing is saved while the stroke is in progress. The bitmap is read from the texture here,
   * before the asynchronous save.
   */
  public final void saveHealedBitmap(HealStroke stroke) {
    if (stroke.isStrokeInProgress()) {
      return;
    }
    final var bitmap = healedTexture.toBitmap();
    final var disposable = StorageUtils.saveJpegAsync(bitmap, newImageFile())
        .doOnSuccess((file) -> {
          bitmap.recycle();
        })
        .doOnError((error) -> {
          bitmap.recycle();
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((file) -> {
          final var action = new HealChangeAction(file, context);
          action.execute(editStateManager);
          // Set only after the action runs, so the next loadModelImage sees the model's inpainted image
          // equal to savedFile and keeps the texture already in memory.
          savedFile = file;
        }, (error) -> {
          Timber.tag("HealManager").e(error, "Failed to save healed bitmap");
        });
    disposables.add(disposable);
  }

  /**
   * A null inpainted image clears healedTexture, so drawing falls back to the source. A failed decode
   * returns with the texture and savedFile unchanged, so the load is tried again on the next
   * render.
   */
  public final void loadModelImage(HealModel healModel) {
    if (Objects.equals(savedFile, healModel.getInpaintedImage())) {
      return;
    }
    Bitmap bitmap = null;
    if (healModel.getInpaintedImage() != null) {
      bitmap = StorageUtils.decodeBitmapFile(healModel.getInpaintedImage());
      if (bitmap == null) {
        return;
      }
    }
    if (healedTexture != null) {
      healedTexture.dispose();
      healedTexture = null;
    }
    if (bitmap != null) {
      healedTexture = new Texture(bitmap);
      bitmap.recycle();
    }
    savedFile = healModel.getInpaintedImage();
  }

  public final boolean isNewStroke(@Nullable HealStroke stroke) {
    return stroke != null && !Objects.equals(stroke, lastStroke);
  }
}
