/*
 * Drives the app's playlist and media session from tests through the ApplicationComponent.
 * playlist subscribes to podcasts the StubServer serves, reads their first page of episodes,
 * appends the chosen ones and waits until the session has prepared the first of them. The getters
 * read the media session connection afresh on every call, and the await helpers poll them while
 * MediaHost.runUntil advances the host. The Single.await extension lets each use-case call finish
 * on the host's loop.
 */
package com.sylenia.android.clean.media

import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.di.ApplicationComponent
import com.sylenia.android.feeds.LocalEpisode
import io.reactivex.Single
import org.junit.Assert.assertTrue
import stubserver.StubServer

/** The app's playlist and media session as its screens see them, over the stubs/ server's episodes. */
class Queue(private val c: ApplicationComponent, private val server: StubServer) {
    /**
     * Nothing is cached between polls, and each !! fails the test while the connection has not yet
     * published transport controls, a state or now-playing metadata.
     */
    val controls get() = c.mediaSessionConnection.transportControls!!
    val state get() = c.mediaSessionConnection.playbackState!!
    val playingId get() = c.mediaSessionConnection.nowPlaying.value!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

    /** Subscribes to the stub podcasts named and puts their episodes (slug to number) on the playlist, in order. */
    fun playlist(vararg items: Pair<String, Int>) {
        // Only these two slugs are mapped, so any other slug makes getValue throw
        // NoSuchElementException.
        val itunesIds = mapOf("code-hour" to "1500000101", "open-circuits" to "1500000102")
        // distinct keeps each podcast to one toggleSubscription call, even when several items name
        // it.
        val episodes = items.map { it.first }.distinct().flatMap { slug ->
            val id = ItunesPodcastId(itunesIds.getValue(slug), server.feedUrl(slug))
            c.podcastUseCase.toggleSubscription(id).await()
            // Only the first emission for Page(0, 3) is used, so every item must name an episode
            // that page returns, or first below throws NoSuchElementException.
            c.episodeSource.episodesForPodcast(id, Page(0, 3)).take(1).singleOrError().await().getOrThrow().items
        }
        items.forEach { (slug, n) ->
            c.podcastUseCase.addToPlaylist(episodes.first { it.episodeId.guid == "stub-$slug-$n" }, PlaylistAddMode.END).await().getOrThrow()
        }
        // The service reads the playlist as the app last saw it: wait until that holds all, in order. The playlist
        // that became non-empty is prepared (not played) by the service.
        val guids = items.map { (slug, n) -> "stub-$slug-$n" }
        assertTrue(MediaHost.runUntil { c.playlistSource.playlistEpisodes.blockingFirst().items.map { it.episodeId.guid } == guids })
        assertTrue(MediaHost.runUntil { state.state == PlaybackStateCompat.STATE_PAUSED && playingId == guids.first() })
    }

    fun episode(guid: String): LocalEpisode = c.episodeSource.localEpisodeById(ValidEpisodeId.Local(guid)).blockingFirst()

    fun settings() = c.playerUseCase.playbackSettings.blockingFirst()

    fun awaitPlaying(guid: String) = assertTrue(
        "playing $guid", MediaHost.runUntil { state.state == PlaybackStateCompat.STATE_PLAYING && playingId == guid })

    /**
     * The match is exact equality on position(), so while playing it holds only if the
     * extrapolated value is exactly millis when polled.
     */
    fun awaitPosition(millis: Long) = assertTrue("at $millis", MediaHost.runUntil { position() == millis })

    /** The position now, as a controller works it out from the last state. */
    fun position(): Long = state.run {
        // While playing, the position is extrapolated from the last update. For example, 10000 ms
        // stored, updated 2000 ms ago at speed 1.5, gives 10000 + 3000 = 13000. In any other
        // state, the stored position is returned as is.
        if (state != PlaybackStateCompat.STATE_PLAYING) position
        else position + ((SystemClock.elapsedRealtime() - lastPositionUpdateTime) * playbackSpeed).toLong()
    }
}

/** Subscribes and runs the host until the single answers. */
fun <T : Any> Single<T>.await(timeoutMs: Long = 10000): T {
    var value: T? = null
    var error: Throwable? = null
    // The callbacks fill exactly one slot. Because T is non-null, a null value after runUntil
    // means no answer arrived within timeoutMs. An error is rethrown unchanged, ahead of the
    // timeout check.
    subscribe({ value = it }, { error = it })
    MediaHost.runUntil(timeoutMs) { value != null || error != null }
    error?.let { throw it }
    return value ?: throw AssertionError("no answer in $timeoutMs ms")
}
