/*
 * Sets the shared contract for episode rows: guid is read-only as the identity, while title,
 * dates, podcast id, image and download can change.
 */
package com.sylenia.android.data.room

import com.sylenia.android.feeds.Download
import java.util.Date

interface IEpisodeEntity {
    val guid: String
    var title: String?
    var pubDate: Date?
    var duration: Long?
    var podcastId: Long?
    var createdAt: Date?
    var modifiedAt: Date?
    var imageUrl: String?
    var download: Download?
}
