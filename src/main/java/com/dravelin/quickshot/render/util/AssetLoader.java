/*
 * Loads image assets by id from one of two sources: the app's packaged assets when
 * FeaturesIds.allLocalPaths maps the id, otherwise a file already downloaded through RODManager.
 * openAssetStream chooses the source, and both readBytes and decodeImageSize read through it.
 * loadBitmap decodes the bytes, shrinks the result to the GPU's maximum texture size and converts
 * it to ARGB_8888. getImageSize keeps the bounds-only decode result in sizeCache.
 */
package com.dravelin.quickshot.render.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.dravelin.common.render.RenderEngine;
import com.dravelin.common.render.types.Size;
import com.dravelin.quickshot.edit.features.FeaturesIds;
import com.dravelin.quickshot.remote_assets.RODManager;
import com.dravelin.quickshot.utils.ImageTransformationUtils;
import com.dravelin.quickshot.utils.TextureConfigs;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;

import javax.inject.Inject;

import timber.log.Timber;

public class AssetLoader {

    public final Context context;
    /**
     * Keyed by the id passed to getImageSize; entries are added but never removed here.
     */
    public final HashMap<String, Size> sizeCache = new HashMap<>();
    public RODManager rodManager;

    @Inject
    public AssetLoader(Context context,
                       RODManager rodManager) {
        this.context = context;
        this.rodManager = rodManager;
    }

    /**
     * Scales so the longer side equals the max texture size: with max 4096, an 8192x4000 bitmap
     * gets scale 0.5, about 4096x2000. When scaled, the input is recycled and must not be used
     * again; otherwise the same object comes back.
     */
    public static Bitmap downscaleToMaxSize(@NonNull Bitmap bitmap) {
        final int maxSize = RenderEngine.getInstance().getCapabilities().getMaxTextureSize();
        final int size = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (size > maxSize) {
            final float scale = maxSize / (float) size;
            final Bitmap downsampled = ImageTransformationUtils.scaleBitmap(bitmap, scale);
            bitmap.recycle();
            return downsampled;
        }
        return bitmap;
    }

    @NonNull
    public Bitmap loadBitmap(String filename) {
        final boolean isLocalAsset = FeaturesIds.allLocalPaths.containsKey(filename);
        // Fails fast with IllegalArgumentException before any I/O if the id is neither local nor
        // downloaded.
        Preconditions.checkArgument(isLocalAsset || rodManager.getDownloadedFile(filename) != null, "Feature ID should either point to a local asset or to a pre-downloaded remote asset");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false; // Don't scale pixels according to density
        options.inPreferredConfig = TextureConfigs.TEXTURE_CONFIG;

        byte[] data;
        try {
            data = readBytes(filename);
            Bitmap bitmap = Preconditions.checkNotNull(BitmapFactory.decodeByteArray(data, 0, data.length, options), "Error loading bitmap: " + filename);
            // Downscaling first means any config copy below is made at the smaller size.
            bitmap = downscaleToMaxSize(bitmap);

            // If the decoder did not produce ARGB_8888, an immutable ARGB_8888 copy replaces it
            // and the original is recycled.
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                final Bitmap argbBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, /*mutable*/ false);
                Preconditions.checkState(argbBitmap.getConfig() == Bitmap.Config.ARGB_8888,
                        "Loaded bitmap configuration is not ARGB_8888, it's: " + argbBitmap.getConfig());
                bitmap.recycle();
                bitmap = argbBitmap;
            }

            Preconditions.checkNotNull(bitmap, "Error loading bitmap: " + filename);
            return bitmap;

        } catch (IOException e) {
            // I/O failures surface as unchecked exceptions, so callers need not declare
            // IOException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the whole stream into memory. The buffer size comes from available(), which is only an
     * estimate and may be 0, so it is at least 8192 bytes, and the loop reads until end of stream.
     */
    public final byte[] readBytes(String filename) throws IOException {
        try (InputStream is = openAssetStream(filename)) {
            // The initial capacity is only a hint; the buffer grows as the loop writes, and 0 is
            // accepted.
            try (ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream(is.available())) {
                byte[] buffer = new byte[Math.max(is.available(), 8192)];

                int len;
                while ((len = is.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }
                return byteBuffer.toByteArray();
            }
        }
    }

    /**
     * Only the first call per id opens the stream; later calls return the cached Size.
     */
    public Size getImageSize(String filename) {
        final Size cachedSize = sizeCache.get(filename);
        if (cachedSize != null) {
            return cachedSize;
        }

        final Size size = decodeImageSize(filename);
        sizeCache.put(filename, size);
        return size;
    }

    /**
     * inJustDecodeBounds makes the decoder read only the header, fill outWidth/outHeight and
     * allocate no pixels.
     */
    public final Size decodeImageSize(String filename) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try (InputStream ins = openAssetStream(filename)) {
            BitmapFactory.decodeStream(ins, null, options);
        } catch (IOException ex) {
            Timber.tag("AssetLoader").d(ex);
            throw new RuntimeException(ex);
        }

        return Size.of(options.outWidth, options.outHeight);
    }

    /**
     * A local mapping takes priority; otherwise requireNonNull throws NullPointerException when
     * the file was not downloaded.
     */
    public final InputStream openAssetStream(String filename) throws IOException {
        final String localPath = FeaturesIds.allLocalPaths.get(filename);
        if (localPath != null) {
            return context.getAssets().open(localPath, AssetManager.ACCESS_STREAMING);
        } else {
            return new FileInputStream(Objects.requireNonNull(rodManager.getDownloadedFile(filename)));
        }
    }
}
