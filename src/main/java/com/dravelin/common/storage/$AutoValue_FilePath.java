/*
 * Generated base implementation of FilePath that keeps both properties in final fields, rejects
 * null for either in the constructor, and derives equality, hashing and the string form from them.
 * Its nested Builder gathers the same two values one setter at a time, and build checks that both
 * were supplied before creating the concrete AutoValue_FilePath.
 */
package com.dravelin.common.storage;

/**
 * THIS IS AN AUTO GENERATED FILE (don't edit!)
 */
public abstract class $AutoValue_FilePath extends FilePath {

  public final String relativePath;
  public final StorageType storageType;

  public $AutoValue_FilePath(
      String relativePath,
      StorageType storageType) {
    if (relativePath == null) {
      throw new NullPointerException("Null relativePath");
    }
    this.relativePath = relativePath;
    if (storageType == null) {
      throw new NullPointerException("Null storageType");
    }
    this.storageType = storageType;
  }

  @Override
  public String getRelativePath() {
    return relativePath;
  }

  @Override
  public StorageType getStorageType() {
    return storageType;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any FilePath is compared through its getters, so the other object's concrete class does not
    // matter.
    if (o instanceof FilePath) {
      FilePath that = (FilePath) o;
      return this.relativePath.equals(that.getRelativePath())
          && this.storageType.equals(that.getStorageType());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each property is folded in by multiplying by 1000003 and then XOR-ing its hash; the int
    // multiplications may wrap, and swapping the two hashes generally changes the result.
    h *= 1000003;
    h ^= this.relativePath.hashCode();
    h *= 1000003;
    h ^= this.storageType.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "FilePath{"
        + "relativePath=" + relativePath + ", "
        + "storageType=" + storageType
        + "}";
  }

  public static class Builder extends FilePath.Builder {
    public String relativePath;
    public StorageType storageType;
    public Builder() {
    }
    @Override
    public FilePath.Builder setRelativePath(String relativePath) {
      // Null is refused here, at set time, so build only has to detect properties that were never
      // set.
      if (relativePath == null) {
        throw new NullPointerException("Null relativePath");
      }
      this.relativePath = relativePath;
      return this;
    }
    @Override
    public FilePath.Builder setStorageType(StorageType storageType) {
      if (storageType == null) {
        throw new NullPointerException("Null storageType");
      }
      this.storageType = storageType;
      return this;
    }
    @Override
    public FilePath build() {
      // Each unset property name is appended with a leading space, so a builder with neither set
      // fails with "Missing required properties: relativePath storageType".
      String missing = "";
      if (relativePath == null) {
        missing += " relativePath";
      }
      if (storageType == null) {
        missing += " storageType";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_FilePath(
          relativePath,
          storageType);
    }
  }

}
