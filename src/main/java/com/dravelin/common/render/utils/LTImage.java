/*
 * An Android Bitmap paired with its EXIF key/value data, with the size captured at construction
 * and conversion to an OpenCV Mat. The create and fromBitmap factories check their arguments
 * first; the public constructor does no checks.
 */
package com.dravelin.common.render.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.Map;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/** Class representing an image. */
public class LTImage {
  public final Bitmap bitmap;
  public Map<String, String> exifData;
  public final int width;
  public final int height;

  public LTImage(Bitmap bitmap, Map<String, String> exifData) {
    this.bitmap = bitmap;
    // The size is read once here and not refreshed if the bitmap changes later.
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();
    setExifData(exifData);
  }

  public static LTImage fromBitmap(Bitmap bitmap) {
    return create(bitmap, Collections.emptyMap());
  }

  /**
   * Rejects null arguments and recycled bitmaps before construction, throwing NullPointerException
   * or IllegalArgumentException.
   */
  public static LTImage create(@NonNull Bitmap bitmap, @NonNull Map<String, String> exifData) {
    Preconditions.checkNotNull(bitmap);
    Preconditions.checkNotNull(exifData);
    Preconditions.checkArgument(!bitmap.isRecycled());
    return new LTImage(bitmap, exifData);
  }

  public void setExifData(Map<String, String> exifData) {
    // Stores an immutable copy, so later changes to the caller's map are not seen. Guava's copyOf
    // throws on null keys or values.
    this.exifData = ImmutableMap.copyOf(exifData);
  }

  /**
   * Checks that the bitmap is still usable, then has the OpenCV Android utils fill a new Mat on
   * each call.
   */
  public Mat toMat() {
    Preconditions.checkState(!bitmap.isRecycled());
    Mat mat = new Mat();
    Utils.bitmapToMat(bitmap, mat);
    return mat;
  }

  @Override
  public String toString() {
    MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
    toStringHelper.add("bitmap", bitmap);
    toStringHelper.add("width", width);
    toStringHelper.add("height", height);
    toStringHelper.add("exifData", exifData.toString());
    return toStringHelper.toString();
  }
}
