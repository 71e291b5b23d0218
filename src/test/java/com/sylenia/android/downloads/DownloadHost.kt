/*
 * Stands in for DownloadManager's service in Robolectric tests. The Service shadow keeps requests
 * through ShadowDownloadManager. The object's functions move a request through running, paused,
 * successful or failed by setting fields on its shadow request, and broadcast when it ends.
 * Reasons are kept in a map keyed by request id, cleared whenever a Service shadow is made and
 * served through the wrapped query cursor.
 */
package com.sylenia.android.downloads

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.CursorWrapper
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDownloadManager
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

/**
 * The host's part of Android's DownloadManager, which Robolectric leaves out: its shadow records the requests the app
 * enqueues and moves no bytes. Here the download service's work is played: a request is fetched from its URI to its
 * destination, its status, reason and sizes are set, and ACTION_DOWNLOAD_COMPLETE is sent with its id. Tests that use
 * it name [Service] in `@Config(shadows = ...)`.
 */
object DownloadHost {
    /**
     * Getters, so every call reads the current test's application and its manager.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val manager: DownloadManager get() = context.getSystemService(DownloadManager::class.java)
    /**
     * Written by pause and fail and read by Service's query for COLUMN_REASON.
     */
    private val reasons = mutableMapOf<Long, Int>()

    /** As Android's: a request is pending once enqueued, a removed one loses its file, and a row tells its reason. */
    @Implements(DownloadManager::class)
    class Service : ShadowDownloadManager() {
        // Cleared when a shadow is created, so reasons from an earlier test don't leak into the
        // next.
        init { reasons.clear() }

        @Implementation
        override fun enqueue(request: DownloadManager.Request): Long =
            super.enqueue(request).also { shadowOf(request).status = DownloadManager.STATUS_PENDING }

        @Implementation
        override fun remove(vararg ids: Long): Int {
            // The destination is deleted before the request is dropped, while getRequest can still
            // find it.
            ids.forEach { id -> getRequest(id)?.let { destination(it)?.delete() } }
            return super.remove(*ids)
        }

        @Implementation
        override fun query(query: DownloadManager.Query): Cursor = object : CursorWrapper(super.query(query)) {
            // Only COLUMN_REASON is answered from reasons, with 0 when none is set. Every other
            // int column goes to the wrapped cursor.
            override fun getInt(column: Int): Int = if (column == getColumnIndex(DownloadManager.COLUMN_REASON))
                reasons[getLong(getColumnIndex(DownloadManager.COLUMN_ID))] ?: 0 else super.getInt(column)
        }
    }

    /** The ids of the requests the download service holds. */
    fun ids(): List<Long> = manager.query(DownloadManager.Query()).use { c ->
        generateSequence { if (c.moveToNext()) c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)) else null }.toList()
    }

    fun request(id: Long): DownloadManager.Request = shadowOf(manager).getRequest(id)

    /**
     * Reads the destination Uri as a file URI; null when the request set no destination.
     */
    fun destination(request: DownloadManager.Request): File? = shadowOf(request).destination?.let { File(URI(it.toString())) }

    /** The service has fetched [bytes] of [total]. */
    fun progress(id: Long, bytes: Long, total: Long) = shadowOf(request(id)).run {
        status = DownloadManager.STATUS_RUNNING
        bytesSoFar = bytes
        totalSize = total
    }

    /** The service waits for the [reason] (a DownloadManager.PAUSED_* code) before it goes on. */
    fun pause(id: Long, reason: Int) {
        shadowOf(request(id)).status = DownloadManager.STATUS_PAUSED
        reasons[id] = reason
    }

    /** The service fetches the request's URI to its destination and tells the app that the request has ended. */
    fun complete(id: Long) {
        val request = request(id)
        // A real HTTP fetch from the request's URI, which in these tests is the stub server.
        val connection = URL(shadowOf(request).uri.toString()).openConnection() as HttpURLConnection
        val file = destination(request)!!
        file.parentFile!!.mkdirs()
        // copyTo returns the number of bytes copied, which is used below as both the total and the
        // bytes so far.
        val size = connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
        shadowOf(request).run {
            totalSize = size
            bytesSoFar = size
            status = DownloadManager.STATUS_SUCCESSFUL
        }
        // Broadcast only after the status is successful, so a receiver that queries on the
        // broadcast sees the request done.
        ended(id)
    }

    /** The service gives the request up for the [reason] (an HTTP status or a DownloadManager.ERROR_* code). */
    fun fail(id: Long, reason: Int) {
        // Unlike pause, fail ends the request and broadcasts.
        shadowOf(request(id)).status = DownloadManager.STATUS_FAILED
        reasons[id] = reason
        ended(id)
    }

    /**
     * The package is set, so the broadcast goes only to the app.
     */
    private fun ended(id: Long) = context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        .setPackage(context.packageName).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
}
