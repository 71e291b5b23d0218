/*
 * Subscribes podcasts through the app's use case and then reads them back through the content
 * resolver, as another app would, using the contract's URIs, column names, selection and sort
 * order. The local await turns an Rx Single into its value by settling the app until it arrives,
 * and rows reads one column from a cursor and closes it.
 */
package com.sylenia.android.storage

import android.content.ContentUris
import android.database.Cursor
import com.sylenia.android.AppHost
import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.data.common.UrlPodcastId
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

/** Another app's resolver reads the podcasts and episodes through the contract's URIs. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PodcastContentProviderTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() { server = StubServer().start() }

    @After
    fun tearDown() = server.stop()

    /**
     * Blocks the test until the Single succeeds. T is restricted to Any so that null can mean no
     * value yet.
     */
    private fun <T : Any> Single<T>.await(): T {
        var value: T? = null
        // An error is rethrown inside the subscriber's error callback.
        subscribe({ value = it }, { throw it })
        // Settles in steps of 50 until the success callback has set the value.
        while (value == null) AppHost.settle(50)
        return value!!
    }

    /**
     * Reads the named column row by row and closes the cursor through use. The sequence stops at
     * the first null, so a null cell ends the list at that row.
     */
    private fun Cursor.rows(column: String): List<String> = use { generateSequence { if (moveToNext()) getString(getColumnIndexOrThrow(column)) else null }.toList() }

    @Test
    fun `another app's resolver lists the subscribed podcasts and the episodes of one podcast`() {
        val app = AppHost.start()
        val podcasts = app.applicationComponent.podcastUseCase
        // This id carries both the iTunes id and the feed URL.
        podcasts.toggleSubscription(ItunesPodcastId("1500000101", server.feedUrl("code-hour"))).await()
        val other = UrlPodcastId(server.feedUrl("open-circuits"), null)
        podcasts.toggleSubscription(other).await()
        podcasts.toggleSubscription(other).await() // unsubscribed again: stored, not subscribed
        // Lets the stored writes finish before the resolver queries them.
        AppHost.settle(1000)

        val resolver = app.contentResolver
        // The selection keeps only rows whose subscription state is the subscribed string, which
        // leaves just The Code Hour.
        val subscribed = resolver.query(PodcastContract.PodcastMeta.CONTENT_URI, arrayOf(PodcastContract.PodcastMeta.PODCAST_ID),
            "${PodcastContract.PodcastTable.SUBSCRIPTION_STATE} = ?", arrayOf(PodcastContract.PodcastSubscriptionStateStrings.STRING_SUBSCRIBED),
            null)!!.rows(PodcastContract.PodcastMeta.PODCAST_ID)
        // single() fails on zero or several rows, so this also checks that the podcast toggled
        // twice is not subscribed.
        val id = subscribed.single().toLong()
        val titles = resolver.query(ContentUris.withAppendedId(PodcastContract.PodcastTable.CONTENT_URI, id),
            arrayOf(PodcastContract.PodcastTable.TITLE), null, null, null)!!.rows(PodcastContract.PodcastTable.TITLE)
        assertEquals(listOf("The Code Hour"), titles)
        // Both podcasts are still stored, counting the unsubscribed one.
        assertEquals(2, resolver.query(PodcastContract.PodcastTable.CONTENT_URI, null, null, null, null)!!.use { it.count })

        // The episodes are filtered by the podcast's row id and sorted by the contract's
        // DEFAULT_SORT_ORDER, which decides the order asserted below.
        val episodes = resolver.query(PodcastContract.EpisodeTable.CONTENT_URI, arrayOf(PodcastContract.EpisodeTable.TITLE),
            "${PodcastContract.EpisodeTable.PODCAST_ID} = ?", arrayOf(id.toString()), PodcastContract.EpisodeTable.DEFAULT_SORT_ORDER
        )!!.rows(PodcastContract.EpisodeTable.TITLE)
        assertEquals(listOf("Inside the Compiler", "Testing Without Tears", "Why Types Matter"), episodes)
    }
}
