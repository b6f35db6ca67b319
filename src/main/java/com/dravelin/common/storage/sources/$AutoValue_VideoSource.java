/*
 * Generated base for VideoSource that stores its one required FilePath, rejecting null at
 * construction. Equality, hashing and toString depend on that FilePath alone.
 */
package com.dravelin.common.storage.sources;

import com.dravelin.common.storage.FilePath;

/**
 * THIS IS AN AUTO GENERATED FILE (don't edit!)
 */
public abstract class $AutoValue_VideoSource extends VideoSource {

  public final FilePath filePath;

  public $AutoValue_VideoSource(
      FilePath filePath) {
    if (filePath == null) {
      throw new NullPointerException("Null filePath");
    }
    this.filePath = filePath;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any VideoSource counts as equal when its getFilePath result is equal.
    if (o instanceof VideoSource) {
      VideoSource that = (VideoSource) o;
      return this.filePath.equals(that.getFilePath());
    }
    return false;
  }

  @Override
  public FilePath getFilePath() {
    return filePath;
  }

  @Override
  public int hashCode() {
    // With one field the result is 1000003 XOR filePath.hashCode(); for example, a hash of 5 gives
    // 1000006.
    int h = 1;
    h *= 1000003;
    h ^= this.filePath.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "VideoSource{"
        + "filePath=" + filePath
        + "}";
  }

  public static class Builder extends VideoSource.Builder {
  }

}
