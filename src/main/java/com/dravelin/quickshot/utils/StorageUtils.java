package com.dravelin.quickshot.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.core.content.FileProvider;

import com.google.common.collect.ImmutableList;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * Files of the app: session images and thumbnails (kept in the files folder), temporary export
 * files (in the cache folder, named with a prefix of {@link #filePrefixes} so that AppStorageGC
 * can clear them) and JPEG writing.
 */
public final class StorageUtils {
  public static final String TEMP_FILE_PREFIX = "temp_";

  /** Name prefixes of the cache files this class creates. */
  public static final List<String> filePrefixes = ImmutableList.of(TEMP_FILE_PREFIX);

  public static final int JPEG_QUALITY = 95;

  private StorageUtils() {
  }

  public static File getAppFilesDir(Context context) {
    return context.getFilesDir();
  }

  public static File getPicturesDirectory() {
    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
  }

  /** Copies the image behind {@code uri} into a new file of the app. */
  public static Single<File> copyUriToFile(Context context, Uri uri) {
    return Single.fromCallable(() -> {
      File file = newAppFile(context, ".jpg");
      try (InputStream input = context.getContentResolver().openInputStream(uri)) {
        if (input == null) {
          throw new IOException("Cannot open " + uri);
        }
        copy(input, file);
      }
      return file;
    });
  }

  /** Copies a raw resource (e.g. the demo photo) into a new file of the app. */
  public static Single<File> loadRawResourceToFile(Context context, @RawRes int rawId) {
    return Single.fromCallable(() -> {
      File file = newAppFile(context, ".jpg");
      try (InputStream input = context.getResources().openRawResource(rawId)) {
        copy(input, file);
      }
      return file;
    });
  }

  public static Single<File> saveSessionThumbnail(Context context, Bitmap bitmap) {
    return Single.defer(() -> saveJpeg(bitmap, newAppFile(context, ".jpg"), JPEG_QUALITY));
  }

  public static Single<File> saveJpeg(Bitmap bitmap, File file, int quality) {
    return Single.fromCallable(() -> {
      try (OutputStream output = new FileOutputStream(file)) {
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)) {
          throw new IOException("Cannot write " + file);
        }
      }
      return file;
    });
  }

  public static Single<File> saveJpegAsync(Bitmap bitmap, File file) {
    return saveJpeg(bitmap, file, JPEG_QUALITY);
  }

  /** A new empty file in the cache folder, or null when it cannot be made. */
  @Nullable
  public static File createTempFile(Context context, String extension) {
    try {
      return File.createTempFile(TEMP_FILE_PREFIX, extension, context.getCacheDir());
    } catch (IOException e) {
      Timber.tag("StorageUtils").e(e);
      return null;
    }
  }

  /**
   * A content Uri other apps can read, served by the app's FileProvider (authority
   * "<package>.fileprovider", paths in res/xml/storage_file_paths.xml).
   */
  public static Uri getFileUri(File file, Context context) {
    return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
  }

  public static void deleteFile(String path) {
    if (!new File(path).delete()) {
      Timber.tag("StorageUtils").w("Cannot delete %s", path);
    }
  }

  @Nullable
  public static Bitmap decodeBitmapFile(File file) {
    return BitmapFactory.decodeFile(file.getPath());
  }

  @Nullable
  public static Bitmap decodeBitmapResource(Resources resources, int id) {
    return BitmapFactory.decodeResource(resources, id);
  }

  @NonNull
  private static File newAppFile(Context context, String extension) {
    return new File(getAppFilesDir(context), UUID.randomUUID() + extension);
  }

  private static void copy(InputStream input, File file) throws IOException {
    try (OutputStream output = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = input.read(buffer)) != -1) {
        output.write(buffer, 0, read);
      }
    }
  }
}
