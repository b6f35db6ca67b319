/*
 * Decodes images behind content URIs into bitmaps bounded by both the GPU and device memory.
 * loadBitmapAsync wraps the URI in a re-openable ByteSource and builds a subsampling strategy
 * allowing three times the largest texture side. It also builds a scaling strategy from that side
 * and computeMaxPixels. decodeBitmap then detects the MIME type, loads with subsampling and
 * scales. GPU limits come from the RenderEngine singleton and total memory from MemoryInfo, read
 * afresh each time a strategy is created.
 */
package com.dravelin.quickshot.utils.imageloader;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Range;
import com.google.common.io.ByteSource;
import com.dravelin.common.render.RenderEngine;
import com.dravelin.common.render.gpu.GpuDeviceInfo;
import com.dravelin.common.utils.MemoryInfo;
import com.dravelin.common.utils.media.ImageIO;
import com.dravelin.common.utils.media.models.ImageException;
import com.dravelin.quickshot.utils.TextureConfigs;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class ImageLoader {

    /**
     * Pixel budgets keyed by inclusive upper bounds on the value given to getFileSizeLimit. The
     * ranges are nested, so the smallest matching limit wins whatever the map order, and
     * Range.all() makes every value match at least the 15 * 1024 * 1024 entry.
     */
    public static final Map<Range<Long>, Integer> fileSizeLimits =
            ImmutableMap.<Range<Long>, Integer>builder()
                    .put(Range.atMost(100 * 1024L), 1 * 1024 * 1024)
                    .put(Range.atMost(300 * 1024L), 2 * 1024 * 1024)
                    .put(Range.atMost(400 * 1024L), 4 * 1024 * 1024)
                    .put(Range.atMost(700 * 1024L), 5 * 1024 * 1024)
                    .put(Range.atMost(1000 * 1024L), 8 * 1024 * 1024)
                    .put(Range.all(), 15 * 1024 * 1024) // max limit 15 MPix
                    .build();


    public static ByteSource byteSourceForUri(Uri uri, ContentResolver contentResolver) {
        return new ByteSource() {
            @Override
            public InputStream openStream() throws IOException {
                return contentResolver.openInputStream(uri);
            }

            @NonNull
            @Override
            public String toString() {
                MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper("ByteSource");
                toStringHelper.add("uri", uri);
                return toStringHelper.toString();
            }

        };
    }

    public static ImageIO.ScalingStrategy createScalingStrategy() {
        return ImageIO.scalingStrategy(getMaxTextureDimension(), computeMaxPixels());
    }

    public static ImageIO.SubsamplingStrategy createSubsamplingStrategy() {
        // Decoding may keep up to three times the texture side per edge. The pixel cap is computed
        // as a long because for a 16384 side, 49152 * 49152 = 2415919104 exceeds
        // Integer.MAX_VALUE.
        int maxSide = 3 * getMaxTextureDimension();
        return ImageIO.subsamplingStrategy(maxSide, maxSide, (long) maxSide * maxSide);
    }

    public static int getFileSizeLimit(long byteSize) {
        int result = Integer.MAX_VALUE;
        // Example: 250 * 1024 lies inside the 300K, 400K, 700K, 1000K and unbounded ranges, and
        // the minimum of their limits is 2 * 1024 * 1024. Exactly 100 * 1024 still gets 1 * 1024 *
        // 1024. Anything above 1000 * 1024 matches only Range.all() and gets 15 * 1024 * 1024.
        for (Map.Entry<Range<Long>, Integer> entry : fileSizeLimits.entrySet()) {
            if (entry.getKey().contains(byteSize)) {
                result = Math.min(result, entry.getValue());
            }
        }
        return result;
    }

    /**
     * A non-positive total memory reading is treated as unknown, so the GPU limit alone decides.
     * Otherwise the smaller of the memory-based and GPU-based pixel limits is returned.
     */
    public static int computeMaxPixels() {
        GpuDeviceInfo deviceInfo = RenderEngine.getInstance().getGpuDeviceInfo();
        long availableBytes = MemoryInfo.getInstance().getTotalMemory();
        // maximal size according to available memory
        int memoryLimit = (availableBytes > 0)
                ? getFileSizeLimit(availableBytes)
                : Integer.MAX_VALUE;
        // maximal size according to the GPU
        int gpuLimit = deviceInfo.getMaxPixels();

        Timber.tag("ImageLoader").d(String.format(Locale.US,
                "RAM limit: %.02f Mp, GPU limit: %.02f Mp, Total RAM: %.02f Gb",
                1.0 * memoryLimit / (1024 * 1024),
                1.0 * gpuLimit / (1024 * 1024),
                1.0 * availableBytes / (1024 * 1024)));
        // return the minimal limit
        return Math.min(memoryLimit, gpuLimit);
    }

    public static int getMaxTextureDimension() {
        GpuDeviceInfo deviceInfo = RenderEngine.getInstance().getGpuDeviceInfo();
        // Takes the smallest of max texture size, viewport width and viewport height, so a square
        // of this side fits on every axis. For example, 4096, 8192 and 4096 give 4096.
        return Math.min(
                Math.min(deviceInfo.getMaxTextureSize(), deviceInfo.getMaxViewportWidth()),
                Math.min(deviceInfo.getMaxTextureSize(), deviceInfo.getMaxViewportHeight()));
    }

    public static Bitmap decodeBitmap(
            ByteSource source, ImageIO.SubsamplingStrategy subsamplingStrategy,
            ImageIO.ScalingStrategy scalingStrategy, Bitmap.Config bitmapConfig)
            throws ImageException, IOException {
        String mimeType = ImageIO.getMimeType(source);
        ImageIO.LoadedImage loadedImage = ImageIO.loadImage(
                source, mimeType, subsamplingStrategy, bitmapConfig);
        // scaleImage returns nothing and the result is read back from loadedImage.bitmap, so
        // scaling has to finish before that field is read.
        ImageIO.scaleImage(loadedImage, scalingStrategy);
        return loadedImage.bitmap;
    }

    public static Single<Bitmap> loadBitmapAsync(Uri uri, Context context) {
        // Nothing is decoded until subscription, and the work runs on the io scheduler. Exceptions
        // thrown while decoding reach the subscriber through onError.
        return Single.<Bitmap>create(emitter -> {
            ByteSource byteSource = byteSourceForUri(uri, context.getContentResolver());
            Bitmap loadedBitmap = decodeBitmap(
                    byteSource, createSubsamplingStrategy(),
                    createScalingStrategy(), TextureConfigs.TEXTURE_CONFIG);
            if (!emitter.isDisposed()) {
                emitter.onSuccess(loadedBitmap);
            } else {
                // A subscriber that disposed during decoding will never receive the bitmap, so its
                // memory is released here rather than left for garbage collection.
                loadedBitmap.recycle();
            }
        }).subscribeOn(Schedulers.io());
    }
}
