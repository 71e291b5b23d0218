/*
 * Sealed Parcelable root of podcast ids; from builds a remote id and prefers the iTunes id over
 * the URL.
 */
package com.sylenia.android.data.common

import android.os.Parcelable

sealed class PodcastId : Parcelable
{
	companion object
	{
		// Empty strings count as missing, so the result is null only when both values are null or
		// empty.
		fun from(url: String?, itunesId: String?): RemotePodcastId? =
			if (!itunesId.isNullOrEmpty()) ItunesPodcastId(itunesId, url)
			else if (!url.isNullOrEmpty()) UrlPodcastId(url, itunesId)
			else null
	}
}
