package com.dravelin.common.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Storage {

  /**
   * Returns the temporary cache directory, creating it first if necessary.<br/>
   * <br/>
   * If the external storage is mounted, the first external cache directory is used.
   * Otherwise, it returns the internal cache directory.
   *
   * @param context The context
   * @return The cache directory.
   */
  public static File getCacheDirectory(Context context) {
    File cacheDir = null;
    if (context.getExternalCacheDirs().length > 0 && isExternalStorageMounted()) {
      cacheDir = ContextCompat.getExternalCacheDirs(context)[0];
    }

    if (cacheDir == null) {
      cacheDir = context.getCacheDir();
    }

    cacheDir.mkdirs();

    return cacheDir;
  }

  @NonNull
  public static File createCacheTempFile(@NonNull Context context, @NonNull String prefix, @Nullable String suffix) throws IOException {
    return File.createTempFile(prefix, suffix, getCacheDirectory(context));
  }

  /**
   * Returns whether the external storage is mounted.
   *
   * @return Whether there is something mounted at external storage
   */
  public static boolean isExternalStorageMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  /**
   * Saves a Bitmap object to disk as a JPEG image.
   *
   * @param file    Where the picture will be saved to. The file is written to disk. No checks.
   * @param bitmap  The Bitmap object
   * @param quality The JPEG quality passed to {@link Bitmap#compress}
   */
  public static void saveBitmapAsJpeg(File file, Bitmap bitmap, int quality) throws IOException {
    try (FileOutputStream outputStream = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
    }
  }

}
