/*
 * Converts one parsed feed entry into a RemoteEpisode belonging to the podcast given to the
 * constructor. map calls the private helpers, each of which reads only the entry: the image from
 * an HTML description, the longer of summary and content, the itunes:duration value, the first
 * enclosure as the download, the podlove simple-chapters, and an Atom payment link. The podcast
 * supplies the podcast id and image, and the payment URL used when the entry has none.
 */
package com.sylenia.android.feeds.mapper

import com.sylenia.android.clean.common.mapper.Mapper
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.feeds.Download
import com.sylenia.android.feeds.NormalPlayTime
import com.sylenia.android.feeds.RemoteChapter
import com.sylenia.android.feeds.RemoteEpisode
import com.sylenia.android.feeds.RemotePodcast
import com.sylenia.android.feeds.xml.RomeFeedHelper
import com.rometools.rome.feed.synd.SyndEnclosure
import com.rometools.rome.feed.synd.SyndEntry
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.jdom2.Element

class RemoteEpisodeMapper(
    private val podcast: RemotePodcast
) : Mapper<SyndEntry, RemoteEpisode> {
    override fun map(value: SyndEntry): RemoteEpisode {
        // The image is looked for only when the description's type contains "html". A plain-text
        // description gives a null image even if it contains a src attribute.
        val episodeImageUrl = value.description?.let { description ->
            if (description.type?.contains("html") == true) {
                getEpisodeImageFromDescription(description.value)
            } else {
                null
            }
        }

        val description = getDescription(value)
        val content = getContent(value)

        // The longer text wins, and a tie goes to content. For example, a 120-character summary
        // against 400 characters of content gives the content.
        val betterDescription = if (description.length > content.length)
            description
        else
            content

        val duration = getDurationFromFeed(value)

        // Non-SyndEnclosure items are dropped and only the first remaining enclosure is kept, so
        // later enclosures are ignored.
        val download = value.enclosures.filterIsInstance<SyndEnclosure>()
            .map {
                Download(
                    url = it.url,
                    contentType = it.type,
                    size = it.length
                )
            }.firstOrNull()

        // The id falls back in order: the entry URI, then the enclosure URL, then the entry's hash
        // code as a string.
        val id = value.uri ?: download?.url ?: value.hashCode().toString()

        // The duration is passed in milliseconds so that the last chapter can end at the episode's
        // end.
        val chapters = getChapters(value, duration)

        return RemoteEpisode(
            episodeId = ValidEpisodeId.Remote(id),
            podcastId = podcast.podcastId,
            download = download,
            title = value.title,
            pubDate = value.publishedDate,
            description = betterDescription,
            link = value.link,
            duration = (duration ?: 0L) / 1000,
            imageUrl = episodeImageUrl,
            podcastImageUrl = podcast.imageUrl,
            paymentUrl = getPaymentUrl(value) ?: podcast.paymentUrl,
            chapters = chapters
        )
    }

    /**
     * Holds a parsed chapter before its stop time is known.
     */
    data class ChapterCandidate(
        val startTimeMillis: Long,
        val title: String,
        val url: String?,
        val imageUrl: String?,
    )

    private fun getChapters(entry: SyndEntry, durationMs: Long?): List<RemoteChapter> {
        // look for the podlove simple-chapters element
        val chapterMarkup = entry.foreignMarkup.orEmpty().find { it.namespaceURI == "http://podlove.org/simple-chapters" } ?: return emptyList()

        // create a list of ChapterCandidate
        val childrenChapter = chapterMarkup.children.filter {it.namespaceURI == "http://podlove.org/simple-chapters" && it.name == "chapter" }
        /**
         * A chapter element with a missing or unparseable start, or no title, is skipped. The
         * labelled return drops only that child.
         */
        val chapterCanditates = childrenChapter.mapNotNull { childElement ->
            ChapterCandidate(
                startTimeMillis = NormalPlayTime.parse(childElement.getAttributeValue("start"))?.milliseconds ?: return@mapNotNull null,
                title = childElement.getAttributeValue("title") ?: return@mapNotNull null,
                url = childElement.getAttributeValue("href"),
                imageUrl = childElement.getAttributeValue("image"),
            )
        }

        // calculate end times to create a list of RemoteChapter
        val startTimes = chapterCanditates.map(ChapterCandidate::startTimeMillis)
        /**
         * Each end is the next candidate's start minus 1. The last chapter ends at the episode
         * duration, or at its start + 1 when that is unknown. Starts of 0, 60000 and 120000 with a
         * duration of 180000 give ends of 59999, 119999 and 180000. Ends are computed in document
         * order, before the sort below.
         */
        val endTimes = startTimes.mapIndexed { index, time ->
            if (index < chapterCanditates.size - 1) {
                val duration = chapterCanditates[index+1].startTimeMillis - time
                time + duration - 1
            } else {
                (durationMs ?: (time + 1))
            }
        }

        /**
         * Start and end are paired by the same index, and only then is the list sorted by start.
         */
        return chapterCanditates.mapIndexed { index, chapterFeed ->
            RemoteChapter(
                startTimeMillis = chapterFeed.startTimeMillis,
                stopTimeMillis = endTimes[index],
                title = chapterFeed.title,
                url = chapterFeed.url,
                imageUrl = chapterFeed.imageUrl,
            )
        }.sortedBy { it.startTimeMillis }
    }

    /**
     * Gives the first content item's value, else the description's value, else an empty string.
     */
    private fun getContent(entry: SyndEntry): String {
        entry.contents?.firstOrNull()?.let { return it.value }
        return entry.description?.value ?: ""
    }

    /**
     * Null when there is no itunes:duration element or NormalPlayTime cannot parse its text.
     */
    private fun getDurationFromFeed(romeFeed: SyndEntry): Long? {
        return romeFeed.foreignMarkup.find {
            "http://www.itunes.com/dtds/podcast-1.0.dtd" == it.namespaceURI && "duration" == it.name
        }?.let { duration ->
            NormalPlayTime.parse(duration.value)?.milliseconds
        }
    }

    /**
     * An itunes:summary element takes priority over the standard description.
     */
    private fun getDescription(entry: SyndEntry): String {
        return getElement(entry, "http://www.itunes.com/dtds/podcast-1.0.dtd", "summary")?.value ?: entry.description?.value ?: ""
    }

    /**
     * Gives the first foreign-markup element whose namespace and name both match, or null.
     */
    private fun getElement(romeFeed: SyndEntry, namespaceUri: String, fieldName: String): Element? {
        return romeFeed.foreignMarkup?.find {
            it != null && namespaceUri == it.namespaceURI && fieldName == it.name
        }
    }

    private fun getEpisodeImageFromDescription(value: String?): String? {
        value ?: return null

        val cw = Pattern.compile("src=\"(https?://.*?(jpg|png))\"")
        val m: Matcher = cw.matcher(value)
        if (m.find()) {
            val imageUrl = m.group(1)
            // Only the first match is checked. If it contains "flattr", the result is null and
            // later matches are not tried.
            if (imageUrl != null && !imageUrl.contains("flattr")) {
                return imageUrl
            }
        }

        return null
    }

    private fun getPaymentUrl(entry: SyndEntry): String? {
        val link = RomeFeedHelper.getElement(entry.foreignMarkup, "http://www.w3.org/2005/Atom", "link") ?: return null
        // The Atom link is used only when its rel is "payment". Any other rel gives null, so the
        // podcast's payment URL is used instead.
        return if (link.getAttribute("rel")?.value == "payment") {
            link.getAttribute("href")?.value
        } else {
            null
        }
    }
}
