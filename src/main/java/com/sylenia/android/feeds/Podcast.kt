/*
 * Models a podcast feed with its details and metadata, and converts it to and from the stored pair
 * of a podcast row and a meta row. Reading from storage always gives a local id and fills missing
 * values with defaults, while writing flattens details into the podcast row. Two helpers combine
 * two copies of the same podcast, keeping identity and local metadata from one side while taking
 * feed content from the other.
 */
package com.sylenia.android.feeds

import com.google.gson.annotations.SerializedName
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.data.room.PodcastAndMetaEntity
import com.sylenia.android.data.room.PodcastEntity
import com.sylenia.android.storage.PodcastContract
import java.io.Serializable
import java.util.Date

data class Podcast(
    val podcastId: ValidPodcastId,
    val url: String,
    val details: PodcastDetails,
    val title: String? = null,
    val description: String? = null,
    val itunesId: String? = null,
    val createdAt: Date? = null,
    val modifiedAt: Date? = null,
    val meta: PodcastMeta,
    @SerializedName("episodeCount")
    val itemCount: Int = 0,
    val latestEpisodeAt: Date?
) : Serializable {
    /**
     * Holds the numeric id only for a LocalPodcastId and -1 for any other id kind; copy re-runs
     * this initializer, so it follows the new podcastId.
     */
    val storageId: Long = podcastId.let {
            when(it) {
                is LocalPodcastId -> it.id
                else -> -1
            }
        }

    /**
     * Compares by reference, so a copy with the same fields as invalid is not treated as invalid.
     */
    val isInvalid: Boolean
        get() = this === invalid

    /**
     * Takes newer's fields but keeps this podcast's id, modifiedAt and meta. itunesId falls back
     * to newer's only when this one is null, and a null createdAt becomes the current time. Unlike
     * merge, newer's url and latestEpisodeAt are kept as they are.
     */
    fun updateWith(
        newer: Podcast
    ) : Podcast = newer.copy(
            podcastId = podcastId,
            itunesId = itunesId ?: newer.itunesId,
            createdAt = createdAt ?: Date(),
            modifiedAt = modifiedAt,
            meta = meta
        )

    /**
     * Both rows are built from this object's current values, so the meta row carries the same meta
     * that toEntity's row sits beside.
     */
    fun toEntityAndMeta() : PodcastAndMetaEntity {
        return PodcastAndMetaEntity(
            toEntity(),
            meta.toEntity()
        )
    }

    fun toEntity() : PodcastEntity {
        // Any storage id that is not positive, including the -1 of non-local ids, is written as 0.
        return PodcastEntity(
            storageId = if(storageId > 0) storageId else 0,
            url = url,
            title = title,
            description = description,
            itunesId = itunesId,
            modifiedAt = modifiedAt,
            itemCount = itemCount,
            imageUrl = details.imageUrl,
            pubDate = details.pubDate,
            genre = details.genre,
            author = details.author,
            authorEmail = details.authorEmail,
            link = details.link,
            subTitle = details.subTitle,
            language = details.language,
            copyright = details.copyright,
            paymentUrl = details.paymentUrl,
            createdAt = createdAt,
            lastEpisodeAt = latestEpisodeAt,
        )
    }

    /**
     * Read-only shortcut to the subscription state held in meta.
     */
    val subscriptionState: PodcastContract.PodcastSubscriptionState get() = meta.subscriptionState

    companion object {

        /**
         * Sentinel matched by isInvalid through reference identity; its UrlPodcastId makes its
         * storageId -1.
         */
        val invalid = Podcast(
            podcastId = UrlPodcastId("invalid"),
            url = "invalid",
            details = PodcastDetails(""),
            meta = PodcastMeta.initialValue(-1, -1),
            itemCount = 0,
            latestEpisodeAt = null
        )

        /**
         * Sample podcast with a URL id, so its storageId is -1; being a different instance,
         * isInvalid is false for it.
         */
        val example = Podcast(
            podcastId = UrlPodcastId("https://www.example.com/feed.rss"),
            url = "https://www.example.com/feed.rss",
            details = PodcastDetails(""),
            meta = PodcastMeta.initialValue(-1, -1),
            itemCount = 0,
            latestEpisodeAt = null
        )

        /**
         * Always builds a LocalPodcastId from the row's storage id. Missing meta timestamps and a
         * missing podcast modifiedAt become the current time, a missing url becomes empty, a
         * missing itemCount becomes 0, a null from fromJsonString falls back to the initial
         * extension, and a missing subscription state becomes NONE; a missing podcast createdAt
         * stays null.
         */
        fun fromPodcastAndMetaEntity(
            entity: PodcastAndMetaEntity
        ): Podcast {
            // Destructuring goes by component order: first the podcast row, then its meta row.
            val (podcastEntity, entityMeta) = entity
            return Podcast(
                meta = PodcastMeta(
                    entityMeta.id,
                    entityMeta.podcastId,
                    entityMeta.createdAt ?: Date(),
                    entityMeta.modifiedAt ?: Date(),
                    entityMeta.syncSetting,
                    entityMeta.isPayedFor,
                    PodcastMetaExtension.fromJsonString(entityMeta.extension)
                        ?: PodcastMetaExtension.initial,
                    entityMeta.subscriptionState ?: PodcastContract.PodcastSubscriptionState.NONE

                ),
                details = PodcastDetails(
                    podcastEntity.imageUrl,
                    podcastEntity.pubDate,
                    podcastEntity.genre,
                    podcastEntity.author,
                    podcastEntity.authorEmail,
                    podcastEntity.link,
                    podcastEntity.subTitle,
                    podcastEntity.language,
                    podcastEntity.copyright,
                    podcastEntity.paymentUrl
                ),
                podcastId = LocalPodcastId(podcastEntity.storageId),
                url = podcastEntity.url ?: "",
                title = podcastEntity.title,
                description = podcastEntity.description,
                itunesId = podcastEntity.itunesId,
                modifiedAt = podcastEntity.modifiedAt ?: Date(),
                itemCount = podcastEntity.itemCount ?: 0,
                createdAt = podcastEntity.createdAt,
                latestEpisodeAt = podcastEntity.lastEpisodeAt
            )
        }

        /**
         * Takes feed content from remote but keeps local's id, url, createdAt, modifiedAt and
         * meta. itunesId prefers local's and latestEpisodeAt prefers remote's, each falling back
         * to the other side only when null; for example, a remote with no latest episode date
         * keeps local's date.
         */
        fun merge(
            local: Podcast,
            remote: Podcast
        ) = remote.copy(
            podcastId = local.podcastId,
            itunesId = local.itunesId ?: remote.itunesId,
            url = local.url,
            createdAt = local.createdAt,
            modifiedAt = local.modifiedAt,
            meta = local.meta,
            latestEpisodeAt = remote.latestEpisodeAt ?: local.latestEpisodeAt
        )
    }
}
