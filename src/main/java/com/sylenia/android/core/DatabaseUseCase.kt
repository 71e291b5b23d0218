package com.sylenia.android.core

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.sylenia.android.util.FileUtils
import io.reactivex.Scheduler
import io.reactivex.Single
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class DatabaseUseCase @Inject constructor(private val applicationContext: Context,
                                          private val sqLiteOpenHelper: SupportSQLiteOpenHelper,
                                          private val databaseName: String,
                                          private val scheduler: Scheduler) {
    
    fun exportDatabase(): Single<Uri> {
        val targetFolder = File(applicationContext.filesDir, "exported")
        // The folder check runs eagerly when exportDatabase is called, not on the scheduler, so a
        // failure is returned before any subscription.
        if (!targetFolder.exists() && !targetFolder.mkdirs()) {
            // Creating the folder failed
            return Single.error(IOException("Could not create folder for export: $targetFolder"))
        }
    
        // Everything inside runs only on subscription, on the given scheduler, so the database is
        // closed and copied off the calling thread.
        return Single.create<Uri> {
            // Prepare the target file
            val dateForFileName = SimpleDateFormat("yMd-Hms", Locale.US).format(Date())
            // The timestamp fields are not zero-padded, so exported names do not sort
            // chronologically and two exports within the same second write to the same file.
            val exportedDBFile = File(targetFolder, "procast-${Build.DEVICE}-${dateForFileName}.db")
            
            // Close the database before copying its file
            sqLiteOpenHelper.close()
            
            // Prepare the input and output streams
            val sourceFile = applicationContext.getDatabasePath(databaseName)
            val inputStream = FileInputStream(sourceFile)
            val targetStream = FileOutputStream(exportedDBFile)
            
            // Do the copy
            FileUtils.copyFile(inputStream, targetStream)

            // Open the database again and close it
            sqLiteOpenHelper.writableDatabase.close()

            // Export the database file using FileProvider-based content uri
            val fileAuthority = "${applicationContext.packageName}.fileprovider"
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // filesDir/exported, otherwise getUriForFile throws.
            val dbFileUri = FileProvider.getUriForFile(applicationContext, fileAuthority, exportedDBFile)
            it.onSuccess(dbFileUri)
        }.subscribeOn(scheduler)
    }
    
    fun importDatabase(uri: Uri): Single<Boolean> {
        
        return Single.create<Boolean> { emitter ->
            val inputStream = applicationContext.contentResolver.openInputStream(uri)
            // A null stream means the resolver could not open the uri; the existing database file
            // is then left untouched.
            if (inputStream == null) {
                // Error opening the input stream for the given database uri
                emitter.onError(IOException("DB import: Creating input stream from database uri failed: $uri."))
            }
            else {
                // Close the given database before overwriting it
                sqLiteOpenHelper.close()
    
                // Open the database again and close it
                sqLiteOpenHelper.writableDatabase.close()
    
                // The incoming bytes replace the database file after the helper has been reopened
                // and closed again, so the next access opens the imported file.
                FileUtils.writeStreamToFile(inputStream, FileOutputStream(applicationContext.getDatabasePath(databaseName)))
    
                // Success only means the bytes were written; the content is not checked to be a
                // valid database.
                emitter.onSuccess(true)
            }
        }.subscribeOn(scheduler)
    }
}
