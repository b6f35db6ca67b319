package com.dravelin.common.utils;

import android.content.Context;

import com.google.common.io.ByteSource;
import com.dravelin.common.storage.FilePath;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * ByteSource that opens the given file or asset through {@link FileUtil}.
 */
public class FileUtil$1 extends ByteSource {
  public Context context;
  public FilePath filePath;
  public File directory;

  /**
   * Each call opens a new stream. context, filePath and directory must be assigned before the
   * first call.
   */
  @Override
  public InputStream openStream() throws IOException {
    return FileUtil.openFileOrAsset(context, filePath, directory);
  }
}
