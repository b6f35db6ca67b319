/*
 * Tags an image in the background and reports the result to analytics. The image is loaded into a
 * bitmap and run through a tagger model built fresh for each call, and the predictions are joined
 * into one string that is logged with the project id. Any failure is logged at debug level and
 * then swallowed, so callers get neither a result nor an error.
 */
package com.dravelin.quickshot.edit.imageTagging

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.dravelin.quickshot.analytics.AnalyticsEventManager
import com.dravelin.quickshot.render.nn.imageTagger.ImageTaggerModelBuilder
import com.dravelin.quickshot.utils.imageloader.ImageLoader
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

class ImageTaggingRunner @Inject constructor(
    private val context: Context,
    private val analyticsEventManager: AnalyticsEventManager
) {
    fun tagImage(image: Uri, projectId: String) {
        Completable.fromAction {
            val model = ImageTaggerModelBuilder(context).build()
            var bitmap: Bitmap? = null
            try {
                // blockingGet waits on the io thread for the bitmap and rethrows a load error,
                // which leaves bitmap null so the finally block skips recycling it.
                bitmap = ImageLoader.loadBitmapAsync(image, context).blockingGet()
                val fs = model.predict(bitmap)
                // joinTo with no separator argument puts ", " between items, so two tags a and b
                // become "a, b".
                val printString = fs.joinTo(StringBuffer()).toString()
                analyticsEventManager.logRegressionTags(printString, projectId)
            } finally {
                // The model and bitmap are released after prediction and logging, or after a
                // failure, never before, because predict reads the bitmap.
                model.close()
                bitmap?.recycle()
            }
        }.subscribeOn(Schedulers.io())
            .doOnError { Timber.tag(TAG).d(it) }
            .onErrorComplete()
            .subscribe()
    }

    companion object {
        private const val TAG = "ImageTaggingRunner"
    }
}
