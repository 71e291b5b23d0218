/*
 * Robolectric tests that drive the app's podcast and episode sources against a local stub HTTP
 * server. They cover search, country and genre charts, loading by feed URL or iTunes id, episode
 * paging and the retry over https. setUp starts a fresh server and then a fresh app for every
 * test, and the sources are taken from that app's component. Each result is awaited with await or
 * awaitFirst and unwrapped with getOrThrow, so a failed load fails the test with its own
 * exception.
 */
package com.sylenia.android.network

import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.clean.common.Country
import com.sylenia.android.data.await
import com.sylenia.android.data.awaitFirst
import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.storage.PodcastContract.PodcastSubscriptionState
import javax.net.ssl.SSLException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer

/**
 * Finding and loading podcasts over HTTP as the screens' sources do it (PodcastSource, EpisodeSource from the app's
 * component), against the stubs/ server.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NetworkTest {
    private lateinit var server: StubServer
    private lateinit var app: App

    @Before
    fun setUp() {
        // Sends the android.util.Log output that Robolectric captures to standard output, so the
        // app's logs show in the test output.
        ShadowLog.stream = System.out
        server = StubServer().start()
        app = AppHost.start() as App
    }

    @After
    fun tearDown() = server.stop()

    /**
     * This is a getter rather than a stored value, so it always reads the component of the app
     * built by the current test's setUp.
     */
    private val component get() = app.applicationComponent

    @Test
    fun `a search finds podcasts by title first, then by description, in the device's country`() {
        // "news" is in one title (Byte Sized News) and in one description (The Morning Ledger); US store.
        val found = component.podcastSource.searchPodcast("news").awaitFirst().getOrThrow()
        // Order matters here: the title match comes before the description match, as the existing
        // comment states.
        assertEquals(listOf("Byte Sized News", "The Morning Ledger"), found.map { it.title })
        assertEquals(listOf(server.feedUrl("byte-sized"), server.feedUrl("morning-ledger")), found.map { it.url })
        // The iTunes ids come back as strings, in the same order as the titles and the feed URLs.
        assertEquals(listOf("1500000103", "1500000112"), found.map { it.itunesId })

        // Found by title and by description, it is listed once.
        assertEquals(listOf("History Lessons"), component.podcastSource.searchPodcast("history").awaitFirst().getOrThrow().map { it.title })
    }

    @Test
    fun `the top podcasts of a country and genre come ranked, with the genres to choose from`() {
        // The genre id is passed as a string, and the three titles are asserted in rank order.
        val top = component.podcastSource.loadTopPodcasts("1318", Country.US).awaitFirst().getOrThrow()
        assertEquals(listOf("The Code Hour", "Open Circuits", "Byte Sized News"), top.map { it.title })
        // The chart entry's id holds only the iTunes id, because the second argument (a feed URL
        // elsewhere in these tests) is null.
        assertEquals(ItunesPodcastId("1500000101", null), top.first().id)
        assertTrue(top.all { it.subscriptionState == PodcastSubscriptionState.NONE })
        // Asking for 300 still gives the 255x255bb artwork path under the stub server's base URL,
        // so the size in the URL is not simply the size that was requested.
        assertEquals("${server.baseUrl()}art/code-hour/255x255bb.png", top.first().getImageUrl(300))

        // An empty genre id lists across all genres, and the DE store gives its own list.
        val allGenres = component.podcastSource.loadTopPodcasts("", Country.DE).awaitFirst().getOrThrow()
        assertEquals(listOf("History Lessons", "Star Gazers", "Canvas Talks", "Byte Sized News", "Kaffee und Code"), allGenres.map { it.title })

        val genres = component.podcastSource.loadTopPodcastCategories("us").await().getOrThrow()
        // The first category has an empty id, the same value that loadTopPodcasts takes for all
        // genres; the named genres start after it.
        assertEquals("", genres.first().categoryId)
        assertEquals(listOf("Arts", "Business", "Comedy"), genres.drop(1).take(3).map { it.categoryName })
        // The count of 17 includes that leading entry.
        assertEquals(17, genres.size)
    }

    @Test
    fun `a podcast loads from its feed url, or from its iTunes id through a lookup first, which fails for an unknown id`() {
        // This waits for the first successful emission rather than the first emission, so a failed
        // or partial emission before it does not end the test.
        val byUrl = component.podcastSource.podcastById(UrlPodcastId(server.feedUrl("star-gazers"), null))
            .awaitFirst { it.isSuccess }.getOrThrow()
        assertEquals("Star Gazers", byUrl.title)
        assertEquals("Kai Okafor", byUrl.details.author)

        val byItunesId = component.podcastSource.podcastById(ItunesPodcastId("1500000107", null))
            .awaitFirst { it.isSuccess }.getOrThrow()
        assertEquals("History Lessons", byItunesId.title)
        assertEquals(server.feedUrl("history-lessons"), byItunesId.url)
        assertEquals("1500000107", byItunesId.itunesId)

        // For an unknown id the first emission is already a failure, so plain awaitFirst is
        // enough.
        assertTrue(component.podcastSource.podcastById(ItunesPodcastId("1500000999", null)).awaitFirst().isFailure)
    }

    @Test
    fun `a podcast's episodes come page by page, newest first`() {
        val id = ItunesPodcastId("1500000101", null)
        // Page takes an offset and a size. Page(0, 2) gives the first two of the three episodes,
        // and hasMore is true.
        val first = component.episodeSource.episodesForPodcast(id, Page(0, 2)).awaitFirst().getOrThrow()
        assertEquals(listOf("Inside the Compiler", "Testing Without Tears"), first.items.map { it.title })
        assertTrue(first.pageInfo!!.hasMore)

        // Page(2, 2) starts at the third episode. Only one is left, so hasMore is false.
        val second = component.episodeSource.episodesForPodcast(id, Page(2, 2)).awaitFirst().getOrThrow()
        assertEquals(listOf("Why Types Matter"), second.items.map { it.title })
        assertFalse(second.pageInfo!!.hasMore)
    }

    @Test
    fun `a feed that fails over http is tried again over https`() {
        // The stubs/ server speaks http only: the retry's TLS handshake is what fails last.
        val result = component.podcastSource.podcastById(UrlPodcastId("${server.baseUrl()}feeds/no-such-podcast.xml", null))
            .awaitFirst { it.isFailure }
        // The message argument prints the actual exception when it is not an SSLException.
        assertTrue(result.exceptionOrNull().toString(), result.exceptionOrNull() is SSLException)
    }
}
