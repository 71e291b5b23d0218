/*
 * Writes a bitmap into the app's cache directory as a PNG on the given scheduler and emits the
 * file's absolute path, passed through mapToResult.
 */
package com.sylenia.android.domain.usecases

import android.content.Context
import android.graphics.Bitmap
import com.sylenia.android.clean.ktx.mapToResult
import io.reactivex.Scheduler
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlin.Result

class CacheBitmapAsFileUseCase @Inject constructor (
    private val scheduler: Scheduler,
    private val context: Context
) {

    fun execute(bitmap: Bitmap, filename: String): Single<Result<String>> {
        return Single.just(bitmap)
            .subscribeOn(scheduler)
            .map {
                val cachePath = File(context.cacheDir, filename)
                // If the file already exists, createNewFile leaves it, and FileOutputStream then
                // truncates it, so a cached file with the same name is overwritten.
                cachePath.createNewFile()
                val fileOutputStream = FileOutputStream(cachePath)
                it.compress(Bitmap.CompressFormat.PNG, 75, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                cachePath.absolutePath
            }
            .mapToResult()
    }
}
