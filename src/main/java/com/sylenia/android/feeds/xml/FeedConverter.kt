package com.sylenia.android.feeds.xml

import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.errors.DataFeedException
import com.sylenia.android.data.errors.DataFeedParseException
import com.sylenia.android.feeds.RemotePodcastAndEpisodes
import com.sylenia.android.feeds.mapper.PodcastFeed
import com.sylenia.android.feeds.mapper.RemotePodcastAndEpisodeMapper
import com.sylenia.android.feeds.mapper.RemotePodcastMapper
import com.rometools.rome.feed.synd.SyndFeed
import com.rometools.rome.io.FeedException
import com.rometools.rome.io.ParsingFeedException
import com.rometools.rome.io.SAXBuilder
import com.rometools.rome.io.SyndFeedInput
import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import javax.inject.Inject
import org.jdom2.input.sax.SAXHandler
import org.jdom2.input.sax.XMLReaders
import org.xml.sax.EntityResolver
import org.xml.sax.InputSource
import org.xml.sax.SAXParseException

class FeedConverter @Inject constructor() {

    /**
     * Converts the [InputStream] to [SyndFeed].
     *
     * @throws DataFeedParseException The [InputStream] could not be parsed into an instance of
     * [SyndFeed].
     * @throws DataFeedException The rss feed is in an unsupported format or something other failed
     * during conversion.
     */
    fun convert(input: InputStream): SyndFeed {
        val source = InputSource(input)
        try {
            val feed = SyndFeedInput().build(source)
            return feed
        } catch (e: IOException) {
            // IOException passes through unwrapped so callers can tell network or stream failures
            // apart from feed format problems.
            throw e
        } catch (e: IllegalArgumentException) {
            // IllegalArgumentException is rethrown as is rather than wrapped as a feed error.
            throw e
        } catch (e: ParsingFeedException) {
            // ParsingFeedException is a FeedException subtype, so it must be caught before the
            // broader FeedException clause or it would be wrapped as DataFeedException.
            throw DataFeedParseException(e)
        } catch (e: FeedException) {
            throw DataFeedException(e)
        }
    }

    /**
     * Converts the [InputStream] to [SyndFeed] using the given [Page] parameters.
     *
     * @param page The interval of elements you want to convert.
     *
     * @throws DataFeedParseException The [InputStream] could not be parsed into an instance of
     * [SyndFeed].
     * @throws DataFeedException The rss feed is in an unsupported format or something other failed
     * during conversion.
     */
    fun convertPage(input: InputStream, page: Page): SyndFeed {
        val source = InputSource(input)
        try {
            val handler = SAXHandler()
            // The non-validating reader is wrapped by the page filter, so items outside the page
            // never reach the JDOM handler.
            val reader = SAXBuilder(XMLReaders.NONVALIDATING).createParser()
            val parser = SaxPageFilter(reader, page).apply {
                contentHandler = handler
                // Resolve external entities and DTDs to empty content instead of loading them.
                entityResolver = EntityResolver { _, _ -> InputSource(StringReader("")) }
            }
            // The break exception is the normal way a page ends early; by then the filter has
            // closed every open element and ended the document, so the handler's document is
            // complete.
            try {
                parser.parse(source)
            } catch (exception: SaxPageFilterBreakException) {
                // Used to break out of SaxPageFilter.
            } catch (exception: SAXParseException) {
                throw ParsingFeedException("Invalid XML", exception)
            }

            // Rome builds from the trimmed JDOM document, so it only ever sees the items inside
            // the page.
            val feed = SyndFeedInput().build(handler.document)
            return feed
        } catch (e: IOException) {
            throw e
        } catch (e: IllegalArgumentException) {
            throw e
        } catch (e: ParsingFeedException) {
            throw DataFeedParseException(e)
        } catch (e: FeedException) {
            throw DataFeedException(e)
        }
    }

    /**
     * Converts a parsed [SyndFeed] to a [RemotePodcastAndEpisodes].
     */
    fun convert(
        feed: SyndFeed,
        id: UrlPodcastId,
        coverUrl: String?
    ): RemotePodcastAndEpisodes {
        // Cover url, when given, is handed to the podcast mapper alongside the feed.
        val podcastFeed = PodcastFeed(podcastId = id, feed = feed)
        val podcastMapper = RemotePodcastMapper(coverUrl)
        val mapper = RemotePodcastAndEpisodeMapper(podcastMapper)
        return mapper.map(podcastFeed)
    }
}
