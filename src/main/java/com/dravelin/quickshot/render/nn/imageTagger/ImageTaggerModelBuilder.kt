/*
 * Loads the tagger model from app assets, passes it through GLESUtilsV2.checkExternalResource and
 * wraps it in an ImageTaggerModel; a read failure surfaces as ModelImportException carrying the
 * IOException message.
 */
package com.dravelin.quickshot.render.nn.imageTagger

import android.content.Context
import com.dravelin.common.nn.ModelImportException
import com.dravelin.common.nn.utils.Assets
import com.dravelin.quickshot.utils.GLESUtilsV2
import java.io.IOException

class ImageTaggerModelBuilder(private val context: Context) {
    fun build(): ImageTaggerModel {
        try {
            val binary = Assets.loadByteBuffer(
                context.assets,
                "blobs/blob2"
            )
            GLESUtilsV2.checkExternalResource(binary)
            return ImageTaggerModel(binary)
        } catch (ex: IOException) {
            throw ModelImportException(ex.message)
        }
    }

}
