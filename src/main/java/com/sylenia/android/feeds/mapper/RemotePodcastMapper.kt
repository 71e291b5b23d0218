/*
 * Turns a parsed Rome `SyndFeed`, wrapped with its podcast id in `PodcastFeed`, into a
 * `RemotePodcast`. Standard RSS fields are copied straight across. Podcast-specific values come
 * from the feed's foreign markup. They are looked up by namespace and element name through
 * `RomeFeedHelper.getElement`, with fallbacks between several elements. The private `SyndFeed`
 * extensions share no state, so each mapped field is worked out on its own.
 */
package com.sylenia.android.feeds.mapper

import com.sylenia.android.clean.common.mapper.Mapper
import com.sylenia.android.feeds.RemotePodcast
import com.sylenia.android.feeds.xml.RomeFeedHelper
import com.rometools.rome.feed.synd.SyndFeed
import java.util.Date
import org.jdom2.Namespace

/**
 * When `overrideCoverUrl` is non-null, it replaces whatever image the feed declares for every
 * podcast this mapper produces.
 */
class RemotePodcastMapper(private val overrideCoverUrl: String?) : Mapper<PodcastFeed, RemotePodcast> {

    override fun map(value: PodcastFeed): RemotePodcast = RemotePodcast(
            podcastId = value.podcastId,
            title = value.feed.title,
            description = value.feed.getBestDescription(),
            itemCount = value.feed.entries.size,
            imageUrl = overrideCoverUrl ?: value.feed.getImageFromFeed(),
            pubDate = value.feed.publishedDate,
            genre = value.feed.getCategoryFromFeed(),
            author = value.feed.getAuthorFromFeed(),
            authorEmail = value.feed.getEmail(),
            link = value.feed.link,
            subTitle = value.feed.getSubtitleFromFeed(),
            language = value.feed.language,
            copyright = value.feed.copyright,
            paymentUrl = value.feed.getPaymentUrl(),
            latestEpisodeAt = value.feed.getLatestEpisodeDate()
    )

    /**
     * Both candidates are trimmed before their lengths are compared, and a tie goes to the
     * standard description. For example, a summary of " abc " counts as 3 characters and loses to
     * a description "abcd" with 4.
     */
    private fun SyndFeed.getBestDescription(): String? {
        val summaryLength = this.getSummaryFromFeed()?.trim()?.length ?: 0
        val descriptionLength = this.description?.trim()?.length ?: 0
        return if (summaryLength > descriptionLength) {
            this.getSummaryFromFeed()?.trim()
        } else {
            this.description?.trim()
        }
    }

    /**
     * Returns the longer raw value of itunes:summary and itunes:subtitle, and a tie goes to
     * summary. A missing element counts as length 0, so the result is null only when neither
     * element has a value.
     */
    private fun SyndFeed.getSummaryFromFeed(): String? {
        val summaryElement = RomeFeedHelper.getElement(
                this.foreignMarkup,
                "http://www.itunes.com/dtds/podcast-1.0.dtd", "summary"
        )
        val subtitleElement = RomeFeedHelper.getElement(
                this.foreignMarkup,
                "http://www.itunes.com/dtds/podcast-1.0.dtd", "subtitle"
        )

        return if ((summaryElement?.value?.length ?: 0) >= (subtitleElement?.value?.length
                        ?: 0)) {
            summaryElement?.value
        } else {
            subtitleElement?.value
        }
    }

    private fun SyndFeed.getSubtitleFromFeed(): String? {
        val subtitleElement = RomeFeedHelper.getElement(
                this.foreignMarkup,
                "http://www.itunes.com/dtds/podcast-1.0.dtd", "subtitle"
        )
        return subtitleElement?.value
    }

    /**
     * The category name is taken from the element's `text` attribute, not its content. The result
     * is null when the element or the attribute is absent.
     */
    private fun SyndFeed.getCategoryFromFeed(): String? {
        val category = RomeFeedHelper.getElement(
                this.foreignMarkup,
                "http://www.itunes.com/dtds/podcast-1.0.dtd", "category"
        )
        val text = "text"
        val textAttribute = category?.getAttributeValue(text)
        return textAttribute
    }

    /**
     * The feed's own image object wins, even if its url is null. The itunes:image href is used
     * only when the feed has no image at all.
     */
    private fun SyndFeed.getImageFromFeed(): String? {
        this.image?.let {
            return it.url
        } ?: run {
            return RomeFeedHelper.getElement(
                    this.foreignMarkup,
                    "http://www.itunes.com/dtds/podcast-1.0.dtd", "image"
            )?.getAttribute("href")?.value
        }
    }

    /**
     * Lookup order is the itunes:author content, then the itunes:name inside itunes:owner, then
     * the standard feed author.
     */
    private fun SyndFeed.getAuthorFromFeed(): String? {
        val itunesAuthor = RomeFeedHelper.getElement(
                this.foreignMarkup, "http://www.itunes.com/dtds/podcast-1.0.dtd", "author"
        )
        if (itunesAuthor != null) {
            return itunesAuthor.value
        }
        val author = this.author
        val owner = RomeFeedHelper.getElement(
                this.foreignMarkup, "http://www.itunes.com/dtds/podcast-1.0.dtd", "owner"
        )
        return owner?.getChildText("name", Namespace.getNamespace("http://www.itunes.com/dtds/podcast-1.0.dtd"))
                ?: author
    }

    /**
     * The result is null when itunes:owner is missing or has no itunes:email child.
     */
    private fun SyndFeed.getEmail(): String? {
        val owner = RomeFeedHelper.getElement(
                this.foreignMarkup, "http://www.itunes.com/dtds/podcast-1.0.dtd", "owner"
        )
        return owner?.getChildText("email", Namespace.getNamespace("http://www.itunes.com/dtds/podcast-1.0.dtd"))
    }

    /**
     * Only the atom:link element returned by `getElement` is examined. Its href is returned just
     * when its rel attribute is exactly "payment".
     */
    private fun SyndFeed.getPaymentUrl(): String? {
        val link = RomeFeedHelper.getElement(
                this.foreignMarkup, "http://www.w3.org/2005/Atom", "link"
        )
        if (link == null) {
            return null
        }
        val rel = link.getAttribute("rel") ?: return null
        return if (rel.value == "payment") {
            link.getAttribute("href")?.value
        } else {
            null
        }
    }

    /**
     * Entries without a published date are ranked as the epoch, so any dated entry beats them. If
     * no entry has a date, a dateless one may still be picked, and null is returned. An empty
     * entry list also gives null.
     */
    private fun SyndFeed.getLatestEpisodeDate(): Date? {
        val latestEntry = this.entries.maxByOrNull { entry -> entry.publishedDate ?: Date(0) }
        return latestEntry?.publishedDate
    }
}
