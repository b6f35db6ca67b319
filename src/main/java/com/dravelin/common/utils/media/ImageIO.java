package com.dravelin.common.utils.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.dravelin.common.utils.media.models.ImageException;
import com.google.common.io.ByteSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image decoding with limits: a subsampling strategy picks the decoder's power-of-two sample size,
 * a scaling strategy then shrinks the decoded bitmap to fit the final limits.
 */
public final class ImageIO {
  private ImageIO() {}

  /** Picks the decoder's sample size (a power of two, at least 1) for an image of the given size. */
  public interface SubsamplingStrategy {
    int getSampleSize(int width, int height);
  }

  /** Picks the scale factor (at most 1) for a decoded image of the given size. */
  public interface ScalingStrategy {
    float getScale(int width, int height);
  }

  /** A decoded image; {@link #scaleImage} replaces its bitmap. */
  public static final class LoadedImage {
    public Bitmap bitmap;
    public final String mimeType;

    public LoadedImage(Bitmap bitmap, String mimeType) {
      this.bitmap = bitmap;
      this.mimeType = mimeType;
    }
  }

  /** The smallest power-of-two sample size that brings each side and the pixel count in bounds. */
  public static SubsamplingStrategy subsamplingStrategy(
      int maxWidth, int maxHeight, long maxPixels) {
    return (width, height) -> {
      int sampleSize = 1;
      while (width / sampleSize > maxWidth
          || height / sampleSize > maxHeight
          || (long) (width / sampleSize) * (height / sampleSize) > maxPixels) {
        sampleSize *= 2;
      }
      return sampleSize;
    };
  }

  /** The largest scale, at most 1, that fits the longer side and the pixel count in bounds. */
  public static ScalingStrategy scalingStrategy(int maxDimension, long maxPixels) {
    return (width, height) -> {
      float scale = Math.min(1.0f, (float) maxDimension / Math.max(width, height));
      double pixels = (double) width * height;
      if (pixels * scale * scale > maxPixels) {
        scale = (float) Math.sqrt(maxPixels / pixels);
      }
      return scale;
    };
  }

  /** The image's MIME type as the decoder reads it from the header, or null if not an image. */
  @Nullable
  public static String getMimeType(ByteSource source) throws IOException {
    return readBounds(source).outMimeType;
  }

  public static LoadedImage loadImage(
      ByteSource source,
      @Nullable String mimeType,
      SubsamplingStrategy subsamplingStrategy,
      Bitmap.Config bitmapConfig)
      throws ImageException, IOException {
    if (mimeType == null) {
      throw new ImageException("Not a decodable image: " + source);
    }
    BitmapFactory.Options bounds = readBounds(source);
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
      throw new ImageException("Image has no size: " + source);
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = subsamplingStrategy.getSampleSize(bounds.outWidth, bounds.outHeight);
    options.inPreferredConfig = bitmapConfig;
    Bitmap bitmap;
    try (InputStream stream = source.openStream()) {
      bitmap = BitmapFactory.decodeStream(stream, null, options);
    }
    if (bitmap == null) {
      throw new ImageException("Failed to decode image: " + source);
    }
    return new LoadedImage(bitmap, mimeType);
  }

  /** Scales the image's bitmap down in place when the strategy asks for a scale below 1. */
  public static void scaleImage(LoadedImage image, ScalingStrategy scalingStrategy) {
    Bitmap bitmap = image.bitmap;
    float scale = scalingStrategy.getScale(bitmap.getWidth(), bitmap.getHeight());
    if (scale >= 1.0f) {
      return;
    }
    int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
    int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
    image.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    if (image.bitmap != bitmap) {
      bitmap.recycle();
    }
  }

  private static BitmapFactory.Options readBounds(ByteSource source) throws IOException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    try (InputStream stream = source.openStream()) {
      BitmapFactory.decodeStream(stream, null, options);
    }
    return options;
  }
}
