/*
 * Builds a serializable snapshot of one Android DownloadManager row from a query cursor, and
 * classifies why a paused or failed download stopped. The companion factory reads each column by
 * index and uses a fallback when a column is absent. It passes the status and reason code to
 * Reason.from. The Reason subclasses keep that code, and stringRepresentation turns it back into a
 * readable label.
 */
package com.sylenia.android.services

import android.app.DownloadManager
import android.database.Cursor
import com.sylenia.android.storage.DownloadState
import java.io.Serializable

data class ActiveDownloadInfo(
    val id: Long,
    val localUrl: String?,
    val remoteUrl: String,
    val state: DownloadState,
    val expectedSize: Long,
    val downloadedSize: Long,
    val reason: Reason? = null,
) : Serializable {
    @Suppress("NestedBlockDepth")
    companion object {
        /**
         * Returns null unless both the id column and the remote URI column exist. The cursor must
         * already be positioned on a row, since no move call is made here.
         */
        fun fromDownloadServiceCursor(cursor: Cursor): ActiveDownloadInfo? {
            val idIdx = cursor.getColumnIndex(DownloadManager.COLUMN_ID)
            if (idIdx > -1) {
                val id = cursor.getLong(idIdx)
                val localIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                var localUrl: String? = null
                if (localIdx > -1) {
                    localUrl = cursor.getString(localIdx)
                }
                val remoteIdx = cursor.getColumnIndex(DownloadManager.COLUMN_URI)
                if (remoteIdx > -1) {
                    val remoteUrl: String = cursor.getString(remoteIdx)
                    val finalUrl = localUrl?.split("?ptm_")?.firstOrNull() ?: localUrl
                    val statusIdx = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    // Without a status column the row is treated as successful, which also makes
                    // Reason.from return null.
                    val status = if (statusIdx > -1) cursor.getInt(statusIdx) else DownloadManager.STATUS_SUCCESSFUL
                    val state = DownloadState.fromCode(status)
                    val reasonIdx = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                    val reason: Reason? = if (reasonIdx > -1) {
                        val reasonCode = cursor.getInt(reasonIdx)
                        Reason.from(status, reasonCode)
                    } else null

                    val bytesIdx = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                    // -1 marks an absent column, kept distinct from a real count of zero bytes.
                    val bytesSoFar: Long = if (bytesIdx > -1) {
                        cursor.getLong(bytesIdx)
                    } else {
                        -1
                    }

                    val totalIdx = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                    // The same -1 marker means an unknown total size, so a progress ratio needs a
                    // check for negative values first.
                    val totalSize = if (totalIdx > -1) cursor.getLong(totalIdx) else -1L
                    return ActiveDownloadInfo(
                        id = id,
                        localUrl = finalUrl,
                        remoteUrl = remoteUrl,
                        state = state,
                        reason = reason,
                        downloadedSize = bytesSoFar,
                        expectedSize = totalSize,
                    )
                }
            }
            return null
        }
    }

    sealed class Reason : Serializable {
        companion object {
            /**
             * Only paused and failed statuses yield a reason. For failures, codes below 1000 are
             * taken as HTTP status codes and codes from 1000 up as DownloadManager error
             * constants, so 404 gives HttpError(404).
             */
            fun from(status: Int, code: Int): Reason? {
                return when {
                    status == DownloadManager.STATUS_PAUSED -> Paused(code)
                    status == DownloadManager.STATUS_FAILED && code < 1000 -> HttpError(code)
                    status == DownloadManager.STATUS_FAILED && code >= 1000 -> Error(code)
                    else -> null
                }
            }
        }

        data class Paused(val code: Int) : Reason()
        data class HttpError(val code: Int) : Reason()
        data class Error(val code: Int) : Reason()

        /**
         * Maps the stored code back to its DownloadManager constant name. Unmatched paused or
         * error codes fall back to a generic label, and HTTP errors print the number, as in "HTTP
         * 404".
         */
        fun stringRepresentation(): String {
            return when (this) {
                is Paused -> when (code) {
                    DownloadManager.PAUSED_WAITING_TO_RETRY -> "PAUSED_WAITING_TO_RETRY"
                    DownloadManager.PAUSED_WAITING_FOR_NETWORK -> "PAUSED_WAITING_FOR_NETWORK"
                    DownloadManager.PAUSED_QUEUED_FOR_WIFI -> "PAUSED_QUEUED_FOR_WIFI"
                    else -> "PAUSED_UNKNOWN"
                }
                is HttpError -> "HTTP $code"
                is Error -> when (code) {
                    DownloadManager.ERROR_FILE_ERROR -> "ERROR_FILE_ERROR"
                    DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> "ERROR_UNHANDLED_HTTP_CODE"
                    DownloadManager.ERROR_HTTP_DATA_ERROR -> "ERROR_HTTP_DATA_ERROR"
                    DownloadManager.ERROR_TOO_MANY_REDIRECTS -> "ERROR_TOO_MANY_REDIRECTS"
                    DownloadManager.ERROR_INSUFFICIENT_SPACE -> "ERROR_INSUFFICIENT_SPACE"
                    DownloadManager.ERROR_DEVICE_NOT_FOUND -> "ERROR_DEVICE_NOT_FOUND"
                    DownloadManager.ERROR_CANNOT_RESUME -> "ERROR_CANNOT_RESUME"
                    DownloadManager.ERROR_FILE_ALREADY_EXISTS -> "ERROR_FILE_ALREADY_EXISTS"
                    else -> "UNKNOWN"
                }
            }
        }
    }
}
