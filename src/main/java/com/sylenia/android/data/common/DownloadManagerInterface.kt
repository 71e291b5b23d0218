/*
 * Declares the enqueue, remove and query operations of the Android DownloadManager as an interface
 * that callers can depend on instead of the platform class.
 */
package com.sylenia.android.data.common

import android.app.DownloadManager
import android.database.Cursor

interface DownloadManagerInterface {
	fun enqueue(request: DownloadManager.Request): Long
	fun remove(vararg ids: Long): Int
	fun query(query: DownloadManager.Query): Cursor
}
