/*
 * Builds plain-text share intents for an episode or a podcast. Each path builds a long share URL
 * whose query carries the title, an optional link and a procast deeplink. It sends that URL to the
 * shortening client on the injected scheduler. It then maps the shortened link into localized text
 * inside an ACTION_SEND intent. The subject is resolved before the request, and the body only
 * after the link comes back. The URL builders are public and make no network call.
 */
package com.sylenia.android.clean.common.usecases

import android.content.Context
import android.content.Intent
import com.sylenia.android.R
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.network.BitlyApiClient
import com.sylenia.android.network.BitlyBitlinkBody
import io.reactivex.Scheduler
import io.reactivex.Single
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SharingUseCase @Inject constructor(
    private val context: Context,
    private val bitlyClient: BitlyApiClient,
    private val scheduler: Scheduler
) {

    /**
     * A null input becomes an empty string before form-encoding, so a missing title or link gives
     * an empty query value.
     */
    private fun enc(str: String?): String = URLEncoder.encode(str ?: "", "utf8")

    fun createShareIntent(episode: LocalEpisode): Single<Intent> {
        val url = createEpisodeShareUrl(episode)
        val subject = context.getString(R.string.share_episode_subject, episode.title)

        // Any shortening error ends the returned Single with that error, and no intent is built
        // from the long URL.
        return bitlyClient.shorten(BitlyBitlinkBody(url))
            .subscribeOn(scheduler)
            .map {
                // A null or blank podcast title selects the shorter template, which leaves out the
                // podcast name.
                val text = if (!episode.podcast.title.isNullOrBlank())
                    context.getString(R.string.share_episode_with_podcast, episode.title, episode.podcast.title, it.link)
                else
                    context.getString(R.string.share_episode, episode.title, it.link)
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                    putExtra(Intent.EXTRA_TEXT, text)
                }
            }
    }

    fun createShareIntent(podcast: Podcast): Single<Intent> {
        val url = createPodcastShareUrl(podcast)
        val subject = context.getString(R.string.share_podcast_subject, podcast.title)

        return bitlyClient.shorten(BitlyBitlinkBody(url))
            .subscribeOn(scheduler)
            .map {
                val text = context.getString(R.string.share_podcast_text, podcast.title, it.link)
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                    putExtra(Intent.EXTRA_TEXT, text)
                }
            }
    }

    fun createEpisodeShareUrl(episode: LocalEpisode): String {
        // itunesId is preferred over the feed URL. The reference is encoded here and again inside
        // pl, so a reference "a/b" becomes "a%2Fb" in the deeplink and "a%252Fb" in the final
        // query.
        val podcastRef = URLEncoder.encode(episode.podcast.itunesId ?: episode.podcast.url, "utf8")
        // The deeplink is encoded again before it goes into pl, so its scheme and slashes
        // are escaped in the query.
        val plDeeplink = String.format("procast://se/%1\$s/%2\$s", podcastRef, enc(episode.episodeId.guid))
        return String.format(
            "http://share-episode.podcasts.example?t=%1\$s&el=%2\$s&pl=%3\$s",
            enc(episode.title),
            enc(episode.link),
            enc(plDeeplink)
        )
    }

    /**
     * Uses the same double encoding as the episode URL, but with the sp deeplink and no el
     * parameter.
     */
    fun createPodcastShareUrl(podcast: Podcast): String {
        val podcastRef = URLEncoder.encode(podcast.itunesId ?: podcast.url, "utf8")
        val plDeeplink = String.format("procast://sp/%1\$s", podcastRef)
        return String.format(
            "http://share-podcast.podcasts.example/?t=%1\$s&pl=%2\$s",
            enc(podcast.title),
            enc(plDeeplink)
        )
    }
}
