/*
 * Builds the saliency model by loading its bytes from an app asset, passing them through
 * GLESUtilsV2.prepareModelBuffer, and wrapping them in a SaliencyNN. An IOException becomes a
 * ModelImportException that names the asset path and keeps the original cause.
 */
package com.dravelin.quickshot.render.nn;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dravelin.common.nn.ModelImportException;
import com.dravelin.common.nn.utils.Assets;
import com.dravelin.quickshot.utils.GLESUtilsV2;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SaliencyNNBuilder implements NeuralNetworkModelBuilder {
    public final Context context;

    public SaliencyNNBuilder(Context context) {
        // The application context is kept so the builder does not hold on to the caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    public SaliencyNN build() throws ModelImportException {
        try {
            ByteBuffer buffer = Assets.loadByteBuffer(context.getAssets(), getModelPath());
            GLESUtilsV2.prepareModelBuffer(buffer);
            return new SaliencyNN(buffer);
        } catch (IOException e) {
            throw new ModelImportException(String.format(
                    "Failed to load model file %s: %s.", getModelPath(), e.getMessage()), e);
        }
    }

    @NonNull
    public String getModelPath() {
        return "blobs/blob0.blob";
    }
}
