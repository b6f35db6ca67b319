package com.dravelin.common.nn;

/** A neural network model could not be loaded from its asset. */
public class ModelImportException extends Exception {
  public ModelImportException(String message) {
    super(message);
  }

  public ModelImportException(String message, Throwable cause) {
    super(message, cause);
  }
}
