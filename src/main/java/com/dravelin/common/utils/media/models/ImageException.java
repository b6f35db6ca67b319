package com.dravelin.common.utils.media.models;

/** An image could not be read or decoded. */
public class ImageException extends Exception {
  public ImageException(String message) {
    super(message);
  }
}
