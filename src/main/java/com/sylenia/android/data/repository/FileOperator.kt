/*
 * writeString replaces a file's whole contents and readString returns them as one string. Both
 * open the stream through the context and close it with use, even when reading or writing throws.
 */
package com.sylenia.android.data.repository

import android.content.Context
import java.io.FileNotFoundException
import java.io.IOException
import javax.inject.Inject

/**
 * Reads and writes whole text files in the app's private files directory.
 */
class FileOperator @Inject constructor(private val context: Context) {

    @Throws(IOException::class)
    fun writeString(fileName: String, content: String) {
        // MODE_PRIVATE without MODE_APPEND truncates the file, so earlier content is gone even
        // when the new text is shorter.
        context.openFileOutput(fileName, Context.MODE_PRIVATE).bufferedWriter().use { it.write(content) }
    }

    /**
     * @throws FileNotFoundException when the file was never written.
     */
    @Throws(IOException::class)
    fun readString(fileName: String): String =
        context.openFileInput(fileName).bufferedReader().use { it.readText() }
}
