package com.dravelin.quickshot.render.face_detection

import android.content.Context
import com.dravelin.common.nn.ModelImportException
import com.dravelin.common.nn.utils.Assets
import com.dravelin.quickshot.utils.GLESUtilsV2
import java.io.IOException

/**
 * Create and import NN model.
 * By:
 * 1) load byte buffer from blobs directory
 * 2) create Tensorflow instance and import network from buffer.
 */
class FaceSkinNNBinaryModelBuilder (applicationContext: Context)
{
    private val context = applicationContext

    fun build(): FaceSkinNNBinaryModel
    {
        try {
            val nnBinary = Assets.loadByteBuffer(context.assets, "blobs/blob4")
            // This prepares the buffer before FaceSkinNNBinaryModel builds its interpreter from
            // it.
            GLESUtilsV2.prepareModelBuffer(nnBinary)
            return FaceSkinNNBinaryModel(nnBinary)
        }
        catch (e: IOException) {
            // Only the IOException message is carried into ModelImportException.
            throw ModelImportException(e.message)
        }
    }
}
