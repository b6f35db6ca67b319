/*
 * Loads the inpainting model from app assets, passes it through GLESUtilsV2.checkExternalResource
 * and returns an InpaintingNNBinaryModel; an IOException while reading is rethrown as
 * ModelImportException with the same message.
 */
package com.dravelin.quickshot.render.nn.inpainting

import android.content.Context
import com.dravelin.common.nn.ModelImportException
import com.dravelin.common.nn.utils.Assets
import com.dravelin.quickshot.utils.GLESUtilsV2
import java.io.IOException

class InpaintingNetworkModelBuilder(private val applicationContext: Context) {
    fun build(): InpaintingNNBinaryModel {
        try {
            val binary = Assets.loadByteBuffer(
                applicationContext.assets,
                "blobs/blob6"
            )

            GLESUtilsV2.checkExternalResource(binary)

            return InpaintingNNBinaryModel(binary)
        } catch (ex: IOException) {
            throw ModelImportException(ex.message)
        }
    }
}
