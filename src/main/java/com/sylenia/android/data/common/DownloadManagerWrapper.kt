/*
 * Implements DownloadManagerInterface by forwarding each call unchanged to the Android
 * DownloadManager it wraps.
 */
package com.sylenia.android.data.common

import android.app.DownloadManager
import android.database.Cursor

class DownloadManagerWrapper(
	private val downloadManager: DownloadManager
) : DownloadManagerInterface {
	/**
	 * The spread operator passes the vararg ids on as separate arguments.
	 */
	override fun remove(vararg ids: Long) = downloadManager.remove(*ids)
	override fun enqueue(request: DownloadManager.Request) = downloadManager.enqueue(request)
	override fun query(query: DownloadManager.Query): Cursor = downloadManager.query(query)
}
