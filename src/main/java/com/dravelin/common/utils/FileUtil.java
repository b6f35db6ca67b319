/*
 * Opens an input stream for a FilePath, reading either a file under a given directory on internal
 * storage or a bundled app asset, as chosen by the path's storage type.
 */
package com.dravelin.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.dravelin.common.storage.FilePath;
import com.google.common.io.ByteSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

  /**
   * Same as openFileOrAsset but rethrows IOException unchecked, for callers that cannot declare
   * it.
   */
  public static InputStream openInputStream(Context context, FilePath filePath,
                                            File fileDir) {
    try {
      return openFileOrAsset(context, filePath, fileDir);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * fileDir is used only for INTERNAL_STORAGE, as the parent of the relative path; assets are
   * opened in streaming mode from the relative path alone. Any other type throws
   * IllegalArgumentException, which the IOException catch does not wrap.
   */
  public static InputStream openFileOrAsset(Context context, FilePath filePath,
                                            File fileDir) throws IOException {
    try {
      InputStream result;
      switch (filePath.getStorageType()) {
        case INTERNAL_STORAGE:
          result = new FileInputStream(new File(fileDir, filePath.getRelativePath()));
          break;
        case APPLICATION_ASSET:
          result = context.getAssets().open(filePath.getRelativePath(), AssetManager.ACCESS_STREAMING);
          break;
        default:
          throw new IllegalArgumentException(filePath.getRelativePath()
                  + " is not supported storage type.");
      }
      return result;
    } catch (IOException e) {
      // Rewraps I/O failures with the path, storage type and directory in the message, keeping the
      // original exception as the cause.
      throw new IOException("Error while reading from assets with filePath: "
              + filePath
              + ", storage type: "
              + filePath.getStorageType()
              + ", fileDir: "
              + fileDir,
          e);
    }
  }

  /**
   * ByteSource that opens the given file or asset through {@link FileUtil}.
   */
  public static class FileOrAssetByteSource extends ByteSource {
    /**
     * All three fields must be set before openStream, which opens a fresh stream on every call, as
     * ByteSource requires.
     */
    public Context context;
    public FilePath filePath;
    public File directory;

    @Override
    public InputStream openStream() throws IOException {
      return FileUtil.openFileOrAsset(context, filePath, directory);
    }
  }
}
