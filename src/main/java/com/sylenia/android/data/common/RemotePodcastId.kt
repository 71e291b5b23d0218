/*
 * Podcast ids for a remote source; urlAndItunesId turns each subtype into the same pair of URL and
 * iTunes id.
 */
package com.sylenia.android.data.common

sealed class RemotePodcastId : ValidPodcastId()
{
	/**
	 * ItunesPodcastId keeps the iTunes id in id, while UrlPodcastId keeps the URL in id.
	 */
	val urlAndItunesId
		get() = when (this)
		{
			is ItunesPodcastId -> UrlAndItunesId(feedUrl, id)
			is UrlPodcastId -> UrlAndItunesId(id, itunesId)
			is UrlAndItunesPodcastId -> UrlAndItunesId(feedUrl, itunesId)
		}

	companion object
	{
		val invalid = UrlPodcastId("invalid", null)

		// Follows the same rules as PodcastId.from.
		fun from(url: String?, itunesId: String?): RemotePodcastId? =
			if (!itunesId.isNullOrEmpty()) ItunesPodcastId(itunesId, url)
			else if (!url.isNullOrEmpty()) UrlPodcastId(url, itunesId)
			else null
	}
}
