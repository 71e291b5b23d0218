/*
 * Java-callable stream copy helpers that take ownership of both streams.
 */
package com.sylenia.android.util

import java.io.InputStream
import java.io.OutputStream

object FileUtils {
    /**
     * Copies all bytes, then closes both streams.
     */
    @JvmStatic
    fun copyFile(input: InputStream, output: OutputStream) {
        // The nested use calls close output, then input, even when copyTo throws, so neither
        // stream may be used afterwards.
        input.use { source -> output.use { target -> source.copyTo(target) } }
    }

    @JvmStatic
    fun writeStreamToFile(input: InputStream, output: OutputStream) = copyFile(input, output)
}
