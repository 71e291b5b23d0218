package com.sylenia.android.feeds.xml

import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.feeds.RemotePodcastAndEpisodes
import com.sylenia.android.feeds.itunes.ITunesLoader
import com.rometools.rome.io.FeedException
import io.reactivex.Scheduler
import io.reactivex.Single
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

@Singleton
class FeedLoader @Inject constructor(
    private val scheduler: Scheduler,
    private val okHttp: OkHttpClient,
    private val feedConverter: FeedConverter,
    private val iTunesLoader: ITunesLoader
) {

    /**
     * Loads the feed of the given podcast.
     *
     * @param remoteId The [UrlPodcastId] of the podcast you want to load.
     * @param page The range of episodes you want to load in the feed. If you want to load all
     * episodes use [Page.maxSize].
     *
     * The returned [Single] fails with an [IllegalArgumentException] if neither a feed url nor an
     * itunes id is given.
     */
    fun loadFeed(
        remoteId: UrlPodcastId,
        page: Page = Page.maxSize,
    ): Single<RemotePodcastAndEpisodes> {
        // Either part may be null or blank; a usable feed url always wins over the itunes lookup.
        val (url, itunesId) = remoteId.urlAndItunesId

        // 1.) In case we have a feed url, fetch the feed
        if (!url.isNullOrBlank())
            return doLoadFeed(url, itunesId, null, page)

        // 2.) In case we have no fallback, cancel here with an error
        if (itunesId.isNullOrBlank())
            return Single.error(IllegalArgumentException("Can't load feed with empty url and itunes id"))

        // 3.) In case we have a fallback, try to use it to fetch the feed
        return iTunesLoader
            .lookupPodcast(itunesId)
            .flatMap {
                if (it.feedUrl == null) {
                    Timber.w(
                        "Api lookup did not return a feedUrl, tryin to fall back to known feed url",
                    )
                }
                // Prefers the looked-up feed url, falls back to the known url, and fails the
                // Single through error() when both are null. The looked-up podcast id and 600px
                // artwork replace the caller's values.
                doLoadFeed(it.feedUrl ?: url ?: error("Looked up feed url is invalid (itunesId: $itunesId)"), it.podcastId, it.artworkUrl600, page)
            }
    }

    private fun doLoadFeed(
        remoteUrl: String,
        podcastId: String?,
        imageUrl: String?,
        page: Page,
    ): Single<RemotePodcastAndEpisodes> {
        Timber.d("Starting to load feed with url $remoteUrl")

        val req = try {
            Request.Builder()
                .url(remoteUrl)
                // Disable HTTP keepAlive for this request.
                .addHeader("Connection", "close")
                .build()
        } catch (e: Exception) {
            // Only these builder failures, such as a malformed url, become a failed Single; any
            // other exception is thrown straight to the caller.
            if (e is IllegalStateException || e is IllegalArgumentException || e is NullPointerException) {
                return Single.error(e)
            } else {
                throw e
            }
        }

        return createRequest(req)
            .map { res ->
                if (!res.isSuccessful) {
                    // Non-2xx responses fail here and so also reach the https retry below.
                    res.close()
                    throw IOException("Response not successful: $res")
                }

                if (res.cacheResponse != null) {
                    Timber.d("Cache response")
                }

                val data = res.body
                    ?: throw IOException("Body of data feed with url $remoteUrl was null!")
                // The stream is closed after conversion even when the page filter stops parsing
                // early.
                val feed = data.byteStream().use { byteStream ->
                    feedConverter.convertPage(byteStream, page)
                }
                Timber.d("Finished parsing feed with url $remoteUrl")
                // The resulting id records the url that actually succeeded, which after the retry
                // is the https variant.
                feedConverter.convert(
                    feed,
                    UrlPodcastId(id = remoteUrl, itunesId = podcastId),
                    imageUrl,
                ).also {
                    Timber.d("Finished converting feed to data with url $remoteUrl")
                }
            }
            // Retry once with https when the http url failed.
            .onErrorResumeNext { err ->
                if (remoteUrl.startsWith("http:", ignoreCase = true)) {
                    doLoadFeed(
                        remoteUrl.replace("http:", "https:", ignoreCase = true),
                        podcastId,
                        imageUrl,
                        page,
                    )
                } else {
                    Single.error(err)
                }
            }
            .doOnError {
                // Only feed format errors are logged; network and argument errors stay silent
                // here.
                if (it is FeedException) {
                    Timber.e(it, "Error parsing feed: $remoteUrl, error: ${it.message}")
                }
            }
            .subscribeOn(scheduler)
    }

    private fun createRequest(request: Request): Single<Response> {
        // The call runs blocking inside fromCallable, on the scheduler chosen by subscribeOn.
        return Single.fromCallable { okHttp.newCall(request).execute() }
    }
}
