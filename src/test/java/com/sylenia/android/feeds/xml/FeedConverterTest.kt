/*
 * Checks FeedConverter against a bundled feed resource. load opens the resource and lets
 * convertPage read it, keeping only the items inside the given Page, then hands the result to
 * convert, which maps it to a RemotePodcastAndEpisodes for the fixed id. One test reads the widest
 * page and compares every podcast and episode field; the other reads a one-item window.
 */
package com.sylenia.android.feeds.xml

import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.feeds.Download
import com.sylenia.android.feeds.RemoteChapter
import com.sylenia.android.feeds.RemotePodcastAndEpisodes
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Reads a feed the way FeedLoader does: the page filter and Rome first, then the mappers.
 */
class FeedConverterTest {

    private val feedUrl = "http://127.0.0.1:8089/feeds/harbour-talk.xml"
    /**
     * convert receives this id, and it must come back unchanged on the podcast and on every
     * episode.
     */
    private val id = UrlPodcastId(feedUrl, "1500000001")

    private fun load(page: Page): RemotePodcastAndEpisodes {
        val converter = FeedConverter()
        // use closes the stream once convertPage returns, so the paging happens while the feed is
        // read, not afterwards on the mapped lists.
        val feed = javaClass.getResourceAsStream("/feeds/harbour-talk.xml")!!.use { converter.convertPage(it, page) }
        return converter.convert(feed, id, null)
    }

    /**
     * Parsing in GMT with a fixed locale keeps the expected instants the same whatever zone or
     * language the test machine uses.
     */
    private fun gmt(text: String) = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }.parse(text)

    @Test
    fun `a podcast feed yields the podcast with its iTunes details and its episodes with enclosures, durations and chapters`() {
        val (podcast, episodes) = load(Page.maxSize)

        assertEquals(id, podcast.podcastId)
        assertEquals("Harbour Talk", podcast.title)
        assertEquals("Conversations about harbours, ships and the people who work there.", podcast.description)
        assertEquals("Talk about harbours", podcast.subTitle)
        assertEquals("Mara Lind", podcast.author)
        assertEquals("mail@harbour.example", podcast.authorEmail)
        assertEquals("http://127.0.0.1:8089/art/harbour-talk.png", podcast.imageUrl)
        assertEquals("Society & Culture", podcast.genre)
        assertEquals("http://127.0.0.1:8089/harbour-talk/support", podcast.paymentUrl)
        assertEquals("en", podcast.language)
        assertEquals(2, podcast.itemCount)
        // latestEpisodeAt equals the pubDate of the newest item, which is why the same instant
        // appears on the first episode below.
        assertEquals(gmt("2024-01-02 10:00"), podcast.latestEpisodeAt)

        assertEquals(2, episodes.size)
        // Episodes keep the feed's order, newest first, so destructuring gives the later episode
        // first.
        val (nightShift, firstLight) = episodes

        assertEquals(ValidEpisodeId.Remote("harbour-talk-2"), nightShift.episodeId)
        assertEquals(id, nightShift.podcastId)
        assertEquals("Night Shift", nightShift.title)
        assertEquals(gmt("2024-01-02 10:00"), nightShift.pubDate)
        assertEquals("<p>The night shift at the container terminal.</p>", nightShift.description)
        assertEquals(Download("http://127.0.0.1:8089/audio/harbour-talk-2.mp3", "audio/mpeg", 48213), nightShift.download)
        assertEquals(3723L, nightShift.duration)
        assertEquals("http://127.0.0.1:8089/art/harbour-talk.png", nightShift.podcastImageUrl)
        assertEquals("http://127.0.0.1:8089/harbour-talk/support", nightShift.paymentUrl)
        // Chapter times are milliseconds. The first chapter ends one millisecond before the second
        // starts (600_500 − 1 = 600_499), and the last ends at the duration, 3723 s × 1000 =
        // 3_723_000.
        assertEquals(
            listOf(
                RemoteChapter(0, 600_499, "Welcome", null, null),
                RemoteChapter(600_500, 3_723_000, "The cranes", "http://127.0.0.1:8089/cranes", "http://127.0.0.1:8089/art/cranes.png"),
            ),
            nightShift.chapters
        )

        // Without a guid or link, the enclosure url identifies the episode.
        assertEquals(ValidEpisodeId.Remote("http://127.0.0.1:8089/audio/harbour-talk-1.mp3"), firstLight.episodeId)
        assertEquals(95L, firstLight.duration)
        assertEquals("Morning at the pier.", firstLight.description)
        // An episode without chapters gets an empty list, not null.
        assertEquals(emptyList<RemoteChapter>(), firstLight.chapters)
    }

    @Test
    fun `a page holds only the items inside its window`() {
        // Items are counted from 0, newest first, so startIndex 1 with count 1 skips the newest
        // episode and keeps only the second.
        val (podcast, episodes) = load(Page(startIndex = 1, count = 1))

        assertEquals("Harbour Talk", podcast.title)
        assertEquals(listOf("First Light"), episodes.map { it.title })
        // firstOrNull returning null shows that the kept episode's chapter list is empty.
        assertNull(episodes.single().chapters.firstOrNull())
    }
}
