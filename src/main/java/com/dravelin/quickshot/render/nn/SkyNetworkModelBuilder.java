/*
 * Builds the sky segmentation model by loading an asset into a buffer, passing it through
 * GLESUtilsV2.prepareModelBuffer, and handing it to a SkyNNBinaryModel.
 */
package com.dravelin.quickshot.render.nn;

import android.content.Context;

import com.dravelin.common.nn.ModelImportException;
import com.dravelin.common.nn.utils.Assets;
import com.dravelin.quickshot.utils.GLESUtilsV2;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SkyNetworkModelBuilder implements NeuralNetworkModelBuilder {
    public final Context context;

    public SkyNetworkModelBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public SkyNNBinaryModel build() throws ModelImportException {
        try {
            ByteBuffer modelData = Assets.loadByteBuffer(context.getAssets(), "blobs/blob1.blob");
            GLESUtilsV2.prepareModelBuffer(modelData);
            return new SkyNNBinaryModel(modelData);
        } catch (IOException e) {
            // Only the IOException's message is carried over; the exception is not attached as the
            // cause.
            throw new ModelImportException(e.getMessage());
        }
    }
}
