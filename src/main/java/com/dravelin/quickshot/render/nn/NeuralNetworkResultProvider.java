package com.dravelin.quickshot.render.nn;

import android.graphics.Bitmap;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.common.base.Preconditions;
import com.dravelin.common.render.RenderEngine;
import com.dravelin.common.render.gpu.EmptyTextureFactory;
import com.dravelin.common.render.gpu.Texture;

import javax.annotation.Nullable;

import org.opencv.core.Mat;

import timber.log.Timber;

/**
 * Runs a neural network on a background thread and provides its resulting mask as a matrix
 * and as a texture.
 */
public class NeuralNetworkResultProvider {
    public Texture texture = new EmptyTextureFactory(Texture.Type.R8Unorm).create();
    /**
     * A background thread handler. Builds the neural network model and runs it.
     */
    public Handler handler;
    /** A background thread */
    public HandlerThread thread;
    @Nullable public volatile NeuralNetworkModelBuilder.Mask mask;
    @Nullable public Mat resultMat = null;

    /** True once the result has been awaited */
    public boolean resolved = false;
    public boolean started = false;
    public boolean released = false;
    /** Set once the background computation has ended, whether or not it succeeded */
    public volatile boolean failed = false;
    /** Opened when the computation has completed, for any reason */
    public final ConditionVariable ready = new ConditionVariable();

    public static Bitmap toBitmap(Texture texture) {
        int numOfMips = texture.getMipmapLevels();

        // Example: for a 2048x1536 texture, levels 0 and 1 are larger than 512 in both dimensions,
        // so level 2 at 512x384 is read. Without mipmaps, level 0 is read.
        int mipIndex = 0;
        if (numOfMips > 0) {
            // Pick the first mipmap level that is no larger than 512 in some dimension
            while (texture.getMipmapWidth(mipIndex) > 512 && texture.getMipmapHeight(mipIndex) > 512) {
                mipIndex++;
            }
        }

        return texture.readBitmap(mipIndex);
    }

    /**
     * Stops the neural network background thread and releases resources.
     * Safe to call anywhere.
     */
    public void release() {
        // The texture is disposed even when start() never ran. The early return covers the case
        // with no thread to stop.
        texture.dispose();
        if (!started || released) {
            return;
        }
        released = true;

        // Cleanup is posted before quitSafely, so it runs on the background thread after any
        // computation already queued there.
        handler.post(() -> {
            if (mask != null) {
                mask.dispose();
                mask = null;
            }
            if (resultMat != null) {
                resultMat.release();
            }
        });
        thread.quitSafely();
    }

    /**
     * Returns the matrix result of the neural network, blocks until it becomes available.
     */
    @Nullable
    public Mat getResultMat() {
        awaitResult();
        return resultMat;
    }

    /**
     * Returns the result of the neural network as a texture, blocks until it becomes available.
     */
    public Texture getTexture() {
        awaitResult();
        return texture;
    }

    public final void awaitResult() {
        Preconditions.checkState(started);
        Preconditions.checkArgument(!released);

        // Later calls return at once with the result cached by the first call.
        if (resolved) {
            return;
        }

        if (!failed) {
            ready.block();
        }

        resolved = true;

        // The mask is copied into resultMat and the texture, then disposed. When no mask was
        // produced, both stay as they were and getResultMat() returns null.
        if (mask != null) {
            resultMat = mask.getMat();
            texture.load(resultMat);
            mask.dispose();
        }
    }


    /**
     * Starts a neural network computation on a background thread.
     * Must be called on a GLThread.
     */
    public void start(final Texture texture, final NeuralNetworkModelBuilder.NeuralNetworkModelBuilderFactory factory) {
        // Reading the input bitmap from the texture happens here on the GL thread. Only the
        // network runs on the background thread.
        RenderEngine.getInstance().assertOnGlThread();
        Preconditions.checkArgument(!released);

        // A second call is ignored, and the first computation's result stands.
        if (started) {
            return;
        }

        Bitmap inputBitmap = toBitmap(texture);

        // Closed before the work is posted, so awaitResult() blocks until the finally block opens
        // it.
        ready.close();
        started = true;

        thread = new HandlerThread("NeuralNetworkResultProvider");
        thread.start();
        handler = new Handler(thread.getLooper());

        handler.post(() -> {
            try (NeuralNetworkModelBuilder.NeuralNetworkModel nn = factory.create().build()) {
                mask = nn.segment(inputBitmap);
            } catch (Exception e) {
                Timber.tag("NeuralNetworkResultProvider").d(e);
            } finally {
                failed = true;
                // The input bitmap belongs to this computation and is recycled here on success or
                // failure.
                inputBitmap.recycle();
                ready.open();
            }
        });
    }
}
