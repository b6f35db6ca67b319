/*
 * Renders the editor's cropped bitmap and either saves it to the gallery as a JPEG or writes it to
 * a temp file and opens the share chooser for it. Both paths log errors before passing them on.
 */
package com.dravelin.quickshot.edit.share;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.dravelin.common.utils.ULID;
import com.dravelin.quickshot.edit.editor.Editor;
import com.dravelin.quickshot.imports.gallery.GalleryRepository;
import com.dravelin.quickshot.utils.StorageUtils;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class Exporter {

  public static Completable saveToGallery(GalleryRepository galleryRepository, Editor editor) {
    // The name is chosen once per call, so each subscription to the returned Completable saves
    // under the same filename.
    String filename = ULID.generate().toString() + ".jpg";
    return renderBitmap(editor)
        .flatMapCompletable(
            (bitmap) ->
                galleryRepository.saveBitmap(bitmap, filename, StorageUtils.JPEG_QUALITY)
                    .doOnError(throwable -> Timber.tag("Exporter").e(throwable, "Failed while saving file to gallery.")));
  }

  public static Single<Bitmap> renderBitmap(Editor editor) {
    return editor.exportCroppedBitmap();
  }

  public static Completable shareExport(Activity activity, Editor editor) {
    @Nullable File targetFile = StorageUtils.createTempFile(activity, ".jpg");
    // A temp file that cannot be created is reported as a failed Completable rather than thrown.
    if (targetFile == null) {
      return Completable.error(new IOException("Failed to create temp file"));
    }
    return renderBitmap(editor)
        .flatMap(bitmap -> StorageUtils.saveJpeg(bitmap, targetFile, StorageUtils.JPEG_QUALITY))
        .flatMapCompletable(file -> {
          // share returns false when no app can handle the intent, which is turned into an error
          // here.
          boolean shareSucceeded = ShareHelper.share(activity, StorageUtils.getFileUri(targetFile, activity));
          if (shareSucceeded) {
           return Completable.complete();
          }
          return Completable.error(new RuntimeException("Share Failed"));
        })
        .doOnError(error -> Timber.tag("Exporter").e(error, "Failed while sharing file."));
  }
}
