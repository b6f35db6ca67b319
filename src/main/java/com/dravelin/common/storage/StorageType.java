package com.dravelin.common.storage;

public enum StorageType {
  //application assets directory
  APPLICATION_ASSET,

  //internal storage
  INTERNAL_STORAGE


}
